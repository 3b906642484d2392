/*
 * Builds a group red packet from a total amount, a packet count and a blessing. One watcher is
 * shared by the amount and count fields and updates the uppercase display, the count field's upper
 * bound and the confirm button style. The button looks active only for a nonzero amount of at most
 * 200 with a count filled in. Confirm runs the same sequence as the single-packet screen: checks,
 * network, permission callback, then the order request. handler forwards the payment result
 * together with the parsed count to the presenter, and insertRedPacketSuccess then returns the
 * result and closes the screen.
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
import com.valronex.chat.utils.InputFilterMinMax;
import com.valronex.chat.utils.NumberInputFilter;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.listener.IRermissionChangener;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.NetworkUtil;
import com.valronex.common.utils.NumberUtil;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.ToastUtils;
import com.lib.alipay.PayResult;
import com.lib.alipay.util.AlipayManager;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 发群红包界面
 */
public class RedSendGroupActivity extends MvpBaseActivity<BaseRedSendContract.IRedSendView, BaseRedSendContract.IRedSendPresenter> implements View.OnClickListener, TextWatcher, BaseRedSendContract.IRedSendView {

    private EditText et_amount;          //红包总金额
    private EditText et_blessing;          //祝福语
    /**
     * handleMessage parses its text with Integer.parseInt, so the payment flow relies on onClick
     * having required it to be non-empty.
     */
    private EditText et_count;          //红包个数
    /**
     * Parsed with BigDecimal to build the payment amount and returned as the "amount" extra, so
     * its text has to stay numeric.
     */
    private TextView tv_amount_money;  //大写的红包总金额
    private TextView tv_confirm;       //确定
    private TextView tv_hight_hint;    //红包总金额大于200提醒
    private String userId;             //目标的id

