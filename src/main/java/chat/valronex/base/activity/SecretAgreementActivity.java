/*
 * Shows the privacy policy by loading a page bundled in the APK's assets into the WebView of the
 * shared agreement layout.
 */
package chat.valronex.base.activity;

import android.webkit.WebView;

import chat.valronex.base.R;

import com.valronex.common.base.activity.BaseActivity;

/**
 * 隐私政策: the page bundled in the app's assets.
 */
public class SecretAgreementActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.base_activity_agreement);
        WebView webView = findViewById(R.id.webview);
        webView.loadUrl("file:///android_asset/secret_agreement.html");
    }
}
