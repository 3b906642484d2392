/*
 * Lets the user pick one image or one video, previews the pick, and hands it to the presenter for
 * upload once the user agreement box is ticked. The Intent extra "type" picks the mode, and the
 * same value is passed to the presenter with the selection. The picker result comes back through
 * onActivityResult, replaces imageList, and switches the preview on or off through visibleFlag or
 * goneFlag. During the upload the presenter drives showLoading, uploadSuccess and uploadFail, and
 * dismissLoading re-enables the toolbar's right text that onClick disabled before the request.
 */
package com.valronex.mine.activity.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import chat.valronex.base.activity.UserAgreementActivity;
import chat.valronex.base.utils.ImageSelectManager;

import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.DateUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.widget.LoadingDialog;
import com.valronex.common.widget.MyToolTitle;
import com.valronex.common.widget.RoundRectImageView;
import com.valronex.mine.R;
import com.valronex.mine.mvp.contract.IDynamicSourceUploadContract;
import com.valronex.mine.mvp.presenter.DynamicSourceUploadPresenter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 素材资源上传页面
 **/
public class DynamicSourceUploadActivity extends MvpBaseActivity<IDynamicSourceUploadContract.IDynamicSourceUploadView,
        IDynamicSourceUploadContract.IDynamicSourceUploadPresenter> implements View.OnClickListener,
        IDynamicSourceUploadContract.IDynamicSourceUploadView {
    private MyToolTitle toolbar;
    private CheckBox cb_agree;
    private RoundRectImageView iv_add;
    private TextView tv_upload;
    private ImageView iv_close;
    private TextView tv_time;
    /**
     * Mode read from the "type" extra, defaulting to 0: 1 gives the video title and any other
     * value the photo title, while 0 opens the image picker and any non-zero value opens the video
     * picker.
     */
    private int type;
    /**
     * Created on the first showLoading call and reused for later uploads.
     */
    private LoadingDialog dialog;
    private TextView tv_information;
    /**
     * Current selection. Only its first entry is previewed, and onActivityResult replaces it with
     * the list PictureSelector returns instead of adding to it.
     */
    private List<LocalMedia> imageList = new ArrayList<>();

    @Override
    public IDynamicSourceUploadContract.IDynamicSourceUploadPresenter createPresenter() {
        return new DynamicSourceUploadPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_dynamic_source_upload);
        type = getIntent().getIntExtra("type", 0);
        toolbar = findViewById(R.id.toolbar);
        iv_add = findViewById(R.id.iv_add);
        cb_agree = findViewById(R.id.cb_agree);
        tv_upload = findViewById(R.id.tv_upload);
        iv_close = findViewById(R.id.iv_close);
        tv_time = findViewById(R.id.tv_time);
        tv_information = findViewById(R.id.tv_information);
    }

    @Override
    protected void initData() {
        super.initData();
        toolbar.setTitleCenter(type == 1 ? "视频上传" : "照片上传");
        iv_add.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        iv_close.setOnClickListener(this);
        tv_upload.setOnClickListener(this);
        tv_information.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_add) {
            if (type == 0) {
                // The current selection is handed to the image picker, and the picked result
                // arrives later in onActivityResult.
                new ImageSelectManager().selectImage(this, imageList, 1, false);
            } else {
                new ImageSelectManager().selectVideo(this, 3, 15);
            }
        } else if (v.getId() == R.id.iv_close) {
            // Clearing the list and resetting the preview returns the screen to its empty state,
            // so a later upload tap is refused by the size check.
            imageList.clear();
            goneFlag();
        } else if (v.getId() == R.id.tv_upload) {
            // Both checks must pass before any request. An empty selection or an unticked
            // agreement each stops with a toast and leaves the screen unchanged.
            if (imageList == null || imageList.size() == 0) {
                ToastUtils.showShort("请选择素材");
                return;
            }
            if (!cb_agree.isChecked()) {
                com.valronex.common.utils.ToastUtils.showShort("请阅读用户协议");
                return;
            }
            // The toolbar's right text stays disabled until dismissLoading runs, which both
            // uploadSuccess and uploadFail call.
            toolbar.setRightTextEnabled(false);
            mPresenter.uoloadSource(type, imageList);
        } else if (v.getId() == R.id.tv_information) {
            startActivity(new Intent(this, UserAgreementActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns here, keeping the previous selection and preview as
        // they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                // Request code 1 is handled as an image pick. A null or empty result resets the
                // preview; otherwise the first item is shown.
                imageList = PictureSelector.obtainMultipleResult(data);
                if (null == imageList || imageList.size() == 0) {
                    goneFlag();
                    return;
                }
                visibleFlag();
                break;

            case 2:
                // Request code 2 is handled as a video pick. It also shows the first item's
                // duration, formatted by DateUtil with the pattern mm:ss.
                imageList = PictureSelector.obtainMultipleResult(data);
                if (null == imageList || imageList.size() == 0) {
                    goneFlag();
                    return;
                }
                visibleFlag();
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(DateUtil.transForDate(imageList.get(0).getDuration(), "mm:ss") + "");
                break;

        }
    }

    /**
     * Needs a non-empty imageList. It previews the first item's path, switches the upload button
     * to its active filled style with white text, and reveals the close button.
     */
    private void visibleFlag() {
        iv_add.loadDefImage(imageList.get(0).getPath());
        tv_upload.setBackgroundResource(R.drawable.common_bg_357af6_solid_5);
        tv_upload.setTextColor(getResources().getColor(R.color.common_white));
        iv_close.setVisibility(View.VISIBLE);
    }

    /**
     * Inverse of visibleFlag: it restores the add placeholder, greys the upload button and hides
     * the close button and duration label. It does not clear imageList itself.
     */
    private void goneFlag() {
        iv_close.setVisibility(View.GONE);
        iv_add.setImageResource(R.mipmap.common_add_image);
        tv_upload.setTextColor(Color.parseColor("#cccccc"));
        tv_upload.setBackgroundResource(R.drawable.common_bg_cccccc_stroke_5);
        tv_time.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        // The dialog is built with canceled(false) on the activity that AppManager reports as
        // current. It is shown only if not already showing, so repeated calls do not stack
        // dialogs.
        if (dialog == null) {
            dialog = new LoadingDialog.Builder(AppManager.getInstance().currentActivity())
                    .canceled(false)
                    .build();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        toolbar.setRightTextEnabled(true);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void uploadSuccess() {
        dismissLoading();
        ToastUtils.showShort("上传成功");
        finish();
    }

    @Override
    public void uploadFail() {
        dismissLoading();
    }
}
