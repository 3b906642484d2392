/*
 * Shows a received transfer: the sender name from the "account" extra, and the remark, amount and
 * two times from the packet JSON in "data". Only the first claim entry is used, for the received
 * amount and the receipt time, while the transfer time comes from the packet. A missing extra,
 * failed parse, missing packet or empty or null first claim stops setup early.
 */
package com.valronex.chat.activity;

import android.widget.TextView;

import com.valronex.chat.R;
import com.valronex.chat.bean.GetRedPacketBean.DataBean;
import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.utils.DateUtil;
import com.valronex.common.utils.JsonUtil;
import com.valronex.common.utils.StringUtil;

import java.util.List;

public class RedConfirmReceiptActivity extends BaseActivity {
    private TextView tv_name;
    private TextView tv_hint;
    private TextView tv_amount;
    private TextView tv_time;
    private TextView tv_time_trans;

    @Override
    protected void initView() {
        setContentView(R.layout.chat_activity_red_confirm_receipt);
        tv_name = findViewById(R.id.tv_name);
        tv_hint = findViewById(R.id.tv_hint);
        tv_amount = findViewById(R.id.tv_amount);
        tv_time = findViewById(R.id.tv_time);
        tv_time_trans = findViewById(R.id.tv_time_trans);
    }

    @Override
    protected void initData() {
        super.initData();
        String name = getIntent().getStringExtra("account");
        String data = getIntent().getStringExtra("data");
        // Both extras are required; without either, none of the fields is filled.
        if (data == null || name == null) {
            return;
        }
        // The name is set before parsing, so it stays visible even if later checks return early.
        tv_name.setText(StringUtil.showName(name));
        DataBean dataBean = JsonUtil.fromJson(data, DataBean.class);
        if (dataBean == null) {
            return;
        }
        DataBean.RedPacketVOBean redPacketVOBean = dataBean.getRedPacketVO();
        if (redPacketVOBean == null) {
            return;
        }
        List<DataBean.RedPacketVOBean.RedPacketGetListBean> redPacketGetList = redPacketVOBean.getRedPacketGetList();
        if (redPacketGetList == null || redPacketGetList.isEmpty()) {
            return;
        }
        // Only the first claim is read; this screen shows a single received payment.
        DataBean.RedPacketVOBean.RedPacketGetListBean bean = redPacketGetList.get(0);
        if (bean == null) {
            return;
        }
        tv_hint.setText(StringUtil.showName(redPacketVOBean.getRemark()));
        tv_amount.setText(StringUtil.showName(bean.getMoney()));
        // Both timestamps are formatted with the same pattern through DateUtil.transForDate.
        tv_time_trans.setText("转账时间：" + DateUtil.transForDate(redPacketVOBean.getCreatedDate(), "yyyy-MM-dd HH:mm:ss"));
        tv_time.setText("收钱时间：" + DateUtil.transForDate(bean.getCreatedDate(), "yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    protected void initListener() {
        super.initListener();
    }
}
