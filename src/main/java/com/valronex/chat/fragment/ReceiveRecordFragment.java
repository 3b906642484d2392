/*
 * Shows the received red packet records: the user's avatar, the total amount received, a count
 * sentence and a paged list of records. initViews builds the list and requests the first page from
 * the presenter, and the load-more listener requests the next ones. Each result comes back to
 * getFromPacketListSuccess or getFromPacketListFail. On success the summary is refreshed, new
 * records are appended to the shared list, and initAdapter (after its first call) refreshes the
 * list.
 */
package com.valronex.chat.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.Spanned;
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
import com.valronex.chat.bean.GetFromPacketListBean;
import com.valronex.chat.mvp.contract.IReceiveRecordContract;
import com.valronex.chat.mvp.presenter.ReceiveRecordPresenter;
import com.valronex.common.base.adapter.BaseRecycleAdapter;
import com.valronex.common.base.adapter.BaseRecycleHolder;
import com.valronex.common.base.fragment.MvpBaseFragment;
import com.valronex.common.utils.DateUtil;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.RoundImageView;
import com.valronex.common.widget.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

public class ReceiveRecordFragment extends MvpBaseFragment<IReceiveRecordContract.IReceiveRecordView, IReceiveRecordContract.IReceiveRecordPresenter> implements IReceiveRecordContract.IReceiveRecordView {

    /**
     * Inflated layout that all the findViewById calls in this class use.
     */
    private View root;
    private TextView tv_all_count, tv_all_amount;
    private BaseRecycleAdapter<GetFromPacketListBean.DataBean.RedPackListBean> adapter;
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Collects the records from every page loaded; nothing in this class clears it, so pages are
     * only appended.
     */
    private List<GetFromPacketListBean.DataBean.RedPackListBean> list = new ArrayList<>();
    private RoundImageView iv_head;

