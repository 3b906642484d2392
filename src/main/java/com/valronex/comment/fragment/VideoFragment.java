/*
 * Shows a paged, pull-to-refresh list of video comment items loaded through the presenter's
 * `getGodVideo`, with inline playback driven by the shared `GSYVideoManager`. A refresh prepends
 * new items rather than replacing the list, and an empty refresh with items present shows a toast.
 * Results and failures both end in `notifyData`, which toggles the placeholder, stops the refresh
 * indicator and redraws. Scroll events let the adapter's helper choose and pause the playing item.
 * `changeVideoState`, `onSubBackPressed` and `clickNotify` let outside code pause playback, handle
 * back and force a refresh.
 */
package com.valronex.comment.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import chat.valronex.base.widget.LRecyclerViewManager;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.valronex.comment.R;
import com.valronex.comment.adapter.GodAdapter;
import com.valronex.comment.adapter.GodAdapterHelper;
import com.valronex.comment.bean.GodCommentBean;
import com.valronex.comment.mvp.contract.IVideoContract;
import com.valronex.comment.mvp.presenter.VideoPresenter;
import com.valronex.common.utils.ToastUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频 Fragment
 */

public class VideoFragment extends BaseVideoFragment<IVideoContract.IVideoView, IVideoContract.IVideoPresenter> implements IVideoContract.IVideoView {
    private LRecyclerView recycler;
    private List<GodCommentBean> list = new ArrayList<>();
    private GodAdapter adapter;
    private LRecyclerViewAdapter lAdapter;
    private ImageView iv_no_data;
    private TextView tv_data;
    private LinearLayoutManager linearLayoutManager;
    private View view_no_data;

    @Override
    public IVideoContract.IVideoPresenter createPresenter() {
        return new VideoPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // `initViews` must run before `initData`, because `initAdapter` uses `recycler`. The first
        // page is requested before the listeners are attached.
        root = inflater.inflate(R.layout.comment_fragment_video, container, false);
        initViews();
        initData();
        initListeners();
        isPrepared = true;
        // If `root` still has a parent, it is detached, because a view with a parent cannot be
        // added to another container.
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        return root;
    }

    @Override
    protected void initViews() {
        recycler = (LRecyclerView) root.findViewById(R.id.recyclerView);
        view_no_data = root.findViewById(R.id.view_no_data);
        iv_no_data = (ImageView) root.findViewById(R.id.iv_no_data);
        tv_data = (TextView) root.findViewById(R.id.tv_data);
    }

    @Override
    protected void initData() {
        initAdapter();
        loadData(1);
    }

