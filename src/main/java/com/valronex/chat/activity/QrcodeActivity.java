/*
 * Scans QR codes with the camera or from a picked image and sends the decoded text to the matching
 * screen. ZXingView reports results through the delegate methods, and that covers images decoded
 * in onActivityResult too. startQrCode handles every non-empty result and then finishes the
 * activity. A code passed in the "data" extra is handled straight away, without scanning. onStart
 * starts the camera and detection, onStop stops the camera, and onDestroy releases the view.
 */
package com.valronex.chat.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valronex.common.router.RouterMap;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.valronex.base.activity.WebViewActivity;
import chat.valronex.base.utils.ImageSelectManager;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.gyf.immersionbar.ImmersionBar;
import com.valronex.chat.R;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.db.GroupManager;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.LogUtils;
import com.valronex.common.utils.NavgationbarUtils;
import com.valronex.common.utils.RegexUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UrlUtil;
import com.valronex.common.widget.MyToolTitle;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * @Description 二维码
 */
@Route(path = RouterMap.CHAT_ACTIVITY_QRCODE)
public class QrcodeActivity extends BaseActivity implements QRCodeView.Delegate, View.OnClickListener {
    private ZXingView mZXingView;
    private MyToolTitle toolbar;
    private TextView tv_my_qrcode;
    private View view_bottom;

    @Override
    protected void initView() {
        ImmersionBar.with(this).init();
        setContentView(R.layout.chat_activity_qrcode);
        mZXingView = (ZXingView) findViewById(R.id.zxingview);
        tv_my_qrcode = (TextView) findViewById(R.id.tv_my_qrcode);
        toolbar = (MyToolTitle) findViewById(R.id.toolbar);
        view_bottom = findViewById(R.id.view_bottom);
        mZXingView.setDelegate(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // 将底部视图放在扫描框下方
        int topOffset = 250;
        int translationY = 50;
        int show = translationY;
        int top = topOffset;
        // The bottom view is placed halfway down the space left after the 250dp top area, the 50dp
        // band and the navigation bar, plus the top area. Example: with a 1920px screen, density 3
        // and no navigation bar, (1920 − 750 − 150) / 2 = 510, so topMargin = 1260.
        int hight = (CommonUtils.getScreenHeight() - CommonUtils.dp2px(this, top) - CommonUtils.dp2px(this, show)-NavgationbarUtils.getNavigationBarHeight())/2;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view_bottom.getLayoutParams();
        lp.topMargin = hight + CommonUtils.dp2px(this, top);
        view_bottom.setLayoutParams(lp);
        // A non-empty extra makes startQrCode finish this activity before the camera is ever used.
        String qrcode = getIntent().getStringExtra("data");
        if (qrcode != null)
            startQrCode(qrcode);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The picker opens only after storage and camera permissions are granted; onActivityResult
        // handles request code 1.
        toolbar.setListener(v -> requestRermission(() -> new ImageSelectManager().selectImage(this, 1, false), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA));
        tv_my_qrcode.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_my_qrcode)
            startActivity(new Intent(this, MyQrcodeActivity.class));
    }

    @Override
    protected void onStart() {
        super.onStart();
        mZXingView.startCamera();
        mZXingView.startSpotAndShowRect();
    }


    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // An empty result shows a toast and leaves the scanner open.
        if (TextUtils.isEmpty(result)) {
            ToastUtils.showShort("没有识别到二维码");
            return;
        }
        startQrCode(result);
    }



    @Override
    public void onScanQRCodeOpenCameraError() {
        ToastUtils.showShort(BaseApplication.app, "摄像头错误");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first selected file is decoded, and its result comes back through
        // onScanQRCodeSuccess or the delegate.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                List<LocalMedia> files = PictureSelector.obtainMultipleResult(data);
                if (files != null && files.size() > 0) {
                    String picturePath = files.get(0).getPath();
                    //解析二维码
                    mZXingView.decodeQRCode(picturePath);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        // The camera is stopped before the superclass call, each time the activity leaves the
        // foreground.
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy();
        super.onDestroy();
    }


    public void startQrCode(String qrcode) {
        LogUtils.d("startQrCode  qrcode = " + qrcode);
        // An empty code is ignored and the activity stays open.
        if (!TextUtils.isEmpty(qrcode)) {
            String id = UrlUtil.isContainParams(qrcode, "user");
            String groudId = UrlUtil.isContainParams(qrcode, "groupId");
            if (!TextUtils.isEmpty(id) && qrcode.startsWith("fennoro://")) {
                AppManager.getInstance().startQuickPersonalDetail(id);
            } else if (!TextUtils.isEmpty(groudId) && qrcode.startsWith("fennoro://")) {
                // A non-null member list from GroupManager means the group is known locally, so
                // the chat opens directly; otherwise the join confirmation opens.
                if (GroupManager.getInstance().queryUserList(groudId) != null) {
                    Intent intent = new Intent(this, ChatGroupActivity.class);
                    intent.putExtra("id", groudId);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, GroupAddConfirmActivity.class);
                    intent.putExtra("id", groudId);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(this, WebViewActivity.class);
                if (RegexUtil.isHttp(qrcode)) {//直接输入的加载linkURL
                    intent.putExtra("url", qrcode);
                } else {//搜索
                    // Any other text is URL-encoded and appended to a search URL.
                    intent.putExtra("url", "https://www.baidu.com/s?wd=" + Uri.encode(qrcode));
                }
                startActivity(intent);
            }
            // Any non-empty code closes the scanner, whichever branch handled it.
            finish();
        }
    }
}
