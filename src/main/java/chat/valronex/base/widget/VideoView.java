/*
 * Shows a video thumbnail with a play icon, sized from the first resource parsed out of a message
 * string, and opens the video activity when tapped. setBean parses the message and hides the view
 * when nothing is found. Otherwise it stores the first resource, picks a size in dp and loads the
 * thumbnail with Glide. The click listener installed by init reads that same stored resource, so a
 * tap while none with a source is stored shows an error toast.
 */
package chat.valronex.base.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import chat.valronex.base.R;
import chat.valronex.base.activity.VideoActivity;
import chat.valronex.base.bean.ResourcesBean;
import chat.valronex.base.bean.VideoBean;
import chat.valronex.base.utils.ResourcesHelperUtil;

import com.bumptech.glide.Glide;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.widget.RoundRectImageView;

import java.util.List;

public class VideoView extends LinearLayout {
    public View videoButton;
    public RoundRectImageView iv_video;
    public ImageView iv_video_play;
    /**
     * Bounds in dp for each side; their sum, 362, is the width plus height every branch of setBean
     * produces.
     */
    private int minValue = 156;
    private int maxValue = 206;
    private ResourcesBean bean;
    private Context context;

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VideoView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public void init() {
        inflate(getContext(), R.layout.base_layout_video, this);
        iv_video = findViewById(R.id.iv_video);
        iv_video_play = findViewById(R.id.iv_video_play);
        videoButton = findViewById(R.id.videoBody);

        videoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean != null && bean.getSource() != null) {
                    // The intent is built and started from the activity AppManager reports as
                    // current, not from this view's context; source and thumbnail travel as a
                    // VideoBean extra under the key data.
                    Intent intent = new Intent(AppManager.getInstance().currentActivity(), VideoActivity.class);

                    intent.putExtra("data", new VideoBean(bean.getSource(), bean.getThumbnail(), ""));
                    AppManager.getInstance().currentActivity().startActivity(intent);
                } else {
                    ToastUtils.showShort("视频路径出错");
                }
            }
        });
    }

    public void setBean(String message) {
        List<ResourcesBean> resourcesBeans = ResourcesHelperUtil.resolve(message);
        // A null or empty parse hides the view but leaves any earlier stored resource in place, so
        // its click still works.
        if (resourcesBeans == null || resourcesBeans.size() == 0) {
            setVisibility(GONE);
            return;
        }
        bean = resourcesBeans.get(0);
        setVisibility(VISIBLE);
        float width = bean.getWidth();
        float height = bean.getHeight();
        int actualW;
        int actualH;
        float ratio = height / width;
        // Fit the view's sides between minValue and maxValue dp, keeping width + height constant
        if (width <= 0 || height <= 0) {
            // Missing or non-positive dimensions fall back to a 181 by 181 dp square.
            actualW = (maxValue + minValue) / 2;
            actualH = actualW;
        } else {
            // Ratios (height over width) above 206/156, about 1.32, or below 156/206, about 0.76,
            // are clamped to the extreme shapes; 100 wide by 200 high gives ratio 2.0 and a 156 by
            // 206 box.
            if (ratio >= ((float) maxValue / (float) minValue)) {
                actualW = minValue;
                actualH = maxValue;
            } else if (ratio <= ((float) minValue / (float) maxValue)) {
                actualW = maxValue;
                actualH = minValue;
            } else {
                // Solves w + w * ratio = 362: ratio 1.2 gives 362 / 2.2 = 164.5, truncated to 164,
                // and a height of 198.
                actualW = (int) ((maxValue + minValue) / (ratio + 1));
                actualH = maxValue + minValue - actualW;
            }
        }
        // Layout params must already exist, as they do once the view is in a parent or inflated
        // from XML.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = CommonUtils.dp2px(BaseApplication.app, actualW);
        layoutParams.height = CommonUtils.dp2px(BaseApplication.app, actualH);
        setLayoutParams(layoutParams);


        Glide.with(context).load(bean.getThumbnail()).into(iv_video);
        Log.d("tag123", "setBean:actualW = " + actualW);
        Log.d("tag123", "setBean:actualH = " + actualH);
        Log.d("tag123", "setBean: iv_video =" + bean.getThumbnail());

    }


}
