/*
 * Sends a comment, passed in as intent extras, to each friend or group picked on the shared
 * selection screen in multi-select mode. initData reads the six extras once; pressing the
 * toolbar's right button builds one message per target through ChatMessageManager.obtainGod, sends
 * it without a callback and then closes the screen.
 */
package com.valronex.chat.activity;

import android.content.Intent;
import android.view.View;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.chat.bean.manager.ChatMessageManager;
import com.valronex.chat.mvp.contract.ISendMessageContract;
import com.valronex.chat.mvp.presenter.SendMessagePresenter;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.widget.MyToolTitle;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * 类描述：将神评消息发送给选中的好友或群组
 */

public class GodActivity extends BaseSelectConversationActivity<ISendMessageContract.ISendMessageView, ISendMessageContract.ISendMessagePresenter> implements ISendMessageContract.ISendMessageView {
    private String godsCommentId;
    private String context;
    private String fileUrl;
    private String godCommentName;
    private String godCommentImgUrl;
    private String extra;

    @Override
    public ISendMessageContract.ISendMessagePresenter createPresenter() {
        return new SendMessagePresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        toolbar.setTitleCenter("选择好友");
        toolbar.setRightText("完成");

        Intent intent=getIntent();
        godsCommentId = intent.getStringExtra("godsCommentId");
        context =intent. getStringExtra("context");
        fileUrl = intent.getStringExtra("fileUrl");
        godCommentName = intent.getStringExtra("godCommentName");
        godCommentImgUrl =intent. getStringExtra("godCommentImgUrl");
        // Extras are kept as given, so any missing one stays null and is passed on as null.
        extra = getIntent().getStringExtra("extra");

        setData(true);
    }

    @Override
    protected void initListener() {
        super.initListener();
        toolbar.setListener(new MyToolTitle.IToolbarClickListener() {
            @Override
            public void rightClick(View view) {
                // A prompt replaces sending when nothing is chosen.
                if (selectList!=null && selectList.size()==0){
                    ToastUtils.showShort("请选择好友");
                    return;
                }
                for (int i = 0; i < selectList.size(); i++) {
                    ContactSortBean bean = selectList.get(i);
                    // Null entries are skipped; a bean type of 1 maps to a private chat and any
                    // other value to a group chat.
                    if (bean!=null){
                        Conversation.ConversationType targetType;
                        if (bean.getType() == 1) {
                            targetType = Conversation.ConversationType.PRIVATE;
                        } else {
                            targetType = Conversation.ConversationType.GROUP;
                        }
                        // A fresh message is obtained per target because each carries its own
                        // target id and conversation type.
                        Message message = ChatMessageManager.getInstance().obtainGod(godsCommentId, context,
                                fileUrl, godCommentName, godCommentImgUrl, extra, bean.getUserId(), targetType);
                        ChatMessageManager.getInstance().sendMessage(message, null);
                    }

                }

                // Closes right after handing over every send, without waiting for results.
                finish();
            }
        });


    }





}
