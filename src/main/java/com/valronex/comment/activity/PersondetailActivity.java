/*
 * Shows one user's profile (comment, follow, fan and like counts, avatar, name, level and follow
 * state) above a paged list of that user's comments, which can play video inline. initData reads
 * the "id" extra, builds the list, then asks the presenter for the profile and the first page; the
 * presenter answers through the two updateloadData overloads, loadDataFail and the follow success
 * callbacks. The follow button's tag holds the follow state once a profile has loaded, and a null
 * tag means it has not loaded, so clicks retry the profile. Scroll callbacks feed the adapter's
 * scroll calculator helper and pause playback when the playing item leaves the screen; playback is
 * paused in onPause and released in onDestroy.
 */
package com.valronex.comment.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valronex.common.router.RouterMap;
import android.content.res.Configuration;
import android.net.Uri;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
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
import com.valronex.comment.bean.PersonDetailBean;
import com.valronex.comment.mvp.contract.IPersondetailContract;
import com.valronex.comment.mvp.presenter.PersondetailPresenter;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.widget.MyToolTitle;
import com.valronex.common.widget.RoundImageView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

@Route(path = RouterMap.COMMENT_PERSONDETAIL_DETAILS)
public class PersondetailActivity extends MvpBaseActivity<IPersondetailContract.IPersondetailView, IPersondetailContract.IPersondetailPresenter> implements IPersondetailContract.IPersondetailView, View.OnClickListener {
    private MyToolTitle toolbar;
    private RoundImageView iv_head;
    private TextView tv_name, tv_grade,tv_god_num, tv_follow_num, tv_fans_num, tv_fabulous_num;
    private TextView tv_state;
    private LRecyclerView recycler;
    private ImageView iv_no_data;
    private TextView tv_data;
    private View view_no_data;
    /**
     * Read from the "id" intent extra and passed to every presenter request.
     */
    private String userId;
    private LRecyclerViewAdapter lAdapter;
    /**
     * Backing list shared with GodAdapter; it is changed in place and the change is shown through
     * lAdapter, so it must not be replaced by a new list.
     */
    private List<GodCommentBean> list = new ArrayList<>();
    private GodAdapter adapter;
    /**
     * True while the device is in landscape; it stops scroll positions being fed to the scroll
     * helper.
     */
    private boolean mFull = false;
    /**
     * Created in initAdapter; onScrolled reads the visible positions from it, so initAdapter must
     * run before any scroll event.
     */
    private LinearLayoutManager linearLayoutManager;
    @Override
    public IPersondetailContract.IPersondetailPresenter createPresenter() {
        return new PersondetailPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.comment_activity_persondetail);
        toolbar = findViewById(R.id.toolbar);
        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        tv_god_num = findViewById(R.id.tv_god_num);
        tv_follow_num = findViewById(R.id.tv_follow_num);
        tv_fans_num = findViewById(R.id.tv_fans_num);
        tv_fabulous_num = findViewById(R.id.tv_fabulous_num);
        tv_state = findViewById(R.id.tv_state);
        tv_grade = findViewById(R.id.tv_grade);

