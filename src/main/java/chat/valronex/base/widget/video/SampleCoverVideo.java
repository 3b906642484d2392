package chat.valronex.base.widget.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * A list row's player with its cover. Starting it tells the OnClickPlayChangener the row's play
 * position, so the list knows which row plays.
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {
    private OnClickPlayChangener onClickPlayChangener;

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void startPlayLogic() {
        if (onClickPlayChangener != null) {
            onClickPlayChangener.playPosition(getPlayPosition());
        }
        super.startPlayLogic();
    }

    public void setOnClickPlayChangener(OnClickPlayChangener onClickPlayChangener) {
        this.onClickPlayChangener = onClickPlayChangener;
    }

    public interface OnClickPlayChangener {
        void playPosition(int position);
    }
}
