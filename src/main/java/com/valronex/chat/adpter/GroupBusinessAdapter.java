/*
 * Fills each RecyclerView row with one GetGroupBusinessBean's head image and its phone, email,
 * area and remark texts, each passed through StringUtil.showName before display.
 */
package com.valronex.chat.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valronex.chat.R;
import com.valronex.chat.adpter.viewholder.GroupBusinessViewHolder;
import com.valronex.chat.bean.GetGroupBusinessBean;
import com.valronex.common.utils.StringUtil;

import java.util.List;

public class GroupBusinessAdapter extends RecyclerView.Adapter<GroupBusinessViewHolder> {
    private Context context;
    private List<GetGroupBusinessBean> list;

    public GroupBusinessAdapter(Context context, List<GetGroupBusinessBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public GroupBusinessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView attaches the row itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(context).inflate(R.layout.chat_item_group_business, parent, false);
        return new GroupBusinessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GroupBusinessViewHolder holder, int position) {
        GetGroupBusinessBean groupBusinessBean = list.get(position);
        // A null entry returns before any view is touched.
        if (groupBusinessBean == null) {
            return;
        }
        holder.iv_head.loadHeadImage(groupBusinessBean.getGroupUserHeadImage());
        holder.tv_call.setText(StringUtil.showName(groupBusinessBean.getGroupPhone()));
        holder.tv_mail.setText(StringUtil.showName(groupBusinessBean.getGroupEmail()));
        holder.tv_adress.setText(StringUtil.showName(groupBusinessBean.getGroupArea()));
        holder.tv_name.setText(StringUtil.showName(groupBusinessBean.getRemark()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are requested and onBindViewHolder never reads
        // it.
        return list == null ? 0 : list.size();
    }

}
