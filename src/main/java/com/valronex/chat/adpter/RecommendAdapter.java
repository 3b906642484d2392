/*
 * Backs a list of recommended contacts. getView inflates a row or reuses one, then fills the
 * avatar, user id and name from a ContactSortBean. The add button and the delete action in the
 * long-press popup both report to the one OnRecommendChangener that the host sets. updateView
 * replaces the whole backing list and redraws, so callers change the data through it rather than
 * by editing the field.
 */
package com.valronex.chat.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.chat.R;
import com.valronex.chat.adpter.viewholder.RecommendViewHolder;
import com.valronex.chat.widget.RecommendWindowUtil;
import com.valronex.common.utils.StringUtil;

import java.util.List;

public class RecommendAdapter extends BaseAdapter {

    List<ContactSortBean> list;
    private Context context;

    private OnRecommendChangener onRecommendChangener;

    public RecommendAdapter(Context context, List<ContactSortBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the adapter can be built before any data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? 0 : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendViewHolder holder;
        // A recycled row carries its holder in the view tag, so inflation and the holder's view
        // lookups happen only for new rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_item_friend_top, null);
            holder = new RecommendViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecommendViewHolder) convertView.getTag();
        }
        ContactSortBean item = list.get(position);
        holder.ivHead.loadHeadImage(item.getHeadUrl());
        holder.tv_id.setText(StringUtil.showName(item.getUserId()));
        holder.tv_name.setText(StringUtil.showName(item.getName()));
        // The listeners are set again on every bind so that a recycled row acts on its current
        // item and position, not on the one it first showed.
        holder.tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after binding still
                // receives the click.
                if (onRecommendChangener != null) {
                    onRecommendChangener.addFriend(v, item, position);
                }
            }
        });
        // A new popup helper is made on each bind, and its delete override passes this row's item
        // to the listener.
        RecommendWindowUtil window = new RecommendWindowUtil(context, holder.view_main) {
            @Override
            public void delete() {
                if (onRecommendChangener != null)
                    onRecommendChangener.deleteUser(item);
            }
        };
        holder.view_main.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                window.showChoosePopupWindow();
                // Returning true consumes the long press.
                return true;
            }
        });
        return convertView;
    }

    public void updateView(List<ContactSortBean> datas) {
        // The reference is swapped, and notifyDataSetChanged makes the list call getCount and
        // getView again.
        this.list = datas;
        notifyDataSetChanged();
    }

    public void setOnRecommendChangener(OnRecommendChangener onRecommendChangener) {
        this.onRecommendChangener = onRecommendChangener;
    }

    public interface OnRecommendChangener {


        void addFriend(View view, ContactSortBean item, int position);

        void deleteUser(ContactSortBean item);

    }
}
