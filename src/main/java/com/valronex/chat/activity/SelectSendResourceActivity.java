/*
 * Lets the user pick friends and groups and send one image or video file to all of them. initData
 * turns the "path" extra into a Uri and loads friends (key 1) and groups (key 3) into a
 * multi-select list. The confirm button checks the selection and asks the presenter to upload the
 * file. The presenter drives showLoading and dismissLoading and then calls success with the upload
 * result. success builds and sends one media message per selected contact, then shows a toast and
 * finishes.
 */
package com.valronex.chat.activity;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

import chat.valronex.base.activity.BaseSelectActivity;
import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.bean.ResourcesBean;
import chat.valronex.base.fragment.BaseSelectContactDialogFragment;

import com.valronex.chat.bean.manager.ChatMessageManager;
import com.valronex.chat.mvp.contract.ISendResourceContract;
import com.valronex.chat.mvp.presenter.SendResourcePresenter;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UriUtils;
import com.valronex.common.widget.LoadingDialog;
import com.valronex.common.widget.MyToolTitle;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * describe:发送图片和视频 -- 选择人
 */
public class SelectSendResourceActivity extends BaseSelectActivity<ISendResourceContract.ISendResourceView, ISendResourceContract.ISendResourcePresenter> implements ISendResourceContract.ISendResourceView {

    /**
     * 0 for an image and 1 for a video, matching the branches in success; read from the "type"
     * extra, -1 when absent.
     */
    private int type;//类型
    private String path;//文件路径
    private Uri uri;
    private LoadingDialog dialog;

    @Override
    public ISendResourceContract.ISendResourcePresenter createPresenter() {
        return new SendResourcePresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        toolbar.setTitleCenter("发送消息");
        toolbar.setRightText("确定");
        type = getIntent().getIntExtra("type", -1);
        path = getIntent().getStringExtra("path");
        // The Uri is built once here and the same one is uploaded on every confirm tap.
        uri = UriUtils.fromFile(path);

        ArrayList<ContactSortBean> friendList = (ArrayList<ContactSortBean>) mPresenter.getFriendList();
        ArrayList<ContactSortBean> groupList = (ArrayList<ContactSortBean>) mPresenter.getGroupList();

        Map<Integer, ArrayList<ContactSortBean>> map = new HashMap<>();
        map.put(1, friendList);
        // Groups sit under key 3 beside friends under key 1, so both kinds can be picked together.
        map.put(3, groupList);
        setData(true, map);
    }

    @Override
    protected void initListener() {
        super.initListener();
        view_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseSelectContactDialogFragment.newInstance(true, new BaseSelectContactDialogFragment.IDismissListener() {
                    @Override
                    public void searchFinish() {
                        // After a search the chosen entries are merged into selectList, then the
                        // header and the list fragments are redrawn to match.
                        setSelectData();
                        notifyHead();
                        notifyFragment();
                    }
                }, map).show(getSupportFragmentManager(), "SearchFriendAndMailDialogFragment");

            }
        });

        toolbar.setListener(new MyToolTitle.IToolbarClickListener() {
            @Override
            public void rightClick(View view) {

                // A null list returns with no feedback; an empty one tells the user to pick a
                // friend. The upload starts only when at least one contact is chosen.
                if (selectList == null) {
                    return;
                }
                if (selectList.size() == 0) {
                    ToastUtils.showShort("请选择好友");
                    return;
                }

                //上传文件
                mPresenter.upload(uri, type);
            }
        });
    }

    @Override
    public void showLoading() {
        // The dialog is built once against the current foreground activity and reused for later
        // uploads.
        if (dialog == null) {
            dialog = new LoadingDialog.Builder(AppManager.getInstance().currentActivity())
                    .canceled(true).tip("发送中")
                    .dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Turns the confirm text back on whenever the dialog closes, so the
                            // user can try the send again.
                            toolbar.setRightTextEnabled(true);
                        }
                    })
                    .build();
        }

        // Skips show when the dialog is already up, so repeated showLoading calls don't stack
        // dialogs.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (dialog != null &&dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void success(ResourcesBean data,Uri uri) {
        Message message;
        // A single upload feeds every recipient: the same uploaded source is attached to each
        // message built in this loop.
        for (int i = 0; i < selectList.size(); i++) {
            message= null;
            ContactSortBean contactSortBean = selectList.get(i);
            // A contact whose type is 1 gets a private conversation and any other type gets a
            // group one; for example, a friend from the key 1 list with type 1 becomes PRIVATE.
            Conversation.ConversationType conversationType = contactSortBean.getType() == 1 ? Conversation.ConversationType.PRIVATE : Conversation.ConversationType.GROUP;
            if (type == 0) {
                // The same local Uri is passed for both image arguments.
                message = ChatMessageManager.getInstance().obtainImage(uri, uri, false, contactSortBean.getUserId(), conversationType);
            } else if (type == 1) {
                // The video message takes the file path recovered from the Uri and the duration
                // from the upload result.
                message = ChatMessageManager.getInstance().obtainVideo(UriUtils.PathByUri(uri), uri, Integer.valueOf(data.getDuration()), contactSortBean.getUserId(), conversationType);
            }
            // getSource from the upload result goes with each message, so recipients get the
            // already-uploaded file.
            ChatMessageManager.getInstance().sendMediaMessage(message,data.getSource());
        }

        ToastUtils.showLong("发送成功");
        // Closes the picker once all messages have been handed to the message manager, without
        // waiting for them to be delivered.
        finish();
    }
}
