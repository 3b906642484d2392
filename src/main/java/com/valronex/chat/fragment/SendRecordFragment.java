/*
 * Shows the current user's sent red-packet record: a header with the avatar, the total count and
 * the total amount, and a paged list below it. The presenter's getToPacketList requests data and
 * calls back getToPacketListSuccess or getToPacketListFail. Success appends rows to the shared
 * list, which backs a BaseRecycleAdapter wrapped in an LRecyclerViewAdapter. The first page is
 * requested while the views are built, and later pages come from the load-more listener.
 */
package com.valronex.chat.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chat.valronex.base.widget.LRecyclerViewManager;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.valronex.chat.R;
import com.valronex.chat.bean.GetToPacketListBean;
import com.valronex.chat.mvp.contract.ISendRecordContract;
import com.valronex.chat.mvp.presenter.SendRecordPresenter;
import com.valronex.common.base.adapter.BaseRecycleAdapter;
import com.valronex.common.base.adapter.BaseRecycleHolder;
import com.valronex.common.base.fragment.MvpBaseFragment;
import com.valronex.common.utils.DateUtil;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包发送记录
 */

public class SendRecordFragment extends MvpBaseFragment<ISendRecordContract.ISendRecordView, ISendRecordContract.ISendRecordPresenter> implements ISendRecordContract.ISendRecordView {

    private View root;
    private RoundImageView iv_head;
    private TextView tv_all_count, tv_all_amount;
    private LRecyclerView recyclerView;
    private BaseRecycleAdapter<GetToPacketListBean.DataBean.RedPackListBean> adapter;
    /**
     * Outlives view recreation as a field, so already loaded rows are kept and initViews only
     * requests data when it is empty.
     */
    private List<GetToPacketListBean.DataBean.RedPackListBean> list = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;

    @Override
    public ISendRecordContract.ISendRecordPresenter createPresenter() {
        return new SendRecordPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.chat_fragment_send_record, container, false);
        // 初始化控件
        initViews();
        // 初始化监听器
        initListeners();
        // 标志位，标志已经初始化完成
        isPrepared = true;
        lazyLoad();
        // Detaches a reused root from any previous parent before returning it, since a view can
        // have only one parent.
        ViewGroup p = (ViewGroup) root.getParent();
        if (p != null) {
            p.removeView(root);
        }
        return root;
    }

    /**
     * 懒加载
     */
    @Override
    protected void lazyLoad() {
        // Runs initData only after the views are built and the fragment is visible.
        if (!isPrepared || !isVisible) {
            return;
        }

        initData();
    }

    @Override
    protected void initViews() {
        iv_head = root.findViewById(R.id.iv_head);
        tv_all_count = root.findViewById(R.id.tv_all_count);
        tv_all_amount = root.findViewById(R.id.tv_all_amount);
        recyclerView = root.findViewById(R.id.recyclerView);

        iv_head.loadHeadImage(UserUtils.getUserHeadImage());

        // Clearing the adapter forces initAdapter to build a new adapter for the freshly inflated
        // RecyclerView instead of only notifying the old one.
        adapter = null;
        initAdapter();

        if (list.isEmpty()) {
            mPresenter.getToPacketList();
        }
    }

    private void initAdapter() {
        // The first call sets up the layout manager, header/footer and adapter; later calls, made
        // after a page arrives, only end the loading state and refresh the rows.
        if (adapter == null) {
            layoutManager = new LinearLayoutManager(getActivity());
            LRecyclerViewManager manager = new LRecyclerViewManager();
            manager.setHeadAndFoot(recyclerView, layoutManager);
            recyclerView.setPullRefreshEnabled(false);
            adapter = new BaseRecycleAdapter<GetToPacketListBean.DataBean.RedPackListBean>(getActivity(), R.layout.chat_item_send_redpacket_record, list) {
                @Override
                public void convert(BaseRecycleHolder holder, GetToPacketListBean.DataBean.RedPackListBean data, int position) {
                    TextView tv_name = holder.getView(R.id.tv_name);
                    TextView tv_time = holder.getView(R.id.tv_time);
                    TextView tv_amount = holder.getView(R.id.tv_amount);
                    TextView tv_status = holder.getView(R.id.tv_status);

                    tv_time.setText(StringUtil.showName(DateUtil.transForDate(data.getCreatedDate(), "yyyy-MM-dd HH:mm:ss")));
                    tv_amount.setText(data.getMoney() + "元");

                    // Maps the order flag to a label: 0 normal, 1 lucky, 2 password, 3 designated
                    // recipient, 4 transfer, and any other value shows "processing".
                    switch (data.getOrderFlag()) {
                        case 0:
                            tv_name.setText("普通红包");
                            break;
                        case 1:
                            tv_name.setText("手气红包");
                            break;
                        case 2:
                            tv_name.setText("口令红包");
                            break;
                        case 3:
                            tv_name.setText("指定人红包");
                            break;
                        case 4:
                            tv_name.setText("转账");
                            break;
                        default:
                            tv_name.setText("处理中");
                            break;
                    }

                    tv_status.setText(StringUtil.showName(data.getStatusName()));
                }
            };

            mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
            recyclerView.setAdapter(mLRecyclerViewAdapter);
        } else {
            if (list != null) {
                recyclerView.refreshComplete(20);
                mLRecyclerViewAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void initListeners() {
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each load-more asks the presenter for data again, and the result is appended to
                // the list on success.
                mPresenter.getToPacketList();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void getToPacketListSuccess(GetToPacketListBean.DataBean data) {
        String value = "我共发出" + data.getSumNumber() + "个红包";
        Spannable mSpannable = Spannable.Factory.getInstance().newSpannable(value);
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.common_color_F45E4D));
                ds.setUnderlineText(false);
            }
        };
        // Colours only the number: "我共发出" is 4 characters and "个红包" is 3, e.g. sumNumber 12 gives
        // "我共发出12个红包" (length 9) and span 4–6 covers "12".
        mSpannable.setSpan(span1, 4, value.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_all_count.setText(mSpannable);

        // Shows "0" when the sum is null.
        tv_all_amount.setText(StringUtil.isNull(data.getSumMoney()) ? "0" : data.getSumMoney() + "");

        List<GetToPacketListBean.DataBean.RedPackListBean> bean = data.getRedPackList();
        // Load-more is re-enabled on every response and turned off below only when no rows exist
        // at all.
        recyclerView.setLoadMoreEnabled(true);
        // A non-empty page is appended and initAdapter then refreshes the existing adapter.
        if (bean != null && bean.size() > 0) {
            list.addAll(bean);
            initAdapter();
        } else {
            // An empty page with earlier rows keeps load-more on but marks the end; an empty page
            // with no rows disables load-more too.
            if (list != null && list.size() != 0) {
            } else {
                recyclerView.setLoadMoreEnabled(false);
            }
            recyclerView.setNoMore(true);
        }
        recyclerView.refreshComplete(20);
    }

    @Override
    public void getToPacketListFail() {
        // Ends the loading indicator so the list can request again after a failure.
        recyclerView.refreshComplete(20);
    }

}
