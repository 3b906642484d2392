/*
 * Hosts two record pages in a MyViewPager, receive records at position 0 and send records at
 * position 1, with two header tabs that switch between them. The current page is kept in the index
 * field. Tab clicks and page swipes both update index, then call changeTab to recolor the tabs and
 * setCurrentItem to move the pager.
 */
package com.valronex.chat.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valronex.chat.R;
import com.valronex.chat.fragment.ReceiveRecordFragment;
import com.valronex.chat.fragment.SendRecordFragment;
import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.base.adapter.BaseFragmentPagerAdapter;
import com.valronex.common.router.RouterMap;
import com.valronex.common.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

@Route(path = RouterMap.CHAT_RED_RECORD)
public class RedRecordActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_left;
    private TextView tv_send;
    private TextView tv_receive;
    private MyViewPager viewPager;
    private BaseFragmentPagerAdapter baseFragmentPagerAdapter;
    /**
     * Current page, 0 for receive and 1 for send, matching the order fragments are added to
     * mFragments; starting at 0, the pager opens on the receive page.
     */
    private int index;

    //Fragment集合
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.chat_activity_red_record);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_receive = (TextView) findViewById(R.id.tv_receive);
        viewPager = (MyViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {
        super.initData();
        ReceiveRecordFragment receiveRecordFragment = new ReceiveRecordFragment();
        SendRecordFragment sendRecordFragment = new SendRecordFragment();
        // The order matters: the pager position is the list position, and onClick and changeTab
        // both assume receive is 0 and send is 1.
        mFragments.add(receiveRecordFragment);
        mFragments.add(sendRecordFragment);
        baseFragmentPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(baseFragmentPagerAdapter);
        // changeTab is not run here, so tab text colors are first set only after a click or a page
        // change.
        viewPager.setCurrentItem(index);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_left.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        tv_receive.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                index = position;
                changeTab();
                // Here the pager is already on this position, so the call repeats the current
                // item; changeTab is what keeps the tab colors in step with swipes.
                viewPager.setCurrentItem(index);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_left) {
            finish();
        } else if (v.getId() == R.id.tv_send) {
            index = 1;
            changeTab();
            viewPager.setCurrentItem(index);
        } else if (v.getId() == R.id.tv_receive) {
            index = 0;
            changeTab();
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * The selected tab gets common_text_color_000 and the other gets common_text_color_808080; any
     * index other than 0 counts as the send tab.
     */
    private void changeTab() {
        if (index == 0) {
            tv_receive.setTextColor(getResources().getColor(R.color.common_text_color_000));
            tv_send.setTextColor(getResources().getColor(R.color.common_text_color_808080));
        } else {
            tv_receive.setTextColor(getResources().getColor(R.color.common_text_color_808080));
            tv_send.setTextColor(getResources().getColor(R.color.common_text_color_000));
        }
    }
}
