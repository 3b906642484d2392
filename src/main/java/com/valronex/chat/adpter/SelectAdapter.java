/*
 * Renders a contact list in a RecyclerView with optional select icons and an optional collapsible
 * header on the first row. Tapping the header flips isOpen and redraws every row, which shows or
 * hides the rows of type 3 and swaps the arrow icon. Tapping a row flips the bean's own select
 * flag and reports the new state to itemSelectener, so the selection is kept in the beans
 * themselves.
 */
package com.valronex.chat.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.chat.R;
import com.valronex.chat.adpter.viewholder.SelectViewHolder;
import com.valronex.common.utils.StringUtil;

import java.util.List;

public class SelectAdapter extends RecyclerView.Adapter<SelectViewHolder> {
    private Context context;
    private List<ContactSortBean> list;
    private boolean isShowTop;
    private boolean isCheckSelect;
    /**
     * isOpen starts false, so when the header is used, the rows of type 3 start out hidden.
     */
    private boolean isOpen;

    public SelectAdapter(Context context, List<ContactSortBean> list, boolean isCheckSelect,
                         boolean isShowTop) {
        this.context = context;
        this.list = list;
        this.isShowTop = isShowTop;
        this.isCheckSelect = isCheckSelect;
    }

    @Override
    public SelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.chat_item_sort_check,parent,false);
        return new SelectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SelectViewHolder holder, final int position) {
        final ContactSortBean bean = list.get(position);
        int type = bean.getType();
        // The header appears only on position 0, and only when isShowTop was passed as true.
        if(position == 0 && isShowTop){
            holder.view_top.setVisibility(View.VISIBLE);
        } else {
            holder.view_top.setVisibility(View.GONE);
        }
        holder.iv_right.setImageResource(isOpen?R.mipmap.base_arrow_down:R.mipmap.common_right);
        // A row's body is hidden only when the header is in use, the section is closed and the
        // type is 3. For example, with isShowTop true and isOpen false, a type 3 row is GONE and a
        // type 1 row stays VISIBLE.
        if(!isShowTop || isOpen || type != 3)
            holder.view_main.setVisibility(View.VISIBLE);
        else
            holder.view_main.setVisibility(View.GONE);
        holder.tv_name.setText(StringUtil.showName(bean.getName()));
        // The nickname line is visible only for type 1, though its text is set on every row.
        holder.tv_content.setVisibility(type == 1?View.VISIBLE:View.GONE);
        holder.tv_content.setText(StringUtil.showName("昵称:"+bean.getNick_name()));
        holder.iv_head.loadHeadImage(bean.getHeadUrl());
        holder.tv_name.setText(StringUtil.showName(bean.getName()));
        holder.cb_select.setVisibility(isCheckSelect?View.VISIBLE:View.GONE);
        holder.cb_select.setImageResource(bean.isSelect()?R.mipmap.base_rb_y_blue:R.mipmap.base_rb_n_blue);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is on itemView, so a row toggles even when isCheckSelect hides the icon.
                // The icon is updated in place without rebinding.
                bean.setSelect(!bean.isSelect());
                holder.cb_select.setImageResource(bean.isSelect()?R.mipmap.base_rb_y_blue:R.mipmap.base_rb_n_blue);
                if(itemSelectener != null)
                    itemSelectener.selectItem(v, position, bean, bean.isSelect());
            }
        });
        holder.view_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row is rebound because isOpen changes both the arrow and the visibility of
                // all the type 3 rows.
                isOpen = !isOpen;
                SelectAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null?0:list.size();
    }

    public interface ItemSelectener{
        void selectItem(View v, int position, ContactSortBean bean, boolean isSelect);
    }

    public ItemSelectener itemSelectener;

    public void setItemSelectener(ItemSelectener itemSelectener) {
        this.itemSelectener = itemSelectener;
    }
}
