/*
 * Sends one prepared message to every chat picked on the shared selection screen in multi-select
 * mode. The type extra chooses the content: 1 reuses the content of a passed Message, 2 builds a
 * link message from the title and link extras, and 3 builds an image message from a URL when send
 * is pressed. For each target a new Message is built, marked as outgoing, handed to
 * ChatMessageManager and announced over RxBus so the private or group chat screen updates, and
 * then the activity closes.
 */
package com.valronex.chat.activity;

import android.net.Uri;
import android.view.View;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.chat.bean.manager.ChatMessageManager;
import com.valronex.chat.bean.message.LinkMessage;
import com.valronex.chat.mvp.contract.ISendMessageContract;
import com.valronex.chat.mvp.presenter.SendMessagePresenter;
import com.valronex.chat.utils.UserInfoUtil;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.widget.MyToolTitle;
import com.luck.picture.lib.rxbus2.RxBus;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

/**
 * 类描述：转发图片、文本、链接消息
 */

public class ForwardActivity extends BaseSelectConversationActivity<ISendMessageContract.ISendMessageView, ISendMessageContract.ISendMessagePresenter> implements ISendMessageContract.ISendMessageView {
    private int type;
    private MessageContent content;

    @Override
    public ISendMessageContract.ISendMessagePresenter createPresenter() {
        return new SendMessagePresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        toolbar.setTitleCenter("发送消息");
        toolbar.setRightText("发送");
        // Defaults to -1 when the extra is absent, which leaves content unset.
        type = getIntent().getIntExtra("type", -1);
        if (type == 1) {
            // Only the content is kept; a fresh Message is built for each recipient with its own
            // target.
            content = getIntent().<Message>getParcelableExtra("data").getContent();
            content.setUserInfo(UserInfoUtil.getCurrentUserInfo());
        } else if (type == 2) {
            content = LinkMessage.obtain(getIntent().getStringExtra("title"), getIntent().getStringExtra("link"),
                    "", null);
            content.setUserInfo(UserInfoUtil.getCurrentUserInfo());
        }

        setData(true);
    }

    @Override
    protected void initListener() {
        super.initListener();
        toolbar.setListener(new MyToolTitle.IToolbarClickListener() {
            @Override
            public void rightClick(View view) {
                // Stops with a prompt when nothing is chosen.
                if (selectList!=null && selectList.size()==0){
                    ToastUtils.showShort("请选择好友");
                    return;
                }
                for (int i = 0; i < selectList.size(); i++) {
                    ContactSortBean bean = selectList.get(i);
                    Conversation.ConversationType targetType;
                    // A bean type of 1 maps to a private chat; any other value maps to a group
                    // chat.
                    if (bean.getType() == 1) {
                        targetType = Conversation.ConversationType.PRIVATE;
                    } else {
                        targetType = Conversation.ConversationType.GROUP;
                    }

                    Message message = null;
                    switch (type) {
                        case 1:
                        case 2:
                            // Types 1 and 2 share one content object across every recipient, and
                            // its sender info is set again on each pass.
                            message = Message.obtain(bean.getUserId(), targetType, content);
                            message.getContent().setUserInfo(UserInfoUtil.getCurrentUserInfo());
                            break;
                        case 3:
                            String imageUrl = getIntent().getStringExtra("data");
                            boolean isFull = getIntent().getBooleanExtra("isFull", false);
                            // The parsed URI serves as both the local and the remote image URI;
                            // isFull is the full-image flag from the intent.
                            Uri uri = Uri.parse(imageUrl);
                            ImageMessage imageMessage = ImageMessage.obtain(null, uri, isFull);
                            imageMessage.setRemoteUri(uri);
                            message = Message.obtain(bean.getUserId(), targetType, imageMessage);
                            message.getContent().setUserInfo(UserInfoUtil.getCurrentUserInfo());
                            break;
                    }
                    message.setMessageDirection(Message.MessageDirection.SEND);
                    ChatMessageManager.getInstance().sendMessage(message, null);
                    // The event name picks which chat screen refreshes, and the sent message
                    // travels with it.
                    RxBus.getDefault().post(new RxbusBean(bean.getType() == 1 ? "event_update_private_chat" :
                            "event_update_groups_chat", message));
                }

                // Closes after handing over every send; completion is not awaited, since
                // sendMessage gets a null callback.
                finish();

            }
        });




    }



}
