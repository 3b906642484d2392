/*
 * Shows the signed-in user's QR card. initView binds the layout's views, initData fills them from
 * UserUtils and renders the QR bitmap, and initListener wires tv_scan so that a tap closes the
 * screen. initData dereferences the bound views, so it needs initView to have run first.
 */
package com.valronex.chat.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valronex.common.router.RouterMap;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.valronex.chat.R;
import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.RoundImageView;

/*
 * 我的二维码
 */
@Route(path = RouterMap.CHAT_ACTIVITY_MY_QRCODE)
public class MyQrcodeActivity extends BaseActivity implements View.OnClickListener {

    private RoundImageView iv_head;
    private TextView tv_name, tv_userId, tv_scan;
    private ImageView iv_qrcode;

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_my_qrcode);
        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        tv_userId = findViewById(R.id.tv_userId);
        iv_qrcode = findViewById(R.id.iv_qrcode);
        tv_scan = findViewById(R.id.tv_scan);
    }

    @Override
    protected void initData() {
        super.initData();
        iv_head.loadHeadImage(UserUtils.getUserHeadImage());
        tv_name.setText(StringUtil.showName(UserUtils.getUserName()));
        tv_userId.setText("快信号：" + UserUtils.getUserId());
        // The QR payload is the user's QR code path. The square size is 225 dp converted to pixels
        // for this screen's density, and encoding runs synchronously on the calling thread.
        Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(UserUtils.getUserQRCodePath(), CommonUtils.dp2px(this, 225.0F));
        iv_qrcode.setImageBitmap(bitmap);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_scan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // tv_scan is the only registered click target, and it just finishes the activity.
        if (v.getId() == R.id.tv_scan) {
            finish();
        }
    }
}
