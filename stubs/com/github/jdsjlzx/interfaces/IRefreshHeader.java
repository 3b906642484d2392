// Stand-in for LRecyclerView's com.github.jdsjlzx.interfaces.IRefreshHeader: the pull-to-refresh header
// that LRecyclerView moves while pulled and asks, on release, whether to refresh.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface IRefreshHeader {

    int STATE_NORMAL = 0;
    int STATE_RELEASE_TO_REFRESH = 1;
    int STATE_REFRESHING = 2;
    int STATE_DONE = 3;

    void onReset();

    void onPrepare();

    void onRefreshing();

    /** offSet: this move (negative pulls down); sumOffSet: the whole pull so far. */
    void onMove(float offSet, float sumOffSet);

    /** Returns whether the pull went far enough to refresh. */
    boolean onRelease();

    void refreshComplete();

    View getHeaderView();

    int getType();

    int getVisibleHeight();

    int getVisibleWidth();
}
