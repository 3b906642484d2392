/*
 * Pages through a fixed array of prebuilt views. Each time a page is created, its view is wrapped
 * in a new centred RelativeLayout, and that wrapper is the page object. isViewFromObject compares
 * views against the wrapper. destroyItem detaches the wrapper from the pager and the inner view
 * from the wrapper.
 */
package com.valronex.chat.adpter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class MoreAdapter extends PagerAdapter {

    private View[] views;

    public MoreAdapter(View[] views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The inner view must also leave the wrapper, because instantiateItem adds the same View
        // instance to a new wrapper. Adding a view that still has a parent throws
        // IllegalStateException.
        container.removeView((View) object);
        ((ViewGroup) object).removeView(views[position]);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setGravity(Gravity.CENTER);

        View view = views[position];
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(layoutParams);
        // Each view's tag is set to its page index.
        view.setTag(position);
        relativeLayout.addView(view);

        container.addView(relativeLayout);
        return relativeLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
