/*
 * Shows a paged, pull-to-refresh list of comment items for one `type`, with inline video playback
 * driven by the shared `GSYVideoManager`. `onCreateView` finds the views and builds the adapter
 * chain, requests the first page and then wires the listeners. The presenter answers through
 * `updateloadData` or `loadDataFail`. Both of those end in `notifyData`, which toggles the empty
 * placeholder, stops the refresh indicator and redraws the adapter. Scroll events feed the
 * adapter's scroll helper so it can choose the playing item, and lifecycle or visibility changes
 * pause, resume or release playback.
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
import com.valronex.comment.mvp.contract.IUsContract;
import com.valronex.comment.mvp.presenter.UsPresenter;
import com.valronex.common.base.fragment.MvpBaseFragment;
import com.valronex.common.listener.FragmentBackHandler;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * 我们 Fragment
 */

public class UsFragment extends MvpBaseFragment<IUsContract.IUsView, IUsContract.IUsPresenter> implements IUsContract.IUsView, FragmentBackHandler {
    private LRecyclerView recycler;
    private List<GodCommentBean> list = new ArrayList<GodCommentBean>();
    private GodAdapter adapter;
    private LRecyclerViewAdapter lAdapter;
    private LinearLayoutManager linearLayoutManager;
    private ImageView iv_no_data;
    private TextView tv_data;
    private View view_no_data;
    private int type;

    /**
     * Stores `type` in the fragment arguments. `initData` reads it back, and it falls back to -1
     * when the key is absent.
     */
    public static UsFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        UsFragment fragment = new UsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public IUsContract.IUsPresenter createPresenter() {
        return new UsPresenter();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: `initViews` must run first because `initAdapter` dereferences
        // `recycler`, and the listeners later use the adapter and layout manager it creates.
        root = inflater.inflate(R.layout.comment_fragment_us, container, false);
        initViews();
        initData();
        initListeners();
        isPrepared = true;
        // If `root` still has a parent, it is detached before being returned, because a view that
        // already has a parent cannot be added to another container.
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        return root;
    }

    @Override
    protected void initViews() {
        recycler = (LRecyclerView) root.findViewById(R.id.recyclerview);
        iv_no_data = (ImageView) root.findViewById(R.id.iv_no_data);
        tv_data = (TextView) root.findViewById(R.id.tv_data);
        view_no_data = root.findViewById(R.id.view_no_data);
    }

    @Override
    protected void initData() {
        type = getArguments().getInt("type", -1);
        initAdapter();
        requestData(1);
    }

    /**
     * `GodAdapter` holds the same `list` instance that `updateloadData` mutates, so changes show
     * up after `adapter.updateData()`. `LRecyclerViewAdapter` wraps it for the header and footer
     * set up by `setHeadAndFoot`. Change animations are disabled so `notifyItemChanged` redraws
     * items without a cross-fade.
     */
    private void initAdapter() {
        ((DefaultItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        LRecyclerViewManager manager = new LRecyclerViewManager();
        linearLayoutManager = new LinearLayoutManager(getContext());
        manager.setHeadAndFoot(recycler, linearLayoutManager);
        // The adapter calls back when its item count changes, so the empty view and refresh state
        // are recomputed through `notifyData`.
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
        // Request code 1 means a refresh or first page, and 2 means the next page. The presenter
        // returns the same code to `updateloadData` or `loadDataFail`.
        recycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(1);
            }
        });
        recycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestData(2);
            }
        });
        // Tapping the empty or error placeholder retries the first page.
        view_no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(1);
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
                // The helper receives last minus first as its count. For example, with items 3 to
                // 6 visible it gets 3, not 4.
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // While `mFull` is true (landscape), the helper is not asked to choose a new item
                // to play.
                if (!mFull) {
                    adapter.getScrollCalculatorHelper().onScroll(recycler, firstVisibleItem, lastVisibleItem, lastVisibleItem - firstVisibleItem);
                }
                int position = adapter.getScrollCalculatorHelper().getPlayPosition();
                /*划出屏幕则暂停播放*/
                if (position >= 0) {
                    // Example: the playing position is 2 and positions 5 to 9 are visible.
                    // Playback pauses and the position is reset to -1, so this branch runs only
                    // once until the helper chooses again.
                    if ((position < firstVisibleItem || position > lastVisibleItem)) {
                        GSYVideoManager.onPause();
                        adapter.getScrollCalculatorHelper().setPlayPosition(-1);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(int state) {
                // Scroll state transitions are forwarded so the helper sees when scrolling starts
                // and settles.
                adapter.getScrollCalculatorHelper().onScrollStateChanged(recycler, state);
            }
        });
    }

    /**
     * `mFull` is true only in landscape and false for every other orientation.
     */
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
     * Written only by `onConfigurationChanged` and read by the scroll listener.
     */
    boolean mFull = false;

    @Override
    public boolean onBackPressed() {
        // Returns true when the player left a full-window state and so consumed the back press.
        // Otherwise it returns false and the host handles back.
        if (GSYVideoManager.backFromWindowFull(getContext())) {
            return true;
        }
        return false;
    }

    private void requestData(int loadData) {
        mPresenter.findGodUsGodComment(loadData, type);
    }

    @Override
    public void updateloadData(int loadData, List<GodCommentBean> data) {
        // Resets the placeholder to the plain no-data look, replacing a network-error look left by
        // an earlier failure.
        iv_no_data.setImageResource(R.mipmap.base_nodata_public);
        tv_data.setText("暂无数据");
        if (data != null && data.size() > 0) {
            if (loadData == 1) {
                // Only a refresh clears old items.
                list.clear();
            }
            list.addAll(data);
        } else {
            // An empty refresh clears the list; an empty next page while items exist marks the
            // end of the list.
            if (loadData == 1) {
                list.clear();
            } else if (list != null && list.size() > 0) {
                // No-more is set only when items already exist. An empty next page on an empty
                // list leaves the placeholder visible instead.
                recycler.setNoMore(true);
            }
        }
        notifyData();
    }

    @Override
    public void loadDataFail(int loadData, Throwable t) {
        // The placeholder content changes only when nothing is listed. For example, an
        // `UnknownHostException` shows the network image and tap-to-refresh text. With items on
        // screen, the failure only ends the refresh indicator through `notifyData`.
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
     * Shared by every result path and by the adapter's count callback. It shows the placeholder
     * when `list` is empty, ends the refresh or load-more indicator, and redraws the items.
     */
    private void notifyData() {
        view_no_data.setVisibility((list == null || list.size() == 0) ? (View.VISIBLE) : (View.GONE));
        recycler.refreshComplete(20);
        adapter.updateData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // `GSYVideoManager` is used through static calls, so resuming or pausing here affects
        // whichever video the manager currently holds.
        if (isVisibleToUser) {
            GSYVideoManager.onResume();
        } else {
            GSYVideoManager.onPause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing on `onPause` stops audio while the fragment is not in the foreground.
        GSYVideoManager.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every video when the fragment is destroyed, so no player outlives it.
        GSYVideoManager.releaseAllVideos();
    }
}
