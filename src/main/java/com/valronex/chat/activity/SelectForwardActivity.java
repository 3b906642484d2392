/*
 * Builds the forwarding screen, which lets the user pick friends or groups and sends each one the
 * same forwarded item. The intent's "type" extra picks what is sent: 1 reuses the content of a
 * parcelled Message, 2 builds a LinkMessage from "title" and "link", and 3 builds an ImageMessage
 * from a URI string. initData prepares the content field for types 1 and 2 and loads the friend
 * and group lists into the base selection view. The toolbar's right action reads that field, so
 * initData must have run first. For each selected contact the right action sends one message and
 * posts an RxBus event so the matching chat list can update.
 */
package com.valronex.chat.activity;

import com.valronex.common.router.RouterMap;
import com.alibaba.android.arouter.facade.annotation.Route;
import android.net.Uri;
import android.view.View;

import chat.valronex.base.activity.BaseSelectActivity;
import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.fragment.BaseSelectContactDialogFragment;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择转发朋友
 */
@Route(path = RouterMap.CHAT_SEND_MESSAGE)
public class SelectForwardActivity extends BaseSelectActivity<ISendMessageContract.ISendMessageView, ISendMessageContract.ISendMessagePresenter> implements ISendMessageContract.ISendMessageView {
    //转发消息类型：1，转发消息；2，转发链接；3，只发送图片
    private int type;
    /**
     * Built once in initData and wrapped into every recipient's Message; type 3 leaves it null
     * because its image content is built inside the send loop.
     */
    private MessageContent content;

    @Override
    public ISendMessageContract.ISendMessagePresenter createPresenter() {
        return new SendMessagePresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        toolbar.setTitleCenter("发送消息");
        toolbar.setRightText("发送1");

        // A missing extra gives -1, which matches neither branch, so content stays null.
        type = getIntent().getIntExtra("type", -1);
        if (type == 1) {
            Message message = getIntent().getParcelableExtra("data");
            content = message.getContent();
            // Overwrites any user info the forwarded content carried with the current user's info.
            content.setUserInfo(UserInfoUtil.getCurrentUserInfo());
        } else if (type == 2) {
            String title = getIntent().getStringExtra("title");
            String link = getIntent().getStringExtra("link");
            content = LinkMessage.obtain(title, link, "", null);
            content.setUserInfo(UserInfoUtil.getCurrentUserInfo());
        }

        List<ContactSortBean> friendList = mPresenter.getFriendList();
        List<ContactSortBean> groupList = mPresenter.getGroupList();
        Map<Integer, ArrayList<ContactSortBean>> map = new HashMap<>();
        // The casts hold only if the presenter returns ArrayList instances; any other List type
        // throws ClassCastException here.
        map.put(1, (ArrayList<ContactSortBean>) friendList);
        map.put(3, (ArrayList<ContactSortBean>) groupList);
        setData(true, map);
    }


    @Override
    protected void initListener() {


        // The search dialog works on the base class's map; when it closes, the selection is
        // re-read and the header and list fragment are redrawn to match.
        view_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseSelectContactDialogFragment.newInstance(true, new BaseSelectContactDialogFragment.IDismissListener() {
                    @Override
                    public void searchFinish() {
                        setSelectData();

                        notifyHead();
                        notifyFragment();
                    }
                }, map).show(getSupportFragmentManager(), "SearchFriendAndMailDialogFragment");
            }
        });
        toolbar.setListener(new MyToolTitle.IToolbarClickListener() {
            @Override
            public void rightClick(View v) {
                // An empty selection shows a toast and returns, so nothing is sent and the screen
                // stays open.
                if (selectList != null && selectList.size() == 0) {
                    ToastUtils.showShort("请选择好友");
                    return;
                }
                for (int i = 0; i < selectList.size(); i++) {
                    ContactSortBean contactBean = selectList.get(i);
                    // This local shadows the type field, which is why the switch below reads the
                    // field as SelectForwardActivity.this.type; a contact of type 1 goes to a
                    // private chat and any other type to a group.
                    Conversation.ConversationType type;
                    if (contactBean.getType() == 1) {
                        type = Conversation.ConversationType.PRIVATE;
                    } else {
                        type = Conversation.ConversationType.GROUP;
                    }
                    Message message = null;
                    switch (SelectForwardActivity.this.type) {
                        case 1:
                        case 2:
                            // Types 1 and 2 wrap the content prepared in initData, with the target
                            // id taken from the contact.
                            message = Message.obtain(contactBean.getUserId(), type, content);
                            message.getContent().setUserInfo(UserInfoUtil.getCurrentUserInfo());
                            break;
                        case 3:
                            // Type 3 reads "data" as a URI string, not a parcelled Message, and
                            // builds a new ImageMessage for each recipient; "isFull" defaults to
                            // false.
                            String uri = getIntent().getStringExtra("data");
                            boolean isFull = getIntent().getBooleanExtra("isFull", false);
                            Uri uriTemp = Uri.parse(uri);
                            ImageMessage imageMessage = ImageMessage.obtain(null, uriTemp, isFull);
                            // The same URI is passed as the local argument of obtain and also set
                            // as the remote URI.
                            imageMessage.setRemoteUri(uriTemp);
                            message = Message.obtain(contactBean.getUserId(), type, imageMessage);
                            message.getContent().setUserInfo(UserInfoUtil.getCurrentUserInfo());
                            break;
                    }

                    // Marked as outgoing before it is handed to the manager; the null callback
                    // means no result is awaited.
                    message.setMessageDirection(Message.MessageDirection.SEND);
                    ChatMessageManager.getInstance().sendMessage(message, null);
                    // The event name follows the contact type, private for 1 and groups otherwise,
                    // and carries the sent message.
                    RxBus.getDefault().post(new RxbusBean(contactBean.getType() == 1 ? "event_update_private_chat" : "event_update_groups_chat", message));
                }


                // The screen closes right after the loop, without waiting for any send to finish.
                finish();
            }
        });
    }
}
