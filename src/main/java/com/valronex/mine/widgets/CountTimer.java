package com.valronex.mine.widgets;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The 60-second countdown of a "get code" button: while it runs the button is disabled and shows the
 * seconds left; when it ends the button is enabled again and offers to resend.
 */
public class CountTimer extends CountDownTimer {
    private TextView textView;

    public CountTimer(TextView textView) {
        super(60 * 1000, 1000);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        textView.setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setText("重新获取");
    }
}
