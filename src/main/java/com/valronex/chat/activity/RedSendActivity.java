/*
 * Lets the user enter a single red-packet amount and a blessing, mirrors the amount into
 * tv_amount_money while typing, and restyles the confirm button so it looks active only for a
 * nonzero amount of at most 200. On confirm the amount is checked again. The flow then needs
 * network access and a permission callback before it asks the presenter for an Alipay order. The
 * presenter's getAlipayPackgeSuccess callback hands the order string to AlipayManager together
 * with handler. When handler receives the payment result it asks the presenter to record the
 * packet, and insertRedPacketSuccess returns the amount, packet id and blessing to the caller and
 * closes the screen.
 */
package com.valronex.chat.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.valronex.chat.R;
import com.valronex.chat.bean.request.AlipayPackgeRequest;
import com.valronex.chat.mvp.contract.BaseRedSendContract;
import com.valronex.chat.mvp.presenter.BaseRedSendPresenter;
import com.valronex.chat.utils.NumberInputFilter;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.listener.IRermissionChangener;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.NetworkUtil;
import com.valronex.common.utils.NumberUtil;
import com.valronex.common.utils.ToastUtils;
import com.lib.alipay.PayResult;
import com.lib.alipay.util.AlipayManager;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 发红包界面
 */
public class RedSendActivity extends MvpBaseActivity<BaseRedSendContract.IRedSendView, BaseRedSendContract.IRedSendPresenter> implements View.OnClickListener, BaseRedSendContract.IRedSendView {

    /**
     * Shown only while the typed amount is above 200; afterTextChanged switches it on and off.
     */
    private TextView tv_hight_hint;//红包金额大于200提醒
    private EditText et_amount;//红包总金额
    private EditText et_blessing;//祝福语
    /**
     * Its text, not et_amount's, is parsed with BigDecimal into the payment amount and returned as
     * the "amount" extra, so it has to hold a number BigDecimal can read.
     */
    private TextView tv_amount_money;//大写的红包总金额
    private TextView tv_confirm;//确定
    private String userId;//用户ID