    /**
     * The adapter holds the same `list` instance that `updateloadData` mutates, and the wrapper
     * supplies the header and footer. Disabling change animations avoids the cross-fade on item
     * changes.
     */
    private void initAdapter() {
        ((DefaultItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        LRecyclerViewManager manager = new LRecyclerViewManager();
        linearLayoutManager = new LinearLayoutManager(getActivity());
        manager.setHeadAndFoot(recycler, linearLayoutManager);
        // Recomputes the placeholder and redraws whenever the adapter reports a changed item
        // count.
        adapter = new GodAdapter(getActivity(), list, new GodAdapterHelper.OnItemNumberChangener() {
            @Override
            public void change() {
                notifyData();
            }
        });
        lAdapter = new LRecyclerViewAdapter(adapter);
        recycler.setAdapter(lAdapter);
    }

    @Override
    protected void initListeners() {
        // Request code 1 means a refresh and 2 means the next page. The same code returns to
        // `updateloadData` or `loadDataFail`.
        recycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(1);
            }
        });
        recycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(2);
            }
        });
        // Taps on the list view itself and on the placeholder both request a refresh.
        recycler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(1);
            }
        });
        view_no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(1);
            }
        });

        recycler.setLScrollListener(new LRecyclerView.LScrollListener() {
            int firstVisibleItem, lastVisibleItem;

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {
                // The count handed to the helper is last minus first. For example, items 3 to 6
                // give 3.
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // While `mFull` is true (landscape), the helper does not pick a new item to play.
                if (!mFull) {
                    adapter.getScrollCalculatorHelper().onScroll(recycler, firstVisibleItem, lastVisibleItem, lastVisibleItem - firstVisibleItem);
                }
                int position = adapter.getScrollCalculatorHelper().getPlayPosition();
                /*划出屏幕则暂停播放*/
                if (position >= 0) {
                    // Example: playing item 2 with items 5 to 9 visible pauses playback and resets
                    // the position to -1, so the pause fires once.
                    if ((position < firstVisibleItem || position > lastVisibleItem)) {
                        GSYVideoManager.onPause();
                        adapter.getScrollCalculatorHelper().setPlayPosition(-1);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(int state) {
                adapter.getScrollCalculatorHelper().onScrollStateChanged(recycler, state);
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * `loadtype` is passed straight to the presenter with no fragment-level filter.
     */
    private void loadData(int loadtype) {
        mPresenter.getGodVideo(loadtype);
    }

    /**
     * Called after every result or failure and on adapter count changes. It shows the placeholder
     * only for an empty list and ends the refresh indicator.
     */
    private void notifyData() {
        view_no_data.setVisibility((list == null || list.size() == 0) ? (View.VISIBLE) : (View.GONE));
        recycler.refreshComplete(20);
        adapter.updateData();
    }

    @Override
    public void updateloadData(int loadData, List<GodCommentBean> praiseGodVideo) {
        // A refresh inserts new items at the front. Example: list `[A, B]` and refresh result
        // `[C]` give `[C, A, B]`. Nothing is ever cleared, so earlier items stay listed.
        if (praiseGodVideo != null && praiseGodVideo.size() > 0) {
            if (loadData == 1) {
                list.addAll(0, praiseGodVideo);
            } else {
                list.addAll(praiseGodVideo);
            }
        } else {
            // With items present, an empty refresh shows the "already newest" toast and an empty
            // next page sets no-more. With no items, only the placeholder appears.
            if (list != null && list.size() > 0) {
                if (loadData == 1) {
                    ToastUtils.showShort("已经是最新神评");
                } else {
                    recycler.setNoMore(true);
                }

            }
        }
        notifyData();
    }

    @Override
    public void loadDataFail(int loadData, Throwable t) {
        // The placeholder image and text are set only here, and only when nothing is listed. A
        // network failure (`UnknownHostException` or `ConnectException`) gets the tap-to-refresh
        // message.
        if (list == null || list.size() == 0) {
            if (t != null && (t instanceof UnknownHostException || t instanceof ConnectException)) {
                iv_no_data.setImageResource(R.mipmap.base_no_data_network);
                tv_data.setText("网络错误，点击刷新");
            } else {
                iv_no_data.setImageResource(R.mipmap.base_nodata_public);
                tv_data.setText("暂无数据");
            }
        }
        notifyData();
    }

    /**
     * Set by `onConfigurationChanged` and read by the scroll listener.
     */
    private boolean mFull = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        /**
         * 监听切换横竖屏
         */
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            mFull = false;
        } else {
            mFull = true;
        }
    }

    /**
     * Public entry point that starts the list's refresh and jumps back to the first item.
     */
    public void clickNotify() {
        recycler.forceToRefresh();
        recycler.scrollToPosition(0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint resumes or pauses the shared manager's current video.
        if (isVisibleToUser) {
            GSYVideoManager.onResume();
        } else {
            GSYVideoManager.onPause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Only a false value acts, pausing playback. A true value leaves playback unchanged.
     */
    @Override
    public void changeVideoState(boolean play) {
        if (!play) {
            GSYVideoManager.onPause();
        }
    }

    /**
     * Consumes back only when the player left a full-window state. Otherwise it returns false so
     * the caller handles back.
     */
    @Override
    public boolean onSubBackPressed() {

        if (GSYVideoManager.backFromWindowFull(getContext())) {
            return true;
        }
        return false;

    }
}
