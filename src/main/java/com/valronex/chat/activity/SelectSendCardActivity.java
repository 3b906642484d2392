/*
 * Lets the user pick one friend and send that friend's business card into an existing
 * conversation, returning the sent message to the caller. initData reads the target id and
 * conversation type from the intent and loads the friend list from the presenter into a
 * single-select list. Picking a contact, either in the list or through the search dialog, opens
 * BusinessCardDialogFragment for that contact. When the dialog reports the sent Message, it is put
 * in the result intent under "data" with RESULT_OK and the activity finishes.
 */
package com.valronex.chat.activity;

import android.content.Intent;
import android.view.View;

import chat.valronex.base.activity.BaseSelectActivity;
import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.fragment.BaseSelectContactDialogFragment;
import chat.valronex.base.mvp.contract.IChooseFriendContract;
import chat.valronex.base.mvp.presenter.ChooseFriendPresenter;

import com.valronex.chat.fragment.BusinessCardDialogFragment;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * describe:选择发送名片好友
 */
public class SelectSendCardActivity extends BaseSelectActivity<IChooseFriendContract.ChooseFriendView, IChooseFriendContract.ChooseFriendPresenter> implements IChooseFriendContract.ChooseFriendView {


    /**
     * Conversation the card is sent into, read from the "id" extra and passed unchanged to the
     * card dialog.
     */
    private String toId;
    private int type;//会话类型

    @Override
    public IChooseFriendContract.ChooseFriendPresenter createPresenter() {
        return new ChooseFriendPresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        toolbar.setBackText("取消");
        toId = getIntent().getStringExtra("id");
        // Falls back to -1 when the caller gives no "type" extra; the value is only forwarded to
        // the card dialog.
        type = getIntent().getIntExtra("type",-1);
        ArrayList<ContactSortBean> friendList = (ArrayList<ContactSortBean>) mPresenter.getFriendList();
        Map<Integer, ArrayList<ContactSortBean>> map = new HashMap<>();
        // Friends go under key 1, the same key the multi-recipient pickers use for friends next to
        // 3 for groups.
        map.put(1, friendList);
        // The first argument is false here and in the search dialog below, while the
        // multi-recipient pickers pass true.
        setData(false, map);
    }

    @Override
    protected void initListener() {
        view_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseSelectContactDialogFragment.newInstance(false, new BaseSelectContactDialogFragment.IDismissListener() {
                    @Override
                    public void searchFinish() {
                        // Copies the search dialog's choice into selectList; only its first entry
                        // is used, so picking in search acts like one tap.
                        setSelectData();
                        if (selectList == null || selectList.size() == 0) {
                            return;
                        }
                        select(selectList.get(0));
                    }
                }, map).show(getSupportFragmentManager(), "BaseSelectContactDialogFragment");
            }
        });
    }

    @Override
    public void fragmentChange(ContactSortBean selectData, boolean select) {
        super.fragmentChange(selectData, select);


        // Deselecting only updates the base class; a card dialog opens only when a contact becomes
        // selected.
        if (select) {
            select(selectData);
        }

    }

    private void select(ContactSortBean data) {


        // Each call opens a new dialog for the given contact; nothing is sent until that dialog
        // calls back.
        BusinessCardDialogFragment.newInstance(toId, type,data.getUserId(), new BusinessCardDialogFragment.ISendListener() {
            @Override
            public void sendMessage(Message message) {
                Intent intent = new Intent();
                // Passing the Message through putExtra means the caller reads it back as a
                // Parcelable under "data".
                intent.putExtra("data", message);
                setResult(RESULT_OK, intent);
                finish();
            }
        }).show(getSupportFragmentManager(), "BusinessCardDialogFragment");
    }

}
