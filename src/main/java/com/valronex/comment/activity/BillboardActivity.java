/*
 * Shows three ranking pages in a swipeable pager under a tab bar and keeps the tab and the page
 * selection matched. initView binds the views, then initData builds the tab entries and the
 * fragment list in the same order, so tab position i always maps to fragment i. initListener links
 * both directions: a tab tap moves the pager, and a page change moves the tab and records the
 * position in index. Video playback shared through GSYVideoManager is paused with the activity and
 * released when it is destroyed.
 */
package com.valronex.comment.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import chat.valronex.base.bean.TabBean;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.valronex.comment.R;
import com.valronex.comment.fragment.BillboadAttetnionFragment;
import com.valronex.comment.fragment.BillboardFragment;
import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.base.adapter.BaseFragmentPagerAdapter;
import com.valronex.common.utils.BackHandlerHelper;
import com.valronex.common.widget.MyViewPager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

public class BillboardActivity extends BaseActivity {

    private CommonTabLayout tabLayout;
    private MyViewPager viewPager;
    //当前位置
    private int index;


    @Override
    protected void initView() {
        setContentView(R.layout.comment_activity_billboard);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
    }

    @Override
    protected void initData() {
        super.initData();
        initTab();
        initFragmentAdapter();
    }

    private void initTab() {
        ArrayList<CustomTabEntity> mTabList = new ArrayList<CustomTabEntity>();
        // Titles and icons are paired by index, so both arrays must keep the same length and order
        // as the fragments added in initFragmentAdapter; each tab passes the same icon resource
        // twice to TabBean.
        String[] titles = new String[]{"点赞榜", "评论榜", "关注榜"};
        int[] selectIcons = new int[]{R.mipmap.comment_billboard_love, R.mipmap.comment_billboard_comment, R.mipmap.comment_billboard_follow};
        for (int i = 0; i < titles.length; i++) {
            mTabList.add(new TabBean(titles[i], selectIcons[i], selectIcons[i]));
        }
        tabLayout.setTabData(mTabList);
    }

    private void initFragmentAdapter() {
        List<Fragment> fragments = new ArrayList<>();
        // The first two pages are the same BillboardFragment class and differ only by the argument
        // 1 or 2 given to newInstance; the third page is a separate fragment class.
        BillboardFragment loveFragment = BillboardFragment.newInstance(1);
        BillboardFragment commentFragment = BillboardFragment.newInstance(2);
        BillboadAttetnionFragment attetnionFragment = new BillboadAttetnionFragment();
        fragments.add(loveFragment);
        fragments.add(commentFragment);
        fragments.add(attetnionFragment);
        BaseFragmentPagerAdapter mPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(mPagerAdapter);
        // index keeps its default of 0 until onPageSelected updates it, so on first setup the
        // pager normally opens on the first page.
        viewPager.setCurrentItem(index);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Moving the pager triggers onPageSelected below when the position changes, which
                // sets the same tab again, so the two never drift apart.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                index = position;
                // Keeps the tab bar matched when the user swipes between pages instead of tapping
                // a tab.
                tabLayout.setCurrentTab(index);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses any video playing through GSYVideoManager so it stops while the activity is not
        // in front.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases all players on exit so video resources do not outlive this screen.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When BackHandlerHelper reports that the back press was handled, the activity stays open;
        // otherwise the default behaviour closes it.
        if (BackHandlerHelper.handleBackPress(this)) {
            return;
        }
        super.onBackPressed();
    }
}
