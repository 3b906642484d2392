/*
 * Shows the media picked for a new post as a grid of thumbnails, each with a close button. A zero
 * duration hides the time label; any other duration is formatted by DateUtil.transForVideo. Taps
 * on the thumbnail and on the close button are reported to the OnItemOnClickener with the row
 * position. updateView swaps in a new list and redraws.
 */
package com.valronex.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valronex.common.utils.DateUtil;
import com.valronex.mine.R;
import com.valronex.mine.adapter.viewholder.ReleaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class ReleaseAdapter extends RecyclerView.Adapter<ReleaseViewHolder> {

    private Context context;

    private List<LocalMedia> list;
    private OnItemOnClickener itemOnClickener;

    public ReleaseAdapter(Context context, List<LocalMedia> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ReleaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.base_item_img_select, parent, false);
        return new ReleaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReleaseViewHolder holder, final int position) {

        LocalMedia bean = list.get(position);
        if (bean != null) {
            long duration = bean.getDuration();
            // A zero duration clears and hides the label, so a recycled cell does not keep a
            // previous video's time.
            if (duration == 0) {
                holder.tv_time.setText("");
                holder.tv_time.setVisibility(View.GONE);
            } else {
                holder.tv_time.setVisibility(View.VISIBLE);
                // getDuration() is passed to the formatter as a decimal string.
                String time = DateUtil.transForVideo(String.valueOf(duration));
                holder.tv_time.setText(time + "");
            }
            // Loads the compressed file when a compress path exists, and the original path
            // otherwise.
            holder.ivSelect.loadDefImage(bean.getCompressPath() != null ? bean.getCompressPath() : bean.getPath());
        }

        // Captures the bound position, and is attached even when the bean at that position is
        // null.
        holder.ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnClickener != null) {
                    itemOnClickener.itemSelect(v, position);
                }
            }
        });

        holder.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnClickener != null) {
                    itemOnClickener.itemClose(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Replaces the list and redraws all rows at once.
     */
    public void updateView(List<LocalMedia> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setItemOnClickener(OnItemOnClickener itemOnClickener) {
        this.itemOnClickener = itemOnClickener;
    }

    public interface OnItemOnClickener {
        void itemSelect(View view, int position);

        void itemClose(View view, int position);
    }
}
