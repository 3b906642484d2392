/*
 * Collects a nickname, a password typed twice and an optional avatar, then hands them to the
 * presenter's comfirm call; on success the main screen is started. et_name and et_pwd are the two
 * password fields, and each has an eye icon whose tag records whether its text is currently shown
 * in plain form. The nickname is filled from the presenter's randomUserName result at start and
 * again whenever tv_change is tapped. Picking an avatar first requests storage and camera
 * permissions, then opens the image cropper. onActivityResult turns the cropped file into the
 * ResourcesBean that is sent with the confirm call.
 */
package com.valronex.mine.activity.login;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import chat.valronex.base.bean.ResourcesBean;
import chat.valronex.base.utils.ImageSelectManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.router.RouterMap;
import com.valronex.common.listener.IRermissionChangener;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.edittext.BlankSpaceInputFilter;
import com.valronex.common.widget.LoadingDialog;
import com.valronex.common.widget.RoundImageView;
import com.valronex.mine.R;
import com.valronex.mine.mvp.contract.ISetPasswordContract;
import com.valronex.mine.mvp.presenter.SetPasswordPresenter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Registered under RouterMap.MINE_ACTIVITY_SET_PASSWORD so that other modules can open it through
 * ARouter by path instead of by class.
 */
@Route(path = RouterMap.MINE_ACTIVITY_SET_PASSWORD)
public class SetPasswordActivity extends MvpBaseActivity<ISetPasswordContract.ISetPasswordView, ISetPasswordContract.ISetPasswordPresenter> implements View.OnClickListener,
        ISetPasswordContract.ISetPasswordView {
    private EditText et_nickname;
    /**
     * Holds the first password entry, toggled by iv_eye_1; et_pwd holds the repeat entry, toggled
     * by iv_eye_2.
     */
    private EditText et_name;
    private EditText et_pwd;
    private ImageView iv_eye_1;
    private ImageView iv_eye_2;
    private TextView tv_confirm;
    private TextView tv_change;
    private View view_set_head;
    private TextView tv_head;
    private RoundImageView iv_head;
    /**
     * Set in onActivityResult and null until a crop result arrives, so comfirm receives null when
     * no avatar was picked.
     */
    private ResourcesBean bean;
    /**
     * Built lazily on the first showLoading call and reused afterwards.
     */
    private LoadingDialog dialog;

    @Override
    public ISetPasswordContract.ISetPasswordPresenter createPresenter() {
        return new SetPasswordPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_set_password);
        et_nickname = findViewById(R.id.et_nickname);
        et_name = findViewById(R.id.et_name);
        et_pwd = findViewById(R.id.et_pwd);
        iv_eye_1 = findViewById(R.id.iv_eye_1);
        iv_eye_2 = findViewById(R.id.iv_eye_2);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_change = findViewById(R.id.tv_change);
        view_set_head = findViewById(R.id.view_set_head);
        tv_head = findViewById(R.id.tv_head);
        iv_head = findViewById(R.id.iv_head);
    }

    @Override
    protected void initData() {
        super.initData();
        // One filter instance is shared by all three fields.
        BlankSpaceInputFilter filter = new BlankSpaceInputFilter();
        et_nickname.setFilters(new InputFilter[]{filter});
        et_name.setFilters(new InputFilter[]{filter});
        et_pwd.setFilters(new InputFilter[]{filter});
        // These tags must be set before the first eye tap, because onClick unboxes them as
        // boolean; false means the text starts masked.
        iv_eye_1.setTag(false);
        iv_eye_2.setTag(false);
        // Shows the bundled default head image, with the grey colour as placeholder and error
        // fallback, until the user picks an image.
        RequestOptions options = new RequestOptions()
                .error(R.color.common_text_color_ccc)
                .placeholder(R.color.common_text_color_ccc);
        Glide.with(this).load(R.mipmap.mine_fennoro_user_head).apply(options).into(iv_head);
        // Requests a suggested nickname; the answer arrives in randowUserNameData.
        mPresenter.randomUserName();
    }

    /**
     * On a finger-down that the base helper isShouldHideInput marks for keyboard dismissal, hides
     * the keyboard and clears focus from both password fields before normal dispatch. Other
     * actions go to the window and then to onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 获得当前得到焦点的View
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    et_name.clearFocus();
                    et_pwd.clearFocus();
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    protected void initListener() {
        super.initListener();
        iv_eye_1.setOnClickListener(this);
        iv_eye_2.setOnClickListener(this);
        view_set_head.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        tv_change.setOnClickListener(this);
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each eye icon is visible only while its own field has text.
                if (TextUtils.isEmpty(s)) {
                    iv_eye_1.setVisibility(View.GONE);
                } else {
                    iv_eye_1.setVisibility(View.VISIBLE);
                }
            }
        });
        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    iv_eye_2.setVisibility(View.GONE);
                } else {
                    iv_eye_2.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_eye_1) {
            // The tag holds the current visibility, so negating it gives the new state. A false
            // tag switches the field to plain text with the open-eye icon, and a true tag switches
            // it back to masked with the closed-eye icon.
            boolean showPwd = !(boolean) iv_eye_1.getTag();
            if (showPwd) {
                iv_eye_1.setImageResource(R.mipmap.mine_eye_open);
                HideReturnsTransformationMethod method = HideReturnsTransformationMethod.getInstance();
                et_name.setTransformationMethod(method);
            } else {
                iv_eye_1.setImageResource(R.mipmap.mine_eye_close);
                PasswordTransformationMethod method = PasswordTransformationMethod.getInstance();
                et_name.setTransformationMethod(method);
            }
            // Keeps the cursor at the end of the text after the transformation method is swapped.
            et_name.setSelection(et_name.getText().length());
            iv_eye_1.setTag(showPwd);
        } else if (v.getId() == R.id.iv_eye_2) {
            boolean showPwd = !(boolean) iv_eye_2.getTag();
            if (showPwd) {
                iv_eye_2.setImageResource(R.mipmap.mine_eye_open);
                HideReturnsTransformationMethod method = HideReturnsTransformationMethod.getInstance();
                et_pwd.setTransformationMethod(method);
            } else {
                iv_eye_2.setImageResource(R.mipmap.mine_eye_close);
                PasswordTransformationMethod method = PasswordTransformationMethod.getInstance();
                et_pwd.setTransformationMethod(method);
            }
            et_pwd.setSelection(et_pwd.getText().length());
            iv_eye_2.setTag(showPwd);
        } else if (v.getId() == R.id.tv_confirm) {
            comfirmUserInfo();
        } else if (v.getId() == R.id.view_set_head) {
            // The cropper opens only after both READ_EXTERNAL_STORAGE and CAMERA are granted
            // through the base class's requestRermission.
            requestRermission(new IRermissionChangener() {
                @Override
                public void success() {
                    new ImageSelectManager().selectCutImage(PictureSelector.create(SetPasswordActivity.this),1,1,true);
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        } else if (v.getId() == R.id.tv_change) {
            mPresenter.randomUserName();
        }
    }

    /**
     * Validates in order: nickname non-empty, both passwords non-empty, the two passwords equal,
     * and length at least 6. For example, 'abc12' typed twice stops at the length check, while
     * 'abc123' typed twice passes. The repeat field's value is what gets sent.
     */
    private void comfirmUserInfo() {
        String nickName = et_nickname.getText().toString();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.showShort("请输入昵称");
            return;
        }
        String pwd_1 = et_name.getText().toString();
        String pwd_2 = et_pwd.getText().toString();
        if (TextUtils.isEmpty(pwd_1) || TextUtils.isEmpty(pwd_2)) {
            ToastUtils.showShort("请输入密码");
            return;
        } else if (!pwd_1.equals(pwd_2)) {
            ToastUtils.showShort("俩次输入密码不一致");
            return;
        } else if (pwd_1.length() < 6) {
            ToastUtils.showShort("密码长度应大于6位");
            return;
        }

        mPresenter.comfirm(bean, nickName, pwd_2);
    }

    @Override
    public void success() {
        AppManager.getInstance().startMain();
    }

    @Override
    public void randowUserNameData(String userName) {
        // An empty suggestion leaves the current nickname untouched. A non-empty one replaces it
        // and moves the cursor to the end.
        if (!TextUtils.isEmpty(userName)) {
            et_nickname.setText(userName);
            et_nickname.setSelection(et_nickname.getText().length());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only an OK result with request code 1, and uses only the first item's cropped
        // path. A cancelled pick or an empty list keeps the previous bean and image.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                if (list != null && list.size() > 0) {
                    String path = list.get(0).getCutPath();
                    bean = new ResourcesBean(200, 200, path);
                    iv_head.loadHeadImage(list.get(0).getCutPath());
                    // Hides the tv_head label once a picked image is shown.
                    tv_head.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void showLoading() {
        if (dialog == null) {
            // This dialog can be cancelled, and its dismiss listener asks the presenter to cancel
            // the request. The listener fires on every dismissal, including the one made by
            // dismissLoading.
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
        // Prevents calling show on a dialog that is already visible when showLoading runs twice.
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
}
