// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.GSYVideoManager: keeps the one player that is
// playing (a new one stops it) and the mute setting, and pauses, resumes, releases it or takes it out
// of full screen for the app.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    private StandardGSYVideoPlayer current;
    private boolean needMute;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
        if (current != null) current.applyMute();
    }

    public boolean isNeedMute() {
        return needMute;
    }

    /** Makes player the one playing, releasing the one before. */
    public void setCurrent(StandardGSYVideoPlayer player) {
        if (current != null && current != player) current.release();
        current = player;
    }

    public static void onPause() {
        if (INSTANCE.current != null) INSTANCE.current.onVideoPause();
    }

    public static void onResume() {
        if (INSTANCE.current != null) INSTANCE.current.onVideoResume();
    }

    public static void releaseAllVideos() {
        if (INSTANCE.current != null) {
            INSTANCE.current.release();
            INSTANCE.current = null;
        }
    }

    /** Takes the playing player out of full screen; true when it was in it. */
    public static boolean backFromWindowFull(Context context) {
        StandardGSYVideoPlayer p = INSTANCE.current;
        if (p != null && p.isIfCurrentIsFullscreen()) {
            p.exitWindowFullscreen();
            return true;
        }
        return false;
    }
}
