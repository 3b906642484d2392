package chat.valronex.base.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import chat.valronex.base.R;

import com.valronex.common.widget.RoundImageView;

/**
 * A search result row (base_item_friend_mail): a section title block, head, name, a second line
 * (the phone number for address-book rows) and the tick.
 */
public class SearchFriendMailViewHolder extends RecyclerView.ViewHolder {
    public View view_title;
    public TextView tv_title;
    public RoundImageView iv_head;
    public TextView tv_name;
    public TextView tv_message;
    public ImageView cb_select;

    public SearchFriendMailViewHolder(View view) {
        super(view);
        view_title = view.findViewById(R.id.view_title);
        tv_title = view.findViewById(R.id.tv_title);
        iv_head = view.findViewById(R.id.iv_head);
        tv_name = view.findViewById(R.id.tv_name);
        tv_message = view.findViewById(R.id.tv_message);
        cb_select = view.findViewById(R.id.cb_select);
    }
}
