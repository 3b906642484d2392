/*
 * Shows every member of one group in a grid and opens a member's profile when tapped. initView
 * reads the group id from the "id" extra. initData looks up the group and, if it exists, loads its
 * members through queryUserListSort with the creator's id before binding them to the grid. The
 * first cell always carries the owner badge, without checking that member's id. Tapping your own
 * entry opens OwnDetailedActivity, and tapping anyone else opens the quick personal detail screen.
 */
package com.valronex.chat.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronex.chat.R;
import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.base.adapter.AbAdapter;
import com.valronex.common.base.adapter.AbViewHolder;
import com.valronex.common.db.GroupManager;
import com.valronex.common.db.GroupmemberManager;
import com.valronex.common.db.module.GroupMember;
import com.valronex.common.db.module.Groups;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.MyGridView;
import com.valronex.common.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示全部的群成员
 */
public class AllGroupUserActivity extends BaseActivity {

    private List<GroupMember> groupMembers = new ArrayList<>();
    private String groupId;
    private MyGridView gridView;
    private AbAdapter<GroupMember> abAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.chat_activity_all_group_user);
        gridView = findViewById(R.id.grid_view);
        groupId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initData() {
        super.initData();
        // When the group is not found, groupMembers stays the empty list set on the field, and the
        // grid shows no cells.
        Groups group = GroupManager.getInstance().queryUserList(groupId);
        if (group != null)
            groupMembers = GroupmemberManager.getInstance().queryUserListSort(group.getCreateUserId(), groupId);

        // If the sorted query returns null, no adapter is set, and the click guard below returns
        // early on the null list.
        if (groupMembers != null) {
            abAdapter = new AbAdapter<GroupMember>(this, groupMembers, R.layout.chat_item_group_user) {
                @Override
                public void convert(AbViewHolder holder, GroupMember item, int position) {
                    RoundImageView headView = holder.getView(R.id.iv_head);
                    TextView tv_name = holder.getView(R.id.tv_name);
                    ImageView iv_group_owner = holder.getView(R.id.iv_group_owner_head);

                    // Both branches set the badge's visibility. INVISIBLE rather than GONE keeps
                    // every cell the same size.
                    if (position == 0) {
                        iv_group_owner.setVisibility(View.VISIBLE);
                    } else {
                        iv_group_owner.setVisibility(View.INVISIBLE);
                    }

                    headView.loadHeadImage(item.showPortraitUri());
                    tv_name.setText(item.showName() + "");
                    tv_name.setVisibility(View.VISIBLE);
                }
            };
            gridView.setAdapter(abAdapter);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        gridView.setOnItemClickListener((adapterView, view1, i, l) -> {
            // The grid position i is used directly as an index into groupMembers, since the
            // adapter was built from this same list.
            if (groupMembers == null || groupMembers.size() <= 0)
                return;
            GroupMember groupMember = groupMembers.get(i);
            if (groupMember != null) {
                // Your own entry opens your own detail screen instead of the public profile.
                if (groupMember.getUserId().equals(UserUtils.getUserId())) {
                    Intent intent = new Intent(AllGroupUserActivity.this, OwnDetailedActivity.class);
                    startActivity(intent);
                } else {
                        AppManager.getInstance().startQuickPersonalDetail(groupMember.getUserId());
                }
            }
        });
    }
}
