/*
 * Lets the user sign in with a phone number and a one-time SMS code. The presenter supplies the
 * remembered number, sends the code and performs the login, and its results reach this screen
 * through the view callbacks loginSuccess, loginFail, cancellation, showLoading and dissLoading.
 * On success the returned token becomes a common OkGo Authorization header and the user's data is
 * loaded through DBManager. Only when that load succeeds is the login saved and the main screen
 * started. Links switch to the password login and forgot-password screens, and an
 * account-cancelled prompt can lead to registration.
 */
package com.valronex.mine.activity.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import chat.valronex.base.utils.DBManager;

import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.bean.LoginBean;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.RegexUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.DialogConfirm;
import com.valronex.common.widget.LoadingDialog;
import com.valronex.mine.R;
import com.valronex.mine.mvp.contract.ILoginCodeContract;
import com.valronex.mine.mvp.presenter.LoginCodePresenter;
import com.valronex.mine.widgets.CountTimer;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;

public class LoginCodeActivity extends MvpBaseActivity<ILoginCodeContract.ILoginCodeView, ILoginCodeContract.ILoginCodePresenter> implements View.OnClickListener, ILoginCodeContract.ILoginCodeView {

    private TextView tv_get_code;
    private EditText et_name;
    private EditText et_pwd;
    private ImageView iv_clear;
    private TextView tv_confirm;
    /**
     * Created in initData around the get-code button and started on each accepted code request;
     * onDestroy cancels it.
     */
    private CountTimer countTimer;
    /**
     * Null until the first showLoading call builds it, then reused; dissLoading tolerates the
     * null.
     */
    private LoadingDialog dialog;
    private TextView tv_password_login;
    private TextView tv_forget_pwd;

    @Override
    public ILoginCodeContract.ILoginCodePresenter createPresenter() {
        return new LoginCodePresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_login_code);
        tv_get_code = findViewById(R.id.tv_get_code);
        et_name = findViewById(R.id.et_name);
        et_pwd = findViewById(R.id.et_pwd);
        iv_clear = findViewById(R.id.iv_clear);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_password_login = findViewById(R.id.tv_password_login);
        tv_forget_pwd = findViewById(R.id.tv_forget_pwd);
    }

    @Override
    protected void initData() {
        super.initData();
        countTimer = new CountTimer(tv_get_code);
        String user = mPresenter.getHistoryUser();
        // A remembered user prefills the number with the cursor at the end. The clear button is
        // also shown by hand here.
        if (user != null) {
            et_name.setText(user);
            et_name.setSelection(et_name.getText().toString().length());
            iv_clear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press-down can hide the keyboard: when the base class's isShouldHideInput accepts
        // the focused view and this touch, the soft keyboard is closed and both fields lose focus,
        // and the event is still dispatched normally.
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
        // Other actions follow the platform's default Activity dispatch without its
        // user-interaction hook: the window gets the event first, and onTouchEvent sees it only if
        // nothing in the window consumed it.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_get_code.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        tv_password_login.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the clear button in step with the field: hidden while the number is empty,
                // shown once it holds any text, including the empty text the clear button itself
                // sets.
                if (TextUtils.isEmpty(s.toString())) {
                    iv_clear.setVisibility(View.GONE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_get_code) {
            // The number is checked with RegexUtil before anything is sent; an invalid one only
            // shows a toast, so no request goes out and the timer stays idle.
            if (!RegexUtil.isMobile(et_name.getText().toString())) {
                ToastUtils.showShort("请填写正确的手机号");
                return;
            }
            mPresenter.sendSmsCode(et_name.getText().toString());
            // The countdown starts as soon as the request is handed to the presenter, not when it
            // succeeds.
            countTimer.start();
        } else if (v.getId() == R.id.iv_clear) {
            // Emptying the field also hides this button through the text watcher.
            et_name.setText("");
        } else if (v.getId() == R.id.tv_confirm) {
            String phone = et_name.getText().toString();
            if (!RegexUtil.isMobile(phone)) {
                ToastUtils.showShort("请填写正确的手机号");
                return;
            }
            String code = et_pwd.getText().toString();
            // Only emptiness is checked for the code here; any other format passes through to the
            // presenter.
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showShort("请输入验证码");
                return;
            }
            // Results come back through the view callbacks below.
            mPresenter.loginCode(phone, code);
        } else if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_password_login) {
            Intent intent = new Intent(this, LoginPasswordActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing password-login screen: if one is
            // already in the back stack, the screens above it, this one included, are closed and
            // it receives the intent instead of a second copy being created.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_forget_pwd) {
            startActivity(new Intent(this, ForgetPasswordActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not keep running against this activity's button after the
        // activity is gone.
        if (countTimer != null) {
            countTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void loginSuccess(LoginBean.DataBean.UserVOBean userVOBean) {
        // The header is only replaced when a non-empty token came back. It is put into OkGo's
        // common headers before getUserSetting and the user-info load start, so OkGo requests sent
        // after this point carry it.
        if (userVOBean != null && !TextUtils.isEmpty(userVOBean.getFennoroToken())) {
            HttpHeaders headers = OkGo.getInstance().getCommonHeaders();
            headers.put("Authorization", userVOBean.getFennoroToken());
            OkGo.getInstance().addCommonHeaders(headers);
        }
        mPresenter.getUserSetting();
        // Saving the login and opening the main screen wait for this load; on error only the
        // loading dialog is closed and the user stays here.
        DBManager.getInstance().getAllUserInfo(userVOBean.getId(), new IRequestListener() {
            @Override
            public void loadSuccess(Object data) {
                dissLoading();
                UserUtils.saveLogin(LoginCodeActivity.this, userVOBean);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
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
        // Clears only the entered code so a new one must be typed; the phone number is kept.
        et_pwd.setText("");
    }

    @Override
    public void cancellation() {
        // Confirming opens registration and finishes this screen.
        new DialogConfirm.Builder(this).content("该手机已有账号注销,是否再次注册快信账号?")
                .confirm(new DialogConfirm.IClickListener() {
                    @Override
                    public void click() {
                        Intent intent = new Intent(LoginCodeActivity.this, RegisterActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }).show();
    }

    @Override
    public void showLoading() {
        // Built once, with the activity AppManager reports as current as its context, and shown
        // again on later calls.
        if (dialog == null) {
            dialog = new LoadingDialog.Builder(AppManager.getInstance().currentActivity())
                    .tip("登录中").build();
        }
        dialog.show();
    }

    @Override
    public void dissLoading() {
        // The isShowing check makes a second call, or a call before any dialog exists, do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
