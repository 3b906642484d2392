/*
 * Customer service screen that only sets its layout and has no data or listeners.
 */
package com.valronex.mine.activity.mine;

import com.valronex.common.base.activity.BaseActivity;
import com.valronex.mine.R;

public class CustomerServiceActivity extends BaseActivity {
    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_customer_service);
    }
}
