/*
 * Builds the second single-chat panel, which holds the transfer and red packet tiles, and forwards
 * their taps to the same ISingleChatMoreListener type as ChatSingleOnePagerView. Both tiles follow
 * Config.REDPACKET_FUNCTION. At 0 they are hidden at construction, and at 1 a tap shows a short
 * toast instead of calling the listener. Any other value lets a tap reach transferClick or
 * redpacketClick.
 */
package com.valronex.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valronex.chat.R;
import com.valronex.chat.listener.ISingleChatMoreListener;
import com.valronex.common.utils.Config;
import com.valronex.common.utils.ToastUtils;

public class ChatSingleTwoPagerView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private View view_function_transfer;
    private View view_function_redpacket;

    public ChatSingleTwoPagerView(Context context) {
        this(context, null);
    }

    public ChatSingleTwoPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initListener();
    }

    private void initView() {
        inflate(context, R.layout.chat_include_func_layout_single2, this);
        view_function_transfer = findViewById(R.id.view_function_transfer);
        view_function_redpacket = findViewById(R.id.view_function_redpacket);
        // The flag is read only once here, so the panel must be rebuilt to reflect a changed flag.
        view_function_transfer.setVisibility(Config.REDPACKET_FUNCTION == 0 ? GONE : VISIBLE);
        view_function_redpacket.setVisibility(Config.REDPACKET_FUNCTION == 0 ? GONE : VISIBLE);
    }

    private void initListener() {
        view_function_transfer.setOnClickListener(this);
        view_function_redpacket.setOnClickListener(this);
    }


    private ISingleChatMoreListener listener;

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // startMore is consulted before the flag check, so a true result suppresses even the
        // toast.
        if (listener.startMore()) {
            return;
        }

        // Both branches apply the same flag rule, so toggling the flag affects the two tiles
        // together.
        if (v.getId() == R.id.view_function_transfer) {
            if (Config.REDPACKET_FUNCTION == 1) {
                ToastUtils.showShort("敬请期待");
                return;
            }
            listener.transferClick();
        } else if (v.getId() == R.id.view_function_redpacket) {
            if (Config.REDPACKET_FUNCTION == 1) {
                ToastUtils.showShort("敬请期待");
                return;
            }
            listener.redpacketClick();
        }
    }

    public void setListener(ISingleChatMoreListener listener) {
        this.listener = listener;
    }
}
