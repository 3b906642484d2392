package com.valronex.common.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages a fixed list of fragments.
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * A page that ARouter found no route for (its module not in the build; ARouter reports the
     * missing route) comes in as null and is shown as an empty page, as FragmentPagerAdapter
     * cannot add a null fragment.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments.get(position);
        return fragment == null ? new Fragment() : fragment;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
