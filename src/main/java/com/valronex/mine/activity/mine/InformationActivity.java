/*
 * Shows the signed-in user's profile (area, sex, avatar, id, name, signature) and lets the user
 * edit and submit it. initData fills the views from UserUtils and AbSharedUtil, and onClick opens
 * the area picker, the sex list or the image cropper. The confirm button builds an
 * InformationRequest and passes it to the presenter. The presenter is called through
 * uploadHeadImage when a cropped avatar is waiting in cutPath, and through changePassword
 * otherwise. The presenter answers through dismissLoading or success; success writes the returned
 * values back into the local stores, posts an RxBus event and closes the screen.
 */
package com.valronex.mine.activity.mine;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valronex.common.router.RouterMap;
import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import chat.valronex.base.utils.AreaUtils;
import chat.valronex.base.utils.ImageSelectManager;

import com.alibaba.android.arouter.utils.TextUtils;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.db.GroupmemberManager;
import com.valronex.common.db.module.GroupMember;
import com.valronex.common.listener.IRermissionChangener;
import com.valronex.common.utils.AbSharedUtil;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.utils.edittext.BlankSpaceInputFilter;
import com.valronex.common.widget.DialogList;
import com.valronex.common.widget.LoadingDialog;
import com.valronex.common.widget.RoundImageView;
import com.valronex.mine.R;
import com.valronex.mine.bean.request.InformationRequest;
import com.valronex.mine.mvp.contract.InformationContract;
import com.valronex.mine.mvp.presenter.InformationPresenter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.rxbus2.RxBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息
 */
@Route(path = RouterMap.MINE_ACTIVITY_INFORMATION)
public class InformationActivity extends MvpBaseActivity<InformationContract.InformationView, InformationContract.InformationPresenter> implements View.OnClickListener, InformationContract.InformationView {

    private TextView tv_area;
    private TextView tv_sex;
    private RoundImageView iv_head;
    private TextView tv_id;
    /**
     * Editable name field; it is filled from UserUtils.getUserName and its text is sent in the
     * request on confirm.
     */
    private EditText tv_phone;
    private EditText et_autograph;
    private TextView tv_confirm;
    private View view_head;
    /**
     * Built lazily on the first showLoading and reused afterwards.
     */
    private LoadingDialog dialog;
    /**
     * Stays null until a crop result arrives; once set, confirm takes the upload path instead of
     * sending the request directly.
     */
    private String cutPath;

