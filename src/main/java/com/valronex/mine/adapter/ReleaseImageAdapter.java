/*
 * Feeds a list of ResourcesBean items to an AdapterView. Each row inflates base_item_img_select
 * once and keeps a ReleaseImageViewHolder in the view's tag. It fills the row with a picture and
 * shows a duration label only when the item has a duration. updateView swaps the backing list and
 * asks the view to redraw. A tap on a row's close icon goes, with the row position, to whichever
 * OnItemOnClickener was set last.
 */
package com.valronex.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import chat.valronex.base.bean.ResourcesBean;

import com.valronex.common.utils.DateUtil;
import com.valronex.common.utils.StringUtil;
import com.valronex.mine.R;
import com.valronex.mine.adapter.viewholder.ReleaseImageViewHolder;

import java.util.List;

public class ReleaseImageAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ResourcesBean> list;
    private OnItemOnClickener itemOnClickener;

    public ReleaseImageAdapter(Context c, List<ResourcesBean> list) {
        context = c;
        this.list = list;
        inflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested and getView never reads it.
        return null == list ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return null == list ? null : list.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ReleaseImageViewHolder holder;
        if (convertView == null) {
            // Recycled rows reuse the holder stored in their tag, so the child-view lookups run
            // only when a row is first inflated.
            convertView = inflater.inflate(R.layout.base_item_img_select, null);
            holder = new ReleaseImageViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ReleaseImageViewHolder) convertView.getTag();
        }
        ResourcesBean data = list.get(position);
        if (data != null) {
            String duration = data.getDuration();
            // An empty thumbnail falls back to the source path, so an item without a thumbnail
            // still gets a picture.
            String path = StringUtil.isNull(data.getThumbnail()) ? data.getSource() : data.getThumbnail();
            // Clearing and hiding the label matters because rows are recycled; otherwise a reused
            // row could keep an earlier item's time.
            if (StringUtil.isNull(duration)) {
                holder.tv_time.setText("");
                holder.tv_time.setVisibility(View.GONE);
            } else {
                holder.tv_time.setVisibility(View.VISIBLE);
                String ts = DateUtil.transForVideo(duration);
                holder.tv_time.setText(ts + "");
            }
            holder.ivSelect.loadDefImage(path);
        }
        // The listener is set again on every bind, so a recycled row reports its current position
        // rather than the one it was built for.
        holder.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnClickener != null)
                    itemOnClickener.itemClose(v, position);
            }
        });
        return convertView;
    }

    public void updateView(List<ResourcesBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setItemOnClickener(OnItemOnClickener itemOnClickener) {
        this.itemOnClickener = itemOnClickener;
    }

    public interface OnItemOnClickener {
        void itemClose(View v, int position);
    }
}
