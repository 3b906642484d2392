/*
 * Lists SelectSortBean conversations with a selection icon. An optional title band appears above
 * the first row. The two-argument constructor passes a null title. Tapping a row's main view flips
 * the bean's select flag and updates only that row's icon, but only while an itemSelectener is
 * set, so without one a tap changes nothing.
 */
package com.valronex.chat.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import chat.valronex.base.bean.SelectSortBean;

import com.valronex.chat.R;
import com.valronex.chat.adpter.viewholder.SelectConversationHolder;
import com.valronex.common.utils.StringUtil;

import java.util.List;

public class SelectConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SelectSortBean> list;
    private String title;

    public SelectConversationAdapter(Context context,List<SelectSortBean> list){
        this(context,list,null);
    }
    public SelectConversationAdapter(Context context,List<SelectSortBean> list, String title) {
        this.context = context;
        this.list = list;
        this.title = title;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.chat_item_select_conversation,parent,false);
        return new SelectConversationHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder always builds a SelectConversationHolder.
        final SelectConversationHolder conversationHolder = (SelectConversationHolder) holder;
        final SelectSortBean bean = list.get(position);
        // The band is shown only at position 0 and only when StringUtil.isNull does not reject the
        // title. Every other row hides the band, which resets any recycled holder.
        if(position == 0 && !StringUtil.isNull(title)){
            conversationHolder.tv_title.setText(title);
            conversationHolder.view_title.setVisibility(View.VISIBLE);
        } else {
            conversationHolder.view_title.setVisibility(View.GONE);
        }
        conversationHolder.tv_name.setText(StringUtil.showName(bean.getName()));
        conversationHolder.cb_select.
                setImageResource(bean.isSelect()?R.mipmap.base_rb_y_blue:R.mipmap.base_rb_n_blue);
        conversationHolder.iv_head.loadHeadImage(bean.getImageUrl());
        conversationHolder.view_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle and the icon update happen only when a listener exists, and the
                // listener receives the state after the flip.
                if(itemSelectener != null){
                    bean.setSelect(!bean.isSelect());
                    conversationHolder.cb_select.
                            setImageResource(bean.isSelect()?R.mipmap.base_rb_y_blue:R.mipmap.base_rb_n_blue);
                    itemSelectener.selectItem(v, position, bean.isSelect());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list == null?0:list.size();
    }

    public interface ItemSelectener{
        void selectItem(View v, int position,boolean isSelect);
    }

    public ItemSelectener itemSelectener;

    public void setItemSelectener(ItemSelectener itemSelectener) {
        this.itemSelectener = itemSelectener;
    }
}
