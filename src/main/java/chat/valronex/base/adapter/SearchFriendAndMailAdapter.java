/*
 * Shows mixed search results, where each bean's type picks which fields appear and which section
 * title text the row carries: types 1, 3 and 4 show the name only, and type 2 shows name and
 * number. When isShowTitle is set, the title view appears on the first row of each run of equal
 * types, so results must be grouped by type to get one title per section. Taps flip the bean's
 * select flag and report the new value, but only while a listener is set.
 */
package chat.valronex.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import chat.valronex.base.R;
import chat.valronex.base.adapter.viewholder.SearchFriendMailViewHolder;
import chat.valronex.base.bean.ContactSortBean;

import com.valronex.common.utils.StringUtil;

import java.util.List;

public class SearchFriendAndMailAdapter extends RecyclerView.Adapter<SearchFriendMailViewHolder> {

    private Context context;

    private List<ContactSortBean> list;

    public ItemSelectener itemSelectener;

    /**
     * Controls only whether the select marker is visible; whether a tap selects depends on the
     * listener being set.
     */
    private boolean isCheckSelect;

    /**
     * When false, every row hides its section title.
     */
    private boolean isShowTitle;

    public SearchFriendAndMailAdapter(Context context, List<ContactSortBean> list, boolean isCheckSelect, boolean isShowTitle) {
        this.context = context;
        this.list = list;
        this.isCheckSelect = isCheckSelect;
        this.isShowTitle = isShowTitle;
    }

    @Override
    public SearchFriendMailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.base_item_friend_mail, parent, false);
        return new SearchFriendMailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SearchFriendMailViewHolder holder, final int position) {
        final ContactSortBean bean = list.get(position);
        int type = bean.getType();
        // A type outside 1 to 4 matches no branch, so that row's name, message, head image and
        // title text are left as the reused holder last had them.
        if (type == 1) {
            String name = bean.getName();
            String headUrl = bean.getHeadUrl();
            holder.tv_name.setText(StringUtil.showName(name));
            holder.tv_message.setVisibility(View.GONE);
            holder.iv_head.loadHeadImage(headUrl);
            holder.tv_name.setVisibility(View.VISIBLE);
            holder.tv_title.setText("好友");

        } else if (type == 2) {
            String name = bean.getName();
            String call = bean.getNumber();
            String headUrl = bean.getHeadUrl();
            // The name line is hidden when the name is empty or just repeats the number; for
            // example, a contact stored with name and number both 555 shows only the number line.
            if (TextUtils.isEmpty(name) || (call != null && call.equals(name))) {
                holder.tv_name.setVisibility(View.GONE);
            } else {
                holder.tv_name.setVisibility(View.VISIBLE);
            }
            holder.tv_name.setText(StringUtil.showName(name));
            // An empty number hides the message line, so a type 2 row with neither name nor number
            // shows only the head image and title.
            if (TextUtils.isEmpty(call)) {
                holder.tv_message.setVisibility(View.GONE);
            } else {
                holder.tv_message.setVisibility(View.VISIBLE);
            }
            holder.tv_message.setText(StringUtil.showName(call));
            holder.iv_head.loadHeadImage(headUrl);
            holder.tv_title.setText("通讯录");

        } else if (type == 3) {
            String name = bean.getName();
            String headUrl = bean.getHeadUrl();
            holder.tv_name.setText(StringUtil.showName(name));
            holder.tv_message.setVisibility(View.GONE);
            holder.iv_head.loadHeadImage(headUrl);
            holder.tv_name.setVisibility(View.VISIBLE);
            holder.tv_title.setText("群聊");
        } else if (type == 4) {
            String name = bean.getName();
            String headUrl = bean.getHeadUrl();
            holder.tv_name.setText(StringUtil.showName(name));
            holder.tv_message.setVisibility(View.GONE);
            holder.iv_head.loadHeadImage(headUrl);
            holder.tv_name.setVisibility(View.VISIBLE);
            holder.tv_title.setText("群成员");
        }

        if (isShowTitle) {
            if (position == 0) {
                holder.view_title.setVisibility(View.VISIBLE);
            } else {
                // Only the previous row is compared: types 1, 1, 2, 1 give titles on rows 0, 2 and
                // 3.
                int old_type = list.get(position - 1).getType();
                if (old_type == type) {
                    holder.view_title.setVisibility(View.GONE);
                } else {
                    holder.view_title.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.view_title.setVisibility(View.GONE);
        }

        holder.cb_select.setVisibility(isCheckSelect ? View.VISIBLE : View.GONE);
        holder.cb_select.setImageResource(bean.isSelect() ? R.mipmap.base_rb_y_blue : R.mipmap.base_rb_n_blue);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap changes nothing, neither the bean nor the marker.
                if (itemSelectener != null) {
                    // The flag is flipped and the marker redrawn on the holder before the listener
                    // hears the new value.
                    boolean aBoolean = !bean.isSelect();
                    bean.setSelect(aBoolean);
                    holder.cb_select.setImageResource(bean.isSelect() ? R.mipmap.base_rb_y_blue : R.mipmap.base_rb_n_blue);
                    itemSelectener.selectItem(v, position, bean, aBoolean);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setItemSelectener(ItemSelectener itemSelectener) {
        this.itemSelectener = itemSelectener;
    }

    public interface ItemSelectener {
        void selectItem(View view, int position, ContactSortBean sortBean, boolean isSelect);
    }
}
