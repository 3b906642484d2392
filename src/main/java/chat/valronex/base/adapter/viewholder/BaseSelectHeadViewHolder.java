/*
 * Holds the head image and name views of one RecyclerView item, looked up once when the holder is
 * created so each bind can reuse them.
 */
package chat.valronex.base.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import chat.valronex.base.R;

import com.valronex.common.widget.RoundImageView;

/**
 * A selected contact's head and name in the head bar (base_item_select_head).
 */
public class BaseSelectHeadViewHolder extends RecyclerView.ViewHolder {
    public RoundImageView iv_head;
    public TextView tv_name;

    /**
     * The view must come from a layout that has iv_head and tv_name, or the fields stay null.
     */
    public BaseSelectHeadViewHolder(View view) {
        super(view);
        iv_head = view.findViewById(R.id.iv_head);
        tv_name = view.findViewById(R.id.tv_name);
    }
}
