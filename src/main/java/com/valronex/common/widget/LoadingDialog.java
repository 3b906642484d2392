/*
 * A Dialog styled by common_Custom_Progress and laid out by common_dialog_loading; the constructor
 * is private, so it is made only through Builder.build, which hands over the tip, back-key setting
 * and dismiss listener. The caller still has to call show().
 */
package com.valronex.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valronex.common.R;

/**
 * A small waiting dialog with a spinner and an optional tip, built with LoadingDialog.Builder.
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Builder builder) {
        // The layout is set in the constructor so the tip view can be looked up right away.
        super(builder.context, R.style.common_Custom_Progress);
        setContentView(R.layout.common_dialog_loading);
        TextView tv_tip = findViewById(R.id.tv_tip);
        tv_tip.setText(builder.tip);
        // The tip is hidden when null or empty, leaving only the spinner.
        tv_tip.setVisibility(TextUtils.isEmpty(builder.tip) ? View.GONE : View.VISIBLE);
        // canceled is false unless Builder.canceled(true) was called, so by default the back key
        // doesn't close the dialog.
        setCancelable(builder.canceled);
        // Touches outside never close it, whatever canceled is.
        setCanceledOnTouchOutside(false);
        // When no listener was set, null is passed.
        setOnDismissListener(builder.dismissListener);
    }

    public static class Builder {
        private final Context context;
        private boolean canceled;
        private String tip;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        /** Whether the back key closes the dialog. */
        public Builder canceled(boolean canceled) {
            this.canceled = canceled;
            return this;
        }

        public Builder tip(String tip) {
            this.tip = tip;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public LoadingDialog build() {
            return new LoadingDialog(this);
        }
    }
}
