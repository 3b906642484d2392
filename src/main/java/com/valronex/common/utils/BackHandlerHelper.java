/*
 * Walks a FragmentManager's fragments from the most recently added, and offers the back press to
 * each visible FragmentBackHandler until one consumes it. An activity calls it from onBackPressed
 * and runs its own default only when it returns false.
 */
package com.valronex.common.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.valronex.common.listener.FragmentBackHandler;

import java.util.List;

/**
 * Hands a back press to the visible fragments that implement FragmentBackHandler.
 */
public class BackHandlerHelper {

    /** True when a fragment consumed the press. */
    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    public static boolean handleBackPress(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        // Going in reverse gives the topmost fragment the first chance to handle the press.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            // The getUserVisibleHint check skips fragments that a ViewPager keeps in the hidden
            // pages.
            if (fragment != null && fragment.isVisible() && fragment.getUserVisibleHint()
                    && fragment instanceof FragmentBackHandler
                    && ((FragmentBackHandler) fragment).onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
