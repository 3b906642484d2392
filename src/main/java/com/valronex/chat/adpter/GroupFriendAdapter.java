/*
 * Binds friends and groups to one RecyclerView list, where each row shows a name, avatar and check
 * image, plus a section title. The title is shown only where an item's type differs from the
 * previous item's type. Type 1 is titled "好友" and any other type "群组". Tapping a row flips the
 * bean's select flag and reports the new state to the listener. The adapter does not rebind the
 * row itself, so the check image changes only after the caller notifies it.
 */
package com.valronex.chat.adpter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import chat.valronex.base.bean.SelectSortBean;

import com.valronex.chat.R;
import com.valronex.chat.adpter.viewholder.SearchGroupFriendViewHolder;
import com.valronex.common.utils.StringUtil;

import java.util.List;

public class GroupFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SelectSortBean> list;

    public GroupFriendAdapter(Context context, List<SelectSortBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.chat_item_search_group_friend, parent, false);
        return new SearchGroupFriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchGroupFriendViewHolder searchHolder = (SearchGroupFriendViewHolder) holder;
        final SelectSortBean sortBean = list.get(position);
        final int type = sortBean.getType();

        // The title marks the start of each run of equal types, so the list must be grouped by
        // type. For example, types [1, 1, 2] show titles at rows 0 and 2 only.
        if (position == 0) {
            searchHolder.view_title.setVisibility(View.VISIBLE);
        } else {
            SelectSortBean oldSortBean = list.get(position - 1);

            if (oldSortBean.getType() == type) {
                searchHolder.view_title.setVisibility(View.GONE);
            } else {
                searchHolder.view_title.setVisibility(View.VISIBLE);
            }
        }

        searchHolder.tv_name.setText(StringUtil.showName(sortBean.getName()));
        searchHolder.cb_select.setImageResource(sortBean.isSelect() ? R.mipmap.base_rb_y_blue : R.mipmap.base_rb_n_blue);
        searchHolder.iv_head.loadHeadImage(sortBean.getImageUrl());
        searchHolder.tv_title.setText(type == 1 ? "好友" : "群组");

        // The flag is toggled only when a listener is set, so with no listener a tap changes
        // nothing. The position reported is the one captured when the row was bound.
        searchHolder.view_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    boolean isSelect = !sortBean.isSelect();
                    sortBean.setSelect(isSelect);
                    onItemClickListener.itemClickListener(v, position, isSelect);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    /**
     * Public, so it can be assigned directly as well as through the setter.
     */
    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void itemClickListener(View v, int position, boolean isSelect);
    }
}
