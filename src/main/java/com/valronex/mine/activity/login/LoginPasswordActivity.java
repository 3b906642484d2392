/*
 * Lets the user sign in with an account and a password, and can be opened by its router path. The
 * presenter supplies the remembered account and performs the login, answering through the same
 * kind of view callbacks as the code login screen. On success a non-empty token becomes a common
 * OkGo Authorization header and the user's data is loaded through DBManager, and only a successful
 * load saves the login and opens the main screen. The eye icon's tag tracks whether the password
 * is shown, while text watchers move focus and toggle the clear and eye icons. Links lead to code
 * login, forgot-password and registration.
 */
package com.valronex.mine.activity.login;

import android.content.Intent;
import android.text.Editable;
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

import chat.valronex.base.utils.DBManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.bean.LoginBean;
import com.valronex.common.router.RouterMap;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.DialogConfirm;
import com.valronex.common.widget.LoadingDialog;
import com.valronex.common.widget.MyToolTitle;
import com.valronex.mine.R;
import com.valronex.mine.mvp.contract.ILoginPasswordContract;
import com.valronex.mine.mvp.presenter.LoginPasswordPresenter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;

/**
 * ARouter maps RouterMap.MINE_ACTIVITY_LOGIN to this activity, so other modules can open it by
 * path without referring to the class.
 */
@Route(path = RouterMap.MINE_ACTIVITY_LOGIN)
public class LoginPasswordActivity extends MvpBaseActivity<ILoginPasswordContract.ILoginPasswordView, ILoginPasswordContract.ILoginPasswordPresenter> implements View.OnClickListener, ILoginPasswordContract.ILoginPasswordView {
    private TextView tv_forget_pwd;
    private EditText et_name;
    private EditText et_pwd;
    private TextView tv_confirm;
    private TextView tv_code_login;
    /**
     * Its tag holds a Boolean that is true while the password is shown as plain text.
     */
    private ImageView iv_eye;
    private ImageView iv_clear;
    private MyToolTitle toolbar;
    private LoadingDialog dialog;

