/*
 * Shows a centred, screen-wide dialog with a group member's business card: avatar, name, phone,
 * mail, area, signature, appeal text and tag labels, all read from the GetGroupBusinessBean passed
 * to the Builder. onCreate sets up the window, looks up views, binds data and then attaches
 * listeners, and each step needs the one before it. Friend status from FriendManager decides
 * whether the confirm button opens a chat or starts a friend request, and whether the blacklist
 * and delete links are shown. Tapping the phone or mail field starts a call or an email, and a
 * long press on the text fields copies their text.
 */
package com.valronex.chat.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valronex.chat.R;
import com.valronex.chat.activity.ChatSingleActivity;
import com.valronex.chat.bean.GetGroupBusinessBean;
import com.valronex.chat.mvp.model.BaseAddFriendModel;
import com.valronex.chat.mvp.model.BaseDeleteUserModel;
import com.valronex.chat.mvp.model.PersonalDetailedModel;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.db.FriendManager;
import com.valronex.common.listener.IRermissionChangener;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.DialogConfirm;
import com.valronex.common.widget.DialogInput;
import com.valronex.common.widget.RoundImageView;

import java.util.List;

public class DialogGroupBusiness extends Dialog implements View.OnClickListener, View.OnLongClickListener {
    private RoundImageView iv_head;
    private TextView tv_name;
    private TextView tv_blacklist;
    private TextView tv_delete;
    private TextView tv_confirm;
    private TextView tv_call;
    private TextView tv_mail;
    private TextView tv_adress;
    private View view_close;
    private TextView tv_content;
    private TextView tv_demand;
    /**
     * Holds the context, the cancel flag and the bean; every later step reads from it, so it is
     * set once in the constructor.
     */
    private Builder builder;
    /**
     * Assigned only in initData; it chooses the branch taken by the confirm button and is not
     * refreshed after a request, blacklist or delete.
     */
    private boolean isFriend;
    private String userId;
    private LabelLayout label_layout;
    private List<String> labelList;

