/*
 * The constructor registers one internal callback with the superclass. The host's callback is
 * stored instead of registered, and the internal callback forwards to it only onPrepared,
 * onEnterFullscreen and onQuitFullscreen. onPrepared also reports play() to the
 * OnClickStateListener. A GestureDetector sees each touch before the player's normal dispatch and
 * turns a confirmed single tap or a long press into listener calls. Either listener may be null,
 * and then its calls are skipped.
 */
package chat.valronex.base.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The full-screen player of VideoActivity. It tells its OnClickStateListener of a single tap, a
 * long press and the start of playback; callbacks set by the host still get every event.
 */
public class MyStandardGSYVideoPlayer extends StandardGSYVideoPlayer {
    /**
     * Read on every gesture and prepare event, so it can be set or replaced at any time after
     * construction.
     */
    private OnClickStateListener onClickStateListener;
    /**
     * Host callback stored by setVideoAllCallBack; it receives only the three events the internal
     * callback forwards.
     */
    private GSYSampleCallBack hostCallBack;
    private GestureDetector gestureDetector;

    public MyStandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public MyStandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // onSingleTapConfirmed fires only once the tap is known not to be the start of a double
        // tap, so singleClick comes a little after the finger lifts.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onClickStateListener != null) {
                    onClickStateListener.singleClick();
                }
                // The result is ignored by dispatchTouchEvent anyway, so returning false does not
                // stop the player from handling the tap.
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (onClickStateListener != null) {
                    onClickStateListener.longClick();
                }
            }
        });
        // This calls super directly because this class overrides setVideoAllCallBack to only store
        // its argument; going through the override would never register this forwarder with the
        // player.
        super.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                if (onClickStateListener != null) {
                    onClickStateListener.play();
                }
                // play() is reported before the host's onPrepared runs.
                if (hostCallBack != null) {
                    hostCallBack.onPrepared(url, objects);
                }
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                if (hostCallBack != null) {
                    hostCallBack.onEnterFullscreen(url, objects);
                }
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                if (hostCallBack != null) {
                    hostCallBack.onQuitFullscreen(url, objects);
                }
            }
        });
    }

    @Override
    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        // The superclass is not called, so the constructor's forwarder stays registered. A later
        // call replaces the earlier host callback, and null stops the forwarding.
        hostCallBack = callBack;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees the event first and its result is dropped, so the player's own touch
        // handling still receives every event.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void setOnClickStateListener(OnClickStateListener onClickStateListener) {
        this.onClickStateListener = onClickStateListener;
    }

    public interface OnClickStateListener {
        void singleClick();

        void longClick();

        void play();
    }
}
