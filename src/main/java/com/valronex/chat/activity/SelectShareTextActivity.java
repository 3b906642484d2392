/*
 * Receives text shared in from another app and sends it as plain text or as a link card to the
 * chats the user picks. receiveShare reads EXTRA_TEXT from an ACTION_SEND intent. Text holding
 * "http" is treated as a link, and its page is loaded in an offscreen WebView to find the first
 * image for the card. On confirm, each selected chat gets either a text message or a link message
 * built by dealHtml, and a dialog then offers to go back or open the main screen. onDestroy tears
 * the WebView down.
 */
package com.valronex.chat.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import chat.valronex.base.bean.ContactSortBean;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valronex.chat.bean.ShareHtmlBean;
import com.valronex.chat.bean.manager.ChatMessageManager;
import com.valronex.chat.mvp.contract.ISendMessageContract;
import com.valronex.chat.mvp.presenter.SendMessagePresenter;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.widget.DialogConfirm;
import com.valronex.common.widget.MyToolTitle;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * describe:分享文本、网页
 */
public class SelectShareTextActivity extends BaseSelectConversationActivity<ISendMessageContract.ISendMessageView, ISendMessageContract.ISendMessagePresenter> implements ISendMessageContract.ISendMessageView {


    /**
     * 0 means no usable share was received, 1 plain text and 2 a link; the confirm handler refuses
     * to send while it is 0.
     */
    private int mold;
    /**
     * Filled in from the WebView callback once the page has loaded; the card uses whatever value
     * it holds at confirm time.
     */
    private String imageUrl;
    /**
     * Kept so the confirm handler and dealHtml can read the shared text and subject again later.
     */
    private Intent intent;
    private WebView webView;

    @Override
    public ISendMessageContract.ISendMessagePresenter createPresenter() {
        return new SendMessagePresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        toolbar.setTitleCenter("发送消息");
        toolbar.setRightText("分享");

        // Must run before the user can confirm, since it sets mold and starts the image lookup.
        receiveShare();

        setData(true);
    }

    /**
     * 获取Intent
     */
    private void receiveShare() {

        intent = getIntent();
        if (intent == null) {
            return;
        }

        String action = intent.getAction();

        // Other actions, or a missing text extra, leave mold at 0.
        if (action != null && Intent.ACTION_SEND.equals(action)) {
            String info = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (info == null) {
                return;
            }
            if (info.contains("http")) {
                mold = 2;
                String link = info.substring(info.indexOf("http"), info.length());//截取链接
                //解析网页图片
                getHttpImagePath(link);
            } else {//纯文本分享
                mold = 1;
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        toolbar.setListener(new MyToolTitle.IToolbarClickListener() {
            @Override
            public void rightClick(View view) {
                if (selectList == null) {
                    return;
                }
                if (selectList.size() == 0) {
                    ToastUtils.showShort("请选择好友");
                    return;
                }
                // Blocks sending when the intent carried nothing usable.
                if (mold == 0) {
                    ToastUtils.showShort("分享内容错误");
                    return;
                }

                Message message;

                for (int i = 0; i < selectList.size(); i++) {
                    ContactSortBean contactSortBean = selectList.get(i);
                    message = null;

                    // A type of 1 means a private conversation and any other value a group one.
                    Conversation.ConversationType conversationType = contactSortBean.getType() == 1 ? Conversation.ConversationType.PRIVATE : Conversation.ConversationType.GROUP;
                    if (mold == 1) {
                        //1.分享文本
                        message = ChatMessageManager.getInstance().obtainText(intent.getStringExtra(Intent.EXTRA_TEXT), contactSortBean.getUserId(), conversationType);
                    } else if (mold == 2) {
                        //2.分享网页
                        ShareHtmlBean shareHtmlBean = dealHtml();
                        if (shareHtmlBean != null) {
                            message = ChatMessageManager.getInstance().obtainLink(shareHtmlBean.getTitle(), shareHtmlBean.getLinkUrl(), shareHtmlBean.getImgUrl(), contactSortBean.getUserId(), conversationType);
                        }
                    }
                    // The text or link message goes out through sendMessage with no extra
                    // argument, unlike the media pickers, which pass an uploaded source.
                    ChatMessageManager.getInstance().sendMessage(message,null);
                }
                new DialogConfirm.Builder(SelectShareTextActivity.this)
                        .content("已发送")
                        .left("返回", new DialogConfirm.IClickListener() {
                            @Override
                            public void click() {
                                finish();
                            }
                        })
                        .right("留在快信", new DialogConfirm.IClickListener() {
                            @Override
                            public void click() {
                                ARouter.getInstance().build("/app/activity/main").navigation();
                                finish();
                            }
                        })
                        .show();
            }
        });

    }

    /**
     * 分割字符串内容
     */
    public ShareHtmlBean dealHtml() {
        ShareHtmlBean shareHtmlBean = new ShareHtmlBean();
        String ext = intent.getStringExtra(Intent.EXTRA_TEXT);
        String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
        int index = ext.indexOf("http");
        // A subject sent by the sharing app takes priority over the text before the link.
        if (subject != null) {
            shareHtmlBean.setTitle(subject);
        } else {
            shareHtmlBean.setTitle(ext.substring(0, index));
        }
        shareHtmlBean.setContent(ext.substring(index, ext.length()));
        shareHtmlBean.setLinkUrl(ext.substring(index, ext.length()));
        shareHtmlBean.setImgUrl(imageUrl);
        return shareHtmlBean;
    }

    /**
     * 解析网页获取图片链接地址
     */
    private void getHttpImagePath(String url) {
        // The WebView is never attached to the layout; it only exists to load the page and run the
        // script.
        webView = new WebView(this);
        WebSettings setting = webView.getSettings();
        setting.setDefaultTextEncodingName("utf-8");
        // JavaScript is required for the script injected in onPageFinished.
        setting.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                if (uri.getScheme().equals("img")) {
                    String host = uri.getAuthority(); // 获取Host
                    String path = uri.getPath();//获取路径
                    imageUrl = host + path;
                    return true;
                }
                // Any other navigation gets the default handling.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //js方法获取图片链接
                view.loadUrl("javascript:window.location" +
                        ".assign('img://'+document.getElementsByTagName('img')[0].src)");
            }
        });

        //加载网页
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // Stops loading before destroying, and clears the field so later calls skip it.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

}
