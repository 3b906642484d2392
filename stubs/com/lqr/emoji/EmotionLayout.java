// Stand-in for LQR emoji's com.lqr.emoji.EmotionLayout: the emoji panel. A grid of the emoji (their
// placeholder pictures) and a delete key; a tap inserts the emoji's code, shown as its picture, at the
// cursor of the attached EditText and tells the selected-listener. The bar under it holds the add and
// setting buttons, each shown unless turned off, which go to the ext-click listener.
package com.lqr.emoji;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EmotionLayout extends LinearLayout {
    private EditText editText;
    private IEmotionSelectedListener selectedListener;
    private IEmotionExtClickListener extClickListener;
    private final Button add;
    private final Button setting;

    public EmotionLayout(Context context) {
        this(context, null);
    }

    public EmotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(7);
        // Only MoonUtils' eight emoji codes are offered, with no sticker tab, so onStickerSelected
        // is never called here. LQR emoji's panel also pages stickers.
        for (int i = 0; i < MoonUtils.CODES.length; i++) {
            final String code = MoonUtils.CODES[i];
            ImageView item = new ImageView(context);
            item.setImageDrawable(MoonUtils.picture(i, size));
            item.setContentDescription(code);
            item.setPadding(size / 4, size / 4, size / 4, size / 4);
            item.setOnClickListener(v -> insert(code));
            grid.addView(item);
        }
        TextView delete = new TextView(context);
        delete.setText("⌫");
        delete.setGravity(Gravity.CENTER);
        delete.setMinimumWidth(size);
        delete.setOnClickListener(v -> deleteBack());
        grid.addView(delete);
        addView(grid);
        LinearLayout bar = new LinearLayout(context);
        add = new Button(context);
        add.setText("+");
        add.setOnClickListener(v -> {
            if (extClickListener != null) extClickListener.onEmotionAddClick(v);
        });
        setting = new Button(context);
        setting.setText("设置");
        setting.setOnClickListener(v -> {
            if (extClickListener != null) extClickListener.onEmotionSettingClick(v);
        });
        bar.addView(add);
        bar.addView(setting);
        addView(bar);
    }

    public void attachEditText(EditText editText) {
        this.editText = editText;
    }

    public void setEmotionSelectedListener(IEmotionSelectedListener listener) {
        selectedListener = listener;
    }

    public void setEmotionExtClickListener(IEmotionExtClickListener listener) {
        extClickListener = listener;
    }

    public void setEmotionAddVisiable(boolean visible) {
        add.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setEmotionSettingVisiable(boolean visible) {
        setting.setVisibility(visible ? VISIBLE : GONE);
    }

    private void insert(String code) {
        if (editText != null) {
            Editable text = editText.getText();
            int start = Math.max(editText.getSelectionStart(), 0);
            int end = Math.max(editText.getSelectionEnd(), 0);
            SpannableString s = new SpannableString(code);
            MoonUtils.addSpans(s, code, (int) editText.getTextSize(), 0);
            text.replace(Math.min(start, end), Math.max(start, end), s);
        }
        if (selectedListener != null) {
            selectedListener.onEmojiSelected(code);
        }
    }

    /** Deletes the emoji code or the character before the cursor. */
    private void deleteBack() {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        int end = editText.getSelectionStart();
        if (end <= 0) {
            return;
        }
        int start = end - 1;
        String before = text.subSequence(0, end).toString();
        for (String code : MoonUtils.CODES) {
            if (before.endsWith(code)) {
                start = end - code.length();
            }
        }
        text.delete(start, end);
    }
}
