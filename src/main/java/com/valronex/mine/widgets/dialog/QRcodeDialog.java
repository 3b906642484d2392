/*
 * Shows the current user's card: avatar, display name, id and a QR code built from the user's QR
 * code path, all read from UserUtils in onCreate. The subclass supplies scan, which runs when the
 * scan text is tapped. The dialog does not dismiss itself at that point.
 */
package com.valronex.mine.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.RoundImageView;
import com.valronex.mine.R;

/**
 * 二维码 dialog
 */

public abstract class QRcodeDialog extends Dialog {

    private Context context;
    private RoundImageView iv_head;
    private TextView tv_name;
    private TextView tv_id;
    private ImageView iv_code;
    private TextView tv_scan;

    public QRcodeDialog(Activity context) {
        super(context, R.style.common_MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_dialog_qrcode);
        initWindowParams();
        initView();
        initData();
        initListeners();
    }

    private void initView() {
        iv_head = (RoundImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_id = (TextView) findViewById(R.id.tv_id);
        iv_code = (ImageView) findViewById(R.id.iv_code);
        tv_scan = (TextView) findViewById(R.id.tv_scan);
    }

    /**
     * Values are read once at creation, so a dialog kept and shown again keeps the data from its
     * first onCreate.
     */
    private void initData() {
        iv_head.loadHeadImage(UserUtils.getUserHeadImage());
        tv_name.setText(StringUtil.showName(UserUtils.getUserName()));
        tv_id.setText("快信号:" + UserUtils.getUserId());
        // The bitmap is encoded synchronously during onCreate. Its side is 225 dp converted to
        // pixels, for example 675 px at density 3.
        Bitmap codeBitmap = QRCodeEncoder.syncEncodeQRCode(UserUtils.getUserQRCodePath(), CommonUtils.dp2px(context, 225));
        iv_code.setImageBitmap(codeBitmap);
    }

    private void initListeners() {
        tv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scan();
            }
        });
    }

    private void initWindowParams() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window spans the full screen width and is centred, and outside taps close it.
        params.width = CommonUtils.getScreenWidth();
        setCanceledOnTouchOutside(true);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
    }

    public abstract void scan();
}
