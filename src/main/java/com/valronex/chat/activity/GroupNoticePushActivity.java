/*
 * Lets a user compose a group notice from up to 100 characters of text and up to 18 images, then
 * hands it to the presenter for the group whose id arrives in the "id" extra. imageList backs the
 * 3-column grid and also holds one LocalMedia with an empty path that acts as the add tile. The
 * close, drag, picker and send handlers keep that tile last, and no tile is kept once 18 real
 * images are chosen. When the presenter reports success the activity returns RESULT_OK and
 * finishes, while showLoading and dismissLoading drive one shared dialog.
 */
package com.valronex.chat.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import chat.valronex.base.adapter.BaseUploadImageAdapter;
import chat.valronex.base.bean.ResourcesBean;
import chat.valronex.base.utils.ImageSelectManager;
import chat.valronex.base.utils.ResourcesHelper;
import chat.valronex.base.widget.drag.CallbackItemTouch;
import chat.valronex.base.widget.drag.MyItemTouchHelperCallback;

import com.valronex.chat.R;
import com.valronex.chat.mvp.contract.IGroupNoticePushContract;
import com.valronex.chat.mvp.presenter.GroupNoticePushPresenter;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.listener.IRermissionChangener;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.widget.GridItemDecoration;
import com.valronex.common.widget.LoadingDialog;
import com.valronex.common.widget.MyToolTitle;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GroupNoticePushActivity extends MvpBaseActivity<IGroupNoticePushContract.IGroupNoticePushView, IGroupNoticePushContract.IGroupNoticePushPresenter> implements IGroupNoticePushContract.IGroupNoticePushView, CallbackItemTouch {

    private MyToolTitle toolbar;
    private EditText et_input;
    private RecyclerView recycler;
    private TextView tv_number;

    private String groupId;//群id
    /**
     * Limit on the trimmed text, enforced in afterTextChanged and shown as the remaining count.
     */
    private int maxLength = 100;
    /**
     * Cap on real images: with 18 chosen no add tile is kept, and below it at most 17 images plus
     * the tile, so the grid never shows more than 18 cells.
     */
    private int maxImageCount = 18;
    private LoadingDialog dialog;
    private BaseUploadImageAdapter adapter;
    /**
     * Handed to the adapter when it is built; onActivityResult swaps in a new list and passes it
     * through updateView, and the drag callbacks read this field directly.
     */
    private List<LocalMedia> imageList = new ArrayList<>();

    @Override
    public IGroupNoticePushContract.IGroupNoticePushPresenter createPresenter() {
        return new GroupNoticePushPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.chat_activity_group_notice_push);
        toolbar = (MyToolTitle) findViewById(R.id.toolbar);
        et_input = (EditText) findViewById(R.id.et_input);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        tv_number = (TextView) findViewById(R.id.tv_number);
    }

    @Override
    protected void initData() {
        super.initData();

        groupId = getIntent().getStringExtra("id");
        // The tile is appended before initAdapter, so the adapter starts with one add cell on an
        // empty selection.
        setAddImage();
        initAdapter();
    }

    @Override
    protected void initListener() {
        super.initListener();

        toolbar.setListener(new MyToolTitle.IToolbarClickListener() {
            @Override
            public void rightClick(View v) {
                String content = et_input.getText().toString().trim();
                // Nothing to send: the trimmed text is empty and the list holds only the add tile
                // (size 1).
                if (TextUtils.isEmpty(content) && (imageList == null || imageList.size() == 1)) {
                    ToastUtils.showShort("请输入发布的内容");
                    return;
                }
                // More than one entry means at least one real image, whether or not the tile is
                // present.
                if (imageList != null && imageList.size() > 1) {
                    // the empty-path add tile, last while below the cap, is no image to upload
                    boolean addTile = TextUtils.isEmpty(imageList.get(imageList.size() - 1).getPath());
                    // ResourcesHelper turns the chosen LocalMedia entries into ResourcesBean
                    // items; subList is a view over imageList, so it reflects the list as it
                    // stands at this click.
                    List<ResourcesBean> list = new ResourcesHelper.Builder()
                            .type(0)
                            .data(addTile ? imageList.subList(0, imageList.size() - 1) : imageList)
                            .build()
                            .obtainList();
                    // The return keeps the text-only call below from also running.
                    mPresenter.uploadImage(groupId, content, list);
                    return;
                }
                // text only: the presenter posts it without an upload
                mPresenter.uploadImage(groupId, content, null);


            }
        });

        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is measured on the trimmed text, so leading and trailing spaces don't
                // count. Over 100, the field is replaced by the first 100 trimmed characters,
                // which fires this watcher again, and that second pass takes the else branch.
                // Example: pasting 105 characters leaves 100 and the counter reads "-0".
                String title = s.toString().trim();
                int length = title.length();
                if (length > maxLength) {
                    et_input.setText(title.substring(0, maxLength));
                    // setText resets the cursor, so it is moved back to the end.
                    et_input.setSelection(et_input.getText().length());
                } else {
                    // The counter shows the remaining allowance with a minus sign, e.g. 30
                    // characters gives "-70".
                    tv_number.setText("-" + (maxLength - length));
                }
            }
        });

        adapter.setOnUploadImageChangener(new BaseUploadImageAdapter.OnUploadImageChangener() {
            @Override
            public void closeClick(View view, LocalMedia localMedia, int position) {
                // A click with no media is ignored.
                if (localMedia == null) {
                    return;
                }
                // Removes by LocalMedia equality, not by position.
                imageList.remove(localMedia);
                // Only a full list lacks the tile, so 17 entries ending in a real image means 18
                // images were held; the tile is restored. Example: 18 images, one removed, leaves
                // 17 plus a new tile.
                if (imageList.size() == maxImageCount - 1 && !TextUtils.isEmpty(imageList.get(imageList.size() - 1).getPath())) {
                    setAddImage();
                }
                adapter.updateView(imageList);
            }

            @Override
            public void imageClick(View view, LocalMedia media, int position) {
                // An empty path marks the add tile.
                if (TextUtils.isEmpty(media.getPath())) {
                    requestRermission(new IRermissionChangener() {
                        @Override
                        public void success() {
                            // The tile is taken out so the list passed to the picker holds only
                            // real images as the current selection; for request code 1,
                            // onActivityResult replaces the list and appends the tile again.
                            imageList.remove(position);
                            new ImageSelectManager()
                                    .selectImage(
                                            PictureSelector.create(GroupNoticePushActivity.this),
                                            imageList, maxImageCount, false, true);
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                    return;
                }
                // A real image was clicked: a file Uri is collected for each non-empty path.
                // Because the tile sits last, each image has the same index here as in the grid.
                List<Uri> list = new ArrayList<>();
                int i = 0;
                while (i < imageList.size()) {
                    String path = imageList.get(i).getPath();
                    if (!TextUtils.isEmpty(path)) {
                        list.add(Uri.fromFile(new File(path)));
                    }
                    i++;
                }
                // The clicked view is keyed by its adapter position so the preview opens at that
                // image.
                SparseArray<ImageView> array = new SparseArray<>();
                ImageView imageView = (ImageView) view;
                array.put(position, imageView);
                getIwHelper().show(imageView, array, list);
            }
        });
    }


    private void initAdapter() {
        // Three columns with 5dp transparent gaps; the adapter draws the tile with the camera
        // icon.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recycler.setLayoutManager(manager);
        GridItemDecoration decoration = new GridItemDecoration.Builder(this)
                .color(R.color.transparent)
                .size(CommonUtils.dp2px(this, 5))
                .build();
        recycler.addItemDecoration(decoration);
        adapter = new BaseUploadImageAdapter(R.layout.base_item_img_select, imageList, R.mipmap.base_publish_camera);
        recycler.setAdapter(adapter);

        MyItemTouchHelperCallback callback = new MyItemTouchHelperCallback(this) {
            @Override
            public void interceptMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int position) {
                super.interceptMove(recyclerView, viewHolder, position);
                if (imageList != null && imageList.size() - 1 >= position) {
                    LocalMedia media = imageList.get(position);
                    if (media != null && TextUtils.isEmpty(media.getPath())) {
                        setLongPress(false);
                        return;
                    }
                }
                setLongPress(true);
            }

            @Override
            public void interceptToMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPosition, int toPosition) {
                super.interceptToMove(recyclerView, viewHolder, fromPosition, toPosition);
                boolean flag = true;
                if (imageList != null && imageList.size() - 1 >= toPosition) {
                    LocalMedia media = imageList.get(toPosition);
                    if (media != null && TextUtils.isEmpty(media.getPath())) {
                        flag = false;
                    }
                }
                setToMove(flag);
            }
        };
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recycler);
    }

    /**
     * 拖动变更监听
     */
    @Override
    public void itemTouchOnMove(int oldPosition, int newPosition) {
        // Moves the item by remove then insert, then reports the move and rebinds the spanned
        // range so each cell shows its new position. Example: moving 0 to 2 refreshes 3 items
        // starting at 0.
        imageList.add(newPosition, imageList.remove(oldPosition));
        adapter.notifyItemMoved(oldPosition, newPosition);
        adapter.notifyItemRangeChanged(Math.min(oldPosition, newPosition), Math.abs(oldPosition - newPosition) + 1);
    }

    private void setAddImage() {
        // The empty path is the marker every handler uses to recognise the add tile.
        LocalMedia media = new LocalMedia();
        media.setPath("");
        imageList.add(media);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1: on OK the picker's result replaces imageList, and a tile is appended
        // unless the selection reached 18.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                imageList = PictureSelector.obtainMultipleResult(data);
                if (imageList == null || imageList.size() != maxImageCount) {
                    setAddImage();
                }
                adapter.updateView(imageList);
            } else {
                // Cancelled: the tile removed before launching the picker is put back.
                setAddImage();
                adapter.updateView(imageList);
            }
        }
    }

    @Override
    public void success() {
        ToastUtils.showLong("新增群公告成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showLoading() {
        // Built once on the activity AppManager reports as current, not cancellable, then reused;
        // the isShowing check avoids showing it twice.
        if (dialog == null) {
            dialog = new LoadingDialog.Builder(AppManager.getInstance().currentActivity())
                    .canceled(false)
                    .tip("发表中")
                    .build();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        // Does nothing when the dialog was never built or is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
