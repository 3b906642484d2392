/*
 * Subclasses WebView without changing its behaviour. It passes both constructors through so the
 * view can be created in code or inflated from XML.
 */
package chat.valronex.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of WebViewActivity.
 */
public class MyWebview extends WebView {

    public MyWebview(Context context) {
        super(context);
    }

    public MyWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
