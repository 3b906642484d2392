/*
 * Lets the user compose a post of up to 500 characters of text and up to nine pictures, shown in a
 * three-column grid. The list imageList drives everything. The adapter, the drag helper, the
 * picker result and push all read or change it, and a LocalMedia with an empty path serves as the
 * add tile, kept after the pictures. Tapping the add tile asks for storage and camera permissions,
 * drops the tile and opens the picker with the current pictures. onActivityResult then replaces
 * the list and appends the tile again unless nine came back. push checks the agreement box,
 * requires text or a picture, and hands the text and pictures to the presenter, which answers
 * through success, showLoading and dismissLoading.
 */
package com.valronex.comment.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import chat.valronex.base.activity.UserAgreementActivity;
import chat.valronex.base.adapter.BaseUploadImageAdapter;
import chat.valronex.base.bean.ResourcesBean;
import chat.valronex.base.utils.ImageSelectManager;
import chat.valronex.base.utils.ResourcesHelper;
import chat.valronex.base.widget.drag.CallbackItemTouch;
import chat.valronex.base.widget.drag.MyItemTouchHelperCallback;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.github.ielse.imagewatcher.Utils;
import com.valronex.comment.R;
import com.valronex.comment.bean.CreateGodBean;
import com.valronex.comment.mvp.contract.IPublishContract;
import com.valronex.comment.mvp.presenter.PublishPresenter;
import com.valronex.common.base.fragment.MvpBaseFragment;
import com.valronex.common.listener.IRermissionChangener;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.widget.DividerGridItemDecoration;
import com.valronex.common.widget.LoadingDialog;
import com.valronex.common.widget.iwhelper.GlideSimpleLoader;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishImageFragment extends MvpBaseFragment<IPublishContract.IPublishView, IPublishContract.IPublishPresenter>
        implements IPublishContract.IPublishView, CallbackItemTouch, View.OnClickListener {

    /**
     * Holds the pictures plus, while fewer than nine are chosen, one trailing entry with an empty
     * path as the add tile. onActivityResult swaps in a new list object, so updateView must be
     * called to point the adapter at it.
     */
    private List<LocalMedia> imageList = new ArrayList<>();
    private ImageWatcherHelper iwHelper;
    private EditText et_input;
    private RecyclerView recycler;
    private BaseUploadImageAdapter adapter;
    private TextView tv_number,tv_convention;
    private CheckBox cb_convention;
    private LoadingDialog dialog;

    @Override
    public IPublishContract.IPublishPresenter createPresenter() {
        return new PublishPresenter();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.comment_fragment_publish_image, container, false);
        initViews();
        initData();
        initListeners();
        isPrepared = true;
        // Makes sure the returned view has no parent, since the container attaches it itself.
        ViewGroup p = (ViewGroup) root.getParent();
        if (p != null) {
            p.removeView(root);
        }
        return root;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initViews() {
        et_input = root.findViewById(R.id.et_input);
        recycler = root.findViewById(R.id.recycler);
        tv_number = root.findViewById(R.id.tv_number);
        cb_convention = root.findViewById(R.id.cb_convention);
        tv_convention = root.findViewById(R.id.tv_convention);
    }

    @Override
    protected void initData() {
        // The full-screen viewer loads through Glide and is offset by the status bar height.
        iwHelper = ImageWatcherHelper.with(getActivity(), new GlideSimpleLoader())
                .setTranslucentStatus(Utils.calcStatusBarHeight(getActivity()));
        // The add tile goes in before the adapter is built, so the grid first shows just the add
        // tile.
        setAddImage();
        initAdapter();
    }

    private void initAdapter() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recycler.setLayoutManager(gridLayoutManager);
        DividerGridItemDecoration divider = new DividerGridItemDecoration(0, CommonUtils.dp2px(getContext(), 5), CommonUtils.dp2px(getContext(), 5), 0, 0);
        recycler.addItemDecoration(divider);
        adapter = new BaseUploadImageAdapter(R.layout.base_item_img_select, imageList, R.mipmap.base_publish_camera);
        recycler.setAdapter(adapter);

        // Both hooks keep the add tile last. interceptMove refuses a long-press drag that starts
        // on it, and interceptToMove refuses a drop onto its slot. Positions past the list end are
        // allowed.
        ItemTouchHelper helper = new ItemTouchHelper(new MyItemTouchHelperCallback(this) {
            @Override
            public void interceptMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int position) {
                super.interceptMove(recyclerView, viewHolder, position);
                //判断是否允许长按移动
                if (imageList != null && imageList.size() - 1 >= position) {
                    LocalMedia entity = imageList.get(position);
                    if (entity != null && (TextUtils.isEmpty(entity.getPath()))) {
                        //说明是最后一个,不允许长按移动
                        setLongPress(false);
                    } else {
                        setLongPress(true);
                    }
                } else {
                    setLongPress(true);
                }
            }

            @Override
            public void interceptToMove(RecyclerView recyclerView, RecyclerView.ViewHolder current, int curPosition, int targetPosition) {
                super.interceptToMove(recyclerView, current, curPosition, targetPosition);
                //判断是否允许拖拽到下一个位置
                boolean moveTo = true;
                if (imageList != null && imageList.size() - 1 >= targetPosition) {
                    LocalMedia entity = imageList.get(targetPosition);
                    if (entity != null && (TextUtils.isEmpty(entity.getPath()))) {
                        //说明是最后一个,不允许拖拽到下一个位置,最后一个不允许移动且不触发其它Item不必要的刷新
                        moveTo = false;
                    }
                }

                setToMove(moveTo);
            }
        });
        helper.attachToRecyclerView(recycler);
    }

    /**
     * Appends without checking for an existing add tile, so callers must ensure none is present.
     */
    private void setAddImage() {
        LocalMedia addEntity = new LocalMedia();
        addEntity.setPath("");
        imageList.add(addEntity);
    }

    @Override
    protected void initListeners() {
        tv_convention.setOnClickListener(this);
        et_input.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Counts the trimmed text. Past 500 characters, the field is reset to the first
                // 500 of the trimmed text, and that setText runs this watcher again with length
                // 500, so the counter ends at "-0". Example: 120 characters shows "-380".
                String input = s.toString().trim();
                int textLength = input.length();
                if (textLength> 500) {
                    et_input.setText(input.substring(0, 500));
                    et_input.setSelection(et_input.getText().length());
                }else {
                    tv_number.setText("-" + (500-textLength));
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        adapter.setOnUploadImageChangener(new BaseUploadImageAdapter.OnUploadImageChangener() {
            @Override
            public void closeClick(View view, LocalMedia entity, int position) {
                if (entity == null) {
                    return;
                }
                // Removing from a full set of nine pictures leaves eight with no add tile, so the
                // tile is appended again. If the tile was already present, the size after removal
                // is below 8 or the last path is empty, and nothing is added.
                imageList.remove(entity);
                //查看下最后一个是不是添加按钮，不是，再添加
                if (imageList.size() == 8 && !TextUtils.isEmpty(imageList.get(imageList.size() - 1).getPath())) {
                    setAddImage();
                }

                //刷新数据
                adapter.updateView(imageList);
            }

            @Override
            public void imageClick(View view, LocalMedia entity, int position) {
                // An empty path marks the add tile.
                if (TextUtils.isEmpty(entity.getPath())) {
                    //点击添加按钮，申请权限后选择图片
                    requestRermission(new IRermissionChangener() {
                        @Override
                        public void success() {
                            // The tile is removed before opening the picker so only real pictures
                            // go in as the preselection. If the pick is cancelled, the RESULT_OK
                            // else branch puts it back.
                            imageList.remove(position);
                            ImageSelectManager manager = new ImageSelectManager();
                            manager.selectImage(PictureSelector.create(PublishImageFragment.this), imageList, 9, false, true);
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                } else {
                    // The preview covers pictures only. Because the add tile sits after all
                    // pictures, the clicked position also indexes the same picture in uris.
                    List<Uri> uris = new ArrayList<>();
                    for (int i = 0; i < imageList.size(); i++) {
                        String path = imageList.get(i).getPath();
                        if (!TextUtils.isEmpty(path)) {
                            uris.add(Uri.fromFile(new File(path)));
                        }
                    }

                    SparseArray<ImageView> imageArray = new SparseArray<>();
                    ImageView imageView = (ImageView) view;
                    imageArray.put(position, imageView);
                    iwHelper.show((ImageView) view, imageArray, uris);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_convention) {
            startActivity(new Intent(getActivity(), UserAgreementActivity.class));
        }
    }

    public void push() {
        // The agreement check runs first. A size of 1 means only the add tile is present, so the
        // post has no text and no picture.
        if (!cb_convention.isChecked()) {
            ToastUtils.showShort("需同意发布须知");
            return;
        }

        String content = et_input.getText().toString().trim();
        if (TextUtils.isEmpty(content) && (imageList == null || imageList.size() == 1)) {
            ToastUtils.showShort("请输入发布的内容");
            return;
        }

        // the add entry (no path) is no picture; with no picture the presenter posts the text alone (a null list)
        List<LocalMedia> pictures = new ArrayList<>();
        for (int i = 0; imageList != null && i < imageList.size(); i++) {
            if (!TextUtils.isEmpty(imageList.get(i).getPath())) pictures.add(imageList.get(i));
        }
        List<ResourcesBean> list = pictures.isEmpty() ? null : new ResourcesHelper.Builder()
                .type(0)
                .data(pictures)
                .build()
                .obtainList();
        // Image posts pass type 0; the video screen passes 1.
        mPresenter.uploadImage(content, 0, list);
    }

    @Override
    public void itemTouchOnMove(int oldPosition, int targetPosition) {
        // Moves the entry in the list first so it matches the grid. Every row between the two
        // positions is then rebound so their position-based bindings refresh. Example: moving 0 to
        // 2 calls notifyItemRangeChanged(0, 3).
        imageList.add(targetPosition, imageList.remove(oldPosition));
        adapter.notifyItemMoved(oldPosition, targetPosition);
        adapter.notifyItemRangeChanged(Math.min(oldPosition, targetPosition), Math.abs(oldPosition - targetPosition) + 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled here.
        if (requestCode == 1) {
            // 图片选择结果回调
            if (resultCode == Activity.RESULT_OK) {
                // The picker's result replaces the whole list. Exactly nine means the limit is
                // reached, so no add tile is added. Example: four picked gives five entries, the
                // last being the tile.
                imageList = PictureSelector.obtainMultipleResult(data);
                if (imageList == null || imageList.size() != 9) {
                    setAddImage();
                }

                adapter.updateView(imageList);
            } else {
                // The tile was removed when the picker opened, so it is restored on cancel.
                setAddImage();
                adapter.updateView(imageList);
            }
        }
    }

    @Override
    public void success(CreateGodBean bean) {
        // A successful post closes the hosting activity.
        getActivity().finish();
    }

    @Override
    public void showLoading() {
        // Built once, on the activity current at the first call, and not cancellable with back;
        // later calls reuse it.
        if (dialog == null) {
            dialog = new LoadingDialog.Builder(AppManager.getInstance().currentActivity())
                    .canceled(false) //是否可以按返回键取消
                    .tip("发送中")  //提示语
                    .build();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        // Dismisses only a dialog that exists and is showing, so calling this before showLoading
        // does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
