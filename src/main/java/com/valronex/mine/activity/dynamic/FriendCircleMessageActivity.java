/*
 * Lists friend-circle notification records kept locally by FriendCircleManager. initData loads the
 * unread records and all records, shows the unread ones if there are any and otherwise all of
 * them, then marks each unread record read and saves it. A footer, added only when there are more
 * records than unread ones, switches the list to all records. Tapping an item fetches that post by
 * id and opens FriendCircleDetailActivity with it as JSON, and tapping an avatar opens a contact
 * page or a stranger page. initListener uses the adapter built in initData, so it must run after
 * initData.
 */
package com.valronex.mine.activity.dynamic;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import chat.valronex.base.bean.GetCircleBean;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.db.FriendCircleManager;
import com.valronex.common.db.FriendManager;
import com.valronex.common.db.module.FriendCircle;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.JsonUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.widget.DialogConfirm;
import com.valronex.common.widget.MyToolTitle;
import com.valronex.mine.R;
import com.valronex.mine.adapter.FriendMessageAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

/**
 * 朋友圈消息列表
 */
public class FriendCircleMessageActivity extends BaseActivity {

    private MyToolTitle toolbar;
    private LRecyclerView recyclerview;
    private LinearLayoutManager layoutManager;
    private View view_no_data;
    private FriendMessageAdapter adapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;

    /**
     * Records not yet read when the screen opened; they are marked read in initData.
     */
    private List<FriendCircle> unReadFriendCircle;//未读列表
    /**
     * All records, in the order returned by queryOrderDescList.
     */
    private List<FriendCircle> allFriendCircle;//所有列表
    private View footView;


    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_friend_circle_message);

        toolbar = findViewById(R.id.toolbar);
        recyclerview = findViewById(R.id.recyclerview);
        view_no_data = findViewById(R.id.view_no_data);

    }

    @Override
    protected void initData() {
        super.initData();
        unReadFriendCircle = FriendCircleManager.getInstance().queryUpRead();
        allFriendCircle = FriendCircleManager.getInstance().queryOrderDescList();

        initAdapter();

        // The records shown are the same objects being flagged, so each one is both updated in
        // memory and saved.
        if (unReadFriendCircle != null) {
            for (int i = 0; i < unReadFriendCircle.size(); i++) {
                FriendCircle friendCircle = unReadFriendCircle.get(i);
                friendCircle.setIsRead(true);
                FriendCircleManager.getInstance().updateUser(friendCircle);
            }
        }


    }

    private void initAdapter() {
        // The first call builds the list. Any later call only refreshes the wrapper.
        if (adapter == null) {
            layoutManager = new LinearLayoutManager(this);
            recyclerview.setLayoutManager(layoutManager);

            adapter = new FriendMessageAdapter(this, unReadFriendCircle != null && unReadFriendCircle.size() > 0 ? unReadFriendCircle : allFriendCircle);
            mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
            intiFootView();

            recyclerview.setAdapter(mLRecyclerViewAdapter);
            recyclerview.setPullRefreshEnabled(false);
        } else {
            mLRecyclerViewAdapter.notifyDataSetChanged();
        }

        // The empty view is shown only when there are no items; it is never hidden here.
        if (adapter.getItemCount() == 0) {
            view_no_data.setVisibility(View.VISIBLE);
        }
    }

    private void intiFootView() {
        footView = LayoutInflater.from(this).inflate(R.layout.mine_layout_friend_message_below, null, false);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the adapter to the full list and hides the footer, so it works only once.
                adapter.upData(allFriendCircle);
                v.setVisibility(View.GONE);
            }
        });
        // Example: 3 unread of 10 records adds the footer. With 0 unread the full list is already
        // shown, so no footer is added.
        if (unReadFriendCircle != null && unReadFriendCircle.size() > 0 && allFriendCircle != null) {
            if (allFriendCircle.size() > unReadFriendCircle.size()) {
                mLRecyclerViewAdapter.addFooterView(footView);
            }
        }

    }

    @Override
    protected void initListener() {
        super.initListener();
        toolbar.setListener(new MyToolTitle.IToolbarClickListener() {
            @Override
            public void rightClick(View view) {
                new DialogConfirm.Builder(FriendCircleMessageActivity.this)
                        .content("你确定要清空消息?")
                        .confirm(new DialogConfirm.IClickListener() {
                            @Override
                            public void click() {
                                // Hides the clear action and the footer, empties the list, shows
                                // the empty view and deletes every stored record.
                                view.setVisibility(View.GONE);
                                footView.setVisibility(View.GONE);
                                adapter.upData(null);

                                view_no_data.setVisibility(View.VISIBLE);
                                FriendCircleManager.getInstance().deleteUserAll();
                            }
                        }).show();

            }
        });

        adapter.setOnItemOnClickener(new FriendMessageAdapter.OnItemOnClickener() {
            @Override
            public void itemClick(String circleId) {
                OkGo.<CommonResponse<GetCircleBean.CircleListBean.DataBean>>get(Urls.GET_CIRCLE_BY_ID)
                        .params("id", Long.parseLong(circleId))
                        .execute(new JsonCallback<CommonResponse<GetCircleBean.CircleListBean.DataBean>>() {

                            @Override
                            public void onSuccess(Response<CommonResponse<GetCircleBean.CircleListBean.DataBean>> response) {
                                GetCircleBean.CircleListBean.DataBean data = response.body().getData();
                                // A null body means the post no longer exists, so a toast is shown
                                // instead of opening the detail screen.
                                if (data != null) {
                                    Intent intent = new Intent(FriendCircleMessageActivity.this, FriendCircleDetailActivity.class);
                                    intent.putExtra("data", JsonUtil.toJson(data));
                                    startActivity(intent);
                                } else {
                                    ToastUtils.showShort("该条动态已删除");
                                }
                            }
                        });

            }

            @Override
            public void headClick(View heard, int position, String userId) {
                // Users found in the local friend store open the contact detail route with type 1;
                // anyone else opens the stranger route.
                if (FriendManager.getInstance().queryUser(userId) != null) {
                    ARouter.getInstance().build("/chat/quickpersonaldetail")
                            .withString("id", userId)
                            .withInt("type", 1)
                            .navigation();
                } else {
                    ARouter.getInstance().build("/chat/Stranger")
                            .withString("id", userId)
                            .navigation();
                }

            }
        });
    }
}
