/*
 * Lists friend requests, showing each one's name, message and avatar. The flag chooses the
 * controls: 3 shows accept and refuse buttons, and any other value shows a status text instead.
 * Taps on the buttons and on the row are forwarded to ItemSelectener with the position captured at
 * bind time. itemLongClickener is called during every bind, not on a long press; it is handed the
 * row view, so the listener can attach its own handler.
 */
package com.valronex.chat.adpter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valronex.chat.R;
import com.valronex.chat.adpter.viewholder.NewFriendViewHolder;
import com.valronex.common.db.module.AddFriend;

import java.util.List;

public class NewFriendAdapter extends RecyclerView.Adapter<NewFriendViewHolder> {

    private Context context;
    private List<AddFriend> friendList;

    public NewFriendAdapter(Context context, List<AddFriend> friendList) {
        this.context = context;
        this.friendList = friendList;
    }

    @NonNull
    @Override
    public NewFriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.chat_item_agree_add_friend, parent, false);
        return new NewFriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewFriendViewHolder holder, final int position) {
        final AddFriend addFriend = friendList.get(position);

        // Concatenating with "" turns a null name or message into the text "null".
        holder.tv_name.setText(addFriend.getUserName() + "");
        holder.tv_message.setText(addFriend.getMessage() + "");
        holder.ivHead.loadHeadImage(addFriend.getHeadUrl());
        //0、已发送好友请求 1、已同意 2、已拒绝 3、待处理
        int flag = addFriend.getFlag();

        // Flag 3 shows both buttons and hides the status. Flags 0–2 do the reverse.
        holder.tv_accept.setVisibility(flag == 3 ? View.VISIBLE : View.GONE);
        holder.tv_refuse.setVisibility(flag == 3 ? View.VISIBLE : View.GONE);
        holder.tv_status.setVisibility(flag == 3 ? View.GONE : View.VISIBLE);

        // Flag 3 needs no status text because the status is hidden. A flag outside 0–3 leaves
        // whatever text the recycled holder last had.
        switch (flag) {
            case 0:
                holder.tv_status.setText("已发送好友请求");
                break;
            case 1:
                holder.tv_status.setText("已同意");
                break;
            case 2:
                holder.tv_status.setText("已拒绝");
                break;
        }

        holder.tv_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemSelectener != null) {
                    itemSelectener.accept(v, position);
                }
            }
        });

        holder.tv_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemSelectener != null) {
                    itemSelectener.refuse(v, position);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemSelectener != null) {
                    itemSelectener.itemClickener(v, position);
                }
            }
        });

        // This runs on every bind whenever a listener is set, giving it the row view and the bound
        // position.
        if (itemSelectener != null) {
            itemSelectener.itemLongClickener(holder.itemView, position);
        }
    }

    @Override
    public int getItemCount() {
        return friendList == null ? 0 : friendList.size();
    }

    /**
     * Public, so it can be assigned directly as well as through the setter.
     */
    public ItemSelectener itemSelectener;

    public void setItemSelectener(ItemSelectener itemSelectener) {
        this.itemSelectener = itemSelectener;
    }

    public interface ItemSelectener {
        void accept(View view, int poition);

        void refuse(View view, int poition);

        void itemClickener(View view, int poition);

        void itemLongClickener(View view, int poition);
    }
}
