/*
 * Lets the user pick friends or groups and sends each one a message built from string extras in
 * the intent. initData copies six extras into fields and loads the friend list under key 1 and the
 * group list under key 3 into the base selection view. The search dialog refreshes the selection,
 * header and list when it closes. The toolbar's right action loops over the selection and builds
 * one message per contact with ChatMessageManager.obtainGod. It sends that message without a
 * callback and then closes the screen.
 */
package com.valronex.chat.activity;

import com.valronex.common.router.RouterMap;
import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.view.View;

import chat.valronex.base.activity.BaseSelectActivity;
import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.fragment.BaseSelectContactDialogFragment;

import com.valronex.chat.bean.manager.ChatMessageManager;
import com.valronex.chat.mvp.contract.ISendMessageContract;
import com.valronex.chat.mvp.presenter.SendMessagePresenter;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.widget.MyToolTitle;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = RouterMap.CHAT_ACTIVITY_GOD_SELECT)
public class SelectGodActivity extends BaseSelectActivity<ISendMessageContract.ISendMessageView, ISendMessageContract.ISendMessagePresenter> implements ISendMessageContract.ISendMessageView {
    /**
     * These six fields are filled from same-named intent extras in initData and passed unchanged
     * to obtainGod for every recipient; a missing extra stays null.
     */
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
        Intent intent = getIntent();
        godsCommentId = intent.getStringExtra("godsCommentId");
        context = intent.getStringExtra("context");
        fileUrl = intent.getStringExtra("fileUrl");
        godCommentName = intent.getStringExtra("godCommentName");
        godCommentImgUrl = intent.getStringExtra("godCommentImgUrl");
        extra = intent.getStringExtra("extra");

        // Friends go under key 1 and groups under key 3, the same layout the forwarding screen
        // uses.
        List<ContactSortBean> friendList = mPresenter.getFriendList();
        List<ContactSortBean> groupList = mPresenter.getGroupList();
        Map<Integer, ArrayList<ContactSortBean>> map = new HashMap<>();
        map.put(1, (ArrayList<ContactSortBean>) friendList);
        map.put(3, (ArrayList<ContactSortBean>) groupList);
        setData(true, map);
    }


    @Override
    protected void initListener() {


        // Closing the search dialog re-reads the selection and redraws the header and list
        // fragment so they match it.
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
                // With nothing selected, a toast is shown and the method returns before anything
                // is sent.
                if (selectList != null && selectList.size() == 0) {
                    ToastUtils.showShort("请选择好友");
                    return;
                }
                for (int i = 0; i < selectList.size(); i++) {
                    ContactSortBean contactBean = selectList.get(i);
                    // Null entries in the selection are skipped instead of being sent.
                    if (contactBean == null) {
                        continue;
                    }
                    Conversation.ConversationType type;
                    // A contact of type 1 is sent as a private chat and any other type as a group
                    // chat.
                    if (contactBean.getType() == 1) {
                        type = Conversation.ConversationType.PRIVATE;
                    } else {
                        type = Conversation.ConversationType.GROUP;
                    }
                    // The message is built per recipient because the target id and conversation
                    // type differ for each one.
                    Message message = ChatMessageManager.getInstance().obtainGod(godsCommentId, context, fileUrl, godCommentName, godCommentImgUrl, extra, contactBean.getUserId(), type);
                    ChatMessageManager.getInstance().sendMessage(message, null);
                }
                // The screen closes as soon as the loop ends; with a null callback, no send result
                // is awaited.
                finish();
            }
        });
    }

}
