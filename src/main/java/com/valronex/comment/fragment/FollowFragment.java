/*
 * Shows a feed of comment posts from followed users, with a horizontal strip of followed accounts
 * as a header row of the same LRecyclerView. initViews registers for RxBus events, initData builds
 * both adapters and the header and then requests the strip and the first feed page, and
 * initListeners must run last because view_no_data and followAdapter only exist once the header is
 * built. Presenter replies arrive in updateloadData, loadDataFail and updateFollowUser; feed
 * changes end in notifyFollow and strip changes in notifyFollowUser.
 */
package com.valronex.comment.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import chat.valronex.base.widget.LRecyclerViewManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.valronex.comment.R;
import com.valronex.comment.activity.PersondetailActivity;
import com.valronex.comment.adapter.FollowAdapter;
import com.valronex.comment.adapter.GodAdapter;
import com.valronex.comment.adapter.GodAdapterHelper;
import com.valronex.comment.bean.AttentnionBean;
import com.valronex.comment.bean.GodCommentBean;
import com.valronex.comment.mvp.contract.IFollowContract;
import com.valronex.comment.mvp.presenter.FollowPresenter;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.widget.SpaceItemDecoration;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FollowFragment extends BaseVideoFragment<IFollowContract.IFollowView, IFollowContract.IFollowPresenter> implements IFollowContract.IFollowView {

    private LRecyclerView recycler;
    private ImageView iv_no_data;
    private TextView tv_data;
    private GodAdapter adapter;
    private FollowAdapter followAdapter;
    /**
     * Both come from the header layout, so the feed's placeholder scrolls with the list as its
     * first row.
     */
    private View view_no_data, topView;
    private RecyclerView rv_follow;
    private List<GodCommentBean> list = new ArrayList<>();
    /**
     * Backs FollowAdapter by reference and is only changed in place; getFollowList returns this
     * same instance.
     */
    private List<AttentnionBean.Page.PageData> followList = new ArrayList<>();
    private LRecyclerViewAdapter lAdapter;
    private LinearLayoutManager linearLayoutManager;

    @Override
    public IFollowContract.IFollowPresenter createPresenter() {
        return new FollowPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.comment_fragment_follow, container, false);
        initViews();
        initData();
        initListeners();
        isPrepared = true;
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        return root;
    }

    @Override
    protected void initViews() {
        // Registered here and unregistered in onDestroy; receive gets RxbusBean events on the main
        // thread.
        RxBus.getDefault().register(this);
        recycler = root.findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        initAdapter();
        // The strip users and the first feed page are requested separately, so their replies can
        // arrive in either order.
        mPresenter.selectGodAttentionByUserId();
        requestData(1);
    }

    private void requestData(int requestType) {
        mPresenter.getFollow(requestType);
    }

    /**
     * Handles only the attention tag. A known attentionId just takes the new isAttention value; an
     * unknown one is appended, first dropping the last entry when 8 or more are held, so 8 entries
     * become 7 and then 8 again. The list is then re-sorted and redrawn. A null object or empty id
     * changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(RxbusBean bean) {
        if (bean.getTag().equals("event_god_attentnion") && followList != null) {
            boolean isChange = true;
            AttentnionBean.Page.PageData changeData = (AttentnionBean.Page.PageData) bean.getObj();
            if (changeData != null) {
                String changeId = changeData.getAttentionId();
                if (!TextUtils.isEmpty(changeId)) {
                    for (AttentnionBean.Page.PageData follow : followList) {
                        if (follow != null && StringUtil.isEquals(follow.getAttentionId(), changeId)) {
                            follow.setIsAttention(changeData.getIsAttention());
                            isChange = false;
                            break;
                        }
                    }
                    if (isChange) {
                        if (followList.size() >= 8) {
                            followList.remove(followList.size() - 1);
                        }
                        followList.add(changeData);
                    }
                    // Sorting uses PageData's own ordering and runs after both an update and an
                    // insert.
                    Collections.sort(followList);
                    notifyFollowUser();
                }
            }
        }
    }

    private void initAdapter() {
        ((DefaultItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);//防止刷新导致闪烁

        LRecyclerViewManager lRecyclerViewManager = new LRecyclerViewManager();
        linearLayoutManager = new LinearLayoutManager(getActivity());
        lRecyclerViewManager.setHeadAndFoot(recycler, linearLayoutManager);
        adapter = new GodAdapter(getActivity(), list, new GodAdapterHelper.OnItemNumberChangener() {
            @Override
            public void change() {
                notifyFollow();
            }
        });
        // lAdapter must exist before initHeadView, which adds the header to it.
        lAdapter = new LRecyclerViewAdapter(adapter);
        initHeadView();
        recycler.setAdapter(lAdapter);
    }

    private void initHeadView() {
        // Inflated with no parent; addHeaderView then places it as the first row of the feed.
        topView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_layout_follow_top, null, false);
        rv_follow = topView.findViewById(R.id.rv_follow);
        view_no_data = topView.findViewById(R.id.view_no_data);
        iv_no_data = topView.findViewById(R.id.iv_no_data);
        tv_data = topView.findViewById(R.id.tv_data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_follow.setLayoutManager(linearLayoutManager);
        // Horizontal strip with 5-unit item spacing, backed directly by followList.
        rv_follow.addItemDecoration(new SpaceItemDecoration(5));
        followAdapter = new FollowAdapter(R.layout.comment_item_follow, followList);
        rv_follow.setAdapter(followAdapter);
        lAdapter.addHeaderView(topView);
    }

    @Override
    protected void initListeners() {
        recycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh reloads both the strip users and page 1 of the feed.
                mPresenter.selectGodAttentionByUserId();
                requestData(1);
            }
        });
        recycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestData(2);
            }
        });
        view_no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Strip users are fetched again only when the strip is empty; the feed is always
                // reloaded.
                if (followList == null || followList.size() == 0) {
                    mPresenter.selectGodAttentionByUserId();
                }
                requestData(1);
            }
        });

        followAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores clicks whose position is outside followList, for example after the list
                // has shrunk.
                if (followList == null || followList.size() - 1 < position) {
                    return;
                }
                AttentnionBean.Page.PageData pageData = followList.get(position);
                int id = view.getId();
                if (id == R.id.iv_state) {
                    if (pageData != null) {
                        // An isAttention of 0 sends a follow request through the presenter; any
                        // other value opens that user's detail page instead.
                        if (pageData.getIsAttention() == 0) {
                            mPresenter.insertGodAttention(pageData, null);
                        } else {
                            Intent intent = new Intent(getActivity(), PersondetailActivity.class);
                            intent.putExtra("id", pageData.getAttentionId());
                            startActivity(intent);
                        }
                    }
                } else if (id == R.id.iv_close) {
                    // Removes the user from the strip on this screen only; no request is sent.
                    followList.remove(pageData);
                    notifyFollowUser();
                } else if (id == R.id.view_main) {
                    Intent intent = new Intent(getActivity(), PersondetailActivity.class);
                    intent.putExtra("id", pageData.getAttentionId());
                    startActivity(intent);
                }

            }
        });
        recycler.setLScrollListener(new LRecyclerView.LScrollListener() {
            int firstVisibleItem, lastVisibleItem;

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {
                // In portrait, passes the visible range to the scroll helper. If the playing row
                // has left that range, the player is paused and the play position set to -1.
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (!mFull) {
                    adapter.getScrollCalculatorHelper().onScroll(recycler, firstVisibleItem, lastVisibleItem, lastVisibleItem - firstVisibleItem);
                }
                int playPosition = adapter.getScrollCalculatorHelper().getPlayPosition();
                if (playPosition >= 0) {
                    if ((playPosition < firstVisibleItem || playPosition > lastVisibleItem)) {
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

    /**
     * Landscape flag set in onConfigurationChanged; while it is true, onScrolled skips the scroll
     * helper's update.
     */
    boolean mFull = false;

    /**
     * 监听布局旋转，处理全屏
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            mFull = false;
        } else {
            mFull = true;
        }
    }


    /**
     * Type 1 replaces the feed and 2 appends, with no size limit. An empty type 1 page clears the
     * feed; an empty type 2 page switches the footer to no-more only when something is already
     * shown. The placeholder is reset first so an
     * earlier network-error prompt disappears.
     */
    @Override
    public void updateloadData(int requestType, List<GodCommentBean> data) {
        iv_no_data.setImageResource(R.mipmap.base_nodata_public);
        tv_data.setText("暂无数据");
        if (data != null && data.size() > 0) {
            if (requestType == 1) {
                list.clear();
            }
            list.addAll(data);
        } else {
            if (requestType == 1) {
                list.clear();
            } else if (list != null && list.size() > 0) {
                recycler.setNoMore(true);
            }
        }
        notifyFollow();
    }

    @Override
    public void loadDataFail(int requestType, Throwable e) {
        if (list == null || list.size() == 0) {
            if (e != null && (e instanceof UnknownHostException || e instanceof ConnectException)) {
                iv_no_data.setImageResource(R.mipmap.base_no_data_network);
                tv_data.setText("网络错误，点击刷新");
            } else {
                iv_no_data.setImageResource(R.mipmap.base_nodata_public);
                tv_data.setText("暂无数据");
            }
        }
        notifyFollow();
    }

    @Override
    public void updateFollowUser(List<AttentnionBean.Page.PageData> data) {
        // A null reply keeps the previous users but still refreshes the strip's visibility.
        if (data != null) {
            followList.clear();
            followList.addAll(data);
        }
        notifyFollowUser();
    }

    private void notifyFollowUser() {
        // Hides the strip when it is empty and passes the same visibility to the parent; the cast
        // requires this fragment to be hosted by a HomeFragment.
        int visibility = followList == null || followList.size() == 0 ? View.GONE : View.VISIBLE;
        rv_follow.setVisibility(visibility);
        ((HomeFragment) getParentFragment()).setFollowVisibility(visibility);
        followAdapter.notifyDataSetChanged();
    }

    private void notifyFollow() {
        // The feed placeholder is visible exactly when list is empty; because it lives in the
        // header, it stays above any feed rows.
        view_no_data.setVisibility(list == null || list.size() == 0 ? View.VISIBLE : View.GONE);
        recycler.refreshComplete(20);
        adapter.updateData();
    }

    /**
     * Returns the live list, so callers see, and can change, what the strip shows.
     */
    public List<AttentnionBean.Page.PageData> getFollowList() {
        return followList;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Besides pausing, hiding this page also releases all players.
        if (!isVisibleToUser) {
            GSYVideoManager.onPause();
            GSYVideoManager.releaseAllVideos();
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
        RxBus.getDefault().unregister(this);
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Only false has an effect here, pausing the player; true does nothing.
     */
    @Override
    public void changeVideoState(boolean isPlay) {
        if (!isPlay) {
            GSYVideoManager.onPause();
        }
    }

    @Override
    public boolean onSubBackPressed() {
        // Returns true when the player handled back by leaving full-window mode; otherwise the
        // caller handles back.
        if (GSYVideoManager.backFromWindowFull(getContext())) {
            return true;
        }
        return false;
    }

}
