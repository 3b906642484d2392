/*
 * Lets the user enter a transfer amount and an optional note, shows a service fee of amount ×
 * 0.009, and pays the amount plus that fee through Alipay. Each edit of et_amount runs a
 * TextWatcher that recomputes the fee text, the displayed total, the over-limit hint and the
 * confirm button's colour. Confirm checks the raw amount and the network, stores it in `amount`,
 * asks for phone-state and storage permissions, and hands the displayed total and `handler` to
 * AlipayManager. The handler passes the payment result to the presenter, whose `success` callback
 * returns the amount, id and note to the caller.
 */
package com.valronex.chat.activity;

import android.Manifest;
import android.content.Context;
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
import com.valronex.chat.mvp.contract.ITransferContract;
import com.valronex.chat.mvp.presenter.TransferPresenter;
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

public class RedSendTransferActivity extends MvpBaseActivity<ITransferContract.ITransferView, ITransferContract.ITransferPresenter> implements View.OnClickListener, ITransferContract.ITransferView {

    private TextView tv_left;
    private TextView tv_hight_hint;
    private EditText et_amount;
    private EditText et_blessing;
    private TextView tv_amount_money;
    private TextView tv_confirm;
    /**
     * Holds the fee-free amount; it is set only after confirm's checks pass and is used both for
     * the transfer request and for the returned result.
     */
    private String amount = "0.00";
    private String userId;
    private TextView tv_service;
    private int type;
    /**
     * Fee rate multiplied by the entered amount, so 100 gives a fee of 0.9.
     */
    public static final String SERVICE_AMOUNT = "0.009";
    /**
     * A message with what == 1 carries the payment result map; an empty note is replaced by the
     * default "转账" before the transfer request is made.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                PayResult result = new PayResult((Map<String, String>) msg.obj);
                mPresenter.transfer(amount, result, type, userId, TextUtils.isEmpty(et_blessing.getText().toString()) ? "转账" : et_blessing.getText().toString());
            }
        }
    };

    @Override
    public ITransferContract.ITransferPresenter createPresenter() {
        return new TransferPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.chat_activity_red_send_transfer);
        tv_left = findViewById(R.id.tv_left);
        tv_hight_hint = findViewById(R.id.tv_hight_hint);
        et_amount = findViewById(R.id.et_amount);
        et_blessing = findViewById(R.id.et_blessing);
        tv_amount_money = findViewById(R.id.tv_amount_money);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_service = findViewById(R.id.tv_service);
        userId = getIntent().getStringExtra("id");
        // Defaults to 1 when the caller passes no type; it is forwarded unchanged to the transfer
        // request.
        type = getIntent().getIntExtra("type", 1);
        // The confirm button starts in the same grey style the watcher applies to an empty or zero
        // amount.
        ShadowDrawable.setShadowDrawable(tv_confirm, getResources().getColor(R.color.common_red_packge_gray_bg)
                , CommonUtils.dp2px(BaseApplication.app, 5), getResources().getColor(R.color.common_red_packge_gray_bg_shadow),
                CommonUtils.dp2px(BaseApplication.app, 1), 0, CommonUtils.dp2px(BaseApplication.app, 2));
    }

    @Override
    protected void initData() {
        super.initData();
        InputFilter[] inputFilters = new InputFilter[1];
        inputFilters[0] = new NumberInputFilter(999999, 1);
        et_amount.setFilters(inputFilters);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press, the keyboard is hidden and both fields lose focus when isShouldHideInput
        // allows it, and the event is then dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获取当前获得焦点的View
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    et_amount.clearFocus();
                    et_blessing.clearFocus();
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions take the same route as the platform default: the window first, then
        // onTouchEvent.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_left.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        et_amount.addTextChangedListener(new TextWatcher() {
            // Track the last positive fee and whether it applies, so the total line can add it;
            // the fee is read only while flag is true.
            double serviceAmount = 0;
            boolean flag = false;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String input = editable.toString();
                String text = input;
                // A trailing "." gets a "0" appended, so "12." is parsed as 12.0 by the fee and
                // BigDecimal steps below.
                if (input.endsWith(".")) {
                    text = input + "0";
                }
                if (!TextUtils.isEmpty(text)) {
                    // The fee is kept to two decimals; if that is not above zero, the generic
                    // "0.9%" hint is shown instead and flag is cleared.
                    double serviceAmount = NumberUtil.retainDecimals(2, NumberUtil.multiply(text, SERVICE_AMOUNT));
                    if (NumberUtil.compareTo(serviceAmount, 0) == 1) {
                        tv_service.setText("服务费" + serviceAmount + "元");
                        tv_service.setTextColor(getResources().getColor(R.color.common_text_color_000));
                        flag = true;
                        this.serviceAmount = serviceAmount;
                    } else {
                        tv_service.setText("收取0.9%服务费");
                        tv_service.setTextColor(getResources().getColor(R.color.common_text_color_ccc));
                        flag = false;
                    }
                } else {
                    tv_service.setText("收取0.9%服务费");
                    tv_service.setTextColor(getResources().getColor(R.color.common_text_color_ccc));
                    flag = false;
                }
                // Input such as "00" is replaced by "0." with the cursor at the end; setText fires
                // this watcher again with the new text.
                if (text.startsWith("00")) {
                    et_amount.setText("0.");
                    et_amount.setSelection(et_amount.getText().toString().length());
                }
                // Empty or zero input, including "0." which becomes "0.0", hides the limit hint,
                // shows a zero total and greys the button.
                if (TextUtils.isEmpty(text) || new BigDecimal(text).compareTo(new BigDecimal(0)) == 0) {
                    tv_hight_hint.setVisibility(View.GONE);
                    tv_amount_money.setTextColor(getResources().getColor(R.color.common_red_packge_hint));
                    tv_amount_money.setText(NumberUtil.upDecimals(2, "0"));
                    tv_confirm.setTextColor(getResources().getColor(R.color.common_red_packge_gray_tx));
                    ShadowDrawable.setShadowDrawable(tv_confirm, getResources().getColor(R.color.common_red_packge_gray_bg)
                            , CommonUtils.dp2px(BaseApplication.app, 5), getResources().getColor(R.color.common_red_packge_gray_bg_shadow),
                            CommonUtils.dp2px(BaseApplication.app, 1), 0, CommonUtils.dp2px(BaseApplication.app, 2));
                } else {
                    // Amounts above 20000 show the limit hint and grey the button, but the total
                    // below is still updated.
                    if (new BigDecimal(text).compareTo(new BigDecimal(20000)) == 1) {
                        tv_amount_money.setTextColor(getResources().getColor(R.color.common_red_packge_hint));
                        tv_hight_hint.setVisibility(View.VISIBLE);
                        tv_confirm.setTextColor(getResources().getColor(R.color.common_red_packge_gray_tx));
                        ShadowDrawable.setShadowDrawable(tv_confirm, getResources().getColor(R.color.common_red_packge_gray_bg)
                                , CommonUtils.dp2px(BaseApplication.app, 5), getResources().getColor(R.color.common_red_packge_gray_bg_shadow),
                                CommonUtils.dp2px(BaseApplication.app, 1), 0, CommonUtils.dp2px(BaseApplication.app, 2));
                    } else {
                        tv_amount_money.setTextColor(getResources().getColor(R.color.common_red_packge));
                        tv_hight_hint.setVisibility(View.GONE);
                        tv_confirm.setTextColor(getResources().getColor(R.color.common_white));
                        ShadowDrawable.setShadowDrawable(tv_confirm, getResources().getColor(R.color.common_red_packge)
                                , CommonUtils.dp2px(BaseApplication.app, 5), getResources().getColor(R.color.common_red_packge_gray_bg_shadow),
                                CommonUtils.dp2px(BaseApplication.app, 1), 0, CommonUtils.dp2px(BaseApplication.app, 2));
                    }
                    // With a fee the total is amount plus fee, e.g. 100 + 0.9 = 100.9; otherwise
                    // it is the amount formatted to two decimals.
                    tv_amount_money.setText(flag ? String.valueOf(NumberUtil.retainDecimals(2, NumberUtil.add(text, String.valueOf(serviceAmount)))) : NumberUtil.upDecimals(2, text));
                }
                // Exactly "0.0" shows the limit hint again after the zero branch above has hidden
                // it.
                if (input.equals("0.0")) {
                    tv_hight_hint.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_left) {
            finish();
        } else if (view.getId() == R.id.tv_confirm) {
            String content = et_amount.getText().toString();
            // The raw text is checked here, so "12." is rejected even though the watcher shows a
            // total for it.
            if (TextUtils.isEmpty(content) || content.endsWith(".") || new BigDecimal(content).compareTo(new BigDecimal(0)) == 0 || new BigDecimal(content).compareTo(new BigDecimal(20000)) == 1) {
                return;
            }
            if (!NetworkUtil.isNetAvailable()) {
                ToastUtils.showShort("网络错误");
                return;
            }
            amount = content;
            CommonUtils.hideSoftInput(this, et_amount);
            requestRermission(new IRermissionChangener() {
                @Override
                public void success() {
                    // Runs from the permission callback's success; the amount charged is the
                    // displayed total including the fee, not `amount`.
                    AlipayManager.getInstance().pay(tv_amount_money.getText().toString(), handler, RedSendTransferActivity.this);
                }
            }, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Returns the fee-free amount together with the id and note from the presenter, then closes
     * the screen.
     */
    @Override
    public void success(String id, String blessing) {
        Intent intent = new Intent();
        intent.putExtra("amount", amount);
        intent.putExtra("id", id);
        intent.putExtra("blessing", blessing);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void fail() {

    }
}
