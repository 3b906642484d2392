/*
 * Lets the user pick a vibration option: each of the two rows saves a fixed index through
 * AppShareUtils.setPlaybeeName and closes the screen at once.
 */
package com.valronex.mine.activity.mine;

import android.view.View;

import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.utils.AppShareUtils;
import com.valronex.mine.R;

public class VibrateNameActivity extends BaseActivity implements View.OnClickListener {
    private View view_vibrate_1,view_vibrate_system;

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_vibrate_name);
        view_vibrate_system=findViewById(R.id.view_vibrate_system);
        view_vibrate_1 = findViewById(R.id.view_vibrate_1);
    }

    @Override
    protected void initListener() {
        super.initListener();
        view_vibrate_system.setOnClickListener(this);
        view_vibrate_1.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // The system row stores 0 and view_vibrate_1 stores 1; there is no confirm step, and other
        // views are ignored.
        if(v.getId()==R.id.view_vibrate_system){
            AppShareUtils.setPlaybeeName(0);
            finish();
        }else if(v.getId()==R.id.view_vibrate_1){
            AppShareUtils.setPlaybeeName(1);
            finish();
        }
    }
}
