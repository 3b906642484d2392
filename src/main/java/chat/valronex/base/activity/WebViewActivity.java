/*
 * Shows a web page in an in-app WebView, loading either a URL or raw HTML from the launching
 * intent, with a toolbar title that follows the page. A WebViewClient keeps http and https
 * navigation inside the view and records each page's URL in currentUrl when the page starts
 * loading. When floating is enabled, the toolbar's right button opens a grid menu to float the
 * page, share its link in chat, or open it in a browser. Floating stores the URL in
 * Config.FLOAT_WINDOW_URL, builds a small icon window and finishes; tapping the icon reopens this
 * activity on that URL.
 */
package chat.valronex.base.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import chat.valronex.base.R;
import chat.valronex.base.widget.MyWebview;
import chat.valronex.base.widget.WebToolbar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.Config;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.widget.DialogGrid;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

public class WebViewActivity extends BaseActivity {

    private MyWebview webView;
    private WebToolbar toolbar;
    /**
     * Updated by onPageStarted and read by the share, browser and float actions, so they act on
     * the page that last started loading rather than the first one.
     */
    private String currentUrl = "";
    /**
     * Read from the "boolean_intent" extra with a default of true; it controls both the toolbar's
     * right icon and whether the menu listener is attached.
     */
    private boolean isFloat;
    private View parent;
    /**
     * Optional fixed title; when it is empty, the page's own title is shown instead.
     */
    private String title;

    @Override
    protected void initView() {
        setContentView(R.layout.base_activity_web_view);
        toolbar = (WebToolbar) findViewById(R.id.toolbar);
        webView = (MyWebview) findViewById(R.id.webView);
        parent = findViewById(R.id.parent);
    }

    @Override
    protected void initData() {
        super.initData();
        // The client is installed before initIntent starts the first load, so the first page's
        // start and finish callbacks reach it.
        initWebView();
        initIntent();
    }

