/*
 * Shows a scrolling feed of comment items with inline video, loaded through a presenter in two
 * modes: 1 fetches the newest page and 2 fetches an older page. onCreateView builds the views,
 * sets up the adapter, starts a type 1 load and then attaches listeners. Pull-to-refresh,
 * load-more and a tap on the empty view all go through loadData. The presenter reports back
 * through updateloadData or loadDataFail, and both end in notifyData. Scroll events, rotation,
 * visibility and lifecycle changes pause or release the shared GSYVideoManager player so that only
 * an on-screen item keeps playing.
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
import com.valronex.comment.mvp.contract.IRecommendContract;
import com.valronex.comment.mvp.presenter.RecommendPresenter;
import com.valronex.common.listener.FragmentBackHandler;
import com.valronex.common.utils.ToastUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends BaseVideoFragment<IRecommendContract.IRecommendView, IRecommendContract.IRecommendPresenter> implements IRecommendContract.IRecommendView, FragmentBackHandler {


    private LRecyclerView recycler;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Backing list handed to GodAdapter. It is changed only here, in updateloadData, and
     * adapter.updateData is called afterwards through notifyData.
     */
    private List<GodCommentBean> list = new ArrayList<>();
    private GodAdapter adapter;
    private LRecyclerViewAdapter lAdapter;
    private View view_no_data;
    private ImageView iv_no_data;
    private TextView tv_data;
    /**
     * True while the device is in landscape. onConfigurationChanged sets it, and while it is true
     * the scroll listener stops passing scroll positions to the autoplay calculator.
     */
    boolean mFull = false;


    @Override
    public IRecommendContract.IRecommendPresenter createPresenter() {
        return new RecommendPresenter();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters below: initData needs the recycler found by initViews, and the listeners
        // use the adapter and layout manager that initData creates.
        root = inflater.inflate(R.layout.comment_fragment_recommend, container, false);
        initViews();
        initData();
        initListeners();
        isPrepared = true;
        // Detaches the inflated root from any parent so the fragment can return it as its own
        // view.
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        return root;
    }

    @Override
    protected void initViews() {
        recycler = root.findViewById(R.id.recyclerView);
        view_no_data = root.findViewById(R.id.view_no_data);
        iv_no_data = root.findViewById(R.id.iv_no_data);
        tv_data = root.findViewById(R.id.tv_data);
    }


    @Override
    protected void initData() {
        //初始化适配器
        initAdapter();
        // Type 1 asks the presenter for the newest page. Its result is prepended in
        // updateloadData.
        loadData(1);
    }


    private void initAdapter() {
        ((DefaultItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        LRecyclerViewManager recyclerViewManager = new LRecyclerViewManager();
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerViewManager.setHeadAndFoot(recycler, linearLayoutManager);
        // The callback lets the adapter ask for notifyData after it changes the item count itself,
        // which refreshes the empty view as well as the list.
        adapter = new GodAdapter(getActivity(), list, new GodAdapterHelper.OnItemNumberChangener() {
            @Override
            public void change() {
                notifyData();
            }
        });
        // LRecyclerViewAdapter wraps GodAdapter so that LRecyclerView can add its own header and
        // footer rows around the items.
        lAdapter = new LRecyclerViewAdapter(adapter);
        recycler.setAdapter(lAdapter);
    }


    @Override
    protected void initListeners() {
        recycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(1);
            }
        });
        recycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Type 2 appends older items. When the result comes back empty, the list is marked
                // as having no more data.
                loadData(2);
            }
        });
        // Tapping the empty view reloads the newest page, which is what the network-error prompt
        // asks the user to do.
        view_no_data.setOnClickListener(v -> {
            loadData(1);
        });
        recycler.setLScrollListener(new LRecyclerView.LScrollListener() {
            int firstVisibleItem;
            int lastVisibleItem;

            @Override
            public void onScrolled(int dx, int dy) {
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (!mFull) {
                    // The visible range is passed to the scroll helper so it can decide which
                    // video item should autoplay.
                    adapter.getScrollCalculatorHelper().onScroll(recycler, firstVisibleItem, lastVisibleItem, lastVisibleItem - firstVisibleItem);
                }
                // Pause and reset the player once the playing item scrolls out of view
                int playPosition = adapter.getScrollCalculatorHelper().getPlayPosition();
                if (playPosition >= 0) {
                    // Example: playing position 3 with visible items 5 to 9 pauses the player and
                    // clears the position to -1. The -1 then skips this check until a new item
                    // starts playing.
                    if ((playPosition < firstVisibleItem || playPosition > lastVisibleItem)) {
                        GSYVideoManager.onPause();
                        adapter.getScrollCalculatorHelper().setPlayPosition(-1);
                    }
                }
            }

            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onScrollStateChanged(int state) {
                // Lets the helper act when scrolling settles, for example to start the video that
                // is now in view.
                adapter.getScrollCalculatorHelper().onScrollStateChanged(recycler, state);
            }
        });


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            mFull = false;
        } else {
            mFull = true;
        }
    }


    @Override
    public boolean onBackPressed() {
        // True means the player left its full-window mode and used up the back press. The host
        // should then not handle it further.
        if (GSYVideoManager.backFromWindowFull(getContext())) {
            return true;
        }
        return false;
    }


    private void loadData(int type) {
        // The result arrives asynchronously in updateloadData or loadDataFail with the same type.
        mPresenter.getGodComment(type);
    }


    private void notifyData() {
        // The empty view shows only when the list has no items. refreshComplete ends the pull or
        // load-more indicator whether the load succeeded or failed.
        view_no_data.setVisibility((list == null || list.size() == 0) ? View.VISIBLE : View.GONE);
        recycler.refreshComplete(20);
        adapter.updateData();

    }

    @Override
    public void updateloadData(int type, List<GodCommentBean> beans) {
        // A non-empty page goes to the front for type 1 or to the end for any other type. An empty
        // page on an already filled list gives a toast for type 1 and turns off further loading
        // otherwise. An empty page on an empty list just leaves the empty view visible.
        if (beans != null && beans.size() > 0) {
            if (type == 1) {
                list.addAll(0, beans);
            } else {
                list.addAll(beans);
            }
        } else {
            if (list != null && list.size() > 0) {
                if (type == 1) {
                    ToastUtils.showShort("已经是最新神评");
                } else {
                    recycler.setNoMore(true);
                }
            }
        }
        notifyData();
    }

    @Override
    public void loadDataFail(int type, Throwable e) {
        // The empty view's image and text change only when nothing has been loaded yet. A failure
        // on a filled list only ends the refresh state through notifyData.
        if (list == null || list.size() == 0) {
            // Unknown-host and connection failures get the network-error prompt. Every other
            // failure, including a null one, gets the generic no-data prompt.
            if (e != null && (e instanceof UnknownHostException || e instanceof ConnectException)) {
                iv_no_data.setImageResource(R.mipmap.base_no_data_network);
                tv_data.setText("网络错误，点击刷新");
            } else {
                iv_no_data.setImageResource(R.mipmap.base_nodata_public);
                tv_data.setText("暂无数据");
            }
        }
        notifyData();
    }

    public void clickNotify() {
        // Shows the refresh state and scrolls back to the first item.
        recycler.forceToRefresh();
        recycler.scrollToPosition(0);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Once the page is swiped away, all videos are stopped and released so none keeps playing
        // off screen.
        if (!isVisibleToUser) {
            GSYVideoManager.onPause();
            GSYVideoManager.releaseAllVideos();
        }
    }

    @Override
    protected void lazyLoad() {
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

    @Override
    public void changeVideoState(boolean state) {
        // Only false pauses. Passing true does not resume playback.
        if (!state) {
            GSYVideoManager.onPause();
        }
    }

    /**
     * 处理自定义逻辑
     * <p>
     * true 表示已经在监听中将事件处理了。used by  onBackPress()
     * false 表示没有将事件处理了。
     */
    @Override
    public boolean onSubBackPressed() {
        // Same rule as onBackPressed: back is used up only when the player leaves full-window
        // mode.
        if (GSYVideoManager.backFromWindowFull(getContext())) {
            return true;
        }
        return false;
    }
}
