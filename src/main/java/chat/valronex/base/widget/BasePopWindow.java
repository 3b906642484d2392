/*
 * Popup window preset to wrap its content, draw a transparent background, close on outside touches
 * and take focus so it receives key and touch input.
 */
package chat.valronex.base.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import chat.valronex.base.R;

public class BasePopWindow extends PopupWindow {


    public BasePopWindow(Context context) {
        super(context);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent, null));//背景透明
        setOutsideTouchable(true);//外部可点击
        setFocusable(true);//获取焦点

    }


}
