/*
 * Shows a centered dialog telling the user that a runtime permission is off, with a name, an icon
 * and a hint. A Builder collects the context, a permission string, an optional ready-made
 * RermissionBean and an optional confirm listener, and build() hands itself to the private
 * constructor. Texts for known permissions sit in a per-instance map keyed by Manifest permission
 * strings. On first show, onCreate inflates the layout, sizes the window, binds the views, fills
 * them from the chosen bean and wires the two buttons.
 */
package com.valronex.common.widget;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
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
 * 权限未开启的提示dialog
 */

public class DialogRermission extends Dialog implements View.OnClickListener {

    private                         Builder builder;
    private TextView                tv_name;
    private ImageView               iv_source;
    private TextView                tv_hint;
    private TextView                tv_confirm;
    private   View                  tv_cancle;
    private TextView                tv_aware;
    /**
     * Filled by the instance initializer below, so every dialog holds its own copy; each entry
     * pairs the label, icon resource and hint for one permission string, and both storage
     * permissions share one icon.
     */
    private   Map<String, RermissionBean> map = new HashMap<>();

    {
        map.put(Manifest.permission.CAMERA, new RermissionBean("相机", R.mipmap.common_rermission_camera, "您尚未开启拍摄录音权限，功能无法正常使用。"));
        map.put(Manifest.permission.READ_CONTACTS, new RermissionBean("通讯录", R.mipmap.common_rermission_mail, "快信可以根据您提供的通讯录服务，为您智能添加熟人朋友。"));
        map.put(Manifest.permission.RECORD_AUDIO, new RermissionBean("麦克风", R.mipmap.common_rermission_microphone, "您还未开启麦克风，您将无法进行语音录制。"));
        map.put(Manifest.permission.CALL_PHONE, new RermissionBean("电话权限", R.mipmap.common_rermission_call, "取消电话授权将导致无法直接拨打所需的电话号码。"));
        map.put(Manifest.permission.ACCESS_FINE_LOCATION, new RermissionBean("地理位置", R.mipmap.common_rermission_location, "您的位置权限还未开通，我们无法为您提供正常的服务！"));
        map.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, new RermissionBean("储存", R.mipmap.common_rermission_storage, "取消存储权限，您的文件将无法保存。"));
        map.put(Manifest.permission.READ_EXTERNAL_STORAGE, new RermissionBean("读取", R.mipmap.common_rermission_storage, "取消存读取权限，您的文件将无法读取。"));
        map.put(Manifest.permission.SEND_SMS, new RermissionBean("短信", R.mipmap.common_rermission_message, "取消短信传输功能您将无法获取快信最好的体验。"));
        map.put(Manifest.permission.READ_PHONE_STATE, new RermissionBean("手机卡信息", R.mipmap.common_rermission_call, "你需要开启手机信息权限，功能无法正常使用。"));
    }

    /**
     * Private so instances come only from Builder.build(); the builder's context and the style go
     * to Dialog, and the builder is kept for onCreate to read.
     */
    private DialogRermission(Builder builder) {
        super(builder.context, R.style.common_Custom_Progress);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before initView looks up views, and initView must
        // run before initData and initListener touch them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_permission);
        initWindowParams();
        initView();
        initData();
        initListener();
    }

    private void initWindowParams() {
        Window window = getWindow();
        // Outside taps and the back key both follow builder.canceled, which stays true because
        // Builder offers no way to change it.
        setCanceledOnTouchOutside(builder.canceled);
        setCancelable(builder.canceled);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    private void initView() {
        tv_name = (TextView)findViewById(R.id.tv_name);
        iv_source = (ImageView)findViewById(R.id.iv_source);
        tv_hint = (TextView)findViewById(R.id.tv_hint);
        tv_confirm = (TextView)findViewById(R.id.tv_confirm);
        tv_cancle = findViewById(R.id.tv_cancle);
        tv_aware = (TextView)findViewById(R.id.tv_aware);
    }

    private void initData() {
        tv_aware.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        // An explicit bean from the builder wins over the map; with neither, for example an
        // unknown or null permission string, bean stays null and the views keep what the layout
        // defines.
        RermissionBean bean = null;
        if (builder.rermissionBean != null) {
            bean = builder.rermissionBean;
        } else {
            bean = map.get(builder.permission);
        }
        if (bean != null) {
            // Appending an empty string turns a null name or hint into the text null instead of
            // passing null to setText.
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
        // Cancel only dismisses, and only while the dialog is still showing.
        if (id == R.id.tv_cancle) {
            if (isShowing()) {
                dismiss();
            }
        } else if (id == R.id.tv_confirm) {
            // A supplied listener replaces the CommonUtils.startAppSet() call rather than running
            // alongside it; either way the dialog is dismissed afterwards, so the listener need
            // not dismiss it.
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
        private boolean                 canceled               = true;         //点击对话框外部可取消对话
        private Context                 context; //上下文
        private String permission;
        private RermissionBean rermissionBean;

        //监听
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

        public Builder confirmListener(IClickListener listener) {
            this.confirmListener = listener;
            return this;
        }


        public DialogRermission build() {
            return new DialogRermission(this);
        }
    }

    /**
     * Receives the tapped dialog; onClick dismisses it once click returns.
     */
    public interface IClickListener { //点击监听
        void click(DialogRermission dialog);
    }

    //权限bean
    public static class RermissionBean {
        /**
         * Fields are read only in initData, which runs in onCreate on the first show, so setter
         * changes made after that do not reach the views.
         */
        private String name; // 权限名字
        private int res; //资源
        private String hint; //提示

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
}
