/*
 * Abstract helper that builds and shows a dialog with an avatar and nickname each time setDialog
 * is called. Tapping the red background closes the dialog and then calls the subclass's click();
 * the exit icon only closes it.
 */
package com.valronex.chat.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valronex.chat.R;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.widget.RoundRectImageView;

/**
 * 功能：创建dialog
 */
public abstract class DialogRedPacketOverTime {

    private Context context;
    private Dialog dialog;

    public DialogRedPacketOverTime(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new Dialog and overwrites the field, so dismiss() acts only on the most
     * recent one.
     */
    public void setDialog(String headImageUrl, String nickName) {
        // dialog自定义样式
        dialog = new Dialog(context, R.style.common_MyDialog);
        // 从xml文件中读取布局
        View view = LayoutInflater.from(context)
                .inflate(R.layout.chat_dialog_red_packet_overtime, null);
        View view_red_bg = view.findViewById(R.id.view_red_bg);
        RoundRectImageView iv_head = view.findViewById(R.id.iv_head);
        TextView tv_name = view.findViewById(R.id.tv_name);
        ImageView iv_exit = view.findViewById(R.id.iv_exit);
        iv_head.loadHeadImage(headImageUrl);
        tv_name.setText(StringUtil.showName(nickName));
        dialog.setContentView(view, new ViewGroup.LayoutParams(                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        view_red_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before click() runs, so the subclass's action happens with the
                // dialog already gone.
                dismiss();
                click();
            }
        });

        iv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        dialog.show();
        // 设置该界面外点击可以取消
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * The null check guards calls made before setDialog, and the isShowing check skips dismissing
     * a dialog that is not showing.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public abstract void click();


}
