/*
 * Unbinds the account's phone number. The saved number is shown read-only, the user requests an
 * SMS code for it, enters the code and confirms in a dialog, and only then is the presenter's
 * untying call made. On success the saved phone entry is removed, other activities are closed and
 * BindingActivity opens so that a new number can be bound. The countdown on the get-code button
 * starts with each accepted request and is cancelled in onDestroy.
 */
package com.valronex.mine.activity.login;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.utils.AbSharedUtil;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.RegexUtil;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.DialogConfirm;
import com.valronex.mine.R;
import com.valronex.mine.mvp.contract.IUntyingContract;
import com.valronex.mine.mvp.presenter.UntyingPresenter;
import com.valronex.mine.widgets.CountTimer;

public class UntyingActivity extends MvpBaseActivity<IUntyingContract.IUntyingView, IUntyingContract.IUntyingPresenter> implements
        IUntyingContract.IUntyingView, View.OnClickListener {
    private EditText et_name;
    private EditText et_pwd;
    private TextView tv_get_code;
    private TextView tv_confirm;
    private CountTimer countTimer;

    @Override
    public IUntyingContract.IUntyingPresenter createPresenter() {
        return new UntyingPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_untying);
        et_name = findViewById(R.id.et_name);
        et_pwd = findViewById(R.id.et_pwd);
        tv_get_code = findViewById(R.id.tv_get_code);
        tv_confirm = findViewById(R.id.tv_confirm);
    }

    @Override
    protected void initData() {
        super.initData();
        countTimer = new CountTimer(tv_get_code);
        // Filled from the saved phone number and disabled, so the code is always requested for the
        // bound number. The format check in onClick still rejects an empty or malformed saved
        // value.
        et_name.setText(UserUtils.getUserTelPhone());
        et_name.setEnabled(false);
    }

    /**
     * A finger-down that the base helper isShouldHideInput marks for keyboard dismissal hides the
     * keyboard and clears focus from both fields; other actions go to the window and then to
     * onTouchEvent.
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
        tv_get_code.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        if (countTimer != null) {
            countTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_get_code) {
            String phone = et_name.getText().toString();
            if (!RegexUtil.isMobile(phone)) {
                ToastUtils.showShort("请填写正确的手机号");
                return;
            }
            mPresenter.sendSmsCode(phone);
            // The countdown starts right after the request is issued, without waiting for its
            // result.
            countTimer.start();
        } else if (v.getId() == R.id.tv_confirm) {
            String code = et_pwd.getText().toString();
            // The code is checked first, then the phone. Untying runs only from the dialog's
            // confirm callback, so closing the dialog any other way sends nothing.
            if (StringUtil.isNull(code)) {
                ToastUtils.showShort("请输入验证码");
                return;
            }
            if (!RegexUtil.isMobile(et_name.getText().toString())) {
                ToastUtils.showShort("请填写正确的手机号");
                return;
            }
            new DialogConfirm.Builder(this)
                    .content("解绑之后需绑定一个新手机才能使用快信，确定解绑该手机吗？")
                    .confirm(new DialogConfirm.IClickListener() {
                        @Override
                        public void click() {
                            mPresenter.untying(code);
                        }
                    }).show();
        } else if (v.getId() == R.id.iv_clear) {
            et_pwd.setText("");
        }
    }

    @Override
    public void success() {
        // Removes the saved phone number under the user_telphone key before closing the other
        // activities and opening BindingActivity; this screen finishes itself last.
        AbSharedUtil.remove(this, "user_telphone");
        AppManager.getInstance().finishOtherActivity();
        startActivity(new Intent(this, BindingActivity.class));
        finish();
    }

    @Override
    public void fail() {

    }
}