    @Override
    public ILoginPasswordContract.ILoginPasswordPresenter createPresenter() {
        return new LoginPasswordPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_login_password);
        tv_forget_pwd = findViewById(R.id.tv_forget_pwd);
        et_name = findViewById(R.id.et_name);
        et_pwd = findViewById(R.id.et_pwd);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_code_login = findViewById(R.id.tv_code_login);
        iv_eye = findViewById(R.id.iv_eye);
        iv_clear = findViewById(R.id.iv_clear);
        toolbar = findViewById(R.id.toolbar);
    }

    @Override
    protected void initData() {
        super.initData();
        // Must run before the first eye click, which unboxes the tag to a boolean and would throw
        // on a null tag.
        iv_eye.setTag(false);
        String user = mPresenter.getHistoryUser();
        if (user != null) {
            et_name.setText(user);
            et_name.setSelection(et_name.getText().toString().length());
            iv_clear.setVisibility(View.VISIBLE);
            // With an account already filled in, focus goes straight to the password field.
            setFocusable(et_pwd);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press-down outside what isShouldHideInput accepts for the focused view, the
        // keyboard is hidden and both fields drop focus before normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    et_name.clearFocus();
                    et_pwd.clearFocus();
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Non-down events go to the window first and fall back to onTouchEvent only when
        // unconsumed, as the default dispatch does.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_forget_pwd.setOnClickListener(this);
        iv_eye.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        tv_code_login.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        toolbar.setListener(new MyToolTitle.IToolbarClickListener() {
            @Override
            public void rightClick(View view) {
                Intent intent = new Intent(LoginPasswordActivity.this, RegisterActivity.class);
                // An existing registration screen in the back stack is brought forward with the
                // screens above it closed, instead of a new copy being started.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    iv_clear.setVisibility(View.GONE);
                } else {
                    // Focus moves to the password whenever the text becomes exactly 11 characters
                    // long, for example after typing the eleventh digit or deleting back from
                    // twelve; other lengths leave focus where it is.
                    if (s.toString().length() == 11) {
                        setFocusable(et_pwd);
                    }
                    iv_clear.setVisibility(View.VISIBLE);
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
                // The eye icon only appears while there is a password to reveal.
                if (TextUtils.isEmpty(s)) {
                    iv_eye.setVisibility(View.GONE);
                } else {
                    iv_eye.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Makes the field focusable in both normal and touch mode before requesting focus, so the
     * request is not refused by a field that had been made unfocusable.
     */
    private void setFocusable(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_forget_pwd) {
            startActivity(new Intent(this, ForgetPasswordActivity.class));
        } else if (v.getId() == R.id.iv_eye) {
            // Flips the stored state: from the initial false, the first click gives true, shows
            // the password as plain text and sets the open-eye icon; the next click masks it
            // again.
            boolean isClick = !(boolean) iv_eye.getTag();
            if (isClick) {
                iv_eye.setImageResource(R.mipmap.mine_eye_open);
                HideReturnsTransformationMethod ishow = HideReturnsTransformationMethod.getInstance();
                et_pwd.setTransformationMethod(ishow);
            } else {
                iv_eye.setImageResource(R.mipmap.mine_eye_close);
                PasswordTransformationMethod notsee = PasswordTransformationMethod
                        .getInstance();
                et_pwd.setTransformationMethod(notsee);
            }
            // Switching the transformation method can move the cursor, so it is put back at the
            // end of the text.
            et_pwd.setSelection(et_pwd.getText().length());
            iv_eye.setTag(isClick);
        } else if (v.getId() == R.id.tv_confirm) {
            // token holds the account text; it is only checked for emptiness, not as a phone
            // number.
            String token = et_name.getText().toString();
            if (TextUtils.isEmpty(token)) {
                ToastUtils.showShort("请输入账号");
                return;
            }
            String pwd = et_pwd.getText().toString();
            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.showShort("请输入密码");
                return;
            }
            // Checks run in order: empty account, empty password, then length. A five-character
            // password passes the second check, fails here, and nothing is sent.
            if (pwd.length() < 6) {
                ToastUtils.showShort("密码长度不能小于6位");
                return;
            }
            // The password is read from the field again rather than from pwd; both hold the same
            // text here.
            mPresenter.login(token, et_pwd.getText().toString());
        } else if (v.getId() == R.id.tv_code_login) {
            Intent intent = new Intent(this, LoginCodeActivity.class);
            // An existing code-login screen in the back stack is reused with the screens above it
            // closed, so switching back and forth does not pile up copies.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if (v.getId() == R.id.iv_clear) {
            et_name.setText("");
        }
    }


    @Override
    public void loginSuccess(LoginBean.DataBean.UserVOBean userVOBean) {
        // Only a non-empty token replaces the header. Because it goes into OkGo's common headers
        // before getUserSetting and the user-info load start, OkGo requests sent after this point
        // carry it.
        if (userVOBean != null && !TextUtils.isEmpty(userVOBean.getFennoroToken())) {
            HttpHeaders headers = OkGo.getInstance().getCommonHeaders();
            headers.put("Authorization", userVOBean.getFennoroToken());
            OkGo.getInstance().addCommonHeaders(headers);
        }
        mPresenter.getUserSetting();
        // The login is saved and the main screen opened only after this load succeeds; on error
        // the dialog is closed and this screen stays.
        DBManager.getInstance().getAllUserInfo(userVOBean.getId(), new IRequestListener() {
            @Override
            public void loadSuccess(Object data) {
                dissLoading();
                UserUtils.saveLogin(LoginPasswordActivity.this, userVOBean);
                AppManager.getInstance().startMain();
                finish();
            }

            @Override
            public void loadError() {
                dissLoading();
            }
        });
    }

    @Override
    public void loginFail() {
        // Clears the password so it must be typed again, while the account is kept.
        et_pwd.setText("");
    }

    @Override
    public void cancellation() {
        // Confirming opens registration and finishes this screen.
        new DialogConfirm.Builder(this).content("该手机已有账号注销,是否再次注册快信账号?")
                .confirm(new DialogConfirm.IClickListener() {
                    @Override
                    public void click() {
                        Intent intent = new Intent(LoginPasswordActivity.this, RegisterActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }).show();
    }

    @Override
    public void showLoading() {
        // The dialog is built once on first use, with AppManager's current activity as context,
        // and is shown again on later calls.
        if (dialog == null) {
            dialog = new LoadingDialog.Builder(AppManager.getInstance().currentActivity())
                    .tip("登录中").build();
        }
        dialog.show();
    }

    @Override
    public void dissLoading() {
        // Does nothing when no dialog has been built yet or it is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