    @Override
    public InformationContract.InformationPresenter createPresenter() {
        return new InformationPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_information);
        view_head = findViewById(R.id.view_head);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        iv_head = (RoundImageView) findViewById(R.id.iv_head);
        tv_id = (TextView) findViewById(R.id.tv_id);
        tv_phone = (EditText) findViewById(R.id.tv_phone);
        et_autograph = (EditText) findViewById(R.id.et_autograph);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
    }

    @Override
    protected void initData() {
        super.initData();
        // One filter array is shared by both edit fields, so both get the same
        // BlankSpaceInputFilter.
        InputFilter inputFilter = new BlankSpaceInputFilter();
        InputFilter[] filters = new InputFilter[]{inputFilter};
        tv_phone.setFilters(filters);
        et_autograph.setFilters(filters);

        String area = AbSharedUtil.getString(this, "user_area");
        // Falls back to a fixed default area label when nothing has been stored under "user_area".
        tv_area.setText(TextUtils.isEmpty(area) ? "深圳" : area);
        iv_head.loadHeadImage(UserUtils.getUserHeadImage());
        tv_id.setText(UserUtils.getUserId());
        tv_phone.setText(StringUtil.showName(UserUtils.getUserName()));
        // Moves the cursor to the end of the prefilled name so typing appends to it.
        tv_phone.setSelection(tv_phone.getText().length());
        String autograph = AbSharedUtil.getString(this, "user_autograph");
        et_autograph.setText(TextUtils.isEmpty(autograph) ? "" : autograph);
        String sex = UserUtils.getUserSex();
        // Only the stored value "M" shows the first label; any other value shows the second.
        tv_sex.setText(sex.equals("M") ? "男" : "女");
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_area.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        view_head.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        tv_sex.setOnClickListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN, when isShouldHideInput accepts the focused view and touch, the keyboard
        // is hidden and both fields lose focus; the down event is then dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, ev)) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    tv_phone.clearFocus();
                    et_autograph.clearFocus();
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
    public void onClick(View v) {
        if (v.getId() == R.id.tv_area) {
            AreaUtils.showPickerView(this, new IRequestListener<String>() {
                @Override
                public void loadSuccess(String response) {
                    tv_area.setText(response);
                }
            });
        } else if (v.getId() == R.id.tv_confirm) {
            // The button stays disabled until dismissLoading runs, which blocks a second submit
            // while a request is in flight.
            showLoading();
            tv_confirm.setEnabled(false);
            // The head image URL is the currently stored one; the sex label is mapped back to "M"
            // or "W"; the user id must parse as a long for Long.parseLong to succeed.
            InformationRequest request = new InformationRequest(Long.parseLong(UserUtils.getUserId()), UserUtils.getUserHeadImage(), et_autograph.getText().toString(), tv_sex.getText().toString().equals("男") ? "M" : "W", tv_phone.getText().toString(), "" + tv_area.getText().toString());
            // Example: after a crop, cutPath holds the local file, so uploadHeadImage receives
            // both the request and the path; with no crop, the request is sent as built.
            if (cutPath != null) {
                mPresenter.uploadHeadImage(request, cutPath);
            } else {
                mPresenter.changePassword(request);
            }
        } else if (v.getId() == R.id.iv_head || v.getId() == R.id.view_head) {
            requestRermission(new IRermissionChangener() {
                @Override
                public void success() {
                    ImageSelectManager imageSelectManager = new ImageSelectManager();
                    // onActivityResult handles this result only when it comes back under request
                    // code 1.
                    imageSelectManager.selectCutImage(PictureSelector.create(InformationActivity.this), 1, 1, true);
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        } else if (v.getId() == R.id.tv_sex) {
            // The list order must match the switch positions below: index 0 gives the first label
            // and index 1 gives the second.
            List<String> sex = new ArrayList<>();
            sex.add("男");
            sex.add("女");
            new DialogList.Builder(this).list(sex).ClickListener(new DialogList.IClickListener() {
                @Override
                public void click(Dialog dialog, String string, int position) {
                    switch (position) {
                        case 0:
                            tv_sex.setText("男");
                            break;
                        case 1:
                            tv_sex.setText("女");
                            break;
                    }
                }
            }).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only a successful result under request code 1 is used. An empty selection leaves
            // cutPath and the preview unchanged.
            if (requestCode == 1) {
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    // Only the first selected item is used, and its crop path drives both the
                    // upload and the preview.
                    cutPath = selectList.get(0).getCutPath();
                    iv_head.loadHeadImage(selectList.get(0).getCutPath());
                }
            }
        }
    }

    @Override
    public void showLoading() {
        if (dialog == null) {
            // Built on whichever activity AppManager reports as current and cannot be cancelled,
            // so the user waits for the presenter's reply.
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
        // Re-enables confirm even if no dialog was ever created.
        tv_confirm.setEnabled(true);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void success(InformationRequest response) {
        dismissLoading();
        // A non-null avatar URL in the response is copied into every stored GroupMember row for
        // this user before the cached head image is replaced.
        if (response.getHeaderImgUrl() != null) {
            List<GroupMember> groupMembers = GroupmemberManager.getInstance().queryAllGroupByUser(UserUtils.getUserId());
            for (GroupMember groupMember : groupMembers) {
                if (groupMember != null) {
                    groupMember.setPortraitUri(response.getHeaderImgUrl());
                    GroupmemberManager.getInstance().updateUser(groupMember);
                }
            }
            UserUtils.setUserHeadImage(response.getHeaderImgUrl());
        }
        // Signature and area are saved from the on-screen fields; sex and name are saved only when
        // the response carries non-empty values.
        AbSharedUtil.putString(this, "user_autograph", et_autograph.getText().toString());
        if (!TextUtils.isEmpty(response.getSex())) {
            UserUtils.setUserSex(response.getSex());
        }
        AbSharedUtil.putString(this, "user_area", tv_area.getText().toString());
        if (!TextUtils.isEmpty(response.getUserName())) {
            UserUtils.setUserName(response.getUserName());
        }
        ToastUtils.showShort("修改成功");
        // Other screens subscribed to "event_information" on RxBus are notified before this one
        // finishes.
        RxBus.getDefault().post(new RxbusBean("event_information"));
        finish();
    }

}
