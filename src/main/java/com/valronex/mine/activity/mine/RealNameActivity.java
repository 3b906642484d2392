/*
 * Real-name verification form that collects a name, an ID number and cropped photos of the front
 * and back of the ID card. selectImage records which side is being captured in mode before it asks
 * for permissions and launches the cropper. onActivityResult reads mode to decide which
 * ResourcesBean to fill and which preview to replace. Confirm checks the name, the ID number and
 * both photos in that order, then hands everything to the presenter's uploadImage. The presenter
 * reports through showLoading, dismissLoading and success. The loading dialog can be cancelled,
 * and dismissing it cancels the request.
 */
package com.valronex.mine.activity.mine;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import chat.valronex.base.bean.ResourcesBean;
import chat.valronex.base.utils.ImageSelectManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.listener.IRermissionChangener;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.RegexUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.edittext.ChineseInputFilter;
import com.valronex.common.utils.edittext.SpecialCharacterInputFilter;
import com.valronex.common.widget.LoadingDialog;
import com.valronex.mine.R;
import com.valronex.mine.mvp.contract.IRealNameContract;
import com.valronex.mine.mvp.presenter.RealNamePresenter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 实名认证
 */
public class RealNameActivity extends MvpBaseActivity<IRealNameContract.IRealNameView, IRealNameContract.IRealNamePresenter> implements IRealNameContract.IRealNameView, View.OnClickListener {

    private EditText et_name;
    private EditText et_idcard;
    private View view_camera_ahead;
    private View view_camera_back;
    private View iv_ahead;
    private TextView tv_comfirm;
    private View tv_ahead;
    /**
     * Side for the next crop result: 1 for the front, 2 for the back. It starts at 0, and a result
     * that arrives while it is still 0 is ignored.
     */
    private int mode;
    private View iv_back;
    private View tv_back;
    private LoadingDialog dialog;
    /**
     * Each side stays null until a crop for it returns, and both must be non-null before a submit.
     */
    private ResourcesBean cardAheadResource;
    private ResourcesBean cardBackResource;

    @Override
    public IRealNameContract.IRealNamePresenter createPresenter() {
        return new RealNamePresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_real_name);
        et_name = (EditText) findViewById(R.id.et_name);
        et_idcard = (EditText) findViewById(R.id.et_idcard);
        view_camera_ahead = findViewById(R.id.view_camera_ahead);
        view_camera_back = findViewById(R.id.view_camera_back);
        iv_ahead = findViewById(R.id.iv_ahead);
        tv_comfirm = (TextView) findViewById(R.id.tv_comfirm);
        tv_ahead = findViewById(R.id.tv_ahead);
        iv_back = findViewById(R.id.iv_back);
        tv_back = findViewById(R.id.tv_back);
    }

    @Override
    protected void initData() {
        super.initData();
        ChineseInputFilter chineseInputFilter = new ChineseInputFilter();
        chineseInputFilter.setExtend("·");
        // The filters run in array order on every edit, and the length filter caps the name at 15
        // characters.
        InputFilter[] filters = new InputFilter[]{chineseInputFilter, new SpecialCharacterInputFilter(),
                new InputFilter.LengthFilter(15)};
        et_name.setFilters(filters);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Same focus handling as other forms: a qualifying ACTION_DOWN hides the keyboard and
        // clears focus from both fields, and the event is then dispatched.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, ev)) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    et_name.clearFocus();
                    et_idcard.clearFocus();
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 不可缺
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    protected void initListener() {
        super.initListener();
        view_camera_ahead.setOnClickListener(this);
        view_camera_back.setOnClickListener(this);
        tv_comfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_camera_ahead) {
            selectImage(1);
        } else if (v.getId() == R.id.view_camera_back) {
            selectImage(2);
        } else if (v.getId() == R.id.tv_comfirm) {
            String name = et_name.getText().toString();
            // The first failed check shows its toast and returns, so a tap produces at most one
            // message, and the photos are checked only after the text fields pass.
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShort("请填写真实姓名");
                return;
            }
            String idCard = et_idcard.getText().toString();
            if (TextUtils.isEmpty(idCard) || !RegexUtil.isIdCard(idCard)) {
                ToastUtils.showShort("请填写正确身份证卡号");
                return;
            }
            if (cardAheadResource == null || cardBackResource == null) {
                ToastUtils.showShort("请上传身份证照片");
                return;
            }
            mPresenter.uploadImage(idCard, name, cardAheadResource, cardBackResource);
        }
    }

    /**
     * mode must be set before the cropper launches, because the result callback relies on it; a
     * second tap on the other side overwrites it.
     */
    public void selectImage(int mode) {
        this.mode = mode;
        requestRermission(new IRermissionChangener() {
            @Override
            public void success() {
                ImageSelectManager imageSelectManager = new ImageSelectManager();
                // The same 214 and 135 pair is recorded in the ResourcesBean built for each crop.
                imageSelectManager.selectCutImage(PictureSelector.create(RealNameActivity.this), 214, 135, false);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only a successful result under request code 1 is used, and only its first item is
            // taken.
            if (requestCode == 1) {
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    String cutImage = selectList.get(0).getCutPath();
                    if (mode == 1) {
                        // The resource is stored at once, so confirm can pass even before Glide
                        // has finished drawing the preview.
                        cardAheadResource = new ResourcesBean(214, 135, cutImage);
                        Glide.with(this)
                                .load(cutImage)
                                .into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                        // When the drawable is ready, the placeholder text and
                                        // icon are hidden and the photo becomes the background of
                                        // the tappable area.
                                        tv_ahead.setVisibility(View.GONE);
                                        iv_ahead.setVisibility(View.GONE);
                                        view_camera_ahead.setBackground(resource);
                                    }
                                });
                    } else if (mode == 2) {
                        cardBackResource = new ResourcesBean(214, 135, cutImage);
                        Glide.with(this)
                                .load(cutImage)
                                .into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                        tv_back.setVisibility(View.GONE);
                                        iv_back.setVisibility(View.GONE);
                                        view_camera_back.setBackground(resource);
                                    }
                                });
                    }
                }
            }
        }
    }

    @Override
    public void showLoading() {
        if (dialog == null) {
            dialog = new LoadingDialog.Builder(AppManager.getInstance().currentActivity())
                    .canceled(true)
                    .tip("请稍候")
                    .dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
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

    /**
     * Shows a confirmation and closes the screen; nothing is stored locally.
     */
    @Override
    public void success() {
        ToastUtils.showShort("已提交实名认证申请");
        finish();
    }
}
