/*
 * Lists contacts as rows showing a name, an avatar and a pinyin section letter; a tap opens a chat
 * and a long press opens a delete-or-remark popup. Section headers are worked out in
 * onBindViewHolder by comparing each row's first pinyin letter with the row above it. Popup
 * actions go to the OnFriendListener set through setOnFriendListener, and do nothing until one is
 * set.
 */
package com.valronex.chat.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.chat.R;
import com.valronex.chat.activity.ChatPcActivity;
import com.valronex.chat.activity.ChatSingleActivity;
import com.valronex.chat.adpter.viewholder.SubFriendViewHolder;
import com.valronex.chat.widget.FriendWindowUtil;
import com.valronex.common.utils.StringUtil;

import java.util.List;

public class SubFriendListAdapter extends RecyclerView.Adapter<SubFriendViewHolder> {
    private Context context;
    private List<ContactSortBean> list;
    /**
     * Callback for the long-press popup: deleteUser receives the whole contact, remarkName only
     * its user id.
     */
    public interface OnFriendListener{
        void deleteUser(ContactSortBean contactSortBean);
        void remarkName(String userId);
    }
    OnFriendListener onFriendListener;

    public SubFriendListAdapter(Context context, List<ContactSortBean> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public SubFriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.chat_item_chat_sub_friend,parent,false);
        return new SubFriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubFriendViewHolder holder, int position) {
        ContactSortBean contactSortBean = list.get(position);
        holder.tv_name.setText(StringUtil.showName(contactSortBean.getName()));
        //PC登录头像赋值
        if(StringUtil.isEquals(contactSortBean.getUserId(),"10085")){
            holder.iv_head.setImageResource(R.mipmap.chat_pc);
        }else {
            holder.iv_head.loadHeadImage(contactSortBean.getHeadUrl());
        }
        // The first pinyin character is the section letter, e.g. "zhang" gives "z"; an empty
        // pinyin gives none.
        String letter = TextUtils.isEmpty(contactSortBean.getPinyin()) ? "" : contactSortBean.getPinyin().substring(0, 1);
        holder.tv_top.setText(letter);
        // Position 0 never shows a header and position 1 always does; from position 2 on, a header
        // shows only when the letter differs from the previous row's. Example: pinyins "li",
        // "liu", "wang" at positions 1 to 3 show "l" at 1, nothing at 2 and "w" at 3.
        if (position == 0) {
            holder.tv_top.setVisibility(View.GONE);
        } else if (position == 1) {
            holder.tv_top.setVisibility(View.VISIBLE);
        } else {
            //上一个首字母
            String prLetter = TextUtils.isEmpty(list.get(position - 1).getPinyin()) ? "" : list.get(position - 1).getPinyin().substring(0, 1);
            if (letter.equals(prLetter)) {
                holder.tv_top.setVisibility(View.GONE);
            } else {
                holder.tv_top.setVisibility(View.VISIBLE);
            }
        }
        // The contact with id "10085" opens ChatPcActivity and every other contact opens
        // ChatSingleActivity; both receive the user id as the "id" extra.
        holder.view_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userId =contactSortBean.getUserId();
                if(contactSortBean==null||userId==null){
                    return;
                }
                //跳转pc
                if(StringUtil.isEquals(userId,"10085")){
                    Intent intent = new Intent(context, ChatPcActivity.class);
                    intent.putExtra("id", contactSortBean.getUserId());
                    context.startActivity(intent);
                }else {
                    //跳转聊天
                    Intent intent = new Intent(context, ChatSingleActivity.class);
                    intent.putExtra("id", contactSortBean.getUserId());
                    context.startActivity(intent);
                }
            }
        });

        // A new popup helper is built on every bind, tied to this row's view and contact.
        FriendWindowUtil window = new FriendWindowUtil(context, holder.view_main) {
            @Override
            public void delete() {
                if (onFriendListener!=null){
                    onFriendListener.deleteUser(contactSortBean);
                }

            }

            @Override
            public void remark() {
                if (onFriendListener!=null){
                    onFriendListener.remarkName(contactSortBean.getUserId());
                }
            }
        };
        holder.view_main.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The first row consumes the long press without showing the popup, so it offers no
                // delete or remark.
                if (position==0)return true;
                window.showChoosePopupWindow();
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Can be called after rows are bound, because the popup callbacks read this field only when an
     * item is chosen.
     */
    public void setOnFriendListener(OnFriendListener onFriendListener) {
        this.onFriendListener = onFriendListener;
    }
}
