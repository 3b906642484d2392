/*
 * Binds a list of ContactSortBean contacts into RecyclerView rows, each showing a name, an id and
 * a head image. Tapping a row starts ChatSingleActivity, or ChatPcActivity for the id 10085,
 * passing the user id as the "id" extra. A long press opens a FriendWindowUtil popup whose delete
 * and remark actions go out through the OnFriendListener given to setOnFriendListener, as does a
 * per-row speechListener call for the iv_source view.
 */
package com.valronex.chat.adpter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.chat.R;
import com.valronex.chat.activity.ChatPcActivity;
import com.valronex.chat.activity.ChatSingleActivity;
import com.valronex.chat.widget.FriendWindowUtil;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.widget.RoundImageView;

import java.util.List;

public class FriendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ContactSortBean> list;
    /**
     * Package-private and null until setOnFriendListener is called; while null, binding skips the
     * speech call and the popup's delete action does nothing.
     */
    OnFriendListener onFriendListener;

    public FriendListAdapter(Context context, List<ContactSortBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.chat_item_chat_friend, parent, false);
        return new SelectFriendHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectFriendHolder selectFriendHolder = (SelectFriendHolder) holder;
        ContactSortBean bean = list.get(position);
        selectFriendHolder.tv_name.setText(StringUtil.showName(bean.getName()));
        String id = bean.getUserId();
        // The id 10085 gets a fixed local image and an empty id line instead of a loaded head
        // image and the user id; both branches set both views, so a recycled holder keeps nothing
        // from its previous row.
        if (StringUtil.isEquals(id,"10085")){
            selectFriendHolder.iv_head.setImageResource(R.mipmap.chat_pc);
            selectFriendHolder.tv_id.setText("");
        }else {
            selectFriendHolder.iv_head.loadHeadImage(bean.getHeadUrl());
            selectFriendHolder.tv_id.setText(StringUtil.showName(bean.getUserId()));
        }
        // Only the last row gets the drawable background; every other row is reset to plain white,
        // which clears that drawable when a holder that showed the last row is reused elsewhere.
        if (position == list.size() - 1) {
            selectFriendHolder.view_item.setBackgroundResource(R.drawable.common_bg_ffffff_solid_5);
        } else {
            selectFriendHolder.view_item.setBackgroundColor(context.getResources().getColor(R.color.common_white));
        }
        // The listener captures this row's bean and is replaced on each bind, so a click opens the
        // chat for the contact now shown.
        selectFriendHolder.view_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = bean.getUserId();
                if (bean != null && id != null) {
                    if (StringUtil.isEquals(id, "10085")) {
                        Intent intent = new Intent(context, ChatPcActivity.class);
                        intent.putExtra("id", bean.getUserId());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, ChatSingleActivity.class);
                        intent.putExtra("id", bean.getUserId());
                        context.startActivity(intent);
                    }
                }
            }
        });
        // A new popup helper is built on every bind, tied to this row's view and bean; delete
        // passes the whole bean, remark only the user id.
        FriendWindowUtil window = new FriendWindowUtil(context, selectFriendHolder.view_item) {
            @Override
            public void delete() {
                if (onFriendListener != null) {
                    onFriendListener.deleteUser(bean);
                }
            }

            @Override
            public void remark() {
                onFriendListener.remarkName(bean.getUserId());
            }
        };
        selectFriendHolder.view_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                window.showChoosePopupWindow();
                return true;
            }
        });
        // Runs on every bind, so the listener can set up iv_source for whichever user the recycled
        // row now shows.
        if (onFriendListener != null) {
            onFriendListener.speechListener(selectFriendHolder.iv_source, bean.getUserId());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class SelectFriendHolder extends RecyclerView.ViewHolder {
        TextView tv_id;
        RoundImageView iv_head;
        TextView tv_name;
        ImageView iv_source;
        View view_item;

        public SelectFriendHolder(View view) {
            super(view);
            tv_id = view.findViewById(R.id.tv_id);
            iv_head = view.findViewById(R.id.iv_head);
            tv_name = view.findViewById(R.id.tv_name);
            iv_source = view.findViewById(R.id.iv_source);
            view_item = view.findViewById(R.id.view_item);
        }
    }

    public void setOnFriendListener(OnFriendListener onFriendListener) {
        this.onFriendListener = onFriendListener;
    }

    /**
     * speechListener is called while binding each row; deleteUser and remarkName come from the
     * long-press popup.
     */
    public interface OnFriendListener {
        void speechListener(View view, String id);

        void deleteUser(ContactSortBean bean);

        void remarkName(String remark);
    }
}
