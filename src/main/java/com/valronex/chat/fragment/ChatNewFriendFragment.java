/*
 * Hosts four child pages (add requests, friends, groups, recommendations) in a vertical pager,
 * with a row of four tabs that both select and mirror the current page. onCreateView builds the
 * views, then the pages and adapter, then the listeners, in that order, because initData and
 * initListeners use the views and tabs that initViews looks up. The shared index field holds the
 * selected position: the pager listener writes it and changeTab reads it to highlight tabs. An
 * RxBus subscription, registered in initViews and released in onDestroy, shows a red dot on the
 * add tab when new friend requests arrive.
 */
package com.valronex.chat.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valronex.chat.R;
import com.valronex.chat.widget.FriendTabLayout;
import com.valronex.common.base.adapter.BaseFragmentPagerAdapter;
import com.valronex.common.base.fragment.BaseFragment;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.UserUtils;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class ChatNewFriendFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private FriendTabLayout tab_add;
    private FriendTabLayout tab_friend;
    private FriendTabLayout tab_group;
    private FriendTabLayout tab_recommend;
    /**
     * Holds the tabs in the same order as the pages in mFragments (positions 0 to 3), which
     * changeTab relies on to match tab i with page i.
     */
    private FriendTabLayout[] tabs;
    private VerticalViewPager viewPager;
    private BaseFragmentPagerAdapter baseFragmentPagerAdapter;
    /**
     * Selected page position; it starts at 1, so the friend list page is opened first, and it also
     * decides whether a request event may show the red dot.
     */
    private int index = 1;
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.chat_fragment_new_friend, container, false);
        initViews();
        initData();
        initListeners();
        isPrepared = true;
        lazyLoad();
        // A view that still has a parent can't be added to another container, so the inflated root
        // is detached before it is returned.
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        return root;
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || isVisible) {
            return;
        }

    }

    @Override
    protected void initViews() {
        // Registered here so receive can be called as soon as the views exist; onDestroy
        // unregisters it.
        RxBus.getDefault().register(this);
        rootView = root.findViewById(R.id.rootView);
        tab_add = root.findViewById(R.id.tab_add);
        tab_friend = root.findViewById(R.id.tab_friend);
        tab_group = root.findViewById(R.id.tab_group);
        tab_recommend = root.findViewById(R.id.tab_recommend);
        viewPager = root.findViewById(R.id.viewPager);
        tabs = new FriendTabLayout[]{tab_add, tab_friend, tab_group, tab_recommend};
    }

    @Override
    protected void initData() {

        AddFragment addFragment = new AddFragment();
        SubFriendFragment subFriendFragment = new SubFriendFragment();
        GroupListFragment groupListFragment = new GroupListFragment();
        RecommendFragment recommendFragment = new RecommendFragment();

        // Clearing first keeps the list at exactly four pages if initData runs again.
        mFragments.clear();
        mFragments.add(addFragment);
        mFragments.add(subFriendFragment);
        mFragments.add(groupListFragment);
        mFragments.add(recommendFragment);

        baseFragmentPagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), mFragments);
        viewPager.setAdapter(baseFragmentPagerAdapter);
        // Jumps straight to the friend page (index 1) without a scroll animation.
        viewPager.setCurrentItem(index, false);

    }

    @Override
    protected void initListeners() {
        for (FriendTabLayout tab : tabs) {
            tab.setOnClickListener(this);
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and tab clicks that move to a different page both arrive here, so index
                // always follows the page actually shown.
                index = position;
                changeTab();
                CommonUtils.hideSoftInput(getActivity(), viewPager);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tab_add) {
            // Opening the add page clears its red dot; receive will not set it again while index
            // is 0.
            tab_add.setRedVisibility(View.GONE);
            viewPager.setCurrentItem(0, false);
        } else if (id == R.id.tab_friend) {
            viewPager.setCurrentItem(1, false);
        } else if (id == R.id.tab_group) {
            viewPager.setCurrentItem(2, false);
        } else if (id == R.id.tab_recommend) {
            viewPager.setCurrentItem(3, false);
        }

        // When the clicked tab is already the current page, index is unchanged and this call just
        // reapplies the same highlighting.
        changeTab();
    }


    private void changeTab() {
        for (int i = 0; i < tabs.length; i++) {
            // For example, with index 2 only tab_group is put in its selected state, and the other
            // three are deselected.
            tabs[i].changeState(index == i);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(RxbusBean bean) {
        if (bean.getTag().equals("event_update_friend_applay")) {

            // The dot is only updated while another page is showing; its visibility comes from the
            // stored add-friend notice flag, not from the event itself.
            if (index != 0) {
                //有新的好友申请，显示有小红点
                tab_add.setRedVisibility(UserUtils.getUserAddFriendNotice() ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }
}
