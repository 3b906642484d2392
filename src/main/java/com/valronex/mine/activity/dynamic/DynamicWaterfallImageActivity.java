/*
 * An activity whose view setup does nothing; it adds no behaviour.
 */
package com.valronex.mine.activity.dynamic;

import com.valronex.common.base.activity.BaseActivity;

public class DynamicWaterfallImageActivity extends BaseActivity {

    @Override
    protected void initView() {
    }
}
