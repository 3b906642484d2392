/*
 * Lists message records read from local storage through GodMessageManager, in the order
 * queryOrderDescList returns them. A confirm dialog clears them all. Tapping an item asks the
 * presenter to fetch the comment it refers to. On success the app routes to the details screen
 * with the id and the comment as JSON; on a deleted result it shows a toast and removes that
 * stored record. The list field is shared with the adapter, and initAdapter both builds the
 * recycler and refreshes it.
 */
package com.valronex.comment.activity;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import chat.valronex.base.widget.LRecyclerViewManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.valronex.comment.R;
import com.valronex.comment.adapter.MessageAdapter;
import com.valronex.comment.bean.GodCommentBean;
import com.valronex.comment.mvp.contract.MessageContact;
import com.valronex.comment.mvp.presenter.MessagePresenter;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.db.GodMessageManager;
import com.valronex.common.db.module.GodMessage;
import com.valronex.common.utils.JsonUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.widget.DialogConfirm;
import com.valronex.common.widget.MyToolTitle;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends MvpBaseActivity<MessageContact.MessgaeView, MessageContact.MessgaePresenter> implements MessageContact.MessgaeView {
    private MyToolTitle toolbar;
    private LRecyclerView recyclerview;
    private View view_no_data;
    private MessageAdapter adapter;
    private LRecyclerViewAdapter lAdapter;
    /**
     * Handed to MessageAdapter at construction, so in-place changes such as clear() show up after
     * notifyDataSetChanged.
     */
    private List<GodMessage> list = new ArrayList<>();

    @Override
    public MessageContact.MessgaePresenter createPresenter() {
        return new MessagePresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.comment_activity_message);
        toolbar = findViewById(R.id.toolbar);
        recyclerview = findViewById(R.id.recyclerview);
        view_no_data = findViewById(R.id.view_no_data);
    }

    @Override
    protected void initData() {
        super.initData();
        List<GodMessage> godMessages = GodMessageManager.getInstance().queryOrderDescList();
        // A null query result leaves the list empty, which shows the empty view.
        if (godMessages != null) {
            list.addAll(godMessages);
        }
        initAdapter();
    }

    private void initAdapter() {
        // The first call builds and wires the recycler. Later calls, such as the one after
        // clearing, only update visibility and notify the adapter.
        if (adapter == null) {
            ((DefaultItemAnimator) recyclerview.getItemAnimator()).setSupportsChangeAnimations(false);
            new LRecyclerViewManager().setHeadAndFoot(recyclerview, new LinearLayoutManager(this));
            adapter = new MessageAdapter(this, list);
            lAdapter = new LRecyclerViewAdapter(adapter);
            recyclerview.setAdapter(lAdapter);
            // Pull-to-refresh and load-more are off because the whole list is read from storage
            // once in initData.
            recyclerview.setPullRefreshEnabled(false);
            recyclerview.setLoadMoreEnabled(false);
            setVisibity();
        } else {
            setVisibity();
            recyclerview.refreshComplete(20);
            lAdapter.notifyDataSetChanged();
        }
    }

    private void setVisibity() {
        // The clear button shows only when there is something to clear, and the empty view shows
        // in exactly the opposite case.
        toolbar.tvRight.setVisibility(list == null || list.size() == 0 ? View.GONE : View.VISIBLE);
        view_no_data.setVisibility(list == null || list.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {
        super.initListener();
        toolbar.setListener(new MyToolTitle.IToolbarClickListener() {
            @Override
            public void rightClick(View v) {
                new DialogConfirm
                        .Builder(MessageActivity.this)
                        .content("你确定要清空消息?")
                        .confirm(new DialogConfirm.IClickListener() {
                            @Override
                            public void click() {
                                // Stored records are deleted first, then the in-memory list is
                                // cleared, and initAdapter's refresh branch updates the views.
                                GodMessageManager.getInstance().deleteUserAll();
                                list.clear();
                                initAdapter();
                            }
                        }).show();
            }
        });
        // adapter is assigned in initAdapter, so this line needs initData to have run before
        // initListener.
        adapter.setOnItemOnClickener(new MessageAdapter.OnItemOnClickener() {
            @Override
            public void itemClick(GodMessage godMessage, String id) {
                // Items without a comment id are ignored. godMessage.getId() is the stored
                // record's id, which loadDataDelete later uses to remove it.
                if (id != null) {
                    mPresenter.getGodCommentById(id, godMessage.getId(), godMessage);
                }
            }
        });
    }

    @Override
    public void loadDataSuccess(String id, GodCommentBean data) {
        // A null comment leads to no navigation.
        if (data != null) {
            ARouter
                    .getInstance()
                    .build("/comment/activity/details")
                    .withString("id", id)
                    .withString("data", JsonUtil.toJson(data))
                    .navigation();
        }
    }

    @Override
    public void loadDataDelete(long id, String data, GodMessage bean) {
        ToastUtils.showLong("该条动态已删除");
        // Only the stored record is removed; list and adapter are not changed here, so the row
        // stays visible until the screen is rebuilt.
        GodMessageManager.getInstance().deleteById(id);
    }
}
