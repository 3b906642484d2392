/*
 * Shows a user page: a header with avatar, name, grade and four counters, and a two-page pager of
 * UsFragment lists. Its tab strip appears twice, once in the header and once in the collapsed
 * toolbar. initView binds the views and groups the paired tab views into arrays. initData fills
 * the header from values stored in UserUtils, builds the pager and asks the presenter for details,
 * which come back in updateloadData and overwrite those values. Page selection drives changeTab,
 * app bar offset decides which toolbar content is visible, and a RESULT_OK return from the edit
 * screen reloads avatar and name.
 */
package com.valronex.comment.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valronex.common.router.RouterMap;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import chat.valronex.base.bean.CollapsingToolbarLayoutState;

import com.valronex.comment.R;
import com.valronex.comment.bean.PersonDetailBean;
import com.valronex.comment.fragment.UsFragment;
import com.valronex.comment.mvp.contract.IInformSetContract;
import com.valronex.comment.mvp.presenter.InformSetPresenter;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.base.adapter.BaseFragmentPagerAdapter;
import com.valronex.common.utils.BackHandlerHelper;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.MyViewPager;
import com.valronex.common.widget.RoundImageView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

@Route(path = RouterMap.COMMENT_US)
public class InformSetActivity extends MvpBaseActivity<IInformSetContract.IInformSetView, IInformSetContract.IInformPresenter> implements IInformSetContract.IInformSetView, View.OnClickListener {
    /**
     * Request code passed to startActivityForResult when the edit screen opens; onActivityResult
     * checks it before refreshing avatar and name.
     */
    public static final int REQUEST_UPDATE = 50;
    private AppBarLayout app_bar;
    private TextView tv_left_title;
    private RoundImageView iv_head;
    private TextView tv_name;
    private TextView tv_god_num;
    private TextView tv_follow_num;
    private TextView tv_fans_num;
    private TextView tv_fabulous_num;
    private TextView tv_grade;
    private MyViewPager viewPager;
    private TextView tv_left;
    private View view_toolbar_tab;
    private TextView tv_release;
    private TextView tv_release1;
    private TextView tv_partake;
    private TextView tv_partake1;
    private View tab_release;
    private View tab_release1;
    private View tab_partake;
    private View tab_partake1;
    private List<Fragment> mFragments;
    /**
     * Entry i of titles, titles1, tabs and tabs1 belongs to pager page i. The unsuffixed arrays
     * are the header strip and the "1" arrays are the copy in the collapsed toolbar. changeTab
     * loops over tabs.length, so all four arrays must have the same length.
     */
    private TextView[] titles;
    private TextView[] titles1;
    private View[] tabs;
    private View[] tabs1;
    /**
     * Currently selected pager page. It starts at 0, so the pager first opens on page 0, and
     * onPageSelected keeps it in step.
     */
    private int index;
    private TextView tv_state;
    private View ll_right;
    private View view_god_red;
    /**
     * Last app bar state recorded by the offset listener. It starts null, so the first offset
     * callback always lands in a branch whose state differs and records one.
     */
    private CollapsingToolbarLayoutState state;
    /**
     * Last non-null detail from the presenter. It stays null until the response arrives, and until
     * then the avatar click falls back to the UserUtils image URL.
     */
    private PersonDetailBean data;

