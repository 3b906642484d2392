/*
 * Shows one ranked list of comment posts, chosen by the integer type passed to newInstance, in a
 * pull-to-refresh, load-more list with inline video. onCreateView runs initViews, initData and
 * initListeners in that order, because the listeners use the adapter and layout manager that
 * initData builds; initData also sends the first request. The presenter answers through
 * loadDataSuccess, loadFail and loadDataUs, which fill list, set the empty-state image and text,
 * and end in notifyData. Scrolling, visibility changes, pause and rotation control the shared
 * video player.
 */
package com.valronex.comment.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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
import com.valronex.comment.activity.BillboardUsActivity;
import com.valronex.comment.activity.InformActivity;
import com.valronex.comment.activity.PublishActivity;
import com.valronex.comment.adapter.GodAdapter;
import com.valronex.comment.adapter.GodAdapterHelper;
import com.valronex.comment.bean.GodCommentBean;
import com.valronex.comment.mvp.contract.IBillboadListContract;
import com.valronex.comment.mvp.presenter.BillboadListPresenter;
import com.valronex.common.base.fragment.MvpBaseFragment;
import com.valronex.common.listener.FragmentBackHandler;
import com.valronex.common.utils.JsonUtil;
import com.valronex.common.utils.UserUtils;
import com.luck.picture.lib.rxbus2.RxBus;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class BillboardFragment extends MvpBaseFragment<IBillboadListContract.IBillboadListView,
        IBillboadListContract.IBillboadListPresenter> implements IBillboadListContract.IBillboadListView,
        View.OnClickListener, FragmentBackHandler {
    private LRecyclerView recycler;
    private View view_no_data;
    private ImageView iv_no_data;
    private TextView tv_data;
    private GodAdapter adapter;
    /**
     * Feed rows shared with GodAdapter by reference; it is cleared, filled and trimmed in place
     * and never reassigned, so the adapter always sees the current rows.
     */
    private List<GodCommentBean> list = new ArrayList<>();
    /**
     * The current user's own entries from loadDataUs; onClick uses it to choose between the user's
     * entries screen and the publish screen.
     */
    private List<GodCommentBean> usList = new ArrayList<>();
    private LRecyclerViewAdapter lAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * List selector read from the arguments in initData and sent with every request; it is 0 when
     * the argument is missing.
     */
    private int type;
    private TextView tv_us_inform;

    /**
     * Keeps type in the argument bundle rather than a field, so the value is still there when the
     * system recreates the fragment.
     */
    public static BillboardFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        BillboardFragment fragment = new BillboardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public IBillboadListContract.IBillboadListPresenter createPresenter() {
        return new BillboadListPresenter();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.comment_fragment_billboad_list, container, false);
        initViews();
        initData();
        initListeners();
        isPrepared = true;
        // Detaches root if it already has a parent, since the view returned here must not have one
        // when the container adds it.
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        return root;
    }

    @Override
    protected void initViews() {
        view_no_data = root.findViewById(R.id.view_no_data);
        tv_us_inform = root.findViewById(R.id.tv_us_inform);
        recycler = root.findViewById(R.id.recycler);
        iv_no_data = root.findViewById(R.id.iv_no_data);
        tv_data = root.findViewById(R.id.tv_data);
    }

    @Override
    protected void initData() {
        type = getArguments().getInt("type", 0);
        initAdapter();
        // Requests the first page at once; across this class requestType 1 means refresh and 2
        // means next page.
        requestData(1);
    }

    /**
     * Wraps GodAdapter in LRecyclerViewAdapter; whenever GodAdapter fires its change callback,
     * notifyData runs again so the placeholder matches the list.
     */
    private void initAdapter() {
        ((DefaultItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);//防止刷新导致闪烁
        LRecyclerViewManager lRecyclerViewManager = new LRecyclerViewManager();
        linearLayoutManager = new LinearLayoutManager(getActivity());
        lRecyclerViewManager.setHeadAndFoot(recycler, linearLayoutManager);
        adapter = new GodAdapter(getActivity(), list, new GodAdapterHelper.OnItemNumberChangener() {
            @Override
            public void change() {
                notifyData();
            }
        }, true);
        lAdapter = new LRecyclerViewAdapter(adapter);
        recycler.setAdapter(lAdapter);
    }

    @Override
    public void loadDataSuccess(int requestType, List<GodCommentBean> data) {
        // Resets the placeholder to the plain no-data look first, so a network-error prompt from
        // loadFail does not remain after a later success.
        iv_no_data.setImageResource(R.mipmap.base_nodata_public);
        tv_data.setText("暂无数据");
        // A refresh always takes data; a next page only while fewer than 100 items are held. An
        // empty refresh clears the list; an empty next page or a full list switches the footer to
        // no-more, but only when something is already shown.
        if (data != null && data.size() != 0 && (requestType == 1 || list.size() < 100)) {
            if (requestType == 1) {
                list.clear();
            }
            list.addAll(data);
            // Caps the list at 100. With 90 rows held and a 20-row page, list reaches 110 and rows
            // 100 to 109 are removed; the next load-more sees a size of 100 and falls through to
            // setNoMore.
            if (list.size() >= 100) {
                list.subList(100, list.size()).clear();
            }
        } else {
            if (requestType == 1) {
                list.clear();
            } else if (list != null && list.size() > 0) {
                recycler.setNoMore(true);
            }
        }
        notifyData();
    }

    @Override
    public void loadDataUs(List<GodCommentBean> data) {
        // Stored before the early return, so onClick always acts on the latest entries even when
        // the banner text is not updated.
        this.usList = data;
        // The banner text is set only the first time the banner is shown, and later calls keep the
        // old count. With null or empty data the layout's own text is shown.
        if (tv_us_inform.getVisibility() == View.VISIBLE) {
            return;
        }
        if (data != null && data.size() > 0) {
            tv_us_inform.setText("恭喜你，当前神评榜有你" + data.size() + "条信息，可点击关注继续加油");
        }
        tv_us_inform.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadFail(int requestType, Throwable e) {
        // Only an empty list gets an error picture; with rows already shown, a failure just ends
        // the loading indicator through notifyData. Unknown host and refused connection count as
        // network errors; any other error, or null, shows plain no-data.
        if (list == null || list.size() == 0) {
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

    /**
     * Common end of every load path: the placeholder is visible exactly when list is empty, the
     * loading indicator is stopped, and the adapter is refreshed.
     */
    private void notifyData() {
        view_no_data.setVisibility(list == null || list.size() == 0 ? View.VISIBLE : View.GONE);
        recycler.refreshComplete(20);
        adapter.updateData();
    }

    @Override
    protected void initListeners() {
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

        view_no_data.setOnClickListener(this);
        tv_us_inform.setOnClickListener(this);

        // This listener replaces the one set on view_no_data just above; both request page 1.
        view_no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(1);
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

            // In portrait, passes the visible range to the adapter's scroll helper. If the playing
            // row has left that range, the player is paused and the play position cleared.
            // Example: playing row 3 with rows 5 to 8 visible pauses playback.
            @Override
            public void onScrolled(int distanceX, int distanceY) {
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

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.view_no_data) {
            requestData(1);
        } else if (id == R.id.tv_us_inform) {
            // isRegister opens InformActivity and stops the action when the user has neither a
            // name nor an image URL.
            if (isRegister()) {
                Intent intent;
                // With no own entries the banner leads to PublishActivity; otherwise the entries
                // go to BillboardUsActivity as JSON, with type 1.
                if (usList == null || usList.size() == 0) {
                    intent = new Intent(getActivity(), PublishActivity.class);
                } else {
                    intent = new Intent(getActivity(), BillboardUsActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("data", JsonUtil.toJson(usList));
                }
                startActivity(intent);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A page that becomes hidden pauses the shared player, so video does not keep playing off
        // screen.
        if (!isVisibleToUser) {
            GSYVideoManager.onPause();
        }
    }

    private void requestData(int requestType) {
        mPresenter.getFabulousList(requestType, type);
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
     * True while in landscape; while it is set, onScrolled skips the scroll helper's update but
     * still pauses a row that has scrolled out of view.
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

    @Override
    public boolean onBackPressed() {
        // Returns true when the player handled back by leaving its full-window mode; otherwise the
        // host handles back.
        if (GSYVideoManager.backFromWindowFull(getContext())) {
            return true;
        }
        return false;
    }

    public boolean isRegister() {
        // Only both values being empty counts as unregistered; either value alone lets the action
        // continue.
        if (TextUtils.isEmpty(UserUtils.getGodCommentName()) && TextUtils.isEmpty(UserUtils.getGodCommentImgurl())) {
            startActivity(new Intent(getActivity(), InformActivity.class));
            return false;
        }
        return true;
    }
}