    @Override
    public BaseRedSendContract.IRedSendPresenter createPresenter() {
        return new BaseRedSendPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.chat_activity_red_send_group);
        tv_hight_hint = findViewById(R.id.tv_hight_hint);
        et_amount = findViewById(R.id.et_amount);
        et_count = findViewById(R.id.et_count);
        et_blessing = findViewById(R.id.et_blessing);
        tv_amount_money = findViewById(R.id.tv_amount_money);
        tv_confirm = findViewById(R.id.tv_confirm);
        userId = getIntent().getStringExtra("id");
        // The button starts in the gray style, matching afterTextChanged's look for an incomplete
        // form.
        ShadowDrawable.setShadowDrawable(tv_confirm,
                getResources().getColor(R.color.common_red_packge_gray_bg),
                CommonUtils.dp2px(BaseApplication.app, 5f),
                getResources().getColor(R.color.common_red_packge_gray_bg_shadow),
                CommonUtils.dp2px(BaseApplication.app, 1f), 0, CommonUtils.dp2px(BaseApplication.app, 2f));
    }

    @Override
    protected void initData() {
        super.initData();
        InputFilter[] inputFilters = new InputFilter[]{new NumberInputFilter(999999, 2)};
        et_amount.setFilters(inputFilters);

        // This 1..20000 bound applies only until afterTextChanged installs one computed from a
        // complete nonzero amount.
        InputFilter[] inputCountFilters = new InputFilter[]{new InputFilterMinMax(1, 20000)};
        et_count.setFilters(inputCountFilters);
    }

    /**
     * 点击其它空白区域时  隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN can hide the keyboard. isShouldHideInput decides from the focused view
        // and the touch point, and all three edit fields then lose focus.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    et_amount.clearFocus();
                    et_count.clearFocus();
                    et_blessing.clearFocus();
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions follow the same steps as Activity.dispatchTouchEvent: the window gets the
        // event first, and onTouchEvent runs only if nothing consumed it.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_confirm.setOnClickListener(this);
        // Both fields share this activity as watcher, so editing the count also reruns the amount
        // logic; afterTextChanged reads et_amount rather than s.
        et_count.addTextChangedListener(this);
        et_amount.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                String amount = et_amount.getText().toString();
                String amount_count = et_count.getText().toString();
                // The count is only checked for being empty here, while the amount rules match the
                // watcher. Failed checks return without a message because the gray button still
                // receives clicks.
                if (TextUtils.isEmpty(amount)||TextUtils.isEmpty(amount_count)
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
                        // The amount comes from tv_amount_money's text converted to double, not
                        // from et_amount; the other arguments are fixed strings.
                        AlipayPackgeRequest alipayPackgeRequest = new AlipayPackgeRequest(new BigDecimal(tv_amount_money.getText().toString()).doubleValue(), "", "红包", "30m");
                        mPresenter.alipayPackge(alipayPackgeRequest);
                    }
                }, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String amount = et_amount.getText().toString();
        // A leading "00" becomes "0.". That setText reruns this watcher, and this outer call
        // continues with the old "00", which equals zero and ends in the final else.
        if (amount.startsWith("00")) {
            et_amount.setText("0.");
            et_amount.setSelection(et_amount.getText().toString().length());
        }
        // Unlike the single-packet screen, the zero test runs before the trailing-dot test. So
        // "5." is parsed and handled below, while "0." equals zero and goes to the final else.
        if (!TextUtils.isEmpty(amount) && new BigDecimal(amount).compareTo(new BigDecimal(0)) != 0) {
            if (amount.endsWith(".")) {
                tv_amount_money.setTextColor(getResources().getColor(R.color.common_red_packge_hint));
                // Appending "00" turns "5." into "5.00" for display, but the button stays gray
                // until a digit follows the dot.
                tv_amount_money.setText(NumberUtil.upDecimals(2, amount + "00"));
                tv_confirm.setTextColor(getResources().getColor(R.color.common_red_packge_gray_tx));//字体
                ShadowDrawable.setShadowDrawable(tv_confirm,
                        getResources().getColor(R.color.common_red_packge_gray_bg),
                        CommonUtils.dp2px(BaseApplication.app, 5f),
                        getResources().getColor(R.color.common_red_packge_gray_bg_shadow),
                        CommonUtils.dp2px(BaseApplication.app, 1f), 0, CommonUtils.dp2px(BaseApplication.app, 2f));
            } else {
                // 红包个数上限为总金额可分出的 0.01 份数
                int max = NumberUtil.divide(amount, "0.01");
                // setFilters replaces the earlier count filter. If NumberUtil.divide returns 150
                // for "1.5", new count input is then bounded by 150.
                InputFilter[] inputCountFilters = new InputFilter[]{new InputFilterMinMax(1, max)};
                et_count.setFilters(inputCountFilters);
                String et_amount_count = et_count.getText().toString();
                // A new filter does not recheck text already in the field, so a count above max is
                // rewritten here; for example "200" with max 150 becomes "150". That setText
                // reruns this watcher through et_count.
                if (!TextUtils.isEmpty(et_amount_count) && new BigDecimal(et_amount_count).compareTo(new BigDecimal(max)) == 1) {
                    et_count.setText(max + "");
                }
                tv_amount_money.setText(NumberUtil.upDecimals(2, amount));
                //红包总金额大于200
                if (new BigDecimal(amount).compareTo(new BigDecimal(200)) == 1) {
                    // Over 200 (for example 200.01) shows the hint and grays the button; exactly
                    // 200 goes to the else branch.
                    tv_amount_money.setTextColor(getResources().getColor(R.color.common_red_packge_hint));
                    tv_hight_hint.setVisibility(View.VISIBLE);
                    tv_confirm.setTextColor(getResources().getColor(R.color.common_red_packge_gray_tx));//字体
                    tv_confirm.setBackgroundResource(R.drawable.chat_bg_fd846f_solid_5);
                    ShadowDrawable.setShadowDrawable(tv_confirm,
                            getResources().getColor(R.color.common_red_packge_gray_bg),
                            CommonUtils.dp2px(BaseApplication.app, 5f),
                            getResources().getColor(R.color.common_red_packge_gray_bg_shadow),
                            CommonUtils.dp2px(BaseApplication.app, 1f), 0, CommonUtils.dp2px(BaseApplication.app, 2f));
                } else {
                    tv_hight_hint.setVisibility(View.GONE);
                    // With a valid amount, the button turns active only once a count is typed,
                    // matching onClick's requirement.
                    if (StringUtil.isNull(et_count.getText().toString())) {
                        tv_amount_money.setTextColor(getResources().getColor(R.color.common_red_packge_hint));
                        tv_confirm.setTextColor(getResources().getColor(R.color.common_red_packge_gray_tx));//字体
                        ShadowDrawable.setShadowDrawable(tv_confirm,
                                getResources().getColor(R.color.common_red_packge_gray_bg),
                                CommonUtils.dp2px(BaseApplication.app, 5f),
                                getResources().getColor(R.color.common_red_packge_gray_bg_shadow),
                                CommonUtils.dp2px(BaseApplication.app, 1f), 0, CommonUtils.dp2px(BaseApplication.app, 2f));
                    } else {
                        tv_amount_money.setTextColor(getResources().getColor(R.color.common_red_packge));
                        tv_confirm.setTextColor(getResources().getColor(R.color.common_white));//字体
                        ShadowDrawable.setShadowDrawable(tv_confirm,
                                getResources().getColor(R.color.common_red_packge),
                                CommonUtils.dp2px(BaseApplication.app, 5f),
                                getResources().getColor(R.color.common_red_packge_gray_bg_shadow),
                                CommonUtils.dp2px(BaseApplication.app, 1f), 0, CommonUtils.dp2px(BaseApplication.app, 2f));
                    }
                }
            }
        } else {
            // For an empty or zero amount the display shows zero and the button grays.
            // tv_hight_hint and the count filter both keep their last state.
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

    @Override
    public void getAlipayPackgeSuccess(String orderInfo) {
        // handler is where the payment result is expected, since handleMessage reads msg.obj as
        // the result map.
        AlipayManager.getInstance().pay(handler, this, orderInfo);
    }

    @Override
    public void insertRedPacketSuccess(String redId) {
        Intent intent = new Intent();
        intent.putExtra("amount", tv_amount_money.getText().toString());
        intent.putExtra("id", redId);
        // Same default as handleMessage, so the returned blessing equals the recorded one.
        intent.putExtra("blessing", TextUtils.isEmpty(et_blessing.getText().toString()) ? "恭喜发财，万事如意" : et_blessing.getText().toString());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled. The count is parsed from et_count's text at the moment
            // the result arrives, and the third argument is 1 where the single-packet screen
            // passes 0.
            if (msg.what == 1) {
                Map<String, String> result = (Map<String, String>) msg.obj;
                PayResult payResult = new PayResult(result);
                mPresenter.insertRedPacket(payResult, Integer.parseInt(et_count.getText().toString()), 1, TextUtils.isEmpty(et_blessing.getText().toString()) ? "恭喜发财，万事如意" : et_blessing.getText().toString());
            }
        }
    };
}
