/*
 * Shows a QR code for the fixed URL constant and hands the confirm tap to an optional listener.
 * onCreate sizes the window, binds the views, encodes the code and wires the confirm text. The
 * listener receives the background view and this dialog so it can act on both.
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
import com.valronex.mine.R;

public class ShareDialog extends Dialog {

    public static final String URL = "http://www.share-app.example";

    private Context context;
    private ImageView iv_code;
    private TextView tv_confirm;
    private View view_bg;

    public ShareDialog(Activity context) {
        super(context, R.style.common_MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_dialog_share);
        initWindowParams();
        initView();
        initData();
        initListeners();
    }

    private void initView() {
        iv_code = (ImageView) findViewById(R.id.iv_code);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        view_bg = findViewById(R.id.view_bg);
    }

    private void initData() {
        // The code is encoded synchronously at 225 dp converted to pixels, matching the size used
        // for the user card.
        Bitmap codeBitmap = QRCodeEncoder.syncEncodeQRCode(URL, CommonUtils.dp2px(context, 225));
        iv_code.setImageBitmap(codeBitmap);
    }

    private void initListeners() {
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing and the dialog stays open. The dialog
                // never dismisses itself here, so the listener must do that through the passed
                // dialog if needed.
                if (changener != null) {
                    changener.change(view_bg, ShareDialog.this);
                }
            }
        });
    }


    /**
     * The window takes the full screen width and is centred, and touches outside close it.
     */
    private void initWindowParams() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = CommonUtils.getScreenWidth();
        setCanceledOnTouchOutside(true);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
    }

    /**
     * Read at tap time, so setChangener may be called before or after the dialog is shown.
     */
    private OnCheckAuthorityChangener changener;

    public void setChangener(OnCheckAuthorityChangener changener) {
        this.changener = changener;
    }

    public interface OnCheckAuthorityChangener {
        void change(View view, Dialog dialog);
    }
}