    @Override
    public BaseRedSendContract.IRedSendPresenter createPresenter() {
        return new BaseRedSendPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.chat_activity_red_send);
        tv_hight_hint = findViewById(R.id.tv_hight_hint);
        et_amount = findViewById(R.id.et_amount);
        et_blessing = findViewById(R.id.et_blessing);
        tv_amount_money = findViewById(R.id.tv_amount_money);
        tv_confirm = findViewById(R.id.tv_confirm);
        userId = getIntent().getStringExtra("id");
        // The button starts with the gray shadow, the same style afterTextChanged uses for an
        // empty, zero or over-limit amount.
        ShadowDrawable.setShadowDrawable(tv_confirm,
                getResources().getColor(R.color.common_red_packge_gray_bg),
                CommonUtils.dp2px(BaseApplication.app, 5f),
                getResources().getColor(R.color.common_red_packge_gray_bg_shadow),
                CommonUtils.dp2px(BaseApplication.app, 1f), 0, CommonUtils.dp2px(BaseApplication.app, 2f));
    }

    @Override
    protected void initData() {
        super.initData();
        // The 200 ceiling is not part of this filter's arguments; afterTextChanged and onClick
        // apply it themselves.
        InputFilter[] inputFilters = new InputFilter[]{new NumberInputFilter(999999, 2)};
        et_amount.setFilters(inputFilters);
    }

    /**
     * 点击其它空白区域时  隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN can hide the keyboard. isShouldHideInput decides from the focused view
        // and the touch, and both edit fields then lose focus.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    et_amount.clearFocus();
                    et_blessing.clearFocus();
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions follow the same steps as Activity.dispatchTouchEvent: the window gets the
        // event first, and onTouchEvent runs only if nothing in the window consumed it.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_confirm.setOnClickListener(this);
        et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String amount = s.toString();
                // A leading "00" is replaced by "0.". That setText runs this watcher again with
                // "0.", and this outer call then goes on with the old "00", which equals zero and
                // lands in the gray branch.
                if (amount.startsWith("00")) {
                    et_amount.setText("0.");
                    et_amount.setSelection(et_amount.getText().toString().length());
                }
                // Empty text, a trailing dot (for example "3." or ".") or a zero value all fall to
                // the else branch. The dot test runs before new BigDecimal, so a lone "." is never
                // parsed.
                if (!TextUtils.isEmpty(amount) && !amount.endsWith(".") && new BigDecimal(amount).compareTo(new BigDecimal(0)) != 0) {
                    tv_amount_money.setText(NumberUtil.upDecimals(2, amount));
                    //红包金额大于200  提示
                    if (new BigDecimal(amount).compareTo(new BigDecimal(200)) == 1) {
                        // compareTo returns 1 only when the amount is greater, so "200" keeps the
                        // red active style, while "200.01" shows the hint and grays the button.
                        tv_amount_money.setTextColor(getResources().getColor(R.color.common_red_packge_hint));
                        tv_hight_hint.setVisibility(View.VISIBLE);
                        tv_confirm.setTextColor(getResources().getColor(R.color.common_red_packge_gray_tx));//字体
                        ShadowDrawable.setShadowDrawable(tv_confirm,
                                getResources().getColor(R.color.common_red_packge_gray_bg),
                                CommonUtils.dp2px(BaseApplication.app, 5f),
                                getResources().getColor(R.color.common_red_packge_gray_bg_shadow),
                                CommonUtils.dp2px(BaseApplication.app, 1f), 0, CommonUtils.dp2px(BaseApplication.app, 2f));
                    } else {
                        tv_amount_money.setTextColor(getResources().getColor(R.color.common_red_packge));
                        tv_hight_hint.setVisibility(View.GONE);
                        tv_confirm.setTextColor(getResources().getColor(R.color.common_white));//字体
                        ShadowDrawable.setShadowDrawable(tv_confirm,
                                getResources().getColor(R.color.common_red_packge),
                                CommonUtils.dp2px(BaseApplication.app, 5f),
                                getResources().getColor(R.color.common_red_packge_gray_bg_shadow),
                                CommonUtils.dp2px(BaseApplication.app, 1f), 0, CommonUtils.dp2px(BaseApplication.app, 2f));
                    }

                } else {
                    // The display falls back to NumberUtil.upDecimals(2, "0") and the button to
                    // gray; tv_hight_hint keeps whatever visibility it had.
                    tv_amount_money.setTextColor(getResources().getColor(R.color.common_red_packge_hint));
                    tv_amount_money.setText(NumberUtil.upDecimals(2, "0"));
                    tv_confirm.setTextColor(getResources().getColor(R.color.common_red_packge_gray_tx));//字体
                    ShadowDrawable.setShadowDrawable(tv_confirm,
                            getResources().getColor(R.color.common_red_packge_gray_bg),
                            CommonUtils.dp2px(BaseApplication.app, 5f),
                            getResources().getColor(R.color.common_red_packge_gray_bg_shadow),
                            CommonUtils.dp2px(BaseApplication.app, 1f), 0, CommonUtils.dp2px(BaseApplication.app, 2f));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                String amount = et_amount.getText().toString();
                // The watcher's rules are repeated here because the gray button still receives
                // clicks: empty, trailing-dot, zero and over-200 amounts return with no message.
                if (TextUtils.isEmpty(amount)
                        || amount.endsWith(".") || new BigDecimal(amount).compareTo(new BigDecimal(0)) == 0 || new BigDecimal(amount).compareTo(new BigDecimal(200)) == 1) {
                    return;
                }
                if (!NetworkUtil.isNetAvailable()) {
                    ToastUtils.showShort("网络错误");
                    return;
                }
                CommonUtils.hideSoftInput(this, et_amount);
                // The order is requested only inside success(), so nothing reaches the presenter
                // unless requestRermission calls it.
                requestRermission(new IRermissionChangener() {
                    @Override
                    public void success() {
                        // The amount is read from tv_amount_money's text and converted to double;
                        // the other three arguments are fixed strings.
                        AlipayPackgeRequest alipayPackgeRequest = new AlipayPackgeRequest(new BigDecimal(tv_amount_money.getText().toString()).doubleValue(), "", "红包", "30m");
                        mPresenter.alipayPackge(alipayPackgeRequest);
                    }
                }, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
        }
    }

    @Override
    public void getAlipayPackgeSuccess(String orderInfo) {
        // handler is where the payment result is expected to arrive, since handleMessage reads
        // msg.obj as the result map.
        AlipayManager.getInstance().pay(handler, this, orderInfo);
    }

    @Override
    public void insertRedPacketSuccess(String redId) {
        Intent intent = new Intent();
        intent.putExtra("amount", tv_amount_money.getText().toString());
        intent.putExtra("id", redId);
        // Uses the same default blessing as handleMessage, so the blessing returned to the caller
        // equals the one sent to insertRedPacket.
        intent.putExtra("blessing", TextUtils.isEmpty(et_blessing.getText().toString()) ? "恭喜发财，万事如意" : et_blessing.getText().toString());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled, and msg.obj is cast unchecked to Map<String, String>
            // before being wrapped in PayResult. The count argument is fixed at 1 here, in the
            // position where RedSendGroupActivity passes its typed count.
            if (msg.what == 1) {
                Map<String, String> result = (Map<String, String>) msg.obj;
                PayResult payResult = new PayResult(result);
                mPresenter.insertRedPacket(payResult, 1, 0, TextUtils.isEmpty(et_blessing.getText().toString()) ? "恭喜发财，万事如意" : et_blessing.getText().toString());
            }
        }
    };

}
