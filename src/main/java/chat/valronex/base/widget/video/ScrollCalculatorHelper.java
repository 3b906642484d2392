/*
 * onScroll records how many rows are visible. onScrollStateChanged, on reaching idle, scans the
 * attached children from the top for a view with id playId that is a StandardGSYVideoPlayer. The
 * first such player lying wholly inside the screen band is started unless it is already the
 * remembered row and playing. playPosition is shared with callers through its getter and setter.
 */
package chat.valronex.base.widget.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Plays the first list row whose player (the view with playId) lies wholly between topEdge and
 * bottomEdge on the screen once the list stops scrolling, and remembers which row plays.
 */
public class ScrollCalculatorHelper {
    private int playId;
    private int topEdge;
    private int bottomEdge;
    /**
     * -1 means no row is remembered; getChildAdapterPosition also returns -1
     * (RecyclerView.NO_POSITION) for a child without an adapter position.
     */
    private int playPosition = -1;
    private int visibleCount;

    public ScrollCalculatorHelper(int playId, int topEdge, int bottomEdge) {
        this.playId = playId;
        this.topEdge = topEdge;
        this.bottomEdge = bottomEdge;
    }

    public void onScroll(RecyclerView view, int firstVisibleItem, int lastVisibleItem, int visibleItemCount) {
        // Only the visible count is kept; the other arguments are unused here.
        this.visibleCount = visibleItemCount;
    }

    public void onScrollStateChanged(RecyclerView view, int scrollState) {
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            playVideo(view);
        }
    }

    private void playVideo(RecyclerView view) {
        // At most visibleCount + 1 children are scanned; e.g. with 3 visible rows and 5 children
        // attached, children 0 to 3 are checked. Before any onScroll call visibleCount is 0, so
        // only the first child is checked.
        int count = Math.min(view.getChildCount(), visibleCount + 1);
        int[] location = new int[2];
        for (int i = 0; i < count; i++) {
            View child = view.getChildAt(i);
            View player = child == null ? null : child.findViewById(playId);
            if (!(player instanceof StandardGSYVideoPlayer)) {
                continue;
            }
            player.getLocationOnScreen(location);
            // location[1] is the player's top edge on screen in pixels; e.g. with topEdge 200 and
            // bottomEdge 1600, a 500 px player at y 300 fits (300 + 500 = 800), while one at y
            // 1200 ends at 1700 and does not.
            if (location[1] >= topEdge && location[1] + player.getHeight() <= bottomEdge) {
                StandardGSYVideoPlayer gsyPlayer = (StandardGSYVideoPlayer) player;
                int position = view.getChildAdapterPosition(child);
                // The player is restarted only if the fitting row changed or its player has
                // stopped, so an idle after a small scroll leaves a running video alone.
                if (position != playPosition || !gsyPlayer.isInPlayingState()) {
                    playPosition = position;
                    gsyPlayer.startPlayLogic();
                }
                // The scan ends at the first fitting player even when nothing was started, so
                // lower rows never start in the same pass.
                return;
            }
        }
    }

    public int getPlayPosition() {
        return playPosition;
    }

    /**
     * Setting -1 makes the next idle start the fitting row even if its player is playing.
     */
    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }
}
