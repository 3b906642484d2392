/*
 * Lists phone contacts passed in the intent and lets the user invite one by SMS or by a phone
 * call. initData converts the parcelable "data" list to contact beans through the presenter and
 * shows them under key 2. Tapping an entry, or closing the search dialog with a selection, opens a
 * two-button dialog. Each button asks for its permission and starts the SMS or call intent only in
 * the permission's success callback.
 */
package com.valronex.chat.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import chat.valronex.base.activity.BaseSelectActivity;
import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.fragment.BaseSelectContactDialogFragment;

import com.valronex.chat.mvp.contract.IMailContract;
import com.valronex.chat.mvp.presenter.MailPresenter;
import com.valronex.common.listener.IRermissionChangener;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.DialogConfirm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀请通讯录
 */
public class SelectMailActivity extends BaseSelectActivity<IMailContract.IMailView, IMailContract.IMailPresenter> implements IMailContract.IMailView {


    @Override
    public IMailContract.IMailPresenter createPresenter() {
        return new MailPresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        toolbar.setTitleCenter("通讯录");

        // The raw ArrayList is passed unchanged to getMail, which turns it into the contact beans
        // that are shown.
        ArrayList mailList = getIntent().getParcelableArrayListExtra("data");
        List<ContactSortBean> friendList = mPresenter.getMail(mailList);
        Map<Integer, ArrayList<ContactSortBean>> map = new HashMap<>();
        map.put(2, (ArrayList<ContactSortBean>) friendList);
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
                        // After a search, only the first selected contact is offered the invite
                        // dialog.
                        setSelectData();
                        if (selectList != null && selectList.size() != 0) {
                            showInviteDialog(selectList.get(0));
                        }
                    }
                }, map).show(getSupportFragmentManager(), "BaseSelectContactDialogFragment");
            }
        });
    }


    @Override
    public void fragmentChange(ContactSortBean contactBean, boolean isSelect) {
        // The dialog opens whether the entry was selected or deselected, because isSelect is not
        // checked.
        super.fragmentChange(contactBean, isSelect);
        showInviteDialog(contactBean);
    }

    private void showInviteDialog(final ContactSortBean mailBean) {
        // A null contact shows no dialog.
        if (mailBean == null) {
            return;
        }
        new DialogConfirm.Builder(SelectMailActivity.this).content("请选择您的通讯方式").left("发短信", new DialogConfirm.IClickListener() {
            @Override
            public void click() {
                // The SMS screen opens only after SEND_SMS is granted; if it is not granted,
                // nothing else happens here.
                requestRermission(new IRermissionChangener() {
                    @Override
                    public void success() {
                        // An "smsto:" URI opens a messaging app addressed to the contact's number,
                        // and "sms_body" pre-fills the text with the current user's id.
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mailBean.getNumber()));
                        intent.putExtra("sms_body", "我正在使用快信应用,我的快信ID是" + UserUtils.getUserId() + ",快下载加我为好友吧!");
                        startActivity(intent);
                    }
                }, Manifest.permission.SEND_SMS);
            }
        }).right("打电话", new DialogConfirm.IClickListener() {
            @Override
            public void click() {
                // ACTION_CALL places the call directly, which is why CALL_PHONE is requested
                // before the intent is started.
                requestRermission(new IRermissionChangener() {
                    @Override
                    public void success() {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mailBean.getNumber()));
                        startActivity(intent);
                    }
                }, Manifest.permission.CALL_PHONE);
            }
        }).show();

    }
}
