/*
 * Message-notification settings screen with switches for the popup window, sound and vibration,
 * plus a row that opens VibrateNameActivity to choose the sound. The sound and vibration switches
 * write straight through to AppShareUtils on every change. The popup-window setting is stored as 2
 * for on and 1 for off. onResume re-reads the sound name and the window state each time the screen
 * is shown, so a return from the overlay-permission page or the sound picker refreshes them.
 */
package com.valronex.mine.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valronex.common.base.BaseApplication;
import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.AppShareUtils;
import com.valronex.mine.R;

/**
 * 消息提醒
 */
public class MessageRemindActivity extends BaseActivity {

    private SwitchCompat sw_window;
    private SwitchCompat sw_playBee;
    private SwitchCompat sw_vibrate;
    private TextView tv_playBee_name;
    private View view_remind;

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_message_remind);
        sw_window = (SwitchCompat) findViewById(R.id.sw_window);
        sw_playBee = (SwitchCompat) findViewById(R.id.sw_playBee);
        sw_vibrate = (SwitchCompat) findViewById(R.id.sw_vibrate);
        tv_playBee_name = (TextView) findViewById(R.id.tv_playBee_name);
        view_remind = findViewById(R.id.view_remind);
    }

    @Override
    protected void initData() {
        super.initData();
        sw_playBee.setChecked(AppShareUtils.getPlayBee());
        sw_vibrate.setChecked(AppShareUtils.getVibrate());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stored value of 0 shows the first label, and any other value shows the second.
        tv_playBee_name.setText(AppShareUtils.getPlaybeeName() == 0 ? "系统铃声" : "蜂鸣声");
        // On API 23 and above, a stored 2 checks the switch only when overlay permission is
        // granted; without permission the switch is left as it was.
        if (AppShareUtils.getMessageWindow() == 2) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (Settings.canDrawOverlays(BaseApplication.app)) {
                    sw_window.setChecked(true);
                }
            } else {
                sw_window.setChecked(true);
            }
        } else {
            sw_window.setChecked(false);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        sw_playBee.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AppShareUtils.setPlayBee(b);
            }
        });
        sw_vibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AppShareUtils.setVibrate(b);
            }
        });
        sw_window.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Enabling without overlay permission: setChecked(false) re-enters this listener
                // with b false, which stores 1. The outer call then stores 2, opens the system
                // overlay page and returns, so the stored value ends as 2 and onResume checks the
                // switch once permission is granted.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!Settings.canDrawOverlays(BaseApplication.app) && b) {
                        sw_window.setChecked(false);
                        AppShareUtils.setMessageWindow(2);
                        // This action string is the standard overlay-permission settings action,
                        // and the package URI points it at this app.
                        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                                Uri.parse("package:" + BaseApplication.app.getPackageName()));
                        AppManager.getInstance().currentActivity().startActivity(intent);
                        return;
                    }
                }
                // Reached on older APIs, when turning off, or when permission already exists.
                AppShareUtils.setMessageWindow(b ? 2 : 1);
            }
        });
        view_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageRemindActivity.this, VibrateNameActivity.class);
                startActivity(intent);
            }
        });
    }

}