    /**
     * Private, so instances come only from Builder.build(); the common_Custom_Progress style is
     * applied here.
     */
    private DialogGroupBusiness(Builder errBuilder) {
        super(errBuilder.context, R.style.common_Custom_Progress);
        this.builder = errBuilder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.chat_dialog_group_business);
        initWindowParams();
        initView();
        initData();
        initListener();
    }

    private void initWindowParams() {
        Window window = getWindow();
        // builder.canceled (true by default in Builder) controls both touch-outside and back-key
        // cancellation.
        setCanceledOnTouchOutside(builder.canceled);
        setCancelable(builder.canceled);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is forced to the full screen width while height wraps the content, so only the
        // layout's height varies.
        lp.width = CommonUtils.getScreenWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    private void initView() {
        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        tv_call = findViewById(R.id.tv_call);
        tv_mail = findViewById(R.id.tv_mail);
        tv_adress = findViewById(R.id.tv_adress);
        view_close = findViewById(R.id.view_close);
        tv_content = findViewById(R.id.tv_content);
        tv_demand = findViewById(R.id.tv_demand);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_blacklist = findViewById(R.id.tv_blacklist);
        tv_delete = findViewById(R.id.tv_delete);
        label_layout = findViewById(R.id.label_layout);

    }

    private void initData() {
        tv_blacklist.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_delete.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Dereferenced without a null check, so Builder.business(...) must be called before the
        // dialog is shown.
        GetGroupBusinessBean bean = builder.bean;
        iv_head.loadHeadImage(bean.getGroupUserHeadImage());
        tv_name.setText(StringUtil.showName(bean.getRemark()));
        tv_call.setText(StringUtil.showName(bean.getGroupPhone()));
        tv_mail.setText(StringUtil.showName(bean.getGroupEmail()));
        tv_adress.setText(StringUtil.showName(bean.getGroupArea()));

        tv_content.setText(StringUtil.showName(bean.getGroupSign()));
        tv_demand.setText(StringUtil.showName(bean.getGroupAppeal()));
        userId = bean.getUserId();
        // Every later branch keys off this lookup: friends get chat, blacklist and delete; others
        // get a friend request.
        isFriend = FriendManager.getInstance().isFriend(userId);
        // For a non-friend the confirm button becomes a friend request and the blacklist and
        // delete links are hidden. When the card is the current user's own, the button is hidden
        // as well.
        if (!isFriend) {
            if (StringUtil.isEquals(userId, UserUtils.getUserId())) {
                tv_confirm.setVisibility(View.GONE);
            }
            tv_confirm.setText("添加好友");

            tv_blacklist.setVisibility(View.GONE);
            tv_delete.setVisibility(View.GONE);
        }
        // labelList must be filled before addLabelView runs, because addLabelView iterates it
        // without a null check.
        labelList = StringUtil.dataToList(bean.getGroupTag());
        addLabelView();
    }

    /**
     * Clears the container first, so calling it again does not duplicate labels. It inflates one
     * chat_item_label per non-null tag with 10dp left/right and 5dp top/bottom margins, so three
     * tags with one null entry give two labels.
     */
    public void addLabelView() {
        label_layout.removeAllViews();
        int dpleft = CommonUtils.dp2px(builder.context, 10);  //left
        int dptop = CommonUtils.dp2px(builder.context, 5); //top
        for (String name : labelList) {
            if (name != null) {
                TextView textView;
                // Inflated with a null parent, so the view has no layout params of its own; the
                // next lines supply them.
                textView = (TextView) LayoutInflater.from(builder.context).inflate(R.layout.chat_item_label, null);
                LinearLayout.LayoutParams l1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                l1.setMargins(dpleft, dptop, dpleft, dptop);
                textView.setLayoutParams(l1);
                textView.setText(name);
                label_layout.addView(textView);
            }
        }
    }

    /**
     * tv_call and tv_mail get both click and long-click listeners: a tap calls or mails and a long
     * press copies.
     */
    private void initListener() {
        view_close.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        tv_blacklist.setOnClickListener(this);
        tv_delete.setOnClickListener(this);

        tv_name.setOnLongClickListener(this);
        tv_call.setOnLongClickListener(this);
        tv_mail.setOnLongClickListener(this);
        tv_adress.setOnLongClickListener(this);

        tv_mail.setOnLongClickListener(this);
        tv_adress.setOnLongClickListener(this);
        tv_demand.setOnLongClickListener(this);
        tv_content.setOnLongClickListener(this);

        tv_call.setOnClickListener(this);
        tv_mail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id, because one listener serves every clickable view.
        int i = v.getId();
        if (i == R.id.view_close) {
            if (isShowing()) {
                dismiss();
            }

        } else if (i == R.id.tv_confirm) {
            // A friend goes straight to the one-to-one chat: this dialog closes and
            // ChatSingleActivity gets the peer id under the "id" extra.
            if (isFriend) {
                //聊天
                if (isShowing()) {
                    dismiss();
                }
                Intent intent = new Intent(builder.context, ChatSingleActivity.class);
                intent.putExtra("id", userId);
                builder.context.startActivity(intent);
            } else {
                //验证信息
                new DialogInput.Builder(builder.context)
                        .content("发起好友验证")
                        .hint("请输入验证消息,等待对方验证")
                        .confirm(new DialogInput.IClickListener() {
                            @Override
                            public void click(Dialog dialog, String inputText) {
                                // An empty verification message is replaced by a default built
                                // from the current user's name.
                                if (TextUtils.isEmpty(inputText)) {
                                    inputText = UserUtils.getUserName() + "请求添加好友";
                                }
                                // inputText is reassigned above, so it is copied into an
                                // effectively final local that the anonymous listener can capture.
                                String finalInputText = inputText;
                                // The request carries the target id plus the remark and head image
                                // from the bean along with the message.
                                new BaseAddFriendModel().sendFriendApplay(userId, builder.bean.getRemark(), builder.bean.getGroupUserHeadImage(), finalInputText, new IRequestListener<String>() {
                                    @Override
                                    public void loadSuccess(String o) {
                                        // On success the soft keyboard is hidden and the business
                                        // dialog closes; loadError is empty, so on failure it
                                        // stays open.
                                        CommonUtils.hideSoftInput(BaseApplication.app, tv_confirm);
                                        if (isShowing()) {
                                            dismiss();
                                        }
                                    }

                                    @Override
                                    public void loadError() {
                                    }
                                });
                                // The input dialog closes right after the request is sent, without
                                // waiting for its result.
                                dialog.dismiss();
                            }
                        }).show();

            }
        } else if (i == R.id.tv_blacklist) {
            // Blacklisting runs only after confirmation, and this dialog closes only when the
            // request succeeds.
            new DialogConfirm.Builder(builder.context)
                    .content("确定要加入黑名单吗？")
                    .confirm(() -> new PersonalDetailedModel().insertBlacklist(userId, new IRequestListener<String>() {
                        @Override
                        public void loadSuccess(String s) {
                            if (isShowing()) {
                                dismiss();
                            }
                        }
                    })).show();


        } else if (i == R.id.tv_delete) {
            // Deleting the friend follows the same confirm-then-request pattern, and the dialog
            // again closes only on success.
            new DialogConfirm.Builder(builder.context)
                    .content("确定要删除该好友吗？")
                    .confirm(() -> new BaseDeleteUserModel().deleteFriend(userId, new IRequestListener<String>() {
                        @Override
                        public void loadSuccess(String s) {
                            if (isShowing()) {
                                dismiss();
                            }
                        }
                    })).show();

        } else if (i == R.id.tv_call) {
            // The permission request lives on BaseActivity, so the current foreground activity is
            // fetched. The handler returns silently if the number is empty, there is no current
            // activity, or it is not a BaseActivity.
            Activity context = AppManager.getInstance().currentActivity();
            if (TextUtils.isEmpty(tv_call.getText().toString())) {
                return;
            }
            if (context == null) {
                return;
            }
            if (!(context instanceof BaseActivity)) {
                return;
            }
            ((BaseActivity) context).requestRermission(new IRermissionChangener() {
                @Override
                public void success() {
                    // This runs only after CALL_PHONE is granted, and one more confirmation is
                    // asked before dialing.
                    new DialogConfirm.Builder(builder.context)
                            .content("确定拨打客服电话？")
                            .confirm(new DialogConfirm.IClickListener() {
                                @Override
                                public void click() {
                                    // The number dialed is the displayed text, so it is whatever
                                    // StringUtil.showName produced for the phone field.
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tv_call.getText().toString()));
                                    builder.context.startActivity(intent);
                                }
                            }).show();

                }
            }, Manifest.permission.CALL_PHONE);
        } else if (i == R.id.tv_mail) {
            // An empty mail field does nothing. Otherwise a mailto URI for that address goes
            // through a chooser so the user picks the mail app.
            String text = tv_mail.getText().toString();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            Uri uri = Uri.parse("mailto:" + text);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra(Intent.EXTRA_EMAIL, text); // 接收人
            builder.context.startActivity(Intent.createChooser(intent, "选择邮箱"));
        }
    }


    @Override
    public boolean onLongClick(View v) {
        // Copies the text of any TextView it is attached to when that text is non-empty. It
        // returns true in every case, so the long press is always consumed.
        if (v instanceof TextView) {
            String text = ((TextView) v).getText().toString();
            if (!TextUtils.isEmpty(text)) {
                CommonUtils.clipboard(text);
                ToastUtils.showShort("已复制到剪切板");
            }

        }
        return true;
    }

    /**
     * Fluent builder: the constructor takes the context, business() supplies the bean and build()
     * creates the dialog; canceled starts as true.
     */
    public static class Builder {
        private Context context;
        private boolean canceled = true;
        private GetGroupBusinessBean bean;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder business(GetGroupBusinessBean bean) {
            this.bean = bean;
            return this;
        }

        public DialogGroupBusiness build() {
            return new DialogGroupBusiness(this);
        }
    }

    public interface IClickListener {
        void click();
    }

}
