/*
 * Lets the user pick friends and send each of them the same voice clip or text handed over by the
 * caller. initData reads the mode (1 voice, 2 text), the audio Uri and its duration, and the text
 * from the intent, then loads friends under key 1 into a multi-select list. The confirm button
 * builds and sends one private message per selected friend and finishes right away.
 */
package com.valronex.chat.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import chat.valronex.base.activity.BaseSelectActivity;
import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.mvp.contract.IChooseFriendContract;
import chat.valronex.base.mvp.presenter.ChooseFriendPresenter;

import com.valronex.chat.bean.manager.ChatMessageManager;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.widget.MyToolTitle;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectSpeechActivity extends BaseSelectActivity<IChooseFriendContract.ChooseFriendView, IChooseFriendContract.ChooseFriendPresenter> implements IChooseFriendContract.ChooseFriendView {

    //业务类型mode 1：语音   2：文字
    private int mode;
    private Uri audioFile;
    /**
     * Read from "audioDuration", falling back to 1 when the extra is missing.
     */
    private int audioDuration;
    private String text;

    @Override
    public IChooseFriendContract.ChooseFriendPresenter createPresenter() {
        return new ChooseFriendPresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // A missing "mode" extra means voice.
        mode = intent.getIntExtra("mode", 1);

        // Any mode other than 1 is titled as text.
        String text1 = mode == 1 ? "发送语音" : "发送文字";
        toolbar.setTitleCenter(text1);
        toolbar.setRightText("发送");
        audioFile = intent.getParcelableExtra("audioFile");
        audioDuration = intent.getIntExtra("audioDuration", 1);
        text = intent.getStringExtra("text");

        ArrayList<ContactSortBean> friendList = (ArrayList<ContactSortBean>) mPresenter.getFriendList();
        Map<Integer, ArrayList<ContactSortBean>> map = new HashMap<>();
        map.put(1, friendList);
        setData(true, map);
    }

    @Override
    protected void initListener() {
        super.initListener();

        toolbar.setListener(new MyToolTitle.IToolbarClickListener() {
            @Override
            public void rightClick(View view) {
                // Null and empty selections are both treated as no choice and show the same toast.
                if (selectList == null || selectList.size() == 0) {
                    ToastUtils.showShort("请选择好友");
                    return;
                }
                for (int i = 0; i < selectList.size(); i++) {
                    ContactSortBean friendBean = selectList.get(i);
                    // Entries without a user id can't be addressed and are skipped, while the
                    // others still get sent.
                    if (friendBean==null||friendBean.getUserId()==null) {
                        continue;
                    }
                    Message message = null;

                    String id = friendBean.getUserId();

                    if (mode == 1) {
                        // Always PRIVATE, since only friends are offered in this picker.
                        message = ChatMessageManager.getInstance().obtainAudio(audioFile, audioDuration, id, Conversation.ConversationType.PRIVATE);
                    } else if (mode == 2) {
                        message = ChatMessageManager.getInstance().obtainText(text, id, Conversation.ConversationType.PRIVATE);
                    }

                    ChatMessageManager.getInstance().sendMessage(message,null);
                }

                // Finishes as soon as every message is handed to the manager, without waiting for
                // delivery.
                finish();
            }
        });
    }


}
