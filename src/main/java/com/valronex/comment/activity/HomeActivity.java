/*
 * Hosts a single HomeFragment, passing along the boolean "data" intent extra, which is false when
 * absent.
 */
package com.valronex.comment.activity;

import com.gyf.immersionbar.ImmersionBar;
import com.valronex.comment.R;
import com.valronex.comment.fragment.HomeFragment;
import com.valronex.common.base.activity.BaseActivity;

public class HomeActivity extends BaseActivity {
    @Override
    protected void initView() {
        ImmersionBar.with(this).init();
        setContentView(R.layout.comment_activity_home);
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only when the container is empty, avoiding duplicates.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            HomeFragment homeFragment = HomeFragment.newInstance(getIntent().getBooleanExtra("data", false));
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, homeFragment).commit();
        }
    }
}
