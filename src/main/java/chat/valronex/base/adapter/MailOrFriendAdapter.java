/*
 * Lists contacts in pinyin order with a letter header above the first row of each initial, plus an
 * optional select marker that toggles on tap. onBindViewHolder fills the name, head image and a
 * second line, and decides the header by comparing this row's initial with the previous row's. A
 * click flips the bean's own select flag before the listener is told. Headers fall one per letter
 * only when list is already sorted by pinyin, since only neighbouring rows are compared.
 */
package chat.valronex.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import chat.valronex.base.R;
import chat.valronex.base.adapter.viewholder.SortCheckViewHolder;
import chat.valronex.base.bean.ContactSortBean;

import com.valronex.common.utils.StringUtil;

import java.util.List;

public class MailOrFriendAdapter extends RecyclerView.Adapter<SortCheckViewHolder> {

    private Context context;

    private List<ContactSortBean> list;

    public ItemSelectener itemSelectener;

    /**
     * When false the select marker is hidden, but taps still flip the bean's select flag and reach
     * the listener.
     */
    private boolean isCheckSelect;

    public MailOrFriendAdapter(Context context, List<ContactSortBean> list, boolean isCheckSelect) {
        this.context = context;
        this.list = list;
        this.isCheckSelect = isCheckSelect;
    }

    @Override
    public SortCheckViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.base_item_sort_check, parent, false);
        return new SortCheckViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SortCheckViewHolder holder, final int position) {
        final ContactSortBean bean = list.get(position);
        int type = bean.getType();
        // The first character of getPinyin is the section letter; an empty pinyin gives none.
        String latter = TextUtils.isEmpty(bean.getPinyin()) ? "" : bean.getPinyin().substring(0, 1);

        String headUrl = bean.getHeadUrl();
        holder.iv_head.loadHeadImage(headUrl);
        holder.tv_name.setText(StringUtil.showName(bean.getName()));
        // Types 1 and 4 show the user id on the second line; every other type shows the number.
        if (type == 1 || type == 4) {
            holder.tv_content.setText(StringUtil.showName(bean.getUserId()));
        } else {
            holder.tv_content.setText(StringUtil.showName(bean.getNumber()));
        }

        holder.tv_top.setText(latter);

        // Row 0 has no previous row, so its header is shown. For example, initials A, A, B give
        // headers on rows 0 and 2 only.
        if (position == 0) {
            holder.tv_top.setVisibility(View.VISIBLE);
        } else {
            // The previous row's initial is derived the same way, so two rows with empty pinyin
            // count as one group and share one header.
            String old_latter = TextUtils.isEmpty(list.get(position - 1).getPinyin()) ? "" : list.get(position - 1).getPinyin().substring(0, 1);
            if (latter.equals(old_latter)) {
                holder.tv_top.setVisibility(View.GONE);
            } else {
                holder.tv_top.setVisibility(View.VISIBLE);
            }
        }

        holder.cb_select.setVisibility(isCheckSelect ? View.VISIBLE : View.GONE);
        holder.cb_select.setImageResource(bean.isSelect() ? R.mipmap.base_rb_y_blue : R.mipmap.base_rb_n_blue);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the inverse of the old one, and the marker image is updated in
                // place instead of rebinding the row.
                boolean isNewSelect = bean.isSelect();
                bean.setSelect(!isNewSelect);
                holder.cb_select.setImageResource(bean.isSelect() ? R.mipmap.base_rb_y_blue : R.mipmap.base_rb_n_blue);
                if (itemSelectener != null) {
                    // The position passed here is the one captured at bind time.
                    itemSelectener.selectItem(v, position, bean, !isNewSelect);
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
        void selectItem(View view, int position, ContactSortBean bean, boolean isSelect);
    }
}
