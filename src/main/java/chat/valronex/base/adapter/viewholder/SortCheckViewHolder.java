/*
 * Caches the header, content, selection icon, name and avatar views of one row in a sortable,
 * checkable list, so the adapter can bind each row without searching the view tree again.
 */
package chat.valronex.base.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import chat.valronex.base.R;

import com.valronex.common.widget.RoundImageView;

public class SortCheckViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_top;
    public TextView tv_content;
    public ImageView cb_select;
    public TextView tv_name;
    public RoundImageView iv_head;


    public SortCheckViewHolder(View view) {
        // Ids are resolved against this row's own inflated view only.
        super(view);
        tv_top=view.findViewById(R.id.tv_top);
        tv_content=view.findViewById(R.id.tv_content);
        cb_select=view.findViewById(R.id.cb_select);
        tv_name=view.findViewById(R.id.tv_name);
        iv_head=view.findViewById(R.id.iv_head);

    }
}