    private void initIntent() {
        String url = getIntent().getStringExtra("url");
        String data = getIntent().getStringExtra("data");
        title = getIntent().getStringExtra("title");
        isFloat = getIntent().getBooleanExtra("boolean_intent", true);
        if (isFloat) {
            toolbar.setRightTextDrawable(R.mipmap.common_toolbar_more);
        }
        // A non-empty url takes precedence; otherwise the "data" extra is rendered as UTF-8 HTML.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            webView.loadData(data, "text/html;charset=utf-8", "utf-8");
        }
    }

    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both http and https links begin with "http" and load in this view; a link with
                // any other scheme does nothing, because true is returned for every URL.
                if (url.startsWith("http")) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every page, so following links updates the title unless the intent
                // fixed one.
                toolbar.setTitleCenter(TextUtils.isEmpty(title) ? StringUtil.showName(view.getTitle()) : title);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                currentUrl = url;
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        toolbar.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left button steps back through page history before closing, while the close
                // button finishes at once.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        toolbar.setCloseTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The menu listener is attached only if isFloat is already true when this runs.
        if (isFloat) {
            toolbar.setRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogGrid.GridBean gridBean = null;
                    // The first item becomes a cancel option only when a floating window exists
                    // and it shows this same page; a window opened for page A, seen from page B,
                    // still offers to float B.
                    if (FloatWindow.get("old") != null && StringUtil.isEquals(currentUrl, Config.FLOAT_WINDOW_URL)) {
                        gridBean = new DialogGrid.GridBean(R.mipmap.base_web_cancle_float, "取消悬浮");
                    } else {
                        gridBean = new DialogGrid.GridBean(R.mipmap.base_web_float, "悬浮");
                    }
                    DialogGrid.GridBean gridBeanShare = new DialogGrid.GridBean(R.mipmap.base_web_share, "发送给朋友");
                    DialogGrid.GridBean gridBeanBrower = new DialogGrid.GridBean(R.mipmap.base_web_brower, "在浏览器打开");
                    List<DialogGrid.GridBean> listDialog = new ArrayList<>();
                    listDialog.add(gridBean);
                    listDialog.add(gridBeanShare);
                    listDialog.add(gridBeanBrower);
                    new DialogGrid.Builder(WebViewActivity.this)
                            .list(listDialog).ClickListener(new DialogGrid.IClickListener() {
                        @Override
                        public void click(Dialog dialog, DialogGrid.GridBean gridBean, int position) {
                            switch (position) {
                                case 0:
                                    // The label, not the position, tells which first-item variant
                                    // was tapped, so it must match the text set above.
                                    if (gridBean.getName().equals("悬浮")) {
                                        showFloatWindow();
                                    } else {
                                        if (FloatWindow.get("old") != null) {
                                            FloatWindow.destroy("old");
                                        }
                                    }
                                    break;
                                case 1:
                                    // Opens the chat send screen with type 2 and passes the
                                    // toolbar title and current URL as the link to share.
                                    ARouter.getInstance()
                                            .build("/chat/sendMessage")
                                            .withInt("type", 2)
                                            .withString("title", toolbar.getTitle())
                                            .withString("link", currentUrl)
                                            .navigation();
                                    break;
                                case 2:
                                    CommonUtils.openWebUrl(currentUrl);
                                    break;
                            }
                        }
                    }).show();
                }
            });
        }
    }

    public void showFloatWindow() {
        // Without overlay permission, the user is sent to the system overlay settings for this
        // package and nothing is floated.
        if (PermissionUtil.hasPermission(this)) {
            // When an icon window already exists it is reused: only the stored URL changes, and
            // the icon's click listener reads that URL when tapped.
            if (FloatWindow.get("old") == null) {
                // The two helper windows tagged cancel2 and cancel are each built only when
                // absent, so later floats reuse them.
                if (FloatWindow.get("cancel2") == null) {
                    FloatWindow
                            .with(getApplicationContext())
                            .setTag("cancel2")
                            .setView(R.layout.base_layout_float_window)
                            .setCancelParam2(320)
                            .setMoveType(1, 0, 0)
                            .setDesktopShow(false)
                            .build();
                }
                if (FloatWindow.get("cancel") == null) {
                    FloatWindow
                            .with(getApplicationContext())
                            .setTag("cancel")
                            .setView(R.layout.base_layout_float_window)
                            .setCancelParam2(300)
                            .setMoveType(1, 0, 0)
                            .setDesktopShow(false)
                            .build();
                }
                // The icon view is built on the application context, so the window does not refer
                // to this activity, which finishes right after.
                ImageView view = new ImageView(getApplicationContext());
                view.setBackgroundResource(R.mipmap.base_web_link);
                // The icon is placed a third of the way down the parent view, so a 1800 px parent
                // gives a Y of 600.
                FloatWindow
                        .with(getApplicationContext())
                        .setTag("old")
                        .setView(view)
                        .setMoveType(3, 0, 0)
                        .setWidth(75)
                        .setFilter(false, WebViewActivity.class)
                        .setHeight(75)
                        .setX(0, 0.8f)
                        .setY(parent.getHeight() / 3)
                        .setParentHeight(parent.getHeight())
                        .setMoveStyle(300, new AccelerateInterpolator())
                        .setDesktopShow(false)
                        .build();
                view.setOnClickListener(floatClickListener());
                // The URL is stored before finish so the icon reopens this page.
                Config.FLOAT_WINDOW_URL = currentUrl;
                finish();
            } else {
                Config.FLOAT_WINDOW_URL = currentUrl;
                finish();
            }
        } else {
            ToastUtils.showShort(BaseApplication.app, "请打开悬浮窗权限");
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + BaseApplication.app.getPackageName())));
        }
    }

    /**
     * Because the method is static, the returned listener holds no reference to the finished
     * activity; it reads Config.FLOAT_WINDOW_URL only when tapped.
     */
    private static View.OnClickListener floatClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), WebViewActivity.class);
                // The view's context is the application context, and starting an activity from a
                // non-activity context needs FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", Config.FLOAT_WINDOW_URL);
                v.getContext().startActivity(intent);
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks WebView history first and falls through to the inherited handling
        // only when there is no history left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