    @Override
    public IReceiveRecordContract.IReceiveRecordPresenter createPresenter() {
        return new ReceiveRecordPresenter();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.chat_fragment_receive_record, container, false);
        initViews();
        initListeners();
        isPrepared = true;
        // Reaches initData only when the views are built and the fragment is visible; loading
        // itself is started from initViews.
        lazyLoad();
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        return root;
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        initData();
    }

    @Override
    protected void initViews() {
        iv_head = (RoundImageView) root.findViewById(R.id.iv_head);
        tv_all_count = (TextView) root.findViewById(R.id.tv_all_count);
        tv_all_amount = (TextView) root.findViewById(R.id.tv_all_amount);
        recyclerView = (LRecyclerView) root.findViewById(R.id.recyclerView);

        initAdapter();
        iv_head.loadHeadImage(UserUtils.getUserHeadImage());
        // Starts the first page request; the outcome is reported to getFromPacketListSuccess or
        // getFromPacketListFail.
        mPresenter.getFromPacketList();
    }

    private void initAdapter() {

        // The first call builds the adapter chain. Later calls, made after records are appended,
        // only end the loading state and refresh the list.
        if (adapter == null) {
            layoutManager = new LinearLayoutManager(getActivity());
            new LRecyclerViewManager().setHeadAndFoot(recyclerView, layoutManager);
            // With pull refresh off, load-more is the only way this list fetches further records.
            recyclerView.setPullRefreshEnabled(false);
            adapter = new BaseRecycleAdapter<GetFromPacketListBean.DataBean.RedPackListBean>(getActivity(), R.layout.chat_item_receive_red_packet_group, list) {
                @Override
                public void convert(BaseRecycleHolder holder, GetFromPacketListBean.DataBean.RedPackListBean bean, int position) {

                    RoundRectImageView iv_head = (RoundRectImageView) holder.getView(R.id.iv_head);
                    TextView tv_name = (TextView) holder.getView(R.id.tv_name);
                    TextView tv_time = (TextView) holder.getView(R.id.tv_time);
                    TextView tv_amount = (TextView) holder.getView(R.id.tv_amount);
                    TextView tv_type = (TextView) holder.getView(R.id.tv_type);
                    int orderFlag = bean.getOrderFlag();

                    // Records with flag 5 show a fixed private-chat transfer title and the
                    // official avatar. Every other flag shows the sender's avatar and name.
                    if (orderFlag
                            != 5) {

                        iv_head.loadHeadImage(bean.getHeaderImg());
                        tv_name.setText("收到 " + bean.getUserName());
                    } else {
                        tv_name.setText("密聊转账");
                        iv_head.loadOfficialHeadImage("");
                    }


                    tv_time.setText(DateUtil.transForDate(bean.getCreatedDate(), "yyyy-MM-dd HH:mm:ss"));
                    tv_amount.setText(StringUtil.showName(bean.getMoney()) + "元");

                    // Flags 0 and 6 share the normal packet label, and 4 and 5 share the transfer
                    // label. Any other value leaves the label text as it was.
                    switch (orderFlag) {
                        case 0://普通红包-用于收款页面
                        case 6:
                            tv_type.setText("普通红包");
                            break;
                        case 1://手气红包-用于收款页面
                            tv_type.setText("手气红包");
                            break;
                        case 2://口令红包-用于收款页面
                            tv_type.setText("口令红包");
                            break;
                        case 3://指定人红包-用于收款页面
                            tv_type.setText("指定人红包");
                            break;
                        case 4://转账-用于收款页面
                        case 5:
                            tv_type.setText("转账");
                            break;

                    }
                }
            };

            // The LRecyclerView adapter wraps the base adapter, so later refreshes call
            // notifyDataSetChanged on this wrapper.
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
    protected void initData() {

    }

    @Override
    protected void initListeners() {

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each load-more asks the presenter again, and its result is appended to the list
                // in getFromPacketListSuccess.
                mPresenter.getFromPacketList();
            }
        });

    }

    /**
     * 获取收红包页面数据成功
     * @param dataBean
     */
    @Override
    public void getFromPacketListSuccess(GetFromPacketListBean.DataBean dataBean) {

        // A sum that StringUtil.isNull treats as empty is shown as ￥0.00; otherwise the value is
        // shown after the currency sign as it is.
        tv_all_amount.setText(StringUtil.isNull(dataBean.getSumMoney()) ? "￥0.00" : "￥"+dataBean.getSumMoney());
        // For example, a count of 12 gives a 9-character string: 4 characters of prefix, "12" and
        // 3 characters of suffix.
        final String str = "我共收到"+dataBean.getSumNumber()+"个红包";

        Spannable spannable = Spannable.Factory.getInstance().newSpannable(str);
        spannable.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {

            }

            // The span is used only for drawing: it colors the count and removes the underline
            // that a clickable span gets by default.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.common_color_F45E4D));//此处设置前景色
                ds.setUnderlineText(false);  //此处设置无下划线

            }
        }, 4, str.length()-3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_all_count.setText(spannable);

        List<GetFromPacketListBean.DataBean.RedPackListBean> redPackList = dataBean.getRedPackList();

        // Load-more is turned back on for each response, so only an empty result below can switch
        // it off again.
        recyclerView.setLoadMoreEnabled(true);

        if (redPackList != null && redPackList.size() > 0) {

            // New records are appended, and then initAdapter refreshes the list that was already
            // built.
            list.addAll(redPackList);
            initAdapter();

        } else {
            // An empty first page turns load-more off completely; an empty later page keeps
            // earlier records and only marks the end of the list.
            if (list == null || list.size() == 0) {
                recyclerView.setLoadMoreEnabled(false);
            }
            recyclerView.setNoMore(true);
        }

        // Ends the loading state for both the filled and the empty response.
        recyclerView.refreshComplete(20);


    }

    /**
     * 获取收红包页面数据失败
     */
    @Override
    public void getFromPacketListFail() {

        // A failed request only ends the loading state and leaves the list and the summary
        // unchanged.
        recyclerView.refreshComplete(20);
    }

}
