package com.valronex.common.http.callback;

import android.app.Activity;
import android.content.DialogInterface;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.valronex.common.utils.AppManager;
import com.valronex.common.widget.LoadingDialog;

/**
 * A JsonCallback that shows a waiting dialog on the current activity while the request runs. Closing
 * the dialog with the back key before the answer arrives calls cancleRequst, which cancels the
 * requests made with the tag.
 */
public abstract class DialogCallback<T> extends JsonCallback<T> {

    private LoadingDialog dialog;
    private final Object requestTag;
    private boolean finished;

    public DialogCallback(String tip) {
        this(tip, null);
    }

    public DialogCallback(String tip, Object requestTag) {
        this.requestTag = requestTag;
        Activity activity = AppManager.getInstance().currentActivity();
        if (activity != null) {
            dialog = new LoadingDialog.Builder(activity).canceled(true).tip(tip)
                    .dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface d) {
                            if (!finished) cancleRequst();
                        }
                    }).build();
        }
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        if (dialog != null && !dialog.isShowing()) dialog.show();
    }

    @Override
    public void onFinish() {
        finished = true;
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    /** Called when the user closes the dialog before the request finished. */
    public void cancleRequst() {
        OkGo.getInstance().cancelTag(requestTag);
    }
}
