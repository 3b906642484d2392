/*
 * Shows a centered, content-sized prompt that explains why a permission is needed, with an icon, a
 * title, a hint, and cancel and confirm buttons. Each instance builds its own table mapping nine
 * Android permission names to display texts and icons. onCreate shows either a RermissionBean
 * given to the Builder or the table entry for the Builder's permission. Cancel just dismisses.
 * Confirm runs the Builder's callback if one is set, otherwise CommonUtils.startAppSet, and then
 * dismisses. The Builder offers only build(), so the caller shows the dialog.
 */
package com.valronex.common.widget;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronex.common.R;
import com.valronex.common.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求权限时的dialog
 */
public class DialogRequestRermission extends Dialog implements View.OnClickListener {

    private Builder builder;
    private TextView tv_name;
    private TextView tv_hint;
    private TextView tv_confirm;
    private ImageView iv_source;
    private View tv_cancle;
    /**
     * Keys are Manifest.permission strings, so builder.permission must match one exactly for the
     * lookup to find an entry.
     */
    private Map<String, RermissionBean> map = new HashMap<>();

    private DialogRequestRermission(Builder builder) {
        super(builder.context, R.style.common_Custom_Progress);
        this.builder = builder;
        // The table is filled in the constructor, so it is complete before onCreate reads it in
        // initData.
        map.put(Manifest.permission.CAMERA, new RermissionBean("相机", R.mipmap.common_rermission_camera, "请求打开拍相机权限，拍摄照片录制视频。"));
        map.put(Manifest.permission.READ_CONTACTS, new RermissionBean("通讯录", R.mipmap.common_rermission_mail, "请求打开通讯录服务，为您智能添加熟人朋友。"));
        map.put(Manifest.permission.RECORD_AUDIO, new RermissionBean("麦克风", R.mipmap.common_rermission_microphone, "请求打开启麦克风，录制语音。"));
        // CALL_PHONE and READ_PHONE_STATE share one icon, as do the two storage permissions; their
        // titles and hints differ.
        map.put(Manifest.permission.CALL_PHONE, new RermissionBean("电话权限", R.mipmap.common_rermission_call, "请求打开拍电话权限，拨打电话。"));
        map.put(Manifest.permission.ACCESS_FINE_LOCATION, new RermissionBean("地理位置", R.mipmap.common_rermission_location, "请求打开位置权限，为您提供位置服务！"));
        map.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, new RermissionBean("储存", R.mipmap.common_rermission_storage, "请求打开存储权限，缓存文件。"));
        map.put(Manifest.permission.READ_EXTERNAL_STORAGE, new RermissionBean("读取", R.mipmap.common_rermission_storage, "请求打开读取权限，读取文件信息。"));
        map.put(Manifest.permission.SEND_SMS, new RermissionBean("短信", R.mipmap.common_rermission_message, "请求打开短信权限，发送短信。"));
        map.put(Manifest.permission.READ_PHONE_STATE, new RermissionBean("手机卡信息", R.mipmap.common_rermission_call, "请求打开手机信息权限，为了正常识别手机设备、运营商网络，及时接收离线推送消息。"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_request_permission);
        initWindowParams();
        initView();
        initData();
        initListener();
    }


    /**
     * dialog setting
     */
    private void initWindowParams() {
        Window window = this.getWindow();
        // canceled starts true in the Builder, so by default the back key and an outside touch
        // both close the prompt.
        this.setCanceledOnTouchOutside(builder.canceled);//点击dialog外是否消失
        this.setCancelable(builder.canceled);//点击回退是否消失
        window.setGravity(Gravity.CENTER);//居中显示
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    private void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_source = (ImageView) findViewById(R.id.iv_source);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_cancle = findViewById(R.id.tv_cancle);
    }

    private void initData() {
        RermissionBean bean = null;

        // An explicit RermissionBean takes precedence over the permission lookup. With neither, or
        // with a permission missing from the table, bean stays null and the views keep the
        // layout's content.
        if (builder.rermissionBean != null) {
            bean = builder.rermissionBean;
        } else {
            bean = map.get(builder.permission);
        }

        if (bean != null) {
            // The + "" concatenation converts the value to a String, so a null name or hint shows
            // as the word null.
            tv_name.setText(bean.name + "");
            iv_source.setImageResource(bean.res);
            tv_hint.setText(bean.hint + "");
        }
    }

    private void initListener() {
        tv_cancle.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancle) {
            // Dismissal is guarded by isShowing, so a click that arrives after the dialog has
            // closed does nothing.
            if (isShowing()) {
                dismiss();
            }
        } else if (id == R.id.tv_confirm) {
            // The dialog dismisses itself after confirm, whether the callback or startAppSet ran,
            // so the callback does not need to dismiss it.
            if (builder.confirmListener != null) {
                builder.confirmListener.click(this);
            } else {
                CommonUtils.startAppSet();
            }
            if (isShowing()) {
                dismiss();
            }
        }
    }

    public static class Builder {
        private Context context;
        private String permission;
        private RermissionBean rermissionBean;
        private boolean canceled = true;
        private IClickListener confirmListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder permission(String permission) {
            this.permission = permission;
            return this;
        }

        public Builder rermissionBean(RermissionBean rermissionBean) {
            this.rermissionBean = rermissionBean;
            return this;
        }

        public Builder confirmListener(IClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public DialogRequestRermission build() {
            return new DialogRequestRermission(this);
        }
    }

    public static class RermissionBean {

        private String name;
        private int res;
        private String hint;

        public RermissionBean(String name, int res, String hint) {
            this.name = name;
            this.res = res;
            this.hint = hint;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getRes() {
            return res;
        }

        public void setRes(int res) {
            this.res = res;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }
    }

    public interface IClickListener {
        void click(DialogRequestRermission dialog);
    }
}
