/*
 * Only inflates mine_activity_wallet; it adds no data loading or listeners of its own.
 */
package com.valronex.mine.activity.mine;

import com.valronex.common.base.activity.BaseActivity;
import com.valronex.mine.R;

public class WalletActivity extends BaseActivity {
    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_wallet);
    }
}
