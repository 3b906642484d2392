/*
 * Shows picked images as a row of upload slots: an entry with an empty path is the add-image slot,
 * and any other entry is a chosen picture with a close button. convert picks the look for each
 * entry and wires both the close tap and the image tap to one optional listener, which receives
 * the entry and its position. updateView swaps the whole backing list and redraws every row.
 */
package chat.valronex.base.adapter;

import android.text.TextUtils;
import android.view.View;

import chat.valronex.base.R;
import chat.valronex.base.adapter.viewholder.BaseUploadViewHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class BaseUploadImageAdapter extends BaseQuickAdapter<LocalMedia, BaseUploadViewHolder> {
    /**
     * Image resource for the add slot when it is the only entry; zero means none was given, and
     * the generic add icon is used.
     */
    private int defRes;

    public OnUploadImageChangener onUploadImageChangener;

    public BaseUploadImageAdapter(int layoutResId, List<LocalMedia> data, int defRes) {
        super(layoutResId, data);
        this.defRes = defRes;
    }

    @Override
    protected void convert(BaseUploadViewHolder helper, final LocalMedia item) {
        // The layout position is captured at bind time and passed to the listener, so it is the
        // row's place when it was last bound.
        final int position = helper.getLayoutPosition();
        if (TextUtils.isEmpty(item.getPath())) {
            helper.tv_top_bg.setVisibility(View.GONE);
            // Example: with defRes set and mData holding just the one empty entry, the custom
            // image shows; once a picture is added, mData has two entries and the empty slot falls
            // back to common_add_image.
            if (defRes != 0 && mData.size() == 1) {
                helper.ivSelect.setImageResource(defRes);
            } else {
                helper.ivSelect.setImageResource(R.mipmap.common_add_image);
            }
            // The add slot has no picture to remove, so its close button is hidden.
            helper.ivClose.setVisibility(View.GONE);
        } else {
            helper.tv_top_bg.setVisibility(View.VISIBLE);
            helper.ivClose.setVisibility(View.VISIBLE);
            helper.ivSelect.loadDefImage(item.getPath());
        }
        helper.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUploadImageChangener != null) {
                    onUploadImageChangener.closeClick(v, item, position);
                }
            }
        });
        helper.ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUploadImageChangener != null) {
                    onUploadImageChangener.imageClick(v, item, position);
                }
            }
        });
    }

    public void updateView(List<LocalMedia> list) {
        // The given list replaces the old one by reference and is not copied.
        mData = list;
        notifyDataSetChanged();
    }

    public void setOnUploadImageChangener(OnUploadImageChangener onUploadImageChangener) {
        this.onUploadImageChangener = onUploadImageChangener;
    }

    public interface OnUploadImageChangener {
        void closeClick(View v, LocalMedia item, int position);

        void imageClick(View v, LocalMedia item, int position);
    }
}
