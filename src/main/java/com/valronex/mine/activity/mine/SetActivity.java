/*
 * Settings screen for the signed-in account. initView binds the rows, and initData fills the
 * version label, the update red dot and the cache size. initListener sends row taps to the single
 * onClick. onResume refreshes the password red dot each time the screen returns to the front. Most
 * rows just open another screen, while clearing the cache, logging out and changing real-name
 * details first go through a DialogConfirm. Shared state lives in Config flags and UserUtils,
 * which onClick writes and onResume reads.
 */
package com.valronex.mine.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import chat.valronex.base.activity.SecretAgreementActivity;
import chat.valronex.base.activity.UserAgreementActivity;
import chat.valronex.base.utils.UpdateManager;

import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.Config;
import com.valronex.common.utils.FileUtils;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.DialogConfirm;
import com.valronex.mine.R;
import com.valronex.mine.activity.login.ForgetPasswordActivity;
import com.valronex.mine.activity.login.LoginPasswordActivity;
import com.valronex.mine.activity.login.UntyingActivity;
import com.lzy.okgo.db.CacheManager;

public class SetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * All fields are null until initView runs; view_update_red and view_password_red are only
     * shown or hidden and never get a click listener.
     */
    private View view_real_name, view_message, view_id_card, view_password, view_authorization, view_cache, view_blacklist, view_agreement, view_secret_agreement, view_version, view_update_red, view_cancellation, view_untying, view_secret, view_password_red;
    private TextView tv_exit, tv_cache_size, tv_version;

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_set);
        view_real_name = findViewById(R.id.view_real_name);
        view_message = findViewById(R.id.view_message);
        view_id_card = findViewById(R.id.view_id_card);
        view_password = findViewById(R.id.view_password);
        view_authorization = findViewById(R.id.view_authorization);
        view_cache = findViewById(R.id.view_cache);
        view_blacklist = findViewById(R.id.view_blacklist);
        view_agreement = findViewById(R.id.view_agreement);
        view_version = findViewById(R.id.view_version);
        tv_exit = findViewById(R.id.tv_exit);
        tv_cache_size = findViewById(R.id.tv_cache_size);
        tv_version = findViewById(R.id.tv_version);
        view_update_red = findViewById(R.id.view_update_red);
        view_cancellation = findViewById(R.id.view_cancellation);
        view_untying = findViewById(R.id.view_untying);
        view_secret = findViewById(R.id.view_secret);
        view_password_red = findViewById(R.id.view_password_red);
        view_secret_agreement = findViewById(R.id.view_secret_agreement);
    }

    @Override
    protected void initData() {
        super.initData();
        tv_version.setText("V " + CommonUtils.getVersion());
        // serviceAppVersion is read only here and in the view_version click, so the update dot is
        // not refreshed on resume.
        view_update_red.setVisibility(UpdateManager.getInstance().serviceAppVersion ? View.VISIBLE : View.GONE);
        getCacheSize();
    }

    /**
     * Called once on start and again after a cache clear; if FileUtils throws, the label keeps its
     * previous text and the error is only printed.
     */
    private void getCacheSize() {
        try {
            String totalCacheSize = FileUtils.getTotalCacheSize(this);
            tv_cache_size.setText("" + totalCacheSize);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        view_message.setOnClickListener(this);
        view_id_card.setOnClickListener(this);
        view_password.setOnClickListener(this);
        view_authorization.setOnClickListener(this);
        view_cache.setOnClickListener(this);
        view_blacklist.setOnClickListener(this);
        view_agreement.setOnClickListener(this);
        view_version.setOnClickListener(this);
        tv_exit.setOnClickListener(this);
        view_cancellation.setOnClickListener(this);
        view_untying.setOnClickListener(this);
        view_real_name.setOnClickListener(this);
        view_secret.setOnClickListener(this);
        view_secret_agreement.setOnClickListener(this);
    }

    /**
     * The dot shows only when the stored password is empty, isRegister is false and
     * isSetPasswordClick is false; any one of them hides it. Because this runs on every return,
     * tapping the password row hides the dot when the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //未设置密码 -> 显示红点
        view_password_red.setVisibility(!TextUtils.isEmpty(UserUtils.getUserPwd())
                || Config.isRegister
                || Config.isSetPasswordClick ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_message) {
            startActivity(new Intent(this, MessageRemindActivity.class));
        } else if (v.getId() == R.id.view_id_card) {
            // The identity card row is not open yet and only shows a "not yet open" toast.
            ToastUtils.showShort(this, "暂未开放");
        } else if (v.getId() == R.id.view_password) {
            // Set before leaving so that onResume hides the password dot on return, even if no
            // password ends up saved; the type extra is passed as 2.
            Config.isSetPasswordClick = true;
            Intent intent = new Intent(SetActivity.this, ForgetPasswordActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        } else if (v.getId() == R.id.view_authorization) {
            startActivity(new Intent(this, AuthorizationActivity.class));
        } else if (v.getId() == R.id.view_cache) {
            new DialogConfirm.Builder(this).content("你确定要清除缓存吗?")
                    .confirm(new DialogConfirm.IClickListener() {
                        @Override
                        public void click() {
                            // Local file caches are cleared first, then OkGo's network cache, and
                            // only then is the size recomputed, so the label shows the total after
                            // clearing.
                            FileUtils.clearAllCache(SetActivity.this);
                            CacheManager.getInstance().clear();//清除网络缓存
                            getCacheSize();
                        }
                    }).show();
        } else if (v.getId() == R.id.view_blacklist) {
            startActivity(new Intent(this, BlackListActivity.class));
        } else if (v.getId() == R.id.view_agreement) {
            startActivity(new Intent(this, UserAgreementActivity.class));
        } else if (v.getId() == R.id.view_secret_agreement) {
            startActivity(new Intent(this, SecretAgreementActivity.class));
        } else if (v.getId() == R.id.tv_exit) {
            new DialogConfirm.Builder(this).content("退出当前登录账号")
                    .confirm(new DialogConfirm.IClickListener() {
                        @Override
                        public void click() {
                            // Login data is cleared and other activities are finished before the
                            // login screen starts. FLAG_ACTIVITY_CLEAR_TOP removes anything above
                            // an existing login screen in the task, and finish closes settings so
                            // Back cannot return here.
                            UserUtils.clearLogin(SetActivity.this);
                            AppManager.getInstance().finishOtherActivity();
                            Intent intent = new Intent(SetActivity.this, LoginPasswordActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    }).show();
        } else if (v.getId() == R.id.view_version) {
            // The tap does nothing unless serviceAppVersion is true, the same flag that shows the
            // update dot; the value 2 is passed to checkUpdate as is.
            if (UpdateManager.getInstance().serviceAppVersion) {
                UpdateManager.getInstance().checkUpdate(2, getSupportFragmentManager());
            }
        } else if (v.getId() == R.id.view_cancellation) {
            startActivity(new Intent(SetActivity.this, CancellationApplyActivity.class));
        } else if (v.getId() == R.id.view_untying) {
            startActivity(new Intent(SetActivity.this, UntyingActivity.class));
        } else if (v.getId() == R.id.view_real_name) {  //实名认证
            // A true result adds a confirmation step; both branches open RealNameActivity, so
            // cancelling the dialog is the only way to skip it.
            if (UserUtils.getUserRealName()) {
                new DialogConfirm.Builder(this)
                        .content("您已经提交实名认证申请，是否更改资料")
                        .confirm(new DialogConfirm.IClickListener() {
                            @Override
                            public void click() {
                                Intent intent = new Intent(SetActivity.this, RealNameActivity.class);
                                startActivity(intent);
                            }
                        }).show();
            } else {
                Intent intent = new Intent(SetActivity.this, RealNameActivity.class);
                startActivity(intent);
            }
        }else if (v.getId() == R.id.view_secret) {  //隐私设置
            Intent intent = new Intent(SetActivity.this, SecretActivity.class);
            startActivity(intent);
        }
    }
}
