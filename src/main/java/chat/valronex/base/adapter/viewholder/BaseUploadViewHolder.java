/*
 * Holds references to the four child views of an upload grid item, looked up once so bind code can
 * reach them directly without searching the view tree again.
 */
package chat.valronex.base.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import chat.valronex.base.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.valronex.common.widget.RoundRectImageView;

public class BaseUploadViewHolder extends BaseViewHolder{
    public View tv_top_bg;
    public RoundRectImageView ivSelect;
    public ImageView ivClose;
    public TextView tv_time;
    public BaseUploadViewHolder(View view) {
        // findViewById yields null for any id the inflated layout lacks.
        super(view);
        ivSelect = view.findViewById(R.id.iv_select);
        ivClose = view.findViewById(R.id.iv_close);
        tv_time=view.findViewById(R.id.tv_time);
        tv_top_bg=view.findViewById(R.id.tv_top_bg);
    }
}
