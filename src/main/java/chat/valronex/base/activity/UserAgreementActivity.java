/*
 * Shows the user agreement by loading a page bundled in the APK's assets into the WebView of the
 * shared agreement layout.
 */
package chat.valronex.base.activity;

import android.webkit.WebView;

import chat.valronex.base.R;

import com.valronex.common.base.activity.BaseActivity;

/**
 * 用户协议: the page bundled in the app's assets.
 */
public class UserAgreementActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.base_activity_agreement);
        WebView webView = findViewById(R.id.webview);
        webView.loadUrl("file:///android_asset/user_agreement.html");
    }
}