    @Override
    public IInformSetContract.IInformPresenter createPresenter() {
        return new InformSetPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.comment_activity_inform_set);
        app_bar = findViewById(R.id.app_bar);
        tv_left_title = findViewById(R.id.tv_left_title);
        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        tv_god_num = findViewById(R.id.tv_god_num);
        tv_follow_num = findViewById(R.id.tv_follow_num);
        tv_fans_num = findViewById(R.id.tv_fans_num);
        tv_fabulous_num = findViewById(R.id.tv_fabulous_num);
        tv_grade = findViewById(R.id.tv_grade);
        viewPager = findViewById(R.id.viewPager);
        tv_left = findViewById(R.id.tv_left);
        view_toolbar_tab = findViewById(R.id.view_toolbar_tab);
        tv_release = findViewById(R.id.tv_release);
        tv_release1 = findViewById(R.id.tv_release1);
        tv_partake = findViewById(R.id.tv_partake);
        tv_partake1 = findViewById(R.id.tv_partake1);
        tab_release = findViewById(R.id.tab_release);
        tab_release1 = findViewById(R.id.tab_release1);
        tab_partake = findViewById(R.id.tab_partake);
        tab_partake1 = findViewById(R.id.tab_partake1);
        tv_state = findViewById(R.id.tv_state);
        ll_right = findViewById(R.id.ll_right);
        view_god_red = findViewById(R.id.view_god_red);
        // Array order must match the fragment order in initFragmentAdapter (argument 0, then 1),
        // because changeTab indexes these arrays by page number.
        titles = new TextView[]{tv_release, tv_partake};
        titles1 = new TextView[]{tv_release1, tv_partake1};
        tabs = new View[]{tab_release, tab_partake};
        tabs1 = new View[]{tab_release1, tab_partake1};
    }

    @Override
    protected void initData() {
        super.initData();
        tv_state.setText("编辑");
        iv_head.loadHeadImage(UserUtils.getGodCommentImgurl());
        tv_name.setText(StringUtil.showName(UserUtils.getGodCommentName()));
        // The caller passes a View visibility constant under the extra "data". If the extra is
        // missing, it defaults to View.GONE and hides the red dot. This local shadows the field of
        // the same name.
        int data = getIntent().getIntExtra("data", View.GONE);
        view_god_red.setVisibility(data);
        initFragmentAdapter();
        mPresenter.findGodUsDetail();
    }

    private void initFragmentAdapter() {
        mFragments = new ArrayList<>();
        // Arguments 0 and 1 become pages 0 and 1, which are the positions onClick selects for the
        // release and partake tabs.
        Fragment releaseFragment = UsFragment.newInstance(0);
        Fragment partakeFragment = UsFragment.newInstance(1);
        mFragments.add(releaseFragment);
        mFragments.add(partakeFragment);
        BaseFragmentPagerAdapter fragmentPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(fragmentPagerAdapter);
        // On the first build index is 0. changeTab is not called here, so the first tab highlight
        // is whatever the layout sets.
        viewPager.setCurrentItem(index);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_release.setOnClickListener(this);
        tv_partake.setOnClickListener(this);
        tv_release1.setOnClickListener(this);
        tv_partake1.setOnClickListener(this);
        tv_state.setOnClickListener(this);
        tv_left.setOnClickListener(this);
        ll_right.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both swipes and tab clicks, through setCurrentItem in onClick, end up here, so
                // the highlight update sits in this one place.
                index = position;
                viewPager.setCurrentItem(index);
                changeTab();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // i is the vertical offset. It is 0 when fully expanded and grows more negative as
                // the header scrolls away, reaching -getTotalScrollRange when collapsed. For
                // example, with a range of 300, i = -300 counts as collapsed and i = -120 as
                // intermediate.
                if (i == 0) {
                    // Views are swapped only when leaving COLLAPSED. Coming from null or
                    // INTERNEDIATE, the title is already showing, so only the state is recorded.
                    if (state != CollapsingToolbarLayoutState.EXPANDED) {
                        if (state == CollapsingToolbarLayoutState.COLLAPSED) {
                            view_toolbar_tab.setVisibility(View.GONE);
                            tv_left_title.setVisibility(View.VISIBLE);
                        }
                        state = CollapsingToolbarLayoutState.EXPANDED;
                    }
                } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                    // Once the header has fully scrolled away, the toolbar shows the copy of the
                    // tab strip instead of the title, so the tabs stay reachable.
                    if (state != CollapsingToolbarLayoutState.COLLAPSED) {
                        state = CollapsingToolbarLayoutState.COLLAPSED;
                        tv_left_title.setVisibility(View.GONE);
                        view_toolbar_tab.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (state != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        if (state == CollapsingToolbarLayoutState.COLLAPSED) {
                            view_toolbar_tab.setVisibility(View.GONE);
                            tv_left_title.setVisibility(View.VISIBLE);
                        }
                        state = CollapsingToolbarLayoutState.INTERNEDIATE;
                    }
                }
            }
        });
    }

    @Override
    public void updateloadData(PersonDetailBean data) {
        // A null response is ignored, and the header keeps the UserUtils values set in initData.
        if (data != null) {
            this.data = data;
            tv_god_num.setText(data.getGodCommentSize() + "");
            tv_follow_num.setText(data.getAttetnionOp() + "");
            tv_fans_num.setText(data.getAttentionUs() + "");
            tv_fabulous_num.setText(data.getFabulousCount() + "");
            PersonDetailBean.GodUserBean godUser = data.getGodUser();
            // Without godUser the four counters still update, but avatar, name and grade stay as
            // they were.
            if (godUser != null) {
                iv_head.loadHeadImage(godUser.getGodCommentImgUrl());
                tv_name.setText(StringUtil.showName(godUser.getGodCommentName()));
                tv_grade.setText(godUser.getLevel() + "");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each pair of tab views maps to the same page. The page change then fires onPageSelected,
        // which updates index and the highlight.
        if (id == R.id.tv_release || id == R.id.tv_release1) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.tv_partake || id == R.id.tv_partake1) {
            viewPager.setCurrentItem(1);
        } else if (id == R.id.tv_state) {
            startActivityForResult(new Intent(this, InformEditActivity.class), REQUEST_UPDATE);
        } else if (id == R.id.tv_left) {
            finish();
        } else if (id == R.id.ll_right) {
            // The red dot is set only from the launch extra, so once hidden here it stays hidden
            // for the rest of this screen's life.
            view_god_red.setVisibility(View.GONE);
            startActivity(new Intent(this, MessageActivity.class));
        } else if (id == R.id.iv_head) {
            // Prefers the image URL from the server detail and falls back to the UserUtils value
            // while data or its godUser is null.
            getIwHelper().show(iv_head, Uri.parse(data != null && data.getGodUser() != null ? data.getGodUser().getGodCommentImgUrl() : UserUtils.getGodCommentImgurl()));
        }
    }

    private void changeTab() {
        // Both strips are updated together so the header and the toolbar show the same selection.
        // The selected page's indicator becomes visible with blue text, and the others are hidden
        // with the plain text color.
        for (int i = 0; i < tabs.length; i++) {
            if (i == index) {
                tabs[i].setVisibility(View.VISIBLE);
                tabs1[i].setVisibility(View.VISIBLE);
                titles[i].setTextColor(getResources().getColor(R.color.common_main_blue));
                titles1[i].setTextColor(getResources().getColor(R.color.common_main_blue));
            } else {
                tabs[i].setVisibility(View.GONE);
                tabs1[i].setVisibility(View.GONE);
                titles1[i].setTextColor(getResources().getColor(R.color.common_text_color_000));
                titles[i].setTextColor(getResources().getColor(R.color.common_text_color_000));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // BackHandlerHelper gets the back press first; the default behavior runs only when it
        // returns false.
        if (!BackHandlerHelper.handleBackPress(this)) {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Video playback through GSYVideoManager pauses with the activity; onDestroy later
        // releases all players.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the edit screen triggers a reload, and only avatar and name are
        // refreshed, not the counters or grade.
        if (resultCode == RESULT_OK && requestCode == REQUEST_UPDATE) {
            iv_head.loadHeadImage(UserUtils.getGodCommentImgurl());
            tv_name.setText(StringUtil.showName(UserUtils.getGodCommentName()));
        }
    }
}
