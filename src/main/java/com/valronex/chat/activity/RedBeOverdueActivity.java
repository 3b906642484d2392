/*
 * Shows details for an expired red packet, parsed from the JSON in the "data" extra into
 * GetRedPacketBean.DataBean. Missing data, a failed parse or a missing packet object ends setup
 * early and leaves the views as laid out. The "type" extra selects the status line: 1 gives only
 * the total amount; any other value gives claimed count and claimed sum against the packet's count
 * and money.
 */
package com.valronex.chat.activity;

import android.widget.TextView;

import com.valronex.chat.R;
import com.valronex.chat.bean.GetRedPacketBean.DataBean;
import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.utils.JsonUtil;
import com.valronex.common.utils.NumberUtil;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.widget.MyToolTitle;
import com.valronex.common.widget.RoundImageView;

import java.util.List;

/**
 * 已过期的红包详情页面
 */
public class RedBeOverdueActivity extends BaseActivity {
    private MyToolTitle toolbar;
    private RoundImageView iv_head;
    private TextView tv_blessing;
    private TextView tv_amount;
    private TextView tv_status;
    /**
     * Read from the "type" extra with default 0, so a missing extra takes the count-and-sum
     * branch.
     */
    private int type;

    @Override
    protected void initView() {
        setContentView(R.layout.chat_activity_red_be_overdue);
        toolbar = findViewById(R.id.toolbar);
        iv_head = findViewById(R.id.iv_head);
        tv_blessing = findViewById(R.id.tv_blessing);
        tv_amount = findViewById(R.id.tv_amount);
        tv_status = findViewById(R.id.tv_status);
    }

    @Override
    protected void initData() {
        super.initData();
        String data = getIntent().getStringExtra("data");
        type = getIntent().getIntExtra("type", 0);
        if (data == null) {
            return;
        }
        DataBean dataBean = JsonUtil.fromJson(data, DataBean.class);
        if (dataBean == null) {
            return;
        }
        DataBean.RedPacketVOBean redPacketVOBean = dataBean.getRedPacketVO();
        if (redPacketVOBean == null) {
            return;
        }
        iv_head.loadHeadImage(redPacketVOBean.getOperationHeaderImg());
        toolbar.setTitleCenter(StringUtil.showName(redPacketVOBean.getOperationName()));
        tv_blessing.setText(StringUtil.showName(redPacketVOBean.getRemark()));
        tv_amount.setText(StringUtil.showName(redPacketVOBean.getMoney()));
        // Sum of claimed amounts, added as strings through NumberUtil.add starting from "0"; null
        // entries are skipped.
        String trueAmount = "0";
        List<DataBean.RedPacketVOBean.RedPacketGetListBean> redPacketGetList = redPacketVOBean.getRedPacketGetList();
        if (redPacketGetList != null) {
            for (int i = 0; i < redPacketGetList.size(); i++) {
                DataBean.RedPacketVOBean.RedPacketGetListBean bean = redPacketGetList.get(i);
                if (bean == null) {
                    continue;
                }
                trueAmount = NumberUtil.add(trueAmount, bean.getMoney());
            }
        }
        if (type == 1) {
            tv_status.setText("该红包已过期。红包金额" + redPacketVOBean.getMoney() + "元");
        } else {
            // E.g. two claims out of number 5 with money 10 gives "已领取2/5个，共<sum>/10"; the count
            // includes null entries even though the sum skips them.
            tv_status.setText("该红包已过期。已领取" + (redPacketGetList == null ? 0 : redPacketGetList.size()) + "/" + redPacketVOBean.getNumber() + "个，共" + trueAmount + "/" + redPacketVOBean.getMoney());
        }
    }
}
