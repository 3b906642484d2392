/*
 * An activity reached through the HORIZON_HOME route that shows a HorizonFragment in its fragment
 * container.
 */
package com.valronex.horizon.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valronex.common.router.RouterMap;
import com.valronex.common.base.activity.BaseActivity;
import com.valronex.horizon.R;
import com.valronex.horizon.fragment.HorizonFragment;

@Route(path = RouterMap.HORIZON_HOME)
public class HomeActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.horizon_activity_home);
        // The fragment is added only when the container is empty, so a recreated activity keeps
        // its restored fragment instead of stacking a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new HorizonFragment()).commit();
        }
    }
}
