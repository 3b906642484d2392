/*
 * Hosts a CircleFragment in fragment_container after setting up the immersive status bar, passing
 * it the boolean "data" extra, which defaults to false when absent.
 */
package com.valronex.mine.activity.dynamic;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valronex.common.router.RouterMap;
import com.gyf.immersionbar.ImmersionBar;
import com.valronex.common.base.activity.BaseActivity;
import com.valronex.mine.R;
import com.valronex.mine.fragment.CircleFragment;

/**
 * 动态fragment容器
 */
@Route(path = RouterMap.DYNAMIC_HOME)
public class HomeActivity extends BaseActivity {

    @Override
    protected void initView() {
        ImmersionBar.with(this).init();
        setContentView(R.layout.mine_activity_home);

        CircleFragment circleFragment = CircleFragment.newInstance(getIntent().getBooleanExtra("data",false));
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, circleFragment)
                .commit();
    }
}
