/*
 * Binds a phone number to the signed-in account with an SMS code. The user types the phone into
 * et_name; once it reaches 11 characters, focus moves to the code field et_pwd. tv_get_code checks
 * the phone, asks BindingPresenter to send a code and starts CountTimer on the button. tv_confirm
 * checks both fields and calls binding with the stored user id. success() saves the phone locally
 * and opens the main screen. The toolbar's right button signs out and routes to the login screen
 * instead.
 */
package com.valronex.mine.activity.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.router.RouterMap;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.RegexUtil;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.MyToolTitle;
import com.valronex.mine.R;
import com.valronex.mine.mvp.contract.IBindingContract;
import com.valronex.mine.mvp.presenter.BindingPresenter;
import com.valronex.mine.widgets.CountTimer;

/**
 * @describe :绑定手机号
 */
@Route(path = RouterMap.MINE_ACTIVITY_BINDING)
public class BindingActivity extends MvpBaseActivity<IBindingContract.IBindingView , IBindingContract.IBindingPresenter> implements View.OnClickListener, IBindingContract.IBindingView {

    private TextView tv_get_code;
    private EditText et_name;
    private EditText et_pwd;
    private TextView tv_confirm;
    /**
     * Built in initData around tv_get_code and cancelled in onDestroy.
     */
    private CountTimer countTimer;
    private ImageView iv_clear;
    private MyToolTitle toolbar;

    @Override
    public IBindingContract.IBindingPresenter createPresenter() {
        return new BindingPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_binding);
        tv_get_code=findViewById(R.id.tv_get_code);
        et_name=findViewById(R.id.et_name);
        et_pwd=findViewById(R.id.et_pwd);
        tv_confirm=findViewById(R.id.tv_confirm);
        iv_clear=findViewById(R.id.iv_clear);
        toolbar=findViewById(R.id.toolbar);
    }

    @Override
    protected void initData() {
        super.initData();
        // Created after initView so that tv_get_code already exists. It must exist before the
        // first get-code click calls start().
        countTimer = new CountTimer(tv_get_code);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down, isShouldHideInput from the base class decides whether the tap lands
        // outside the focused field. If so, the keyboard is hidden and both fields lose focus. The
        // event is then dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    et_name.clearFocus();
                    et_pwd.clearFocus();
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            // Events other than ACTION_DOWN go straight to the window's views. Only if none of
            // them consumes the event does the activity's own onTouchEvent get it.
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
        toolbar.setListener(new MyToolTitle.IToolbarClickListener() {
            @Override
            public void rightClick(View v) {
                // Login data is cleared before routing, so the login screen opens with no
                // signed-in user.
                UserUtils.clearLogin(BindingActivity.this);
                ARouter.getInstance().build("/mine1/activity/login").navigation();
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
                // The clear icon is shown only while the phone field has text.
                if (TextUtils.isEmpty(s)){
                    iv_clear.setVisibility(View.GONE);
                }else {
                    // Reaching 11 characters moves focus to the code field. No validation happens
                    // here; the mobile-number check runs only on click.
                    if (s.toString().length() == 11) {
                        et_pwd.setFocusable(true);
                        et_pwd.setFocusableInTouchMode(true);
                        et_pwd.requestFocus();
                    }
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }
        });


    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_get_code) {
            // An invalid number stops here, with no SMS request and no countdown.
            if (!RegexUtil.isMobile(et_name.getText().toString())) {
                ToastUtils.showShort("请填写正确的手机号");
                return;
            }

            mPresenter.sendSmsCode(et_name.getText().toString());
            // The countdown starts as soon as the request is issued, without waiting for the
            // presenter's reply.
            countTimer.start();

        }else if(v.getId() == R.id.iv_clear){
            et_name.setText("");
        }else if (v.getId() == R.id.tv_confirm) {
            String pwd = et_pwd.getText().toString();
            // The code is checked before the phone, so an empty code is reported first even when
            // the phone is also invalid.
            if (StringUtil.isNull(pwd)) {
                ToastUtils.showShort("请输入验证码");
                return;
            }
            String phone = et_name.getText().toString();
            // The phone is checked again because the field can change after the code was sent.
            if (!RegexUtil.isMobile(phone)) {
                ToastUtils.showShort("请填写正确的手机号");
                return;
            }

            mPresenter.binding(UserUtils.getUserId(),phone,pwd);

        } else if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_clear) {
            et_name.setText("");
        }
    }

    @Override
    public void success() {
        // The number saved is whatever is in the field when success() arrives.
        UserUtils.setUserTelPhone(et_name.getText().toString());
        AppManager.getInstance().startMain();
    }

    @Override
    public void fail() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the countdown from updating tv_get_code after the screen is gone.
        if (countTimer != null) {
            countTimer.cancel();
        }
        super.onDestroy();
    }

}
