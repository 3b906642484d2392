/*
 * Shows a transfer that has not yet been received. The "data" extra is parsed as JSON into a
 * DataBean, and its red-packet part supplies the note, the amount and the formatted send time.
 */
package com.valronex.chat.activity;

import android.widget.TextView;

import com.valronex.chat.R;
import com.valronex.chat.bean.GetRedPacketBean;
import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.utils.DateUtil;
import com.valronex.common.utils.JsonUtil;
import com.valronex.common.utils.StringUtil;

public class RedUnConfirmReceiptActivity extends BaseActivity {
    private TextView tv_hint;
    private TextView tv_amount;
    private TextView tv_time_trans;

    @Override
    protected void initView() {
        setContentView(R.layout.chat_activity_red_un_confirm_receipt);
        tv_hint = findViewById(R.id.tv_hint);
        tv_amount = findViewById(R.id.tv_amount);
        tv_time_trans = findViewById(R.id.tv_time_trans);
    }

    @Override
    protected void initData() {
        super.initData();
        String account = getIntent().getStringExtra("account");
        String body = getIntent().getStringExtra("data");
        // Both extras must be present, or the views keep their layout defaults; `account` is not
        // used otherwise.
        if (body == null || account == null) {
            return;
        }
        // If parsing yields null or there is no RedPacketVO, nothing is filled in.
        GetRedPacketBean.DataBean dataBean = JsonUtil.fromJson(body, GetRedPacketBean.DataBean.class);
        if (dataBean != null) {
            GetRedPacketBean.DataBean.RedPacketVOBean redPacketVo = dataBean.getRedPacketVO();
            if (redPacketVo != null) {
                tv_hint.setText(StringUtil.showName(redPacketVo.getRemark()));
                tv_amount.setText(StringUtil.showName(redPacketVo.getMoney()));
                String time = redPacketVo.getCreatedDate();
                tv_time_trans.setText("发送时间：" + DateUtil.transForDate(time, "yyyy-MM-dd HH:mm:ss"));
            }
        }
    }

}
