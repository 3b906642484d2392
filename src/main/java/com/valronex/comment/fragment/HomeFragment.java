/*
 * Hosts a three-page pager (follow, recommend, video) under a collapsing app bar that carries two
 * matching rows of tabs, plus icons that open search, publishing, settings and billboard screens.
 * onCreateView runs initViews, initData and initListeners in that order, because the later two use
 * the views that initViews looks up. The field count holds the selected page index; tab
 * highlighting, the follow-more button, back handling, notifyData and visibility forwarding all
 * read it. RxBus registration in initViews and unregistration in onDestroy bracket the event
 * subscriber that shows the red dot.
 */
package com.valronex.comment.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valronex.common.router.RouterMap;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import chat.valronex.base.bean.CollapsingToolbarLayoutState;

import com.valronex.comment.R;
import com.valronex.comment.activity.BillboardActivity;
import com.valronex.comment.activity.InformActivity;
import com.valronex.comment.activity.InformSetActivity;
import com.valronex.comment.activity.PublishActivity;
import com.valronex.comment.activity.RecommendFollowActivity;
import com.valronex.comment.activity.SearchActivity;
import com.valronex.comment.bean.AttentnionBean;
import com.valronex.comment.mvp.contract.IHomeContract;
import com.valronex.comment.mvp.presenter.HomePresenter;
import com.valronex.comment.widget.AttachButton;
import com.valronex.common.base.adapter.BaseFragmentPagerAdapter;
import com.valronex.common.base.fragment.MvpBaseFragment;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.listener.FragmentBackHandler;
import com.valronex.common.router.listener.CommentService;
import com.valronex.common.utils.JsonUtil;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.MyViewPager;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;

import java.util.ArrayList;
import java.util.List;

