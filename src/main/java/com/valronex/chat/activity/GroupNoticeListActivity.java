/*
 * Lists a group's notices with pull-to-refresh and load-more paging, opens a notice's detail on
 * tap, and lets the creator or a manager post or delete notices. Requests go through requestData
 * to the presenter, which answers with updateloadData, loadDataFail or deleteSuccess; each of
 * these edits the shared list field and ends in notifyData to update the empty view, stop the
 * refresh indicator and redraw. A load type of 1 replaces the list and any other appends to it.
 * The adapters are built in initData, so initListener, which registers callbacks on them, relies
 * on running after initData.
 */
package com.valronex.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.valronex.chat.R;
import com.valronex.chat.adpter.GroupNoticeAdapter;
import com.valronex.chat.bean.GroupNoticeBean;
import com.valronex.chat.mvp.contract.IGroupNoticeListContract;
import com.valronex.chat.mvp.presenter.GroupNoticeListPresenter;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.db.GroupManager;
import com.valronex.common.db.GroupmemberManager;
import com.valronex.common.db.module.GroupMember;
import com.valronex.common.db.module.Groups;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.MyToolTitle;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class GroupNoticeListActivity extends MvpBaseActivity<IGroupNoticeListContract.IGroupNoticeListView,
        IGroupNoticeListContract.IGroupNoticeListPresenter> implements IGroupNoticeListContract.IGroupNoticeListView {

    private MyToolTitle toolbar;

    private LRecyclerView recycler;

    private GroupNoticeAdapter adapter;

    private String groupId;

    /**
     * Shared by reference with GroupNoticeAdapter; it is changed in place and never replaced so
     * the adapter keeps seeing it.
     */
    private List<GroupNoticeBean.GroupNoticeDataBean> list = new ArrayList<>();

    private View view_no_data;

    private ImageView iv_no_data;

    private TextView tv_data;

    private LRecyclerViewAdapter lAdapter;


    /**
     * Request code for the post screen; onActivityResult reloads the first page when that screen
     * returns RESULT_OK for this code.
     */
    public static final int REQUEST_EDIT = 0X32;


    @Override
    public IGroupNoticeListContract.IGroupNoticeListPresenter createPresenter() {
        return new GroupNoticeListPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.chat_activity_group_notice_list);
        toolbar = findViewById(R.id.toolbar);
        recycler = findViewById(R.id.recycler);
        view_no_data = findViewById(R.id.view_no_data);
        iv_no_data = findViewById(R.id.iv_no_data);
        tv_data = findViewById(R.id.tv_data);
    }

    @Override
    protected void initData() {
        super.initData();
        groupId = getIntent().getStringExtra("id");
        //查询当前用户群id是不是自己创建的
        boolean isCreateId = false;
        // Posting rights: the user gets them as the group's creator or, failing that, as a member
        // whose isManager is 1; with no local group record they stay false.
        Groups groupUser = GroupManager.getInstance().queryUserList(groupId);
        if (groupUser != null) {
            isCreateId = StringUtil.isEquals(groupUser.getCreateUserId(), UserUtils.getUserId());
            if (!isCreateId) {
                //查询当前用户在群id中是否是管理员
                GroupMember user = GroupmemberManager.getInstance().queryUserList(groupId, UserUtils.getUserId());
                if (user != null) {
                    int isManager = user.getIsManager();
                    if (isManager == 1)
                        isCreateId = true;
                }
            }
        }
        // The right toolbar item, which opens the post screen, is hidden for everyone else.
        toolbar.tvRight.setVisibility(isCreateId ? View.VISIBLE : View.GONE);
        initAdapter();
        // Loads the first page straight away, replacing the empty list.
        requestData(1);
    }


    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        adapter = new GroupNoticeAdapter(GroupNoticeListActivity.this, list);
        lAdapter = new LRecyclerViewAdapter(adapter);
        recycler.setLayoutManager(linearLayoutManager);
        recycler.setAdapter(lAdapter);


    }

    @Override
    protected void initListener() {
        super.initListener();

        // The adapter receives the group id and calls back with the notice and its position; the
        // notice leaves the list only once the presenter reports deleteSuccess.
        adapter.isDelete(groupId, new GroupNoticeAdapter.OnStateChangener() {
            @Override
            public void delete(GroupNoticeBean.GroupNoticeDataBean groupNoticeDataBean, int position) {
                mPresenter.delNotice(groupNoticeDataBean, position, groupNoticeDataBean.getId());
            }
        });


        recycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(1);
            }
        });
        recycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestData(2);
            }
        });

        toolbar.setListener(new MyToolTitle.IToolbarClickListener() {
            @Override
            public void rightClick(View v) {
                Intent intent = new Intent(GroupNoticeListActivity.this, GroupNoticePushActivity.class);
                intent.putExtra("id", groupId);
                startActivityForResult(intent, REQUEST_EDIT);
            }
        });

        lAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores positions past the end of the list, e.g. with 3 notices position 3 gives
                // 2 < 3 and returns.
                if (list == null || list.size() - 1 < position)
                    return;
                GroupNoticeBean.GroupNoticeDataBean bean = list.get(position);
                if (bean != null) {
                    Intent intent = new Intent(GroupNoticeListActivity.this, GroupNoticeDetailActivity.class);
                    // The bean is passed whole as the "data" extra, which
                    // GroupNoticeDetailActivity reads back as a Serializable.
                    intent.putExtra("data", bean);
                    startActivity(intent);
                }
            }
        });
    }

    public void requestData(int loadType) {
        mPresenter.getNotice(loadType, groupId);
    }

    @Override
    public void updateloadData(int loadType, List<GroupNoticeBean.GroupNoticeDataBean> list) {
        // The placeholder is reset to the plain no-data look on each success, replacing any
        // network-error text from an earlier failure.
        iv_no_data.setImageResource(R.mipmap.base_nodata_public);
        tv_data.setText("暂无数据");
        // A non-empty page with load type 1 replaces the list and otherwise is appended; an empty
        // page leaves the list as is and, if items are already shown, marks that there is no more
        // to load.
        if (list != null && list.size() != 0) {
            if (loadType == 1) {
                this.list.clear();
            }
            this.list.addAll(list);
        } else {
            if (this.list != null && this.list.size() > 0) {
                recycler.setNoMore(true);
            }
        }
        notifyData();
    }

    @Override
    public void loadDataFail(int loadType, Throwable e) {
        // The placeholder is only changed while nothing is shown, since it is visible only for an
        // empty list; UnknownHostException and ConnectException get the network-error look, and
        // any other error or null gets the plain one.
        if (list == null || list.size() == 0) {
            if (e != null && (e instanceof UnknownHostException || e instanceof ConnectException)) {
                iv_no_data.setImageResource(R.mipmap.base_no_data_network);
                tv_data.setText("网络错误，点击刷新");
            } else {
                iv_no_data.setImageResource(R.mipmap.base_nodata_public);
                tv_data.setText("暂无数据");
            }
        }
        notifyData();
    }

    @Override
    public void deleteSuccess(GroupNoticeBean.GroupNoticeDataBean groupNoticeDataBean, int position) {
        // Removal goes by the bean's equality, not by position; the position argument is unused
        // here.
        if (list.contains(groupNoticeDataBean))
            list.remove(groupNoticeDataBean);
        notifyData();
    }

    private void notifyData() {
        // The empty view shows whenever the list is empty after any load, failure or delete.
        view_no_data.setVisibility(list != null && list.size() != 0 ? View.GONE : View.VISIBLE);
        recycler.refreshComplete(20);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code first, so returns other than RESULT_OK never reload.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == REQUEST_EDIT) {
                    // After RESULT_OK from the push screen the first page is reloaded, so the new
                    // notice shows above the earlier ones.
                    requestData(1);
                }
                break;
        }
    }
}
