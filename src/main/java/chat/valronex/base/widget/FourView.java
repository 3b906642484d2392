/*
 * Frame layout holding up to four round avatar images from a fixed layout. setImages hides every
 * slot, then fills and shows slots in order for the given URLs. clear hides them all.
 */
package chat.valronex.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import chat.valronex.base.R;

import com.valronex.common.widget.RoundImageView;

import java.util.List;

public class FourView extends FrameLayout {
    private Context context;
    private RoundImageView iv_1;
    private RoundImageView iv_2;
    private RoundImageView iv_3;
    private RoundImageView iv_4;

    public FourView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public FourView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public FourView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Inflates base_circle_four into this view; the four ids must exist in that layout for the
        // lookups below.
        inflate(getContext(), R.layout.base_circle_four, this);
        iv_1 = (RoundImageView) findViewById(R.id.iv_1);
        iv_2 = (RoundImageView) findViewById(R.id.iv_2);
        iv_3 = (RoundImageView) findViewById(R.id.iv_3);
        iv_4 = (RoundImageView) findViewById(R.id.iv_4);
    }

    public void setImages(List<String> urls) {
        // Hiding all slots first removes images left over from an earlier call. Example: two URLs
        // show iv_1 and iv_2 and leave iv_3 and iv_4 hidden; URLs beyond the fourth are ignored.
        RoundImageView[] imageViews = {iv_1, iv_2, iv_3, iv_4};
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setVisibility(GONE);
        }

        for (int i = 0; i < urls.size(); i++) {
            if (i >= imageViews.length) {
                break;
            }
            imageViews[i].loadHeadImage(urls.get(i));
            imageViews[i].setVisibility(VISIBLE);
        }
    }

    public void clear() {
        // Only visibility changes here; the images already loaded stay in the views.
        RoundImageView[] imageViews = {iv_1, iv_2, iv_3, iv_4};
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setVisibility(GONE);
        }
    }
}
