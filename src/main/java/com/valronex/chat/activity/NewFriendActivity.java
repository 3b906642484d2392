package com.valronex.chat.activity;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import chat.valronex.base.widget.BasePositionPopWindow;
import chat.valronex.base.widget.NoDataRecyclerView;

import com.valronex.chat.R;
import com.valronex.chat.adpter.NewFriendAdapter;
import com.valronex.chat.bean.FindFriendIdBean;
import com.valronex.chat.mvp.contract.INewFriendContract;
import com.valronex.chat.mvp.presenter.NewFriendPresenter;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.db.AddFriendManager;
import com.valronex.common.db.FriendManager;
import com.valronex.common.db.module.AddFriend;
import com.valronex.common.db.module.Friend;
import com.valronex.common.utils.AppManager;

import java.util.ArrayList;
import java.util.List;

/*
 * 新的好友
 */
public class NewFriendActivity extends MvpBaseActivity<INewFriendContract.NewFriendView,INewFriendContract.NewFriendPresenter> implements INewFriendContract.NewFriendView, NewFriendAdapter.ItemSelectener {

    private NoDataRecyclerView recyclerView;
    private NewFriendAdapter adapter;
    /**
     * This list is shared with the adapter, so every flag change or removal here must be followed
     * by notifyDataSetChanged.
     */
    private List<AddFriend> friendList = new ArrayList<>();

    @Override
    public INewFriendContract.NewFriendPresenter createPresenter() {
        return new NewFriendPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.chat_activity_new_friend);
        recyclerView = findViewById(R.id.recyclerview);
    }

    @Override
    protected void initData() {
        super.initData();
        recyclerView.setNoData(R.mipmap.base_nodata_public, "还没有好友邀请哦~");
        // Null records are dropped, so positions in friendList match adapter rows.
        List<AddFriend> list = AddFriendManager.getInstance().queryUserListReverse();
        for (int i = 0; i < list.size(); i++) {
            AddFriend addFriend = list.get(i);
            if (addFriend == null) continue;
            friendList.add(addFriend);
        }
        initAdapter();
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new NewFriendAdapter(this, friendList);
        recyclerView.setAdapter(adapter);
        // Shows the empty placeholder when no requests remain. It is called again after each
        // delete.
        recyclerView.isShowNoData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        adapter.setItemSelectener(this);
    }

    @Override
    public void itemClickener(View view, int position) {
        // Rejects positions past the end: with 3 items, only 0 to 2 pass.
        if (friendList == null || friendList.size() - 1 < position)
            return;
        AddFriend addFriend = friendList.get(position);
        if (addFriend == null) return;
        String userId = addFriend.getUserId();
        if (userId == null) return;
        AppManager.getInstance().startQuickPersonalDetail(userId);
    }

    @Override
    public void itemLongClickener(View view, int position) {
        // The delete menu opens from the long-click listener set on this view, which replaces any
        // listener the view already had.
        BasePositionPopWindow window = new BasePositionPopWindow.Builder(this)
                .touchView(view)
                .addView("删除", new BasePositionPopWindow.OnItemClickener() {
                    @Override
                    public void onClick(BasePositionPopWindow popupWindow, View v, String str) {
                        // Checked again at tap time, because earlier deletions may have shortened
                        // the list.
                        if (friendList == null || friendList.size() - 1 < position) {
                            return;
                        }
                        // The stored record is deleted before the in-memory entry. Both use the
                        // position captured when the menu was built.
                        AddFriendManager.getInstance().deleteUser(friendList.get(position));
                        friendList.remove(position);
                        adapter.notifyDataSetChanged();
                        recyclerView.isShowNoData();
                    }
                }).build();
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                window.showChoosePopupWindow();
                return true;
            }
        });
    }

    @Override
    public void accept(View view, int position) {
        if (friendList == null || friendList.size() - 1 < position)
            return;
        AddFriend addFriend = friendList.get(position);
        if (addFriend == null) return;

        // 1 accepts the request; refuse passes 2 to reject it.
        mPresenter.acceptOrRefuse(addFriend,1,null, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String t) {
                AddFriend friend = friendList.get(position);
                // Flag 1 marks the row as accepted so the adapter redraws it.
                friend.setFlag(1);
                adapter.notifyDataSetChanged();
                // Waits 500 ms, then fetches the friend. findFriendSuccess stores them locally and
                // opens their details.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.findFriendById(addFriend.getUserId());
                    }
                }, 500);
            }

            @Override
            public void loadError() {
                // If the request fails but the user is already a local friend, the request is
                // marked 3 and saved, the same as after a successful lookup.
                Friend friend = FriendManager.getInstance().queryUser(addFriend.getUserId());
                if (friend != null) {
                    addFriend.setFlag(3);
                    AddFriendManager.getInstance().updateUser(addFriend);
                }
            }
        });
    }

    @Override
    public void refuse(View view, int position) {
        if (friendList == null || friendList.size() - 1 < position)
            return;
        AddFriend addFriend = friendList.get(position);
        mPresenter.acceptOrRefuse(addFriend,2,null, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String t) {
                AddFriend friend = friendList.get(position);
                // Flag 2 marks the row as refused. A failed refuse leaves the row unchanged.
                friend.setFlag(2);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void loadError() {
            }
        });
    }

    @Override
    public void findFriendSuccess(FindFriendIdBean idBean) {
        // The matching stored request is marked 3 only if it still exists. The friend record is
        // inserted and the detail page opened either way.
        AddFriend addFriend = AddFriendManager.getInstance().queryUserList(idBean.getFrendId());
        if (addFriend != null) {
            addFriend.setFlag(3);
            AddFriendManager.getInstance().updateUser(addFriend);
        }
        Friend friend = new Friend(idBean.getFrendId(),
                idBean.getFrendUserName(),
                idBean.getFrendHeaderImgUrl(),
                idBean.getFrendRemark(),
                idBean.getFrendPhone(),
                idBean.getFrendSex(),
                idBean.getFrendAreaCode(),
                idBean.getFrendUserTag());
        FriendManager.getInstance().insertUser(friend);

        AppManager.getInstance().startQuickPersonalDetail(idBean.getFrendId());


    }
}
