/*
 * Shows mixed search results in a RecyclerView. Each row passes its name and content through
 * StringUtil.matcherSearchTitle together with the current keyword. Entries of the same type are
 * grouped under one section header, which appears only on the first row of each run of equal
 * types. setKeyword only stores the new keyword, so rows already bound keep their old text until
 * the caller notifies the adapter. Clicks report only the row's position to the listener.
 */
package com.valronex.chat.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valronex.chat.R;
import com.valronex.chat.adpter.viewholder.BaseSearchViewHolder;
import com.valronex.chat.adpter.viewholder.SearchCircleViewHolder;
import com.valronex.chat.adpter.viewholder.SearchRectViewHolder;
import com.valronex.chat.bean.SearchBean;
import com.valronex.common.utils.StringUtil;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<BaseSearchViewHolder> {
    private List<SearchBean> list;
    private LayoutInflater inflater;
    private Context context;
    private String keyword;
    // 1=聊天记录,2=群成员,3=群聊,4=好友,5=通讯录
    public SearchAdapter(Context context, List<SearchBean> list, String keyword) {
        this.context = context;
        this.list = list;
        this.keyword = keyword;
        inflater = LayoutInflater.from(context);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public BaseSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every viewType is inflated with the circle-avatar layout and wrapped in a
        // SearchCircleViewHolder.
        View view = inflater.inflate(R.layout.chat_item_search_circle_head, parent, false);
        return new SearchCircleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseSearchViewHolder holder, int position) {
        SearchBean bean = list.get(position);
        int type = bean.getType();
        // The name and the content both go through matcherSearchTitle with the main blue color and
        // the current keyword.
        holder.tv_name.setText(
                StringUtil.matcherSearchTitle(context.getResources().getColor(R.color.common_main_blue),
                        bean.getName(), keyword)
        );
        holder.tv_message.setText(
                StringUtil.matcherSearchTitle(context.getResources().getColor(R.color.common_main_blue),
                        bean.getContent(), keyword)
        );
        holder.tv_title.setText(getTitle(type));
        // Visibility follows the text just set, so a row whose content comes out empty hides the
        // message line.
        holder.tv_message.setVisibility(TextUtils.isEmpty(holder.tv_message.getText()) ? View.GONE : View.VISIBLE);
        // The header shows on row 0 and on any row whose type differs from the row before it. For
        // example, types [4, 4, 3] show headers at positions 0 and 2 only, so the list must be
        // ordered by type to get a single header per type.
        if (position == 0) {
            holder.view_title.setVisibility(View.VISIBLE);
        } else {
            SearchBean bean1 = list.get(position - 1);
            if (bean1.getType() == type) {
                holder.view_title.setVisibility(View.GONE);
            } else {
                holder.view_title.setVisibility(View.VISIBLE);
            }
        }
        if (holder instanceof SearchCircleViewHolder) {
            ((SearchCircleViewHolder) holder).iv_head.loadHeadImage(bean.getHeadUrl());
        } else if (holder instanceof SearchRectViewHolder) {
            ((SearchRectViewHolder) holder).iv_head.loadHeadImage(bean.getHeadUrl());
        }
        // The position captured at bind time is the index passed to itemClick.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickener != null) {
                    itemClickener.itemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so the list must never be null.
        return list.size();
    }

    public interface OnItemClickener {
        void itemClick(int position);
    }

    public OnItemClickener itemClickener;

    public void setItemClickener(OnItemClickener itemClickener) {
        this.itemClickener = itemClickener;
    }

    /**
     * Type codes 1 to 5 map to section titles. Any other code returns an empty string, so that
     * header shows blank text.
     */
    private String getTitle(int type) {
        String title = "";
        switch (type) {
            case 1:
                title = "聊天记录";
                break;
            case 2:
                title = "群成员";
                break;
            case 3:
                title = "群聊";
                break;
            case 4:
                title = "好友";
                break;
            case 5:
                title = "通讯录";
                break;
            default:
                break;
        }
        return title;
    }
}
