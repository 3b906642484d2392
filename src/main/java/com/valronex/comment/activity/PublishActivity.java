/*
 * Publish screen with an image page and a video page in a pager. Tapping a tab title moves the
 * pager; the page-change listener then stores the page in index and restyles the tabs, and the
 * publish button calls push on the fragment at index. index, the fragment list and the two tab
 * arrays all use the same order: image first, then video.
 */
package com.valronex.comment.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.valronex.comment.R;
import com.valronex.comment.fragment.PublishImageFragment;
import com.valronex.comment.fragment.PublishVideoFragment;
import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.base.adapter.BaseFragmentPagerAdapter;
import com.valronex.common.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class PublishActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Current page: 0 for the image fragment, 1 for the video fragment; set only by
     * onPageSelected.
     */
    public int index;
    private List<Fragment> mFragments;
    private MyViewPager viewPager;
    private TextView tv_image, tv_video,tv_publish,tv_left;
    private View tab_image,tab_video;
    private TextView[] titles;
    private View[] tabs;

    @Override
    protected void initView() {
        setContentView(R.layout.comment_activity_publish);
        viewPager = findViewById(R.id.viewPager);
        tv_image = findViewById(R.id.tv_image);
        tv_video = findViewById(R.id.tv_video);
        tab_image = findViewById(R.id.tab_image);
        tab_video = findViewById(R.id.tab_video);
        tv_publish = findViewById(R.id.tv_publish);
        tv_left = findViewById(R.id.tv_left);
    }

    @Override
    protected void initData() {
        super.initData();
        // These arrays must keep the order of mFragments, since changeTab and the publish button
        // use one index for all of them.
        titles = new TextView[]{tv_image, tv_video};
        tabs = new View[]{tab_image,tab_video};
        initFragmentAdapter();
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_image.setOnClickListener(this);
        tv_video.setOnClickListener(this);
        tv_left.setOnClickListener(this);
        tv_publish.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Tab clicks call setCurrentItem, which also fires this callback, so the tab
                // styling is updated in this one place.
                index = i;
                viewPager.setCurrentItem(index);
                changeTab();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initFragmentAdapter() {
        mFragments = new ArrayList<>();
        PublishImageFragment publishImageFragment = new PublishImageFragment();
        PublishVideoFragment publishVideoFragment = new PublishVideoFragment();
        mFragments.add(publishImageFragment);
        mFragments.add(publishVideoFragment);
        BaseFragmentPagerAdapter pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(pagerAdapter);
        // index starts at 0, so the image page opens first; changeTab has not run yet, so the
        // first tab styling comes from the layout.
        viewPager.setCurrentItem(index);
    }

    private void changeTab() {
        for (int i = 0; i < tabs.length; i++) {
            // The selected tab shows its underline view and a 17sp blue title; the other hides its
            // view and uses a 16sp dark title.
            if (i == index) {
                tabs[i].setVisibility(View.VISIBLE);
                titles[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                titles[i].setTextColor(getResources().getColor(R.color.common_main_blue));
            } else {
                tabs[i].setVisibility(View.GONE);
                titles[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                titles[i].setTextColor(getResources().getColor(R.color.common_text_color_000));
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_image) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.tv_video) {
            viewPager.setCurrentItem(1);
        } else if (id == R.id.tv_publish) {
            // The casts rely on mFragments holding the image fragment at 0 and the video fragment
            // at 1.
            if(index==0){
                ((PublishImageFragment)mFragments.get(index)).push();
            }else if(index==1){
                ((PublishVideoFragment)mFragments.get(index)).push();
            }
        } else if (id == R.id.tv_left) {
            finish();
        }
    }
}
