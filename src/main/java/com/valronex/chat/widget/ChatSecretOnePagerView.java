/*
 * Builds a three-tile action panel (image, camera, transfer) and routes taps to an
 * ISecretChatMoreListener through the same inflate, find, register and dispatch sequence as the
 * other pager views here. The transfer tile also depends on Config.REDPACKET_FUNCTION: it is
 * hidden when the flag is 0, and when the flag is 1 a tap shows a toast instead of calling the
 * listener.
 */
package com.valronex.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valronex.chat.R;
import com.valronex.chat.listener.ISecretChatMoreListener;
import com.valronex.common.utils.Config;
import com.valronex.common.utils.ToastUtils;

public class ChatSecretOnePagerView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private View view_function_image;
    private View view_function_camera;
    private View view_function_transfer;

    public ChatSecretOnePagerView(Context context) {
        this(context, null);
    }

    public ChatSecretOnePagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initListener();
    }

    private void initView() {
        inflate(context, R.layout.chat_include_func_layout_secret, this);

        view_function_image = findViewById(R.id.view_function_image);
        view_function_camera = findViewById(R.id.view_function_camera);
        view_function_transfer = findViewById(R.id.view_function_transfer);
        // Visibility is decided once at construction, so a later change to the flag does not
        // update a panel that is already built.
        view_function_transfer.setVisibility(Config.REDPACKET_FUNCTION == 0 ? GONE : VISIBLE);

    }

    private void initListener() {
        view_function_image.setOnClickListener(this);
        view_function_camera.setOnClickListener(this);
        view_function_transfer.setOnClickListener(this);
    }


    private ISecretChatMoreListener listener;


    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // startMore gets first say on every tap; returning true stops dispatch before any tile
        // callback.
        if (listener.startMore()) {
            return;
        }


        if (v.getId() == R.id.view_function_image) {
            listener.imageClick();
        } else if (v.getId() == R.id.view_function_camera) {
            listener.cameraClick();
        } else if (v.getId() == R.id.view_function_transfer) {
            // With the flag at 1 the tile is visible but only shows a short toast; any value other
            // than 0 or 1 reaches transferClick.
            if (Config.REDPACKET_FUNCTION == 1) {
                ToastUtils.showShort("敬请期待");
                return;
            }
            listener.transferClick();
        }
    }


    public void setListener(ISecretChatMoreListener listener) {
        this.listener = listener;
    }
}
