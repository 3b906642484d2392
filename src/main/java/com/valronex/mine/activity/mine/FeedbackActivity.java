/*
 * Feedback form with a text box and a grid of up to six attached images. While fewer than six
 * images are picked, the image list ends with a placeholder entry whose path is empty, and the
 * adapter draws that entry as an add tile. Tapping the tile asks for storage and camera permission
 * and opens the picker, whose result returns in onActivityResult. Tapping a picked image opens a
 * full-screen preview, and its close button removes it. Submitting hands the text and list to the
 * presenter; showLoading and dismissLoading are the view callbacks during upload, and
 * feedbackSuccess closes the screen.
 */
package com.valronex.mine.activity.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import chat.valronex.base.utils.ImageSelectManager;

import com.bumptech.glide.Glide;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.github.ielse.imagewatcher.Utils;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.base.adapter.AbAdapter;
import com.valronex.common.base.adapter.AbViewHolder;
import com.valronex.common.listener.IRermissionChangener;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.widget.LoadingDialog;
import com.valronex.common.widget.MyGridView;
import com.valronex.common.widget.RoundRectImageView;
import com.valronex.common.widget.iwhelper.GlideSimpleLoader;
import com.valronex.mine.R;
import com.valronex.mine.mvp.contract.IFeedbackContract;
import com.valronex.mine.mvp.presenter.FeedbackPresenter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description : 意见反馈
 */
public class FeedbackActivity extends MvpBaseActivity<IFeedbackContract.IFeedbackView, IFeedbackContract.IFeedbackPresenter> implements IFeedbackContract.IFeedbackView, View.OnClickListener {
    private EditText et_input;
    private MyGridView gridview;
    private TextView tv_comfirm;
    private LoadingDialog dialog;
    private AbAdapter<LocalMedia> imageAdapter;
    /**
     * Holds the picked images plus the add-tile placeholder. onActivityResult replaces this
     * reference and hands the new list to the adapter through updateView.
     */
    private List<LocalMedia> imageList = new ArrayList<>();
    /**
     * Full-screen viewer used by the preview tap. It loads through Glide and is offset by the
     * status bar height.
     */
    private ImageWatcherHelper iwHelper;

