/*
 * Confirms a group join request or group invitation built from the PushGroupInvite list in the
 * intent. The first entry supplies the header avatar and name. When its isInvate is 0, the screen
 * shows a single join request; otherwise it shows a count and a grid of the invited people, from
 * which entries can be removed. The confirm button sends whatever remains in the list to the
 * presenter. dealGroupAppleSuccess then returns the caller's "position" with RESULT_OK.
 */
package com.valronex.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding3.view.RxView;
import com.valronex.chat.R;
import com.valronex.chat.bean.push.PushGroupInvite;
import com.valronex.chat.mvp.contract.IGroupInviteConfirmContract;
import com.valronex.chat.mvp.presenter.GroupInviteConfirmPresenter;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.base.adapter.AbAdapter;
import com.valronex.common.base.adapter.AbViewHolder;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.widget.MyGridView;
import com.valronex.common.widget.RoundImageView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * @description 进群邀请/申请确认页
 */
public class GroupInviteConfirmActivity extends MvpBaseActivity<IGroupInviteConfirmContract.IGroupInviteConfirmView, IGroupInviteConfirmContract.IGroupInviteConfirmPresenter> implements IGroupInviteConfirmContract.IGroupInviteConfirmView {
    private RoundImageView iv_head;
    private TextView tv_group_name;
    private TextView tv_count;
    private MyGridView grid_view;
    private TextView tv_confirm;
    private AbAdapter<PushGroupInvite> abAdapter;
    /**
     * Replaced by the intent's list in initData. The grid adapter, setCount and the confirm button
     * all share this instance, so a removal shows up in the count and in the request.
     */
    private ArrayList<PushGroupInvite> selectList = new ArrayList<>();
    /**
     * The caller's list position, -1 when absent. It is returned unchanged on success.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iv_head = findViewById(R.id.iv_head);
        tv_group_name = findViewById(R.id.tv_group_name);
        tv_count = findViewById(R.id.tv_count);
        grid_view = findViewById(R.id.grid_view);
        tv_confirm = findViewById(R.id.tv_confirm);
    }

    @Override
    public IGroupInviteConfirmContract.IGroupInviteConfirmPresenter createPresenter() {
        return new GroupInviteConfirmPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.chat_activity_group_invite_confirm);
        iv_head = findViewById(R.id.iv_head);
        tv_group_name = findViewById(R.id.tv_group_name);
        tv_count = findViewById(R.id.tv_count);
        grid_view = findViewById(R.id.grid_view);
        tv_confirm = findViewById(R.id.tv_confirm);

    }

    @Override
    protected void initData() {
        super.initData();
        position = getIntent().getIntExtra("position", -1);
        // The header is filled only when the intent supplies at least one entry.
        selectList = getIntent().getParcelableArrayListExtra("data");
        if (selectList != null && selectList.size() > 0) {
            PushGroupInvite data = selectList.get(0);
            if (data != null) {
                iv_head.loadHeadImage(data.getUserHeaderUrl());
                tv_group_name.setText(StringUtil.showName(data.getUserName()));
                // When isInvate is 0, the first entry is shown as its user's own request to join,
                // and the grid is hidden.
                if (data.getIsInvate() == 0) {
                    tv_count.setText(data.getUserName() + "申请加入群聊");
                    grid_view.setVisibility(View.GONE);
                } else {
                    setCount();
                    initAdapter();
                }
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // throttleFirst passes the first tap and drops further taps for the next 2 seconds, so a
        // quick double tap sends one request.
        RxView.clicks(tv_confirm).throttleFirst(2, TimeUnit.SECONDS).subscribe(unit -> {
            if (selectList.size() > 0) {
                mPresenter.dealGroupApple(selectList, 1);
            }
        });
    }

    private void initAdapter() {
        // The adapter is built over the same selectList, so removing an entry and calling
        // notifyDataSetChanged updates the grid.
        abAdapter = new AbAdapter<PushGroupInvite>(this, selectList, R.layout.chat_item_group_user_delete) {
            @Override
            public void convert(AbViewHolder holder, PushGroupInvite inviteUser, int position) {
                int isInvate = inviteUser.getIsInvate();
                // isInvate picks the fields for each entry: the user's own avatar and creator name
                // when it is 0, otherwise the inviter's avatar and name.
                String headImg = isInvate == 0 ? inviteUser.getUserHeaderUrl() : inviteUser.getInvateHeaderUrl();
                String userName = isInvate == 0 ? inviteUser.getCreatedBy() : inviteUser.getInvateName();
                RoundImageView iv_head = (RoundImageView) holder.getView(R.id.iv_head);
                TextView tv_name = (TextView) holder.getView(R.id.tv_name);
                ImageView iv_select = (ImageView) holder.getView(R.id.iv_select);
                iv_head.loadHeadImage(headImg);
                tv_name.setText(StringUtil.showName(userName));
                iv_select.setOnClickListener(view -> {
                    // Removes the tapped entry, refreshes the grid and the count, and closes the
                    // screen without a result once nothing is left.
                    selectList.remove(inviteUser);
                    notifyDataSetChanged();
                    setCount();
                    if (selectList.size() == 0) {
                        finish();
                    }
                });
            }
        };
        grid_view.setAdapter(abAdapter);
    }

    public void setCount() {
        // The span runs from index 2 to length minus the 5-character suffix "位朋友进群", which covers
        // exactly the number. For 3 entries the text "邀请3位朋友进群" has length 8, so the span is 2 to
        // 3; for 12 entries the length is 9 and the span 2 to 4 covers "12".
        String message = "邀请" + selectList.size() + "位朋友进群";
        Spannable sp = Spannable.Factory.getInstance().newSpannable(message);
        sp.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The count is drawn in the main blue without an underline. The empty onClick
                // means the span only styles the text.
                ds.setColor(getResources().getColor(R.color.common_main_blue));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
            }
        }, 2, message.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_count.setText(sp);
    }

    @Override
    public void dealGroupAppleSuccess() {
        Intent intent = new Intent();
        // The original position goes back so that the caller can update that entry.
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        finish();
    }
}
