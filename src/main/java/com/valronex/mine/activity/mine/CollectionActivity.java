/*
 * Collection screen that only inflates its layout and looks up an LRecyclerView; nothing is loaded
 * into the list.
 */
package com.valronex.mine.activity.mine;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.valronex.common.base.activity.BaseActivity;
import com.valronex.mine.R;

public class CollectionActivity extends BaseActivity {
    private LRecyclerView recyclerview;

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_collection);
        recyclerview = (LRecyclerView) findViewById(R.id.recyclerview);
    }
}
