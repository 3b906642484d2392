/*
 * Asks for a new password twice and hands it, with the user id received in the starting intent, to
 * the presenter. Each field has its own eye icon, and the icon's tag records whether that field
 * shows plain text. On confirm both entries must be non-empty, equal and at least six characters
 * long. The presenter answers through success, which shows a toast and closes the screen, or
 * through fail.
 */
package com.valronex.mine.activity.login;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.utils.ToastUtils;
import com.valronex.mine.R;
import com.valronex.mine.mvp.contract.INewPasswordContract;
import com.valronex.mine.mvp.presenter.NewPasswordPresenter;

public class NewPasswordActivity extends MvpBaseActivity<INewPasswordContract.INewPasswordView, INewPasswordContract.INewPasswordPresenter> implements View.OnClickListener, INewPasswordContract.INewPasswordView {
    /**
     * Despite its name this field holds the first new-password entry, and et_pwd holds the repeat.
     */
    private EditText et_name;
    private EditText et_pwd;
    private ImageView iv_eye_1;
    private ImageView iv_eye_2;
    private TextView tv_confirm;
    /**
     * Read from the "id" intent extra in initView; null if the starting intent did not carry it.
     */
    private String userId;

    @Override
    public INewPasswordContract.INewPasswordPresenter createPresenter() {
        return new NewPasswordPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_new_password);
        et_name = findViewById(R.id.et_name);
        et_pwd = findViewById(R.id.et_pwd);
        iv_eye_1 = findViewById(R.id.iv_eye_1);
        iv_eye_2 = findViewById(R.id.iv_eye_2);
        tv_confirm = findViewById(R.id.tv_confirm);
        userId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initData() {
        super.initData();
        // Both tags must be set before the first eye click unboxes them; false means the field
        // starts masked.
        iv_eye_1.setTag(false);
        iv_eye_2.setTag(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press-down that isShouldHideInput accepts for the focused view, the keyboard is
        // hidden and both fields drop focus; other actions go to the window first, then
        // onTouchEvent.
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

        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_eye_1) {
            // Flips the first field's state: from false, the first click gives true and shows
            // plain text with the open-eye icon, and the next click masks it again.
            boolean isClick = !(boolean) iv_eye_1.getTag();
            if (isClick) {
                iv_eye_1.setImageResource(R.mipmap.mine_eye_open);
                HideReturnsTransformationMethod ishow = HideReturnsTransformationMethod.getInstance();
                et_name.setTransformationMethod(ishow);
            } else {
                iv_eye_1.setImageResource(R.mipmap.mine_eye_close);
                PasswordTransformationMethod notsee = PasswordTransformationMethod
                        .getInstance();
                et_name.setTransformationMethod(notsee);
            }
            // Switching the transformation method can move the cursor, so it is put back at the
            // end.
            et_name.setSelection(et_name.getText().length());
            iv_eye_1.setTag(isClick);
        } else if (v.getId() == R.id.iv_eye_2) {
            // Same toggle as above, applied to the repeat field.
            boolean isClick = !(boolean) iv_eye_2.getTag();
            if (isClick) {
                iv_eye_2.setImageResource(R.mipmap.mine_eye_open);
                HideReturnsTransformationMethod ishow = HideReturnsTransformationMethod.getInstance();
                et_pwd.setTransformationMethod(ishow);
            } else {
                iv_eye_2.setImageResource(R.mipmap.mine_eye_close);
                PasswordTransformationMethod notsee = PasswordTransformationMethod
                        .getInstance();
                et_pwd.setTransformationMethod(notsee);
            }
            et_pwd.setSelection(et_pwd.getText().length());
            iv_eye_2.setTag(isClick);
        } else if (v.getId() == R.id.tv_confirm) {
            String pwd_1 = et_name.getText().toString();
            String pwd_2 = et_pwd.getText().toString();
            // Checks run in order emptiness, equality, length. For example, "abc12" in both fields
            // passes the first two checks and is rejected here for having five characters.
            if (TextUtils.isEmpty(pwd_1) || TextUtils.isEmpty(pwd_2)) {
                ToastUtils.showShort("请输入新密码");
                return;
            }
            if (!pwd_1.equals(pwd_2)) {
                ToastUtils.showShort("输入密码不一致");
                return;
            }
            if (pwd_1.length() < 6) {
                ToastUtils.showShort("密码长度不能小于6位");
                return;
            }
            // pwd_2 is sent; by this point it equals pwd_1.
            mPresenter.newPassword(userId, pwd_2);
        }
    }

    @Override
    public void success(String data) {
        ToastUtils.showShort("修改成功");
        finish();
    }

    @Override
    public void fail() {

    }
}