        recycler = findViewById(R.id.recyclerview);
        view_no_data= findViewById(R.id.view_no_data);
        iv_no_data = findViewById(R.id.iv_no_data);
        tv_data=findViewById(R.id.tv_data);
    }

    @Override
    protected void initData() {
        super.initData();
        recycler.setNestedScrollingEnabled(false);
        userId=getIntent().getStringExtra("id");
        // The adapter is built before any request so that presenter callbacks, which end in
        // notifyData, find lAdapter set.
        initAdapter();
        mPresenter.findGodUserDetail(userId);
        // Load type 1 fetches the first page and replaces the list; load type 2 fetches the next
        // page and appends.
        requestData(1);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_state.setOnClickListener(this);
        iv_head.setOnClickListener(this);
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

        recycler.setLScrollListener(new LRecyclerView.LScrollListener() {
            // Kept across callbacks so each scroll event overwrites the last visible range.
            int firstVisibleItem, lastVisibleItem;

            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (!mFull) {
                    // The last argument is the span last minus first, e.g. positions 3 to 6 give
                    // 3.
                    adapter.getScrollCalculatorHelper().onScroll(recycler, firstVisibleItem, lastVisibleItem, lastVisibleItem - firstVisibleItem);
                }
                // A play position below 0 means nothing is playing, so the range check is skipped.
                int playPosition = adapter.getScrollCalculatorHelper().getPlayPosition();
                if (playPosition >= 0) {
                    // Once the playing item scrolls out, playback pauses and the position is reset
                    // to -1 so later scrolls do not pause again.
                    if ((playPosition < firstVisibleItem || playPosition > lastVisibleItem)) {
                        //播放项滑出可见区域时暂停播放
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

        view_no_data.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // A null tag means changeState has never run, so the
                                                // profile is fetched again along with the first
                                                // page.
                                                if (tv_state.getTag() == null) {
                                                    mPresenter.findGodUserDetail(userId);
                                                }
                                                requestData(1);
                                            }
                                        }
        );
    }

    //初始化适配器
    private void initAdapter() {
        // Turning off change animations makes changed items redraw in place without the
        // cross-fade.
        DefaultItemAnimator animator1 = (DefaultItemAnimator) recycler.getItemAnimator();
        animator1.setSupportsChangeAnimations(false);
        LRecyclerViewManager manaager = new LRecyclerViewManager();
        linearLayoutManager = new LinearLayoutManager(this);
        manaager.setHeadAndFoot(recycler, linearLayoutManager);
        // When the helper reports a change in item count, notifyData re-checks the placeholder and
        // refreshes the list.
        adapter = new GodAdapter(this, list,new GodAdapterHelper.OnItemNumberChangener() {
            @Override
            public void change() {
                notifyData();
            }
        });
        /** 使用LRecyclerView 要加入这行代码 */
        lAdapter = new LRecyclerViewAdapter(adapter);
        // The recycler gets the wrapper, not GodAdapter, so every refresh goes through lAdapter.
        recycler.setAdapter(lAdapter);
    }

    private void requestData(int loadType) {
        mPresenter.findGodUserGodComment(loadType,userId);
    }

    /**
     * Profile from the last successful load; null until then, and onClick needs it to follow,
     * unfollow or preview the avatar.
     */
    private PersonDetailBean.GodUserBean godUser;
    @Override
    public void updateloadData(PersonDetailBean bean) {
        if(bean!=null){
            // The empty-string prefix turns each number into text; passing an int to setText would
            // be read as a resource id.
            tv_god_num.setText(""+bean.getGodCommentSize());
            tv_follow_num.setText(""+bean.getAttetnionOp());
            tv_fans_num.setText(""+bean.getAttentionUs());
            tv_fabulous_num.setText(""+bean.getFabulousCount());
            godUser = bean.getGodUser();
            if(godUser!=null){
                iv_head.loadHeadImage(godUser.getGodCommentImgUrl());
                tv_name.setText(StringUtil.showName(godUser.getGodCommentName()));
                toolbar.tv_left_title.setText(StringUtil.showName(godUser.getGodCommentName()));
                tv_grade.setText(""+godUser.getLevel());
            }
            // Stores the follow state in the button's tag and shows the button.
            changeState(bean.getIsAttention());
        }
    }

    /**
     * A value of 0 shows the not-followed style; any other value shows the followed style. The raw
     * value becomes the tag, and onClick acts only on 0 and 1.
     */
    private void changeState(int isAttention) {
        tv_state.setTag(isAttention);
        tv_state.setText(isAttention == 0 ? "+关注" : "已关注");
        tv_state.setTextColor(getResources().getColor(isAttention == 0 ? R.color.common_main_blue : R.color.common_white));
        tv_state.setBackgroundResource(isAttention == 0 ? R.mipmap.comment_dialog_stroke : R.mipmap.comment_dialog_solid);
        tv_state.setVisibility(View.VISIBLE);
    }

    @Override
    public void insertGodAttentionSuccess() {
        // Called after the presenter has followed this user; only the button is updated, not the
        // fan count.
        changeState(1);
    }

    @Override
    public void deleteGodAttention() {
        changeState(0);
    }

    @Override
    public void updateloadData(int loadType, List<GodCommentBean> listW) {
        //显示缺省内容
        iv_no_data.setImageResource(R.mipmap.base_nodata_public);
        tv_data.setText("暂无数据");
        // A non-empty page replaces the list on load type 1 and appends on load type 2, e.g. 20
        // shown plus a 20-item next page gives 40.
        if (listW != null && listW.size() > 0) {
            if (loadType == 1) {
                list.clear();
            }
            list.addAll(listW);
        } else {
            // An empty next page after items are already shown means the end is reached. An empty
            // first page clears the list and only shows the placeholder.
            if (loadType == 1) {
                list.clear();
            }
            if (list != null && list.size() > 0)
                recycler.setNoMore(true);
        }
        // Runs on both branches so the placeholder and refresh indicator always match the new
        // list.
        notifyData();
    }

    @Override
    public void loadDataFail(int loadType, Throwable throwable) {
        // The placeholder is changed only when nothing is shown; items already on screen stay on a
        // failed load-more.
        if (list == null || list.size() == 0) {
            // Lookup and connection failures get the network image and retry text; tapping the
            // placeholder reloads through the listener in initListener.
            if (throwable != null && (throwable instanceof UnknownHostException || throwable instanceof ConnectException)) {
                iv_no_data.setImageResource(R.mipmap.base_no_data_network);
                tv_data.setText("网络错误，点击刷新");
            } else {
                iv_no_data.setImageResource(R.mipmap.base_nodata_public);
                tv_data.setText("暂无数据");
            }
        }
        notifyData();
    }

    private void notifyData() {
        // The placeholder is visible exactly when the list is empty.
        view_no_data.setVisibility(list==null||list.size()==0? View.VISIBLE:View.GONE);
        // Ends the pull-to-refresh or load-more indicator after either outcome.
        recycler.refreshComplete(20);
        lAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_state) {
            // A null tag means no profile yet, so a tap retries the profile instead of changing
            // the follow state.
            Object tag = tv_state.getTag();
            if (tag == null) {
                mPresenter.findGodUserDetail(userId);
            } else {
                if(godUser==null){
                    return;
                }
                // The tag was stored as a boxed int by changeState, so the cast unboxes it.
                int state = (int) tag;
                if (state == 0) {
                    mPresenter.insertGodAttention(godUser);
                } else if (state == 1) {
                    mPresenter.deleteGodAttention(godUser);
                }
            }
        } else if (id == R.id.iv_head) {
            // The avatar preview opens only when a profile with an image URL has loaded.
            if(godUser!=null&&godUser.getGodCommentImgUrl()!=null){
                getIwHelper().show(iv_head, Uri.parse(godUser.getGodCommentImgUrl()));
            }
        }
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
    public void onBackPressed() {
        //先返回正常状态
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared video player whenever the screen leaves the foreground.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every video held by the shared player when the screen is destroyed.
        GSYVideoManager.releaseAllVideos();
    }

}
