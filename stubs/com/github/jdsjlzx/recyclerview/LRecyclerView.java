// Stand-in for LRecyclerView's com.github.jdsjlzx.recyclerview.LRecyclerView: a RecyclerView over an
// LRecyclerViewAdapter that refreshes when its header is pulled down far enough, loads more when a scroll
// stops at the end, and shows in its footer loading, no-more and network-error (tap to reload) states.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.IRefreshHeader;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

/**
 * Pulls that start with the header at the top resize the header through onTouchEvent, and on
 * release the header decides whether a refresh starts. An idle scroll that shows the last wrapped
 * position starts a load-more. refreshComplete and setNoMore clear the flags that block both
 * gestures and set the footer's state. The header and footer reach the list only through an
 * LRecyclerViewAdapter passed to setAdapter; any other adapter shows neither.
 */
public class LRecyclerView extends RecyclerView {

    /** Scrolling as the list reports it. */
    public interface LScrollListener {
        void onScrollUp();

        void onScrollDown();

        void onScrolled(int distanceX, int distanceY);

        void onScrollStateChanged(int state);
    }

    private static final float DRAG_RATE = 2f;

    private IRefreshHeader refreshHeader;
    private final Footer footer;
    private LRecyclerViewAdapter wrapAdapter;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private OnNetWorkErrorListener onNetWorkErrorListener;
    private LScrollListener scrollListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private float lastY = -1;
    private float sumOffset;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new ArrowHeader(context);
        footer = new Footer(context);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = adapter instanceof LRecyclerViewAdapter ? (LRecyclerViewAdapter) adapter : null;
        super.setAdapter(adapter);
        attachParts();
    }

    private void attachParts() {
        if (wrapAdapter == null) return;
        wrapAdapter.setRefreshHeader(pullRefreshEnabled ? refreshHeader : null);
        wrapAdapter.setLoadMoreFooter(loadMoreEnabled ? footer : null);
    }

    public void setRefreshHeader(IRefreshHeader header) {
        refreshHeader = header;
        attachParts();
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
        attachParts();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        attachParts();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setLScrollListener(LScrollListener listener) {
        scrollListener = listener;
    }

    /** The footer shows the network-error hint; a tap on it reloads through the listener. */
    public void setOnNetWorkErrorListener(OnNetWorkErrorListener listener) {
        onNetWorkErrorListener = listener;
        footer.setState(Footer.NETWORK_ERROR);
    }

    /** The progress animations' styles; the plain progress bars here have one style. */
    public void setRefreshProgressStyle(int style) {
    }

    /**
     * The style is ignored here as well, while the library applies it to the footer's loading
     * animation.
     */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
        if (refreshHeader instanceof ArrowHeader) ((ArrowHeader) refreshHeader).arrow.setImageResource(resId);
    }

    /** Colours as resource ids: the progress indicator, the hint text, the background. */
    public void setHeaderViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        // indicatorColor goes unused in this stub, while the library colours the header's progress
        // indicator with it.
        if (refreshHeader instanceof ArrowHeader) {
            ArrowHeader h = (ArrowHeader) refreshHeader;
            h.hint.setTextColor(ContextCompat.getColor(getContext(), hintColor));
            h.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
        }
    }

    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        // indicatorColor goes unused in this stub, while the library colours the footer's progress
        // indicator with it.
        footer.hint.setTextColor(ContextCompat.getColor(getContext(), hintColor));
        footer.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
        footer.hints = new String[]{"", loading, noMore, noNetWork};
        footer.setState(footer.state);
    }

    /**
     * Ends a refresh or a load-more; a list holding fewer than pageSize items shows no footer. With
     * neither under way the footer keeps its state (a no-more set just before stays shown).
     */
    public void refreshComplete(int pageSize) {
        if (!refreshing && !loadingMore) return;
        if (refreshing) {
            refreshing = false;
            noMore = false;
            refreshHeader.refreshComplete();
            if (refreshHeader instanceof ArrowHeader) ((ArrowHeader) refreshHeader).setVisibleHeight(0);
        }
        loadingMore = false;
        footer.setState(wrapAdapter != null && wrapAdapter.getInnerItemCount() < pageSize ? Footer.HIDDEN : Footer.NORMAL);
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        footer.setState(noMore ? Footer.NO_MORE : Footer.NORMAL);
    }

    /** Shows the header refreshing and asks the listener for fresh data. */
    public void refresh() {
        if (refreshing || !pullRefreshEnabled || onRefreshListener == null) return;
        refreshing = true;
        loadingMore = false;
        refreshHeader.onRefreshing();
        if (refreshHeader instanceof ArrowHeader) ((ArrowHeader) refreshHeader).setVisibleHeight(((ArrowHeader) refreshHeader).threshold());
        onRefreshListener.onRefresh();
    }

    public void forceToRefresh() {
        scrollToPosition(0);
        refresh();
    }

    private boolean headerOnTop() {
        View frame = (View) refreshHeader.getHeaderView().getParent();
        return wrapAdapter != null && pullRefreshEnabled && frame != null && frame.getParent() == this && frame.getTop() >= 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) lastY = e.getRawY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                sumOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (!refreshing && headerOnTop() && (dy > 0 || refreshHeader.getVisibleHeight() > 0)) {
                    float offset = -dy / DRAG_RATE;
                    sumOffset += offset;
                    refreshHeader.onMove(offset, sumOffset);
                    if (refreshHeader.getVisibleHeight() > 0) return false;
                }
                break;
            default:
                lastY = -1;
                if (!refreshing && headerOnTop() && refreshHeader.onRelease() && onRefreshListener != null) {
                    refreshing = true;
                    loadingMore = false;
                    onRefreshListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (scrollListener == null) return;
        scrollListener.onScrolled(dx, dy);
        if (dy > 0) scrollListener.onScrollUp();
        else if (dy < 0) scrollListener.onScrollDown();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (scrollListener != null) scrollListener.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || onLoadMoreListener == null || !loadMoreEnabled || wrapAdapter == null
                || refreshing || loadingMore || noMore) return;
        LayoutManager lm = getLayoutManager();
        int last = lm instanceof LinearLayoutManager ? ((LinearLayoutManager) lm).findLastVisibleItemPosition()
                : getChildCount() == 0 ? -1 : getChildAdapterPosition(getChildAt(getChildCount() - 1));
        if (lm != null && lm.getChildCount() > 0 && last >= wrapAdapter.getItemCount() - 1) {
            loadingMore = true;
            footer.setState(Footer.LOADING);
            onLoadMoreListener.onLoadMore();
        }
    }

    /** The default pull header: an arrow, a progress bar and a hint, as tall as the pull. */
    private static final class ArrowHeader extends LinearLayout implements IRefreshHeader {
        final ImageView arrow;
        final ProgressBar progress;
        final TextView hint;
        private int state = STATE_NORMAL;
        private int visibleHeight;

        ArrowHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            // In this stub the arrow has no image until setArrowImageView gives it one, unlike the
            // library's header, which comes with its own arrow picture.
            arrow = new ImageView(context);
            progress = new ProgressBar(context);
            progress.setVisibility(GONE);
            hint = new TextView(context);
            hint.setText("下拉刷新");
            addView(arrow);
            addView(progress);
            addView(hint);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }

        int threshold() {
            return (int) (60 * getResources().getDisplayMetrics().density);
        }

        void setVisibleHeight(int height) {
            visibleHeight = Math.max(0, height);
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = visibleHeight;
            setLayoutParams(lp);
        }

        private void setState(int s) {
            state = s;
            arrow.setVisibility(s == STATE_REFRESHING ? GONE : VISIBLE);
            progress.setVisibility(s == STATE_REFRESHING ? VISIBLE : GONE);
            hint.setText(s == STATE_RELEASE_TO_REFRESH ? "释放立即刷新" : s == STATE_REFRESHING ? "正在刷新"
                    : s == STATE_DONE ? "刷新完成" : "下拉刷新");
        }

        @Override
        public void onReset() {
            setState(STATE_NORMAL);
        }

        @Override
        public void onPrepare() {
            setState(STATE_RELEASE_TO_REFRESH);
        }

        @Override
        public void onRefreshing() {
            setState(STATE_REFRESHING);
        }

        @Override
        public void onMove(float offSet, float sumOffSet) {
            setVisibleHeight(visibleHeight - (int) offSet);
            if (state < STATE_REFRESHING) {
                if (visibleHeight > threshold()) onPrepare();
                else onReset();
            }
        }

        @Override
        public boolean onRelease() {
            boolean refresh = visibleHeight > threshold() && state < STATE_REFRESHING;
            if (refresh) {
                onRefreshing();
                setVisibleHeight(threshold());
            } else {
                setVisibleHeight(0);
            }
            return refresh;
        }

        @Override
        public void refreshComplete() {
            setState(STATE_DONE);
        }

        @Override
        public View getHeaderView() {
            return this;
        }

        @Override
        public int getType() {
            return 0;
        }

        @Override
        public int getVisibleHeight() {
            return visibleHeight;
        }

        @Override
        public int getVisibleWidth() {
            return getWidth();
        }
    }

    /** The load-more footer. */
    private final class Footer extends LinearLayout {
        static final int HIDDEN = 0;
        static final int LOADING = 1;
        static final int NO_MORE = 2;
        static final int NETWORK_ERROR = 3;
        static final int NORMAL = 4;
        final ProgressBar progress;
        final TextView hint;
        String[] hints = {"", "正在加载", "没有更多了", "网络不给力，点击重试"};
        int state = NORMAL;

        Footer(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            progress = new ProgressBar(context);
            hint = new TextView(context);
            addView(progress);
            addView(hint);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            setOnClickListener(v -> {
                if (state == NETWORK_ERROR && onNetWorkErrorListener != null) {
                    setState(LOADING);
                    onNetWorkErrorListener.reload();
                }
            });
            setState(NORMAL);
        }

        void setState(int s) {
            state = s;
            setVisibility(s == HIDDEN || s == NORMAL ? GONE : VISIBLE);
            progress.setVisibility(s == LOADING ? VISIBLE : GONE);
            hint.setText(s < hints.length ? hints[s] : "");
        }
    }
}
