/*
 * Checks phone ownership by SMS before a password reset. The "type" extra selects the mode: 1 is
 * forgot-password with an editable phone, 2 is change-password with the stored phone locked.
 * Get-code checks the number and asks the presenter whether it belongs to a user. querySuccess
 * sends the code and starts CountTimer only when matching users come back. Confirm sends the phone
 * and code to forgetPassWord. Success(id) opens NewPasswordActivity with that id and finishes this
 * screen.
 */
package com.valronex.mine.activity.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.utils.RegexUtil;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.MyToolTitle;
import com.valronex.mine.R;
import com.valronex.mine.bean.FindNameAndPhoneBean;
import com.valronex.mine.mvp.contract.IForgetPasswordContract;
import com.valronex.mine.mvp.presenter.ForgetPasswordPresenter;
import com.valronex.mine.widgets.CountTimer;

import java.util.List;

public class ForgetPasswordActivity extends MvpBaseActivity<IForgetPasswordContract.IForgetPasswordView, IForgetPasswordContract.IForgetPasswordPresenter>
        implements View.OnClickListener, IForgetPasswordContract.IForgetPasswordView {

    private EditText et_name;
    private EditText et_pwd;
    private TextView tv_get_code;
    private TextView tv_confirm;
    private CountTimer countTimer;
    /**
     * Read in initView, so it is set before initData picks the title. With the -1 default, neither
     * title nor lock is applied.
     */
    private int type;
    private ImageView iv_clear;
    private MyToolTitle toolbar;

    @Override
    public IForgetPasswordContract.IForgetPasswordPresenter createPresenter() {
        return new ForgetPasswordPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_forget_password);
        type = getIntent().getIntExtra("type", -1);
        et_name = findViewById(R.id.et_name);
        et_pwd = findViewById(R.id.et_pwd);
        tv_get_code = findViewById(R.id.tv_get_code);
        tv_confirm = findViewById(R.id.tv_confirm);
        iv_clear=findViewById(R.id.iv_clear);
        toolbar = findViewById(R.id.toolbar);
    }

    @Override
    protected void initData() {
        super.initData();
        countTimer = new CountTimer(tv_get_code);
        if (type == 1) {
            toolbar.setTitleCenter("忘记密码");
        } else if (type == 2) {
            toolbar.setTitleCenter("修改密码");
            // In change-password mode the number comes from the stored user and cannot be edited.
            et_name.setText(UserUtils.getUserTelPhone());
            et_name.setEnabled(false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Taps outside the focused field hide the keyboard and clear both inputs' focus. Other
        // events reach the window's views first, then onTouchEvent.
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
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the phone field is non-empty.
                if (TextUtils.isEmpty(s.toString())){
                    iv_clear.setVisibility(View.GONE);
                }else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_get_code) {
            String phone = et_name.getText().toString();
            if (!RegexUtil.isMobile(phone)) {
                ToastUtils.showShort("请填写正确的手机号");
                return;
            }
            // No code is sent and no countdown starts yet. Both wait for querySuccess, so an
            // unregistered number never locks the button.
            mPresenter.queryUser(phone);

        } else if (v.getId() == R.id.tv_confirm) {
            // The confirm step checks only that the code is non-empty before sending both field
            // values.
            if (StringUtil.isNull(et_pwd.getText().toString())) {
                ToastUtils.showShort("请输入验证码");
                return;
            }
            mPresenter.forgetPassWord(et_name.getText().toString(), et_pwd.getText().toString());
        } else if (v.getId() == R.id.iv_clear) {
            et_name.setText("");
        }
    }


    @Override
    public void querySuccess(String phone,List<FindNameAndPhoneBean> data) {
        // A null or empty result means no user has this number. A toast says so and no SMS is
        // sent.
        if (data != null && data.size() != 0) {
            // The phone comes back from the query callback, so the code goes to the number that
            // was looked up, even if the field has changed since.
            mPresenter.sendSmsCode(phone);
            countTimer.start();
        } else {
            //该号码未注册
            ToastUtils.showShort("该用户不是注册用户");
        }
    }

    @Override
    public void Success(String id) {
        Intent intent = new Intent(this, NewPasswordActivity.class);
        // The id from the presenter is passed on to the new-password screen. This screen finishes,
        // so back does not return to it.
        intent.putExtra("id", id);
        startActivity(intent);
        finish();
    }


    @Override
    public void Fail() {

    }



    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer updates tv_get_code after destruction.
        if (countTimer != null) {
            countTimer.cancel();
        }
        super.onDestroy();
    }
}
