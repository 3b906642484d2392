/*
 * Shows a red packet claimed by one person. initData parses the "data" extra as JSON into a
 * GetRedPacketBean.DataBean and fills the avatar, title, blessing and amount from its nested red
 * packet object. The toolbar's right action opens RedRecordActivity.
 */
package com.valronex.chat.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valronex.chat.R;
import com.valronex.chat.bean.GetRedPacketBean;
import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.utils.JsonUtil;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.widget.MyToolTitle;
import com.valronex.common.widget.RoundImageView;

public class RedReceiveActivity extends BaseActivity {

    private RoundImageView iv_head;
    private MyToolTitle toolbar;
    private String data;
    private TextView tv_blessing;
    private TextView tv_amount;

    @Override
    protected void initView() {
        setContentView(R.layout.chat_activity_red_receive);

        iv_head = (RoundImageView) findViewById(R.id.iv_head);
        toolbar = (MyToolTitle) findViewById(R.id.toolbar);
        tv_blessing = (TextView) findViewById(R.id.tv_blessing);
        tv_amount = (TextView) findViewById(R.id.tv_amount);

    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        data = intent.getStringExtra("data");
        // Each level (the extra, the parsed bean, the nested red packet) is checked for null. If
        // any is missing, all four views keep their layout content instead of the code failing.
        if (null != data) {
            GetRedPacketBean.DataBean dataBean = JsonUtil.fromJson(data, GetRedPacketBean.DataBean.class);
            if (null != dataBean) {
                GetRedPacketBean.DataBean.RedPacketVOBean redPacketVOBean = dataBean.getRedPacketVO();
                if (null != redPacketVOBean) {
                    iv_head.loadHeadImage(redPacketVOBean.getOperationHeaderImg());
                    // The title carries operationName from the red packet rather than a fixed
                    // caption.
                    toolbar.setTitleCenter(StringUtil.showName(redPacketVOBean.getOperationName()));
                    tv_blessing.setText(StringUtil.showName(redPacketVOBean.getRemark()));
                    tv_amount.setText(StringUtil.showName(redPacketVOBean.getMoney()));
                }
            }
        }

    }

    @Override
    protected void initListener() {
        super.initListener();
        // The listener is attached in initListener, so the toolbar bound in initView must already
        // exist.
        toolbar.setListener(new MyToolTitle.IToolbarClickListener() {
            @Override
            public void rightClick(View view) {
                Intent intent = new Intent(RedReceiveActivity.this, RedRecordActivity.class);
                startActivity(intent);
            }
        });
    }
}
