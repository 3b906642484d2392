/*
 * Shows the stored messages of one system conversation with a fixed target id in a pull-to-refresh
 * list, and pages backwards through local history. initData builds the list once and loads the
 * newest page. Each pull-down asks for the page before the message at the top of mData, and
 * saveHistoryMsg prepends the result and restores the scroll position. The unread state of that
 * conversation is cleared on every resume and again on destroy. mData is shared by reference with
 * ServiceAdapter, so changes to it only show after a notify call.
 */
package com.valronex.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.valronex.chat.R;
import com.valronex.chat.adpter.ServiceAdapter;
import com.valronex.common.base.activity.BaseActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class ServiceChatActivity extends BaseActivity {
    private LRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ServiceAdapter serviceAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private Conversation.ConversationType conversationType = Conversation.ConversationType.SYSTEM;
    /**
     * Page size for each history request; it is also passed to refreshComplete after a successful
     * load.
     */
    private int mMessageCount = 20;
    private List<Message> mData = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.chat_activity_service_chat);
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerview);
    }

    @Override
    protected void initData() {
        super.initData();
        setAdapter();
        getLocalHistoryMessage(false);
    }

    private void setAdapter() {
        // Guard so the layout manager, adapters and list settings are created only once, even if
        // this is called again.
        if (serviceAdapter == null) {
            layoutManager = new LinearLayoutManager(this);
            recyclerView.setHasFixedSize(true);
            recyclerView.setFocusable(false);
            recyclerView.setRefreshProgressStyle(23);
            recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
            recyclerView.setHeaderViewColor(R.color.common_text_color_808080, R.color.common_text_color_808080, android.R.color.white);
            recyclerView.setLayoutManager(layoutManager);
            serviceAdapter = new ServiceAdapter(this, mData);
            // ServiceAdapter is wrapped in LRecyclerViewAdapter, the adapter type the list is
            // given here; load-more is turned off, so older pages come only from pulling down.
            mLRecyclerViewAdapter = new LRecyclerViewAdapter(serviceAdapter);
            recyclerView.setAdapter(mLRecyclerViewAdapter);
            recyclerView.setLoadMoreEnabled(false);
        }
    }


    /**
     * 获取本地存储消息
     */
    public void getLocalHistoryMessage(final boolean isNotify) {
        //小于0获取的是最新的，大于0获取当前messageId之前的
        int lastId = -1;
        // Index 0 holds the oldest loaded message, so its id makes each request fetch the page
        // just before what is shown; on an empty list -1 asks for the newest page.
        if (mData.size() > 0) {
            lastId = mData.get(0).getMessageId();
        }
        RongIMClient.getInstance().getHistoryMessages(conversationType, "10086", lastId, mMessageCount, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                saveHistoryMsg(messages, isNotify);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Ends the refresh animation on failure so the header does not keep spinning;
                // mData is left unchanged.
                recyclerView.refreshComplete(20);
            }
        });
    }

    private void saveHistoryMsg(List<Message> messages, boolean isNotify) {
        // isNotify is true for pull-to-refresh loads and false for the first load from initData.
        recyclerView.refreshComplete(mMessageCount);
        if (messages != null && messages.size() > 0) {
            for (Message message : messages) {
                // Each message goes to index 0, so the batch ends up above older content in
                // reverse of the returned order; for example, returned [a, b, c] in front of [x]
                // gives [c, b, a, x].
                mData.add(0, message);
            }
            mLRecyclerViewAdapter.notifyDataSetChanged();
            if (isNotify) {
                // After a refresh, position messages.size() is the item that was at the top
                // before. For example, 20 new items ahead of 20 old ones scroll to index 20, so
                // the view stays put. The first load instead jumps to the last item.
                layoutManager.scrollToPositionWithOffset(messages.size(), 0);
            } else {
                layoutManager.scrollToPositionWithOffset(serviceAdapter.getItemCount() - 1, 0);
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        //顶部刷新listener
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getLocalHistoryMessage(true);//获取历史记录
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the conversation's messages up to the current time as read each time the screen
        // comes back to the front; the callback results are not acted on.
        clearMessagesUnreadStatus();
    }

    @Override
    protected void onDestroy() {
        clearMessagesUnreadStatus();
        super.onDestroy();
    }

    private void clearMessagesUnreadStatus() {
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, "10086", System.currentTimeMillis(), new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 50) {
                int extra = data.getIntExtra("position", -1);
                // Only handles results for request code 50 with a position inside mData; data must
                // be non-null here because getIntExtra is called on it. That message's received
                // status is then set to listened and the list is redrawn.
                if (extra != -1 && mData.size() - 1 >= extra) {
                    mData.get(extra).getReceivedStatus().setListened();
                    serviceAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
