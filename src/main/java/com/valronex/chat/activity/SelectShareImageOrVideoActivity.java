/*
 * Receives an image or video shared in from another app and sends it to the chats the user picks.
 * initData picks the media kind from the intent's MIME type and accepts the EXTRA_STREAM file only
 * when it is a real file outside the app's own data directory. The confirm button uploads the file
 * through the presenter, which drives the loading dialog and then calls success. success sends one
 * media message per selected chat and offers to go back or to open the main screen.
 */
package com.valronex.chat.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.bean.ResourcesBean;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valronex.chat.bean.manager.ChatMessageManager;
import com.valronex.chat.mvp.contract.ISendResourceContract;
import com.valronex.chat.mvp.presenter.SendResourcePresenter;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.FileUtils;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UriUtils;
import com.valronex.common.widget.DialogConfirm;
import com.valronex.common.widget.LoadingDialog;
import com.valronex.common.widget.MyToolTitle;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.File;
import java.io.IOException;

/**
 * describe:分享图片视频文件
 */
public class SelectShareImageOrVideoActivity extends BaseSelectConversationActivity<ISendResourceContract.ISendResourceView, ISendResourceContract.ISendResourcePresenter> implements ISendResourceContract.ISendResourceView {

    /**
     * 0 for image and 1 for video; any other or missing MIME type leaves the default 0.
     */
    private int mold;
    private LoadingDialog dialog;
    private Uri uri;

    @Override
    public ISendResourceContract.ISendResourcePresenter createPresenter() {
        return new SendResourcePresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        toolbar.setTitleCenter("发送消息");
        toolbar.setRightText("确定");

        String type = getIntent().getType();
        if (type != null && type.startsWith("image/")) {
            mold = 0;
        } else if (type != null && type.startsWith("video/")) {
            mold = 1;
        }

        //接收分享的URI
        Uri fileUri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared content Uri is turned into a File so its real location can be checked before
        // use.
        File file = UriUtils.FileByUri(fileUri);

        // Files that fail either check leave uri null rather than being sent.
        if (FileUtils.isFile(file) && !isInAppDataDir(file)) {
            uri = Uri.fromFile(file);
        }

        // Unlike the friend-only pickers, the conversation-based parent fills the list itself, so
        // no map is built here.
        setData(true);
    }

    /**
     * Compares canonical paths, which resolve ".." and symlinks. For example, with dataDir
     * "/data/data/app", the file "/data/data/app/../app/files/a.jpg" resolves to
     * "/data/data/app/files/a.jpg" and matches. The added separator keeps "/data/data/appx/b.jpg"
     * from matching.
     */
    private boolean isInAppDataDir(File file) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.equals(dataDir) || filePath.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // A path that can't be resolved counts as inside the data directory, so the file is
            // refused.
            return true;
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        toolbar.setListener(new MyToolTitle.IToolbarClickListener() {
            @Override
            public void rightClick(View view) {

                // A null list returns quietly and an empty one shows a toast; the upload runs only
                // for a non-empty selection.
                if (selectList == null) {
                    return;
                }
                if (selectList.size() == 0) {
                    ToastUtils.showShort("请选择好友");
                    return;
                }

                //上传文件
                mPresenter.upload(uri, mold);

            }
        });

    }

    @Override
    public void showLoading() {
        // Built once with the current foreground activity and reused; its dismiss callback turns
        // the confirm text back on.
        if (dialog == null) {
            dialog = new LoadingDialog.Builder(AppManager.getInstance().currentActivity())
                    .canceled(true).tip("发送中")
                    .dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            toolbar.setRightTextEnabled(true);
                        }
                    })
                    .build();
        }

        // Prevents showing the same dialog twice when showLoading is called again.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void success(ResourcesBean data, Uri uri) {
        Message message;
        // One upload serves every selected chat; a type of 1 means private and anything else means
        // group.
        for (int i = 0; i < selectList.size(); i++) {
            message = null;
            ContactSortBean contactSortBean = selectList.get(i);
            Conversation.ConversationType conversationType = contactSortBean.getType() == 1 ? Conversation.ConversationType.PRIVATE : Conversation.ConversationType.GROUP;
            if (mold == 0) {
                message = ChatMessageManager.getInstance().obtainImage(uri, uri, false, contactSortBean.getUserId(), conversationType);
            } else if (mold == 1) {
                // Video needs a file path recovered from the Uri and the duration reported by the
                // upload.
                message = ChatMessageManager.getInstance().obtainVideo(UriUtils.PathByUri(uri), uri, Integer.valueOf(data.getDuration()), contactSortBean.getUserId(), conversationType);
            }
            ChatMessageManager.getInstance().sendMediaMessage(message,data.getSource());
        }

        // Both buttons finish this activity; the right one first opens the main screen through the
        // router path.
        new DialogConfirm.Builder(this)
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

}
