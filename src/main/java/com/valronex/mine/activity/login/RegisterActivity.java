/*
 * Drives phone-number registration by SMS code: the user enters a phone number, requests a code,
 * types that code into et_pwd and confirms once the agreement box is ticked, and the presenter's
 * register call reports back through registerSuccess or registerError. On success the returned
 * token becomes a shared OkGo Authorization header and the user's data is loaded through
 * DBManager; the login is saved and the main screen started only when that load succeeds.
 * CountTimer is bound to the get-code button, started on each accepted code request and cancelled
 * in onDestroy.
 */
package com.valronex.mine.activity.login;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import chat.valronex.base.activity.UserAgreementActivity;
import chat.valronex.base.utils.DBManager;

import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.bean.LoginBean;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.Config;
import com.valronex.common.utils.RegexUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.LoadingDialog;
import com.valronex.common.widget.MyToolTitle;
import com.valronex.mine.R;
import com.valronex.mine.mvp.contract.IRegisterContract;
import com.valronex.mine.mvp.presenter.RegisterPresenter;
import com.valronex.mine.widgets.CountTimer;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;

/**
 * Serves as the click handler for its own views and as the view side of the register contract, so
 * presenter callbacks land directly on these methods.
 */
public class RegisterActivity extends MvpBaseActivity<IRegisterContract.IRegisterView, IRegisterContract.IRegisterPresenter> implements View.OnClickListener,
        IRegisterContract.IRegisterView {
    private MyToolTitle toolbar;
    private EditText et_name;
    private EditText et_pwd;
    private TextView tv_confirm;
    private TextView tv_get_code;
    private ImageView iv_clear;
    private TextView tv_information;
    private CheckBox cb_agreement;
    /**
     * Created in initData around tv_get_code, so it is null before then, which is why onDestroy
     * checks it.
     */
    private CountTimer countTimer;
    /**
     * Built on the first showLoading call and reused by later ones.
     */
    private LoadingDialog dialog;

    @Override
    public IRegisterContract.IRegisterPresenter createPresenter() {
        return new RegisterPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_register);
        toolbar = findViewById(R.id.toolbar);
        et_name = findViewById(R.id.et_name);
        et_pwd = findViewById(R.id.et_pwd);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_get_code = findViewById(R.id.tv_get_code);
        iv_clear = findViewById(R.id.iv_clear);
        tv_information = findViewById(R.id.tv_information);
        cb_agreement = findViewById(R.id.cb_agreement);
    }

    @Override
    protected void initData() {
        super.initData();
        countTimer = new CountTimer(tv_get_code);
    }

    /**
     * On a finger-down that the base helper isShouldHideInput says should dismiss the keyboard,
     * hides it and drops focus from both fields before normal dispatch. Other actions go to the
     * window first and fall back to onTouchEvent, which is the same order the platform Activity
     * uses.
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
        tv_confirm.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        tv_information.setOnClickListener(this);
        toolbar.setListener(new MyToolTitle.IToolbarClickListener() {
            @Override
            public void rightClick(View view) {
                Intent intent = new Intent(RegisterActivity.this, LoginPasswordActivity.class);
                // CLEAR_TOP with SINGLE_TOP returns to an existing LoginPasswordActivity in the
                // task and removes the screens above it, instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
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
                // The clear button for the code field is visible only while that field has text.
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
        // Checks run in this order: phone format, non-empty code, agreement ticked. The first
        // failure shows a toast and returns, so register is called only when all three hold.
        if (v.getId() == R.id.tv_confirm) {
            if (!RegexUtil.isMobile(et_name.getText().toString())) {
                ToastUtils.showShort("请填写正确的手机号");
                return;
            }
            if (TextUtils.isEmpty(et_pwd.getText().toString())) {
                ToastUtils.showShort("请输入验证码");
                return;
            }
            if (!cb_agreement.isChecked()) {
                ToastUtils.showShort("使用软件前必须同意快信使用协议");
                return;
            }
            mPresenter.register(et_name.getText().toString(), et_pwd.getText().toString());
        } else if (v.getId() == R.id.tv_get_code) {
            if (!RegexUtil.isMobile(et_name.getText().toString())) {
                ToastUtils.showShort("请填写正确的手机号");
                return;
            }
            mPresenter.sendSmsCode(et_name.getText().toString());
            // The countdown starts as soon as the request is issued, without waiting for the
            // presenter's result.
            countTimer.start();
        } else if (v.getId() == R.id.iv_clear) {
            et_pwd.setText("");
        } else if (v.getId() == R.id.tv_information) {
            startActivity(new Intent(this, UserAgreementActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        if (countTimer != null) {
            countTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void registerSuccess(LoginBean.DataBean.UserVOBean userVOBean) {
        // Only a non-empty token changes the Authorization header. The common header map is read
        // from OkGo, updated and added back, so requests made through OkGo afterwards carry the
        // token.
        if (userVOBean != null && !TextUtils.isEmpty(userVOBean.getFennoroToken())) {
            HttpHeaders headers = OkGo.getInstance().getCommonHeaders();
            headers.put("Authorization", userVOBean.getFennoroToken());
            //增加新的头
            OkGo.getInstance().addCommonHeaders(headers);
        }
        mPresenter.getUserSetting();
        // Loads the user's data for the returned id. The login is saved, Config.isRegister set and
        // this screen closed only once that load succeeds; a failure just hides the loading dialog
        // and leaves the user here.
        DBManager.getInstance().getAllUserInfo(userVOBean.getId(), new IRequestListener() {
            @Override
            public void loadSuccess(Object data) {
                UserUtils.saveLogin(RegisterActivity.this,userVOBean);
                AppManager.getInstance().startMain();
                Config.isRegister = true;
                finish();
            }

            @Override
            public void loadError() {
                dissLoading();
            }
        });
    }

    @Override
    public void registerError() {
        // Clears the entered code so that a new one must be typed after a failed registration.
        et_pwd.setText("");
    }

    @Override
    public void showLoading() {
        if (dialog == null) {
            // Uses the activity that AppManager reports as current for the dialog's context, and
            // the user cannot cancel the dialog.
            dialog = new LoadingDialog.Builder(AppManager.getInstance().currentActivity())
                    .canceled(false)
                    .tip("注册登录中")
                    .build();
        }
        dialog.show();
    }

    @Override
    public void dissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
