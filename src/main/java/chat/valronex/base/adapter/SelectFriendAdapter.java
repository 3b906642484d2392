/*
 * Lists beans with a pinyin initial header, a name, a head image and a check box whose taps write
 * straight back into the bean's select flag. onBindViewHolder takes the first character of
 * getName_pinyin for this row and for the previous one, and shows the header only where the
 * initial changes. There is no listener, so callers read the selection from the beans in list.
 */
package chat.valronex.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import chat.valronex.base.R;
import chat.valronex.base.bean.SelectSortBean;

import com.valronex.common.widget.RoundImageView;

import java.util.List;

public class SelectFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<SelectSortBean> list;

    public SelectFriendAdapter(Context context, List<SelectSortBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.base_item_select_friend, parent, false);
        return new SelectFriendHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SelectFriendHolder holder1 = (SelectFriendHolder) holder;
        final SelectSortBean selectSortBean = list.get(position);
        // Each bean needs a non-empty getName_pinyin, since its first character is taken without a
        // check.
        String name_pinyin = selectSortBean.getName_pinyin().substring(0, 1);

        holder1.tv_pinyin.setText(name_pinyin);
        // Concatenating with an empty string gives non-null text, so a null name shows as the word
        // null.
        holder1.tv_name.setText(selectSortBean.getName() + "");
        // The check box state is set from the bean on every bind, since a reused holder still
        // shows the previous row's state.
        holder1.cb_select.setChecked(selectSortBean.isSelect());
        holder1.iv_head.loadHeadImage(selectSortBean.getImageUrl());

        if (position == 0) {
            holder1.tv_pinyin.setVisibility(View.VISIBLE);
        } else {
            String old_pinyin = list.get(position - 1).getName_pinyin().substring(0, 1);
            if (name_pinyin.equals(old_pinyin)) {
                holder1.tv_pinyin.setVisibility(View.GONE);
            } else {
                holder1.tv_pinyin.setVisibility(View.VISIBLE);
            }
        }

        // By the time onClick runs the CheckBox has already toggled, so isChecked is the new state
        // and is copied into the bean.
        holder1.cb_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                selectSortBean.setSelect(checkBox.isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the four child views once per inflated row, so binding does not search the layout
     * again.
     */
    static class SelectFriendHolder extends RecyclerView.ViewHolder {
        TextView tv_pinyin, tv_name;
        RoundImageView iv_head;
        CheckBox cb_select;

        public SelectFriendHolder(View view) {
            super(view);
            tv_pinyin = (TextView) view.findViewById(R.id.tv_pinyin);
            iv_head = (RoundImageView) view.findViewById(R.id.iv_head);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            cb_select = (CheckBox) view.findViewById(R.id.cb_select);
        }
    }
}
