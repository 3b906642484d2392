/*
 * Shows a cancellation reason screen whose single clickable item leads to the Alipay authorization
 * screen.
 */
package com.valronex.mine.activity.mine;

import android.content.Intent;
import android.view.View;

import com.valronex.common.base.activity.BaseActivity;
import com.valronex.mine.R;

public class CancellationReasonMainActivity extends BaseActivity implements View.OnClickListener{

    private View view_item;

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_cancellation_reason);
        view_item = findViewById(R.id.view_item);
    }

    @Override
    protected void initListener() {
        super.initListener();
        view_item.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_item){
            // 授权
            Intent intent = new Intent(this, AuthorizationActivity.class);
            startActivity(intent);
            // Finished right after starting authorization, so pressing back from there skips this
            // screen.
            finish();
        }
    }
}
