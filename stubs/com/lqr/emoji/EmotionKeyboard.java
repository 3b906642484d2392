// Stand-in for LQR emoji's com.lqr.emoji.EmotionKeyboard: switches between the soft keyboard and the
// emoji panel. A bound button first goes to the app's listener (true: handled); else it closes the panel
// for the keyboard when the panel shows, or hides the keyboard and shows the panel. Touching the
// EditText while the panel shows brings back the keyboard; back closes the panel.
package com.lqr.emoji;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class EmotionKeyboard {
    private final Activity activity;
    private final InputMethodManager imm;
    private EditText editText;
    private View content;
    private View emotionLayout;
    private OnEmotionButtonOnClickListener listener;

    private EmotionKeyboard(Activity activity) {
        this.activity = activity;
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static EmotionKeyboard with(Activity activity) {
        return new EmotionKeyboard(activity);
    }

    public EmotionKeyboard bindToEditText(EditText editText) {
        this.editText = editText;
        editText.requestFocus();
        editText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && emotionLayout != null && emotionLayout.getVisibility() == View.VISIBLE) {
                emotionLayout.setVisibility(View.GONE);
                showSoftInput();
            }
            return false;
        });
        return this;
    }

    public EmotionKeyboard bindToContent(View content) {
        this.content = content;
        return this;
    }

    public EmotionKeyboard setEmotionLayout(View emotionLayout) {
        this.emotionLayout = emotionLayout;
        return this;
    }

    public EmotionKeyboard bindToEmotionButton(View... buttons) {
        for (View b : buttons) {
            b.setOnClickListener(v -> {
                if (listener != null && listener.onEmotionButtonOnClickListener(v)) {
                    return;
                }
                if (emotionLayout.getVisibility() == View.VISIBLE) {
                    emotionLayout.setVisibility(View.GONE);
                    showSoftInput();
                } else {
                    hideSoftInput();
                    emotionLayout.setVisibility(View.VISIBLE);
                }
            });
        }
        return this;
    }

    public void setOnEmotionButtonOnClickListener(OnEmotionButtonOnClickListener listener) {
        this.listener = listener;
    }

    /** Closes the panel if it shows; true when it did. */
    public boolean interceptBackPress() {
        if (emotionLayout != null && emotionLayout.getVisibility() == View.VISIBLE) {
            emotionLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    public void showSoftInput() {
        if (editText != null) {
            editText.requestFocus();
            imm.showSoftInput(editText, 0);
        }
    }

    public void hideSoftInput() {
        View focus = editText != null ? editText : activity.getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public interface OnEmotionButtonOnClickListener {
        boolean onEmotionButtonOnClickListener(View view);
    }
}
