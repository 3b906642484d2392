/*
 * Base dialog that forwards the three platform constructors and offers a helper that makes the
 * window transparent, centred, and cancelable by back or outside touch, at a chosen fraction of
 * screen width with wrap-content height. Subclasses must supply initView, initData and
 * initListener.
 */
package chat.valronex.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.valronex.common.utils.CommonUtils;

public abstract class CommonDialog extends Dialog {
    public CommonDialog(Context context) {
        super(context);
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CommonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

        /**
         * 初始化 组件
         */
        protected abstract void initView();

        /**
         * 初始化 数据
         */
        protected abstract void initData();
        /**
         * 初始化 监听
         */
        protected abstract void initListener();
        /**
         * @param percent 宽 占屏幕百分比
         */
        protected void initWindowParams(double percent) {
            // Example: percent 0.8 on a 1080 px wide screen gives a width of 864, truncated to
            // int; the changed attributes only take effect through setAttributes at the end.
            Window window = this.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setBackgroundDrawableResource(android.R.color.transparent);
            setCanceledOnTouchOutside(true);
            setCancelable(true);
            window.setGravity(Gravity.CENTER);//显示位置 居中

            WindowManager.LayoutParams params = window.getAttributes();

            //设置大小

            params.width = (int) (CommonUtils.getScreenWidth() * percent);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(params);
        }

        /**
         * Callback interface whose single method receives a Dialog.
         */
        public interface IClickListener {
            void click(Dialog dialog);
        }

}
