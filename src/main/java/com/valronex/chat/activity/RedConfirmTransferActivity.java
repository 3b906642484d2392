/*
 * Shows a detail screen for one transfer, filled from intent extras in initData, which needs the
 * views that initView binds. The "type" extra picks the outgoing wording (1, also the default) or
 * the incoming wording (any other value). The "boolean_intent" extra picks between two layouts: a
 * short status label with the content block hidden, or the friend's display name in larger text
 * plus the blessing.
 */
package com.valronex.chat.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.view.View;
import android.widget.TextView;

import com.valronex.chat.R;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.db.FriendManager;
import com.valronex.common.db.module.Friend;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.DateUtil;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.widget.MyToolTitle;

public class RedConfirmTransferActivity extends BaseActivity {
    private MyToolTitle toolbar;
    private View view_content;
    private TextView tv_name;
    private TextView tv_hint;
    private TextView tv_amount;
    private TextView tv_blessing;
    private TextView tv_time_trans;

    @Override
    protected void initView() {

        setContentView(R.layout.chat_activity_red_confirm_transfer);
        toolbar = (MyToolTitle) findViewById(R.id.toolbar);
        view_content = findViewById(R.id.view_content);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_blessing = (TextView) findViewById(R.id.tv_blessing);
        tv_time_trans = (TextView) findViewById(R.id.tv_time_trans);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // When true, the name line shows only a status word and the content block under the amount
        // is hidden, so the blessing is never set.
        boolean flag = intent.getBooleanExtra("boolean_intent", false);
        int type = intent.getIntExtra("type", 1);
        String userId = intent.getStringExtra("id");
        toolbar.setTitleCenter(type == 1 ? "转账详情" : "收款详情");
        tv_hint.setText(type == 1 ? "" : "已自动提现到你的支付宝。");
        if (flag) {
            tv_name.setText(type == 1 ? "已转账" : "已收款");
        } else {
            // With no id, or no stored friend for that id, tv_name is left unset here.
            if (userId != null) {
                Friend friend = FriendManager.getInstance().queryUser(userId);
                if (friend != null) {
                    final String name = friend.showName();
                    Spannable spannable = Spannable.Factory.getInstance().newSpannable(type == 1 ? "转账给 " + name : "收到 " + name + " 的转账金额");
                    // start of the name within the prefix text
                    int tempIdex = type == 1 ? 4 : 3;
                    // Worked example: for type 1 the text is "转账给 " plus the name. The prefix is
                    // four characters, so a three-character name is spanned from index 4 to 7,
                    // covering exactly the name. The style sets the text size to the value
                    // CommonUtils.dp2px gives for 17 and turns off underline.
                    spannable.setSpan(new CharacterStyle() {
                        @Override
                        public void updateDrawState(TextPaint tp) {
                            tp.setTextSize(CommonUtils.dp2px(BaseApplication.app, 17));
                            tp.setUnderlineText(false);
                        }
                    }, tempIdex, tempIdex + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_name.setText(spannable);
                }
            }
        }
        tv_amount.setText(StringUtil.showName(intent.getStringExtra("amount")));
        if (flag) {
            view_content.setVisibility(View.GONE);
        } else {
            tv_blessing.setText(StringUtil.showName(intent.getStringExtra("blessing")));
        }
        String time = intent.getStringExtra("time");
        // The time line is filled only for a non-empty "time" extra, formatted through DateUtil
        // with the full date-time pattern.
        if (!TextUtils.isEmpty(time)) {
            tv_time_trans.setText("转账时间:" + StringUtil.showName(DateUtil.transForDate(time, "yyyy-MM-dd HH:mm:ss")));
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
    }
}
