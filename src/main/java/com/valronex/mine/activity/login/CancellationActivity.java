/*
 * Cancels the current account after SMS confirmation. The phone field is filled from the stored
 * user and locked, so the code can only go to that number. Get-code checks the number, asks
 * CancellationPresenter to send a code and starts CountTimer. Confirm sends the numeric user id
 * and the code. cancellationSuccess() clears the login and every other activity, then opens
 * RegisterActivity. hint(View) opens CancellationAgreementActivity.
 */
package com.valronex.mine.activity.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.RegexUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UserUtils;
import com.valronex.mine.R;
import com.valronex.mine.activity.mine.CancellationAgreementActivity;
import com.valronex.mine.mvp.contract.ICancellationContract;
import com.valronex.mine.mvp.presenter.CancellationPresenter;
import com.valronex.mine.widgets.CountTimer;

public class CancellationActivity extends MvpBaseActivity<ICancellationContract.ICancellationView, ICancellationContract.ICancellationPresenter>
        implements ICancellationContract.ICancellationView, View.OnClickListener {
    private TextView tv_get_code;
    private EditText et_name;
    private EditText et_pwd;
    private TextView tv_confirm;
    /**
     * Drives the countdown text on tv_get_code. It is created in initData and cancelled in
     * onDestroy.
     */
    private CountTimer countTimer;

    @Override
    public ICancellationContract.ICancellationPresenter createPresenter() {
        return new CancellationPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_cancellation);
        tv_get_code = findViewById(R.id.tv_get_code);
        et_name = findViewById(R.id.et_name);
        et_pwd = findViewById(R.id.et_pwd);
        tv_confirm = findViewById(R.id.tv_confirm);
    }

    @Override
    protected void initData() {
        super.initData();
        countTimer = new CountTimer(tv_get_code);
        // If no phone is stored, the locked field cannot hold a valid number, so every get-code
        // click is rejected by the mobile-number check.
        et_name.setText(UserUtils.getUserTelPhone());
        et_name.setEnabled(false);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_get_code.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Taps outside the focused field hide the keyboard and clear focus from both inputs. Other
        // events go to the window first, then to onTouchEvent.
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

    public void hint(View view) {
        startActivity(new Intent(this, CancellationAgreementActivity.class));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_get_code) {
            String phone = et_name.getText().toString();
            if (!RegexUtil.isMobile(phone)) {
                ToastUtils.showShort("请填写正确的手机号");
                return;
            }

            // The countdown starts right after the request, not on the presenter's reply.
            mPresenter.sendSmsCode(phone);
            countTimer.start();

        } else if (v.getId() == R.id.tv_confirm) {
            String pwd = et_pwd.getText().toString();
            // Only an empty code is rejected here. The phone needs no re-check because its field
            // is disabled.
            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.showShort("请输入验证码");
                return;
            }

            // Long.parseLong throws NumberFormatException if the stored user id is not a decimal
            // number.
            mPresenter.cancellation(Long.parseLong(UserUtils.getUserId()),pwd);



        } else if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_password_login) {
            Intent intent = new Intent(this, LoginPasswordActivity.class);
            // If LoginPasswordActivity is already on the back stack, the activities above it are
            // removed and that instance is reused.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);

        }
    }

    @Override
    public void cancellationSuccess() {
        // Login is cleared and the other activities are finished before RegisterActivity starts.
        // This screen finishes last, leaving only the register screen.
        UserUtils.clearLogin(this);
        AppManager.getInstance().finishOtherActivity();
        startActivity(new Intent(this, RegisterActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        if (countTimer != null) {
            countTimer.cancel();
        }
        super.onDestroy();
    }
}
