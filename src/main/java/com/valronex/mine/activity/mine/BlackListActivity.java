/*
 * Shows the user's blacklist and lets them remove entries. On start it sets an empty-state image
 * and text, binds the adapter to the list field and asks the presenter for the data. The presenter
 * answers through blackListSuccess or blackListFail. Each row's remove button asks the presenter
 * to delete by the entry's blackId, and deleteSuccess then drops the row at the reported position.
 */
package com.valronex.mine.activity.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import chat.valronex.base.widget.NoDataRecyclerView;

import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.base.adapter.BaseRecycleAdapter;
import com.valronex.common.base.adapter.BaseRecycleHolder;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.widget.RoundImageView;
import com.valronex.mine.R;
import com.valronex.mine.bean.BlackListBean;
import com.valronex.mine.mvp.contract.IBlackListContract;
import com.valronex.mine.mvp.presenter.BlackListPresenter;

import java.util.ArrayList;
import java.util.List;

public class BlackListActivity extends MvpBaseActivity<IBlackListContract.IBlackListView, IBlackListContract.IBlackListPresenter> implements IBlackListContract.IBlackListView {
    /**
     * Passed to the adapter and changed in place with clear, addAll and remove rather than
     * replaced.
     */
    private List<BlackListBean> list = new ArrayList<>();
    private NoDataRecyclerView recyclerview;
    private BaseRecycleAdapter<BlackListBean> adapter;

    @Override
    public IBlackListContract.IBlackListPresenter createPresenter() {
        return new BlackListPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_black_list);
        recyclerview = (NoDataRecyclerView) findViewById(R.id.recyclerview);
    }

    @Override
    protected void initData() {
        super.initData();
        // Set before any data arrives, so a failed or empty load can show this placeholder.
        recyclerview.setNoData(R.mipmap.base_nodata_public, "暂无黑名单成员~");
        initAdapter();
        mPresenter.getBlackList();
    }

    private void initAdapter() {
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setHasFixedSize(true);
        adapter = new BaseRecycleAdapter<BlackListBean>(this, R.layout.mine_item_blacklist, list) {
            @Override
            public void convert(BaseRecycleHolder holder, final BlackListBean item, final int position) {
                RoundImageView iv_head = holder.getView(R.id.iv_head);
                TextView tv_name = holder.getView(R.id.tv_name);
                TextView tv_blacklist = holder.getView(R.id.tv_blacklist);
                iv_head.loadHeadImage(item.getBlackHeaderImgUrl());
                tv_name.setText(StringUtil.showName(item.getBlackUserName()));
                tv_blacklist.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the index captured when this row was bound, and it is handed
                        // back to deleteSuccess.
                        mPresenter.deleteBlacklist(item.getBlackId(), position);
                    }
                });
            }
        };
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void blackListSuccess(List<BlackListBean> lists) {
        // A null or empty result leaves the current rows untouched. isShowNoData runs either way
        // so the empty view matches the list.
        if (lists != null && lists.size() > 0) {
            list.clear();
            list.addAll(lists);
            adapter.updateView(list);
        }
        recyclerview.isShowNoData();
    }

    @Override
    public void blackListFail() {
        recyclerview.isShowNoData();
    }

    @Override
    public void deleteSuccess(int position) {
        // A success that arrives when the list is already empty does nothing. list.remove still
        // needs position to be within the current size.
        if (list != null && list.size() > 0) {
            list.remove(position);
            adapter.notifyDataSetChanged();
            recyclerview.isShowNoData();
        }
    }
}