    @Override
    public IFeedbackContract.IFeedbackPresenter createPresenter() {
        return new FeedbackPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_feedback);
        gridview = (MyGridView) findViewById(R.id.gridview);
        et_input = (EditText) findViewById(R.id.et_input);
        tv_comfirm = (TextView) findViewById(R.id.tv_comfirm);
    }

    @Override
    protected void initData() {
        super.initData();
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader())// 一般来讲， ImageWatcher 需要占据全屏的位置
                .setTranslucentStatus(Utils.calcStatusBarHeight(this));// 如果是透明状态栏，你需要给ImageWatcher标记 一个偏移值，以修正点击ImageView查看的启动动画的Y轴起点的不正确
        // Added before the adapter is built, so the grid opens with a single add tile.
        setAddImage();
        initAdapter();
    }

    private void initAdapter() {
        imageAdapter = new AbAdapter<LocalMedia>(this, imageList, R.layout.base_item_img_select) {
            @Override
            public void convert(AbViewHolder holder, final LocalMedia item, final int position) {
                final RoundRectImageView iv_select = holder.getView(R.id.iv_select);
                final ImageView iv_close = holder.getView(R.id.iv_close);
                TextView tv_time = holder.getView(R.id.tv_time);
                View tv_top_bg = holder.getView(R.id.tv_top_bg);
                tv_time.setVisibility(View.GONE);
                // An empty path marks the placeholder, which gets the add icon and no close button
                // or overlay.
                if (TextUtils.isEmpty(item.getPath())) {
                    tv_top_bg.setVisibility(View.GONE);
                    Glide.with(FeedbackActivity.this).load(R.mipmap.common_add_image).into(iv_select);
                    iv_close.setVisibility(View.GONE);
                } else {
                    tv_top_bg.setVisibility(View.VISIBLE);
                    iv_close.setVisibility(View.VISIBLE);
                    iv_select.loadDefImage(item.getPath());
                }
                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        imageList.remove(item);
                        // Re-adds the add tile only when the list was full. Example: with six
                        // images and no placeholder, removing one leaves five with a real image
                        // last, so a placeholder is appended. With five images plus the
                        // placeholder, removing one leaves five entries ending in the placeholder,
                        // so nothing is added.
                        if (imageList.size() == 5) {
                            if (!TextUtils.isEmpty(imageList.get(imageList.size() - 1).getPath()))
                                setAddImage();
                        }
                        imageAdapter.updateView(imageList);
                    }
                });
                iv_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (TextUtils.isEmpty(item.getPath())) {
                            requestRermission(new IRermissionChangener() {
                                @Override
                                public void success() {
                                    // Removes the placeholder before the picker sees the list, so
                                    // the selection holds only real images; onActivityResult puts
                                    // the placeholder back.
                                    imageList.remove(position);
                                    //打开选择,本次允许选择的数量
                                    ImageSelectManager imageSelectManager = new ImageSelectManager();
                                    // The limit of 6 matches the size check in onActivityResult
                                    // that decides whether to re-add the add tile.
                                    imageSelectManager.selectImage(FeedbackActivity.this, imageList, 6, false);
                                }
                            }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
                        } else {
                            // setAddImage appends the placeholder at the end, so real images keep
                            // indexes 0 to n-1. That lets position here match the tapped image's
                            // index in uriList.
                            List<Uri> uriList = new ArrayList<>();
                            for (int i = 0; i < imageList.size(); i++) {
                                String filePath = imageList.get(i).getPath();
                                if (!TextUtils.isEmpty(filePath)) {
                                    uriList.add(Uri.fromFile(new File(filePath)));
                                }
                            }
                            // 预览动画的起点
                            SparseArray<ImageView> urlObjectsFrom = new SparseArray<>();
                            // Only the tapped cell is registered, so the opening animation starts
                            // from it.
                            urlObjectsFrom.put(position, (ImageView)view);

                            // 调用ImageWatcher的show方法，设置查看动画的终点并开启动画
                            iwHelper.show((ImageView) view, urlObjectsFrom, uriList);
                        }
                    }
                });
            }
        };
        gridview.setAdapter(imageAdapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch down outside the focused view, as judged by isShouldHideInput, hides the
        // keyboard and clears the input's focus before normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    et_input.clearFocus();
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_comfirm.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as backing out of the picker, restores the placeholder that was
        // removed before the picker opened.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1://选择照片
                    //从回调中获取数据
                    imageList = PictureSelector.obtainMultipleResult(data);
                    if (imageList == null) {
                        imageList = new ArrayList<>();
                    }
                    // Exactly six picked images fill the grid, so no add tile is appended; fewer
                    // leaves room for one. Example: four picks give five entries, the last being
                    // the add tile.
                    if (imageList == null || imageList.size() != 6) {
                        setAddImage();
                    }
                    imageAdapter.updateView(imageList);
                    break;
            }
        } else {
            setAddImage();
            imageAdapter.updateView(imageList);
        }
    }

    /**
     * 设置添加的图片
     */
    private void setAddImage() {
        // An empty path is how the adapter and the preview code tell the placeholder apart from a
        // real image.
        LocalMedia localMedia = new LocalMedia();
        localMedia.setPath("");
        imageList.add(localMedia);
    }

    @Override
    public void feedbackSuccess() {
        finish();
    }

    @Override
    public void showLoading() {
        // Built once, against whichever activity AppManager reports as current, and reused
        // afterwards.
        if (dialog == null) {
            dialog = new LoadingDialog.Builder(AppManager.getInstance().currentActivity())
                    .canceled(true)
                    .tip("请稍候")
                    .dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Any dismissal fires this, including the one from dismissLoading, and
                            // asks the presenter to cancel its request.
                            mPresenter.cancleRequest();
                        }
                    })
                    .build();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_comfirm) {
            String userInput = et_input.getText().toString();
            // Empty text stops the submit with a toast; images are optional.
            if (TextUtils.isEmpty(userInput)) {
                ToastUtils.showShort("请输入反馈意见");
                return;
            }
            // The list passed on may still contain the empty-path placeholder entry.
            mPresenter.uploadImage(imageList, userInput);
        }
    }
}