@Route(path = RouterMap.COMMENT_COMMENT)
public class HomeFragment extends MvpBaseFragment<IHomeContract.IHomeView, IHomeContract.IHomePresenter>
        implements IHomeContract.IHomeView, View.OnClickListener, CommentService, FragmentBackHandler {
    private AppBarLayout app_bar;
    private View view_toolbar_tab;
    private AttachButton view_billboard;
    private ImageView iv_left;
    private TextView tv_title;
    private ImageView iv_search;
    private ImageView iv_manager;
    private ImageView iv_camera;
    private View view_recommend;
    private TextView tv_recommend;
    private View tab_recommend;
    private View view_follow;
    private TextView tv_follow;
    private View tab_follow;
    private View view_video;
    private TextView tv_video;
    private View tab_video;
    private View view_recommend1;
    private TextView tv_recommend1;
    private View tab_recommend1;
    private View view_follow1;
    private TextView tv_follow1;
    private View tab_follow1;
    private View view_video1;
    private TextView tv_video1;
    private View tab_video1;
    private MyViewPager viewPager;
    private View view_god_red;
    /**
     * Null until the first app bar offset callback, then the last bar state seen, so the offset
     * listener only swaps icons when the state changes.
     */
    private CollapsingToolbarLayoutState state;
    /**
     * Selected page index matching the order of mFragments: 0 follow, 1 recommend, 2 video;
     * starting at 1 opens the recommend page first.
     */
    private int count = 1;
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Indicator views for each page, one array per tab row, in the same follow, recommend, video
     * order, so changeTab can index them with count.
     */
    private View[] tabs, tabs1;
    private TextView[] tabsTitle, tabsTitle1;

    private FollowFragment followFragment;
    private RecommendFragment recommendFragment;
    private VideoFragment videoFragment;
    private View fl_follow_more;

    /**
     * The flag is read back in initData to decide whether the red dot starts visible.
     */
    public static HomeFragment newInstance(boolean data) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("data", data);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public IHomeContract.IHomePresenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in the inherited root field, which initViews and the other
        // setup methods search for their views.
        root = inflater.inflate(R.layout.comment_fragment_home_new, container, false);

        initViews();
        initData();
        initListeners();

        // 本地fragment数据加载完成
        isPrepared = true;

        // Inflating with attachToRoot false returns an unattached view, so this removal only acts
        // if root already has a parent before it is returned.
        ViewGroup group = (ViewGroup) root.getParent();
        if (group != null) {
            group.removeView(root);
        }

        return root;
    }


    @Override
    protected void initViews() {
        // Registers receive as a subscriber; onDestroy unregisters it.
        RxBus.getDefault().register(this);
        app_bar = root.findViewById(R.id.app_bar);
        view_toolbar_tab = root.findViewById(R.id.view_toolbar_tab);
        view_billboard = root.findViewById(R.id.view_billboard);
        iv_left = root.findViewById(R.id.iv_left);
        tv_title = root.findViewById(R.id.tv_title);
        iv_search = root.findViewById(R.id.iv_search);
        iv_manager = root.findViewById(R.id.iv_manager);
        iv_camera = root.findViewById(R.id.iv_camera);
        view_recommend = root.findViewById(R.id.view_recommend);
        tv_recommend = root.findViewById(R.id.tv_recommend);
        tab_recommend = root.findViewById(R.id.tab_recommend);
        view_follow = root.findViewById(R.id.view_follow);
        tv_follow = root.findViewById(R.id.tv_follow);
        tab_follow = root.findViewById(R.id.tab_follow);
        view_video = root.findViewById(R.id.view_video);
        tv_video = root.findViewById(R.id.tv_video);
        tab_video = root.findViewById(R.id.tab_video);
        view_recommend1 = root.findViewById(R.id.view_recommend1);
        tv_recommend1 = root.findViewById(R.id.tv_recommend1);
        tab_recommend1 = root.findViewById(R.id.tab_recommend1);
        view_follow1 = root.findViewById(R.id.view_follow1);
        tv_follow1 = root.findViewById(R.id.tv_follow1);
        tab_follow1 = root.findViewById(R.id.tab_follow1);
        view_video1 = root.findViewById(R.id.view_video1);
        tv_video1 = root.findViewById(R.id.tv_video1);
        tab_video1 = root.findViewById(R.id.tab_video1);
        viewPager = root.findViewById(R.id.viewPager);
        fl_follow_more = root.findViewById(R.id.fl_follow_more);
        view_god_red = root.findViewById(R.id.view_god_red);

        // Both rows are listed follow first, recommend second and video third, matching the
        // fragment indexes 0, 1 and 2.
        tabs = new View[]{tab_follow, tab_recommend, tab_video};
        tabsTitle = new TextView[]{tv_follow, tv_recommend, tv_video};
        tabs1 = new View[]{tab_follow1, tab_recommend1, tab_video1};
        tabsTitle1 = new TextView[]{tv_follow1, tv_recommend1, tv_video1};
    }

    @Override
    protected void initData() {
        // Defaults to false when the bundle lacks the key, which leaves the red dot hidden.
        boolean data = getArguments().getBoolean("data", false);
        view_god_red.setVisibility(data ? View.VISIBLE : View.GONE);
        initFragmentAdapter();
    }

    private void initFragmentAdapter() {
        // With three pages a limit of 3 keeps every page alive, so the casts in setUserVisibleHint
        // and onBackPressed reach fragments that were not torn down.
        viewPager.setOffscreenPageLimit(3);
        followFragment = new FollowFragment();
        recommendFragment = new RecommendFragment();
        videoFragment = new VideoFragment();
        // Clearing first stops a repeated call from appending a second set of three pages.
        mFragments.clear();
        mFragments.add(followFragment);
        mFragments.add(recommendFragment);
        mFragments.add(videoFragment);
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), mFragments);
        viewPager.setAdapter(adapter);
        // Opens the page whose index is in count, 1 (recommend) unless it was changed earlier.
        viewPager.setCurrentItem(count);
    }


    @Override
    protected void initListeners() {
        iv_left.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        view_recommend.setOnClickListener(this);
        view_follow.setOnClickListener(this);
        view_video.setOnClickListener(this);
        view_recommend1.setOnClickListener(this);
        view_follow1.setOnClickListener(this);
        view_video1.setOnClickListener(this);
        view_billboard.setOnClickListener(this);
        iv_camera.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        iv_manager.setOnClickListener(this);
        fl_follow_more.setOnClickListener(this);

        // After a drag ends, the background follows the side the button ended on; other direction
        // values leave it unchanged.
        view_billboard.setOnStateChangener(new AttachButton.OnStateChangener() {
            @Override
            public void dragFinish(View child, int direction) {
                if (direction == AttachButton.DRAG_LEFT) {
                    HomeFragment.this.view_billboard.setBackgroundResource(R.mipmap.comment_billboard_left);
                } else if (direction == AttachButton.DRAG_RIGHT) {
                    HomeFragment.this.view_billboard.setBackgroundResource(R.mipmap.comment_billboard_right);
                }
            }
        });

        // The offset i is 0 when fully expanded and falls to minus the total scroll range when
        // collapsed. With a range of 300, i = -300 gives COLLAPSED and i = -120 gives
        // INTERNEDIATE. White icons and the title are restored only when leaving COLLAPSED, so the
        // first transition from null to EXPANDED keeps whatever the layout shows.
        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (i == 0) {
                    if (state != CollapsingToolbarLayoutState.EXPANDED) {
                        if (state == CollapsingToolbarLayoutState.COLLAPSED) {
                            showExpandedToolbar();
                        }
                        state = CollapsingToolbarLayoutState.EXPANDED;
                    }
                } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                    if (state != CollapsingToolbarLayoutState.COLLAPSED) {
                        state = CollapsingToolbarLayoutState.COLLAPSED;
                        //修改状态标记为折叠
                        iv_search.setImageResource(R.mipmap.comment_search_black);
                        iv_manager.setImageResource(R.mipmap.comment_manager_black);
                        iv_camera.setImageResource(R.mipmap.comment_camera_black);
                        tv_title.setVisibility(View.GONE);
                        view_toolbar_tab.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (state != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        if (state == CollapsingToolbarLayoutState.COLLAPSED) {
                            showExpandedToolbar();
                        }
                        state = CollapsingToolbarLayoutState.INTERNEDIATE;//修改状态标记为中间
                    }
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Tab clicks and swipes both arrive here; count must be updated before changeTab,
            // which reads it.
            @Override
            public void onPageSelected(int position) {
                count = position;
                viewPager.setCurrentItem(count);
                changeTab();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /** The white icons and the title that the bar shows whenever it is not fully collapsed. */
    private void showExpandedToolbar() {
        iv_search.setImageResource(R.mipmap.comment_search_white);
        iv_manager.setImageResource(R.mipmap.comment_manager_white);
        iv_camera.setImageResource(R.mipmap.comment_camera_white);
        view_toolbar_tab.setVisibility(View.GONE);
        tv_title.setVisibility(View.VISIBLE);
    }

    /**
     * Page 0 shows the follow-more button with the stored followVisibility; other pages hide it.
     * In both rows the tab at index count gets a visible indicator and blue text, and every other
     * tab gets a hidden indicator and black text.
     */
    private void changeTab() {
        fl_follow_more.setVisibility(count == 0 ? followVisibility : View.GONE);
        for (int i = 0; i < tabs.length; i++) {
            if (count == i) {
                tabs[i].setVisibility(View.VISIBLE);
                tabs1[i].setVisibility(View.VISIBLE);
                tabsTitle[i].setTextColor(getResources().getColor(R.color.common_main_blue));
                tabsTitle1[i].setTextColor(getResources().getColor(R.color.common_main_blue));
            } else {
                tabs[i].setVisibility(View.GONE);
                tabs1[i].setVisibility(View.GONE);
                tabsTitle[i].setTextColor(getResources().getColor(R.color.common_text_color_000));
                tabsTitle1[i].setTextColor(getResources().getColor(R.color.common_text_color_000));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tab clicks only move the pager; highlighting follows from onPageSelected.
        if (id == R.id.view_follow || id == R.id.view_follow1) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.view_recommend || id == R.id.view_recommend1) {
            viewPager.setCurrentItem(1);
        } else if (id == R.id.view_video || id == R.id.view_video1) {
            viewPager.setCurrentItem(2);
        } else if (id == R.id.view_billboard) {
            startActivity(new Intent(getActivity(), BillboardActivity.class));
        } else if (id == R.id.iv_camera) {
            // Publishing and settings need isRegister to pass; when it fails the user is sent to
            // InformActivity instead.
            if (!isRegister()) return;
            startActivity(new Intent(getActivity(), PublishActivity.class));
        } else if (id == R.id.iv_search) {
            startActivity(new Intent(getActivity(), SearchActivity.class));
        } else if (id == R.id.iv_manager) {
            if (!isRegister()) return;
            // The visibility is read before the dot is hidden, so the settings screen receives
            // whether the dot was showing as a View visibility int.
            int visibility = view_god_red.getVisibility();
            view_god_red.setVisibility(View.GONE);
            Intent intent = new Intent(getActivity(), InformSetActivity.class);
            intent.putExtra("data", visibility);
            startActivity(intent);
        } else if (id == R.id.fl_follow_more) {
            // A null follow list is passed on as no extra rather than as JSON.
            if (followFragment == null) return;
            List<AttentnionBean.Page.PageData> followList = followFragment.getFollowList();
            Intent intent2 = new Intent(getActivity(), RecommendFollowActivity.class);
            if (followList != null) {
                intent2.putExtra("data", JsonUtil.toJson(followList));
            }
            startActivity(intent2);
        } else if (id == R.id.tv_title || id == R.id.iv_left) {
            // The title and the left icon both finish the host activity.
            getActivity().finish();
        }
    }

    /**
     * Counts as registered when either the name or the image URL is non-empty; when both are empty
     * it opens InformActivity and returns false so callers stop.
     */
    public boolean isRegister() {
        if (TextUtils.isEmpty(UserUtils.getGodCommentName()) && TextUtils.isEmpty(UserUtils.getGodCommentImgurl())) {
            startActivity(new Intent(getActivity(), InformActivity.class));
            return false;
        }
        return true;
    }

    /**
     * Runs on the main thread, as it touches a view; only the "event_god_push" tag shows the dot,
     * and other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(RxbusBean bean) {
        if (bean.getTag().equals("event_god_push")) {
            view_god_red.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forwards visibility to the current page as a BaseVideoFragment; the empty-list guard covers
     * calls made before initFragmentAdapter has filled mFragments.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mFragments == null || mFragments.size() == 0) return;
        ((BaseVideoFragment) mFragments.get(count)).changeVideoState(isVisibleToUser);
    }

    /**
     * Stored so changeTab can apply it again whenever the follow page becomes current.
     */
    public int followVisibility = View.GONE;

    /**
     * Applied at once only while the follow page is showing; otherwise changeTab applies it on the
     * next switch to page 0.
     */
    public void setFollowVisibility(int visibility) {
        this.followVisibility = visibility;
        if (count == 0) {
            fl_follow_more.setVisibility(followVisibility);
        }
    }

    /**
     * On the recommend or video page this calls that page's clickNotify; on the follow page it
     * does nothing.
     */
    @Override
    public void notifyData() {
        switch (count) {
            case 1:
                recommendFragment.clickNotify();
                break;
            case 2:
                videoFragment.clickNotify();
                break;
        }
    }

    /**
     * Lets the current page handle back first; returns false when there are no pages, leaving back
     * handling to the host.
     */
    @Override
    public boolean onBackPressed() {
        if (mFragments != null && mFragments.size() > 0)
            return ((BaseVideoFragment) mFragments.get(count)).onSubBackPressed();
        return false;
    }

    /**
     * Unregistering balances the registration in initViews, so receive is no longer called once
     * the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }
}
