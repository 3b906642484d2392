/*
 * Shows a red packet shared among a group. initData parses the "data" extra, fills the header, and
 * walks the claim list to sum the amounts and mark the current user's claim. It then writes a
 * status line and copies the claims into the list field. initAdapter binds that same list to the
 * RecyclerView, so the list must be filled before the adapter is created or refreshed with
 * updateView afterwards. The toolbar's right action opens RedRecordActivity.
 */
package com.valronex.chat.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valronex.chat.R;
import com.valronex.chat.bean.GetRedPacketBean;
import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.base.adapter.BaseRecycleAdapter;
import com.valronex.common.base.adapter.BaseRecycleHolder;
import com.valronex.common.utils.DateUtil;
import com.valronex.common.utils.JsonUtil;
import com.valronex.common.utils.NumberUtil;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.MyToolTitle;
import com.valronex.common.widget.RoundImageView;
import com.valronex.common.widget.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

public class RedReceiveGroupActivity extends BaseActivity {
    private RoundImageView iv_head;
    private TextView tv_blessing;
    private TextView tv_amount;
    private TextView tv_yuan;
    private TextView tv_status;
    private RecyclerView recyclerView;
    private MyToolTitle toolbar;
    /**
     * The adapter's backing data: initData appends the parsed claims and initAdapter hands this
     * same instance to the adapter.
     */
    private List<GetRedPacketBean.DataBean.RedPacketVOBean.RedPacketGetListBean> list = new ArrayList<>();
    /**
     * Created on the first initAdapter call; later calls only refresh it with list.
     */
    private BaseRecycleAdapter<GetRedPacketBean.DataBean.RedPacketVOBean.RedPacketGetListBean> adapter;
    private String data;

    @Override
    protected void initView() {
        setContentView(R.layout.chat_activity_red_receive_group);
        iv_head = (RoundImageView) findViewById(R.id.iv_head);
        tv_blessing = (TextView) findViewById(R.id.tv_blessing);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_yuan = (TextView) findViewById(R.id.tv_yuan);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        toolbar = (MyToolTitle) findViewById(R.id.toolbar);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        data = intent.getStringExtra("data");
        if (null != data) {
            GetRedPacketBean.DataBean dataBean = JsonUtil.fromJson(data, GetRedPacketBean.DataBean.class);
            if (null != dataBean) {
                GetRedPacketBean.DataBean.RedPacketVOBean redPacketVOBean = dataBean.getRedPacketVO();
                if (null != redPacketVOBean) {
                    toolbar.setTitleCenter(StringUtil.showName(redPacketVOBean.getOperationName()));
                    tv_blessing.setText(StringUtil.showName(redPacketVOBean.getRemark()));
                    iv_head.loadHeadImage(redPacketVOBean.getOperationHeaderImg());
                    // This local shadows the String field data, so inside this block "data" means
                    // the claim list.
                    List<GetRedPacketBean.DataBean.RedPacketVOBean.RedPacketGetListBean> data = redPacketVOBean.getRedPacketGetList();
                    if (null != data) {
                        // Running total kept as a string and combined through NumberUtil.add.
                        // Worked example: claims "1.20" then "0.80" give add(add("0", "1.20"),
                        // "0.80").
                        String totalAmount = "0";
                        for (int i = 0; i < data.size(); i++) {
                            GetRedPacketBean.DataBean.RedPacketVOBean.RedPacketGetListBean bean = data.get(i);
                            // Null entries are left out of the sum and the rename, but they still
                            // count in data.size() for the status line and are still copied into
                            // list.
                            if (null != bean) {
                                totalAmount = NumberUtil.add(totalAmount, bean.getMoney());
                                // A claim may lack a creator id. The current user's
                                // entry is renamed "我", gets the local avatar, and its amount
                                // fills the large amount text.
                                if (null != bean.getCreatedBy() && bean.getCreatedBy().equals(UserUtils.getUserId())) {
                                    //自己领取的金额添加到大红字
                                    bean.setUserName("我");
                                    tv_amount.setText(StringUtil.showName(bean.getMoney()));
                                    tv_yuan.setVisibility(View.VISIBLE);
                                    bean.setHeaderImg(UserUtils.getUserHeadImage());
                                    //领取时间
                                    if (null != dataBean.getMoney()) {
                                        bean.setCreatedDate(String.valueOf(System.currentTimeMillis()));
                                    }
                                }
                            }
                        }
                        // Only the packet's operator (operationId equal to the current user) also
                        // sees the summed claimed amount against the packet total. Worked example:
                        // "已领取2/5个，共" + totalAmount + "/" + money; everyone else sees just
                        // "已领取2/5个".
                        if (null != redPacketVOBean.getOperationId() && redPacketVOBean.getOperationId().equals(UserUtils.getUserId())) {
                            tv_status.setText("已领取" + data.size() + "/" + redPacketVOBean.getNumber() + "个，共" + totalAmount + "/" + redPacketVOBean.getMoney());
                        } else {
                            tv_status.setText("已领取" + data.size() + "/" + redPacketVOBean.getNumber() + "个");
                        }

                        // Copied after the loop, so the rows show the renamed, re-avatared and
                        // re-dated beans in the parsed order.
                        list.addAll(data);
                    }
                }
            }
        }
        // Runs even when parsing produced nothing, so the RecyclerView always gets an adapter,
        // empty in that case.
        initAdapter();
    }

    /**
     * The first call sets a vertical LinearLayoutManager and builds the adapter over list; later
     * calls pass list to updateView instead of rebuilding.
     */
    private void initAdapter() {
        if (null == adapter) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setHasFixedSize(true);
            adapter = new BaseRecycleAdapter<GetRedPacketBean.DataBean.RedPacketVOBean.RedPacketGetListBean>(this, R.layout.chat_item_receive_red_packet_group, list) {
                @Override
                public void convert(BaseRecycleHolder holder, GetRedPacketBean.DataBean.RedPacketVOBean.RedPacketGetListBean redPacketGetListBean, int position) {
                    RoundRectImageView iv_head = (RoundRectImageView) holder.getView(R.id.iv_head);
                    TextView tv_name = (TextView) holder.getView(R.id.tv_name);
                    TextView tv_time = (TextView) holder.getView(R.id.tv_time);
                    TextView tv_amount = (TextView) holder.getView(R.id.tv_amount);
                    iv_head.loadHeadImage(redPacketGetListBean.getHeaderImg());
                    tv_name.setText(StringUtil.showName(redPacketGetListBean.getUserName()));
                    tv_time.setText(StringUtil.showName(DateUtil.transForDate(redPacketGetListBean.getCreatedDate(), "yyyy-MM-dd HH:mm:ss")));
                    tv_amount.setText(StringUtil.showName(redPacketGetListBean.getMoney()) + "元");
                }
            };
            recyclerView.setAdapter(adapter);
        } else {
            if (null != list) {
                adapter.updateView(list);
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        toolbar.setListener(new MyToolTitle.IToolbarClickListener() {
            @Override
            public void rightClick(View view) {
                Intent intent = new Intent(RedReceiveGroupActivity.this, RedRecordActivity.class);
                startActivity(intent);
            }
        });
    }
}
