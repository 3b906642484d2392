/*
 * Privacy settings menu in which each of two rows opens DynamicAuthorityActivity with an int
 * "type" extra: 1 for view_private and 0 for view_no_see.
 */
package com.valronex.mine.activity.mine;

import android.content.Intent;
import android.view.View;

import com.valronex.common.base.activity.BaseActivity;
import com.valronex.mine.R;
import com.valronex.mine.activity.dynamic.DynamicAuthorityActivity;

/**
 * 隐私设置
 */
public class SecretActivity extends BaseActivity implements View.OnClickListener {


    private View view_private;
    private View view_no_see;

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_secret);
        view_private = findViewById(R.id.view_private);
        view_no_see = findViewById(R.id.view_no_see);
    }


    @Override
    protected void initListener() {
        super.initListener();
        view_private.setOnClickListener(this);
        view_no_see.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // type is set only inside a matching branch, so a click from any other view would start
        // the activity without the extra.
        int type;
        int id = v.getId();
        Intent intent = new Intent(this, DynamicAuthorityActivity.class);
        if (id == R.id.view_private) {
            type = 1;
            intent.putExtra("type", type);
        } else if (id == R.id.view_no_see) {
            type = 0;
            intent.putExtra("type", type);
        }
        startActivity(intent);
    }
}
