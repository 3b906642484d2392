/*
 * Abstract base activity that wraps the incoming context through RongConfigurationManager and
 * applies ImmersionBar styling once onCreate has run.
 */
package com.valronex.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.valronex.chat.call.RongConfigurationManager;

/**
 * 该类为基础Activity类，其他Activity需要继承
 */
public abstract class BaseNoActionBarActivity extends Activity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // This runs before onCreate, so every later use of the context by subclasses sees the
        // wrapped one.
        super.attachBaseContext(RongConfigurationManager.getInstance().getConfigurationContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).init();
    }

}
