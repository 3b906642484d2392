/*
 * Shows a screen that only sets its layout in initView, with no state or behaviour.
 */
package com.valronex.chat.activity;

import com.valronex.chat.R;
import com.valronex.common.base.activity.BaseActivity;

public class GroupBusniessListActivity extends BaseActivity {
    @Override
    protected void initView() {
        setContentView(R.layout.chat_activity_group_busniess_list);
    }

}
