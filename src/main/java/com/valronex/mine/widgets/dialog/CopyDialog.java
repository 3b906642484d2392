/*
 * Long-press dialog that offers a copy action for a given text. onCreate inflates the comment
 * layout, sizes the window, wires only the copy row and hides the delete row. Tapping copy puts
 * the text on the clipboard and dismisses.
 */
package com.valronex.mine.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valronex.mine.R;

/**
 * 圈子 长按 dialog
 */

public class CopyDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    private String content;

    public CopyDialog(Context context, String content) {
        super(context, R.style.common_comment_dialog);
        this.mContext = context;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_dialog_comment);
        initWindowParams();
        initView();
    }

    private void initWindowParams() {
        Window window = getWindow();
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window is 65% of the display width and centred; for example, 1080 px gives 702 px.
        // Height stays as the window attributes already had it.
        params.width = (int) (display.getWidth() * 0.65);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
    }

    private void initView() {
        ((TextView) findViewById(R.id.copyTv)).setOnClickListener(this);
        ((TextView) findViewById(R.id.deleteTv)).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.copyTv) {//复制
            // A null text skips the clipboard write but still dismisses the dialog.
            if (content != null) {
                ClipboardManager cmb = (ClipboardManager) getContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(content);
            }
            this.dismiss();
        }
    }

}
