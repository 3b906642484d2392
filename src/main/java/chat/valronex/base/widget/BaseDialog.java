/*
 * Base for dialogs that use the shared dialog style and, once created, size their window to 80
 * percent of the screen width.
 */
package chat.valronex.base.widget;

import android.content.Context;
import android.os.Bundle;

import chat.valronex.base.R;

public abstract class BaseDialog extends CommonDialog {
    protected Context context;

    public BaseDialog(Context context) {
        super(context, R.style.common_MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindowParams(0.8);
    }
}
