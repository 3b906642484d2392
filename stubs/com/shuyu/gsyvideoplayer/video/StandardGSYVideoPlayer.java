// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer (a renderer: a
// plain player view over Android's MediaPlayer): a surface with the cover over it until the video
// plays, a title bar with a back button, a play/pause button in the middle and a full-screen button.
// Full screen moves this view over the activity's content (and, with lock-land, turns the activity
// to landscape) until GSYVideoManager.backFromWindowFull. With touch enabled a sideways drag seeks.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.io.IOException;

public class StandardGSYVideoPlayer extends FrameLayout implements SurfaceHolder.Callback {
    private static final int NORMAL = 0, PREPARING = 1, PLAYING = 2, PAUSED = 3, COMPLETE = 4, ERROR = 5;

    private final SurfaceView surface;
    private final FrameLayout thumbContainer;
    private final ImageView startButton;
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private final TextView titleView;
    private MediaPlayer player;
    private SurfaceHolder holder;
    private int state = NORMAL;
    private boolean pausedByHost;
    private String url;
    private String title;
    private boolean touchWidget = true;
    private boolean thumbPlay;
    private boolean lockLand;
    private boolean autoFullWithSize;
    private int playPosition = -22;
    private GSYSampleCallBack callBack;
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;
    private int normalOrientation;
    private float downX;
    private int downPosition;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        surface = new SurfaceView(context);
        surface.getHolder().addCallback(this);
        addView(surface, new LayoutParams(-1, -1, Gravity.CENTER));
        thumbContainer = new FrameLayout(context);
        thumbContainer.setOnClickListener(v -> {
            if (thumbPlay) startPlayLogic();
        });
        addView(thumbContainer, new LayoutParams(-1, -1));
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        top.addView(backButton);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        top.addView(titleView);
        addView(top, new LayoutParams(-1, -2, Gravity.TOP));
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(v -> clickStart());
        addView(startButton, new LayoutParams(-2, -2, Gravity.CENTER));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        fullscreenButton.setOnClickListener(v -> startWindowFullscreen(getContext(), true, true));
        addView(fullscreenButton, new LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.END));
    }

    /**
     * cacheWithPlay is ignored here, while GSYVideoPlayer caches the video to disk as it plays
     * when the flag is true.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (this.url != null && !this.url.equals(url)) {
            release();
        }
        this.url = url;
        this.title = title;
        titleView.setText(title);
        return true;
    }

    public void setThumbImageView(View thumb) {
        thumbContainer.removeAllViews();
        thumbContainer.addView(thumb, new LayoutParams(-1, -1));
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public void setIsTouchWiget(boolean touchWidget) {
        this.touchWidget = touchWidget;
    }

    public void setThumbPlay(boolean thumbPlay) {
        this.thumbPlay = thumbPlay;
    }

    public void setFullscreenOptions(boolean lockLand, boolean autoFullWithSize) {
        this.lockLand = lockLand;
        this.autoFullWithSize = autoFullWithSize;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        this.callBack = callBack;
    }

    /** Starts loading and playing the video set up. */
    public void startPlayLogic() {
        if (url == null) {
            return;
        }
        GSYVideoManager.instance().setCurrent(this);
        release();
        player = new MediaPlayer();
        state = PREPARING;
        player.setOnPreparedListener(mp -> {
            state = PLAYING;
            applyMute();
            if (holder != null) mp.setDisplay(holder);
            mp.start();
            thumbContainer.setVisibility(GONE);
            startButton.setImageResource(android.R.drawable.ic_media_pause);
            if (callBack != null) callBack.onPrepared(url, title, this);
        });
        player.setOnCompletionListener(mp -> showStopped(COMPLETE));
        player.setOnErrorListener((mp, what, extra) -> {
            showStopped(ERROR);
            return true;
        });
        try {
            player.setDataSource(getContext(), Uri.parse(url));
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            showStopped(ERROR);
        }
    }

    public boolean isInPlayingState() {
        return state == PREPARING || state == PLAYING || state == PAUSED;
    }

    public void onVideoPause() {
        if (state == PLAYING) {
            player.pause();
            state = PAUSED;
            pausedByHost = true;
            startButton.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    public void onVideoResume() {
        if (state == PAUSED && pausedByHost) {
            player.start();
            state = PLAYING;
            pausedByHost = false;
            startButton.setImageResource(android.R.drawable.ic_media_pause);
        }
    }

    public boolean isIfCurrentIsFullscreen() {
        return normalParent != null;
    }

    public StandardGSYVideoPlayer getCurrentPlayer() {
        // Always this view in the stub, while GSYVideoPlayer returns its separate full-screen
        // player whenever one is shown.
        return this;
    }

    /** Moves this player over the activity's content; leave with GSYVideoManager.backFromWindowFull. */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The stub moves this same view and ignores actionBar, while GSYVideoPlayer builds a new
        // player for full screen, returns that one, and hides the action bar when actionBar is
        // true.
        Activity activity = activity(context);
        if (isIfCurrentIsFullscreen() || activity == null || !(getParent() instanceof ViewGroup)) {
            return this;
        }
        GSYVideoManager.instance().setCurrent(this);
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        normalParent.removeView(this);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this, new ViewGroup.LayoutParams(-1, -1));
        if (statusBar) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        normalOrientation = activity.getRequestedOrientation();
        boolean tall = player != null && state != ERROR && player.getVideoHeight() > player.getVideoWidth();
        if (lockLand && !(autoFullWithSize && tall)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (callBack != null) callBack.onEnterFullscreen(url, title, this);
        return this;
    }

    /** Puts this player back where it was before full screen. */
    public void exitWindowFullscreen() {
        if (!isIfCurrentIsFullscreen()) {
            return;
        }
        Activity activity = activity(getContext());
        ((ViewGroup) getParent()).removeView(this);
        normalParent.addView(this, normalIndex, normalParams);
        normalParent = null;
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(normalOrientation);
        }
        if (callBack != null) callBack.onQuitFullscreen(url, title, this);
    }

    /** Mutes or unmutes as GSYVideoManager says. */
    public void applyMute() {
        if (player != null && state != PREPARING && state != ERROR) {
            float v = GSYVideoManager.instance().isNeedMute() ? 0f : 1f;
            player.setVolume(v, v);
        }
    }

    /** Stops and frees the MediaPlayer, showing the cover again. */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        showStopped(NORMAL);
    }

    private void clickStart() {
        if (state == PLAYING) {
            onVideoPause();
            pausedByHost = false;
        } else if (state == PAUSED) {
            pausedByHost = true;
            onVideoResume();
        } else if (state != PREPARING) {
            startPlayLogic();
        }
    }

    private void showStopped(int newState) {
        state = newState;
        pausedByHost = false;
        thumbContainer.setVisibility(VISIBLE);
        startButton.setImageResource(android.R.drawable.ic_media_play);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!touchWidget || player == null || (state != PLAYING && state != PAUSED)) {
            return super.onTouchEvent(e);
        }
        // Only a sideways drag is handled here, seeking on release, while GSYVideoPlayer also
        // turns vertical drags into brightness and volume changes.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downPosition = player.getCurrentPosition();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = e.getX() - downX;
            if (Math.abs(dx) > getWidth() / 20f) {
                int to = downPosition + (int) (dx / Math.max(getWidth(), 1) * player.getDuration());
                player.seekTo(Math.max(0, Math.min(to, player.getDuration())));
            }
        }
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder h) {
        holder = h;
        if (player != null && state != PREPARING && state != ERROR) player.setDisplay(h);
    }

    @Override
    public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder h) {
        holder = null;
        if (player != null && state != PREPARING && state != ERROR) player.setDisplay(null);
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
