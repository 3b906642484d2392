/*
 * Displays the account cancellation agreement from a bundled HTML asset in a WebView. cancellation
 * closes the screen and returns to whatever started it.
 */
package com.valronex.mine.activity.mine;

import android.view.View;
import android.webkit.WebView;

import com.valronex.common.base.activity.BaseActivity;
import com.valronex.mine.R;

public class CancellationAgreementActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_cancellation_agreement);
        webView = findViewById(R.id.webview);
    }

    @Override
    protected void initData() {
        webView.loadUrl("file:///android_asset/cancellation.html");
    }

    public void cancellation(View view) {
        finish();
    }
}
