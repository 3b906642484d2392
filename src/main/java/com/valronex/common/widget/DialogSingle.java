/*
 * Base for a dialog whose only control is one text; subclasses implement click(), which runs when
 * that text is tapped, after which the dialog closes. The text and context come from the
 * constructor, and onCreate sets the layout, sizes the window and binds the text.
 */
package com.valronex.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valronex.common.R;

public abstract class DialogSingle extends Dialog {


    private TextView  tv_content;
    private String content;
    private Context context;

    public DialogSingle(Context context, String content) {
        super(context, R.style.common_MyDialog);
        this.context = context;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_single);
        initWindowParams();
        initView();

    }

    private void initView() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText(content + "");
        // Tapping calls click() first and then dismisses, so click() still runs while the dialog
        // is showing.
        tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click();
                dismiss();
            }
        });
    }

    private void initWindowParams() {
        Window window = getWindow();
        setCanceledOnTouchOutside(true);

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 80% of the default display's width, truncated: a 1080-pixel display gives 864;
        // height keeps the window's existing attribute.
        lp.width = (int) (display.getWidth() * 0.8);
        window.setGravity(Gravity.CENTER);

        window.setAttributes(lp);
    }

    /**
     * 外部传入的监听
     */
    public   abstract void click();
}
