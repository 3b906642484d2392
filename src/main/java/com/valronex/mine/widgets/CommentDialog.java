/*
 * A bottom-anchored comment input dialog that pairs a text field with an emoji panel and hands the
 * entered text to a caller-supplied callback. onCreate wires it in a fixed order: window
 * attributes first, then view lookup, then hint and emoji-keyboard binding (which need the found
 * views), and listeners last. The send path is throttled, rejects blank input, cuts text to
 * maxLength and then calls OnCommentDialogChangener.sendMessage before dismissing. A text watcher
 * shows by how much the input exceeds maxLength, and dismiss always asks for the soft keyboard to
 * be hidden first.
 */
package com.valronex.mine.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valronex.common.base.BaseApplication;
import com.valronex.common.bean.MyViewOne;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.ToastUtils;
import com.valronex.mine.R;
import com.lqr.emoji.EmotionKeyboard;
import com.lqr.emoji.EmotionLayout;
import com.lqr.emoji.IEmotionExtClickListener;
import com.lqr.emoji.IEmotionSelectedListener;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Holds the hosting Activity because EmotionKeyboard.with is given an Activity, not the Dialog's
 * own context.
 */
public class CommentDialog extends Dialog implements IEmotionSelectedListener {
    private Activity context;

    public static final String TAG = "CommentDialog";
    private EmotionLayout mElEmotion;

    private EmotionKeyboard mEmotionKeyboard;

    private FrameLayout mFlEmotionView;

    private LinearLayout mLlContent;

    private EditText et_input;

    private ImageView iv_emoji;

    private TextView tv_hint;
    private TextView tv_send;

    private String hint;
    private OnCommentDialogChangener changener;
    /**
     * Character cap shared by the send handler, which truncates to it, and the text watcher, which
     * shows the overflow count.
     */
    private int maxLength = 500;

    /**
     * The hint may be null or empty, in which case the layout's own hint is kept; the callback may
     * be null, which leaves the send button unable to close the dialog.
     */
    public CommentDialog(Activity context, String hint, OnCommentDialogChangener onCommentDialogChangener) {
        super(context, R.style.common_Custom_Progress);
        this.context = context;
        this.changener = onCommentDialogChangener;
        this.hint = hint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_emoji);
        initWindowParams();
        initView();
        initData();
        initListener();
    }

    /**
     * Makes the dialog span the full width at the bottom of the screen with content height, asks
     * for the soft keyboard to be visible on open, and lets outside touches and back cancel it.
     */
    private void initWindowParams() {
        Window window = getWindow();
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        window.setGravity(Gravity.BOTTOM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setDimAmount(0);//设置背景透明
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }


    private void initView() {
        et_input = findViewById(R.id.et_input);
        mElEmotion = findViewById(R.id.elEmotion);
        mLlContent = findViewById(R.id.llContent);
        mFlEmotionView = findViewById(R.id.flEmotionView);
        iv_emoji = findViewById(R.id.iv_emoji);
        tv_hint = findViewById(R.id.tv_hint);
        tv_send = findViewById(R.id.tv_send);
    }


    /**
     * Must run after initView, since it dereferences et_input and mElEmotion; attaching the edit
     * text lets the emoji layout insert into that field.
     */
    private void initData() {
        if (!TextUtils.isEmpty(hint)) {
            et_input.setHint(hint);
        }
        mElEmotion.attachEditText(et_input);
        initEmotionKeyboard();
    }


    /**
     * Also turns off the emoji layout's add and settings buttons, so their click handlers below
     * are only reached if those buttons are shown again.
     */
    private void initListener() {
        mElEmotion.setEmotionSelectedListener(this);
        mElEmotion.setEmotionAddVisiable(false);
        mElEmotion.setEmotionSettingVisiable(false);
        mElEmotion.setEmotionExtClickListener(new IEmotionExtClickListener() {
            @Override
            public void onEmotionAddClick(View view) {
                ToastUtils.showShort("add");
            }

            @Override
            public void onEmotionSettingClick(View view) {
                ToastUtils.showShort("setting");
            }
        });
        // Tapping the content area on ACTION_DOWN collapses the emoji panel; returning false
        // leaves the touch unconsumed so child views still get it.
        mLlContent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d(TAG, "mLlContent onTouch: ");
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN)
                    closeBottomAndKeyboard();
                return false;
            }
        });

        // throttleFirst passes the first emission and drops any others within the next 500 ms,
        // which stops a quick double tap from sending twice.
        Observable.create(new MyViewOne(tv_send)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<View>() {
            @Override
            public void accept(View view) throws Exception {
                String content = et_input.getText().toString();
                // Only the emptiness check uses the trimmed text; the text actually sent keeps its
                // leading and trailing spaces.
                if (TextUtils.isEmpty(content.trim())) {
                    ToastUtils.showShort("请输入内容");
                    return;
                }
                // For example, a 520-character input sends only its first 500 characters.
                if (content.length() > maxLength) {
                    content = content.substring(0, maxLength);
                }

                // Dismissal sits inside this check, so with a null callback the dialog stays open
                // after a send tap.
                if (changener != null) {
                    changener.sendMessage(CommentDialog.this, content);
                    CommentDialog.this.dismiss();
                }
            }
        });
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Shows the overflow as a negative count, e.g. 523 characters gives "-23"; at or under
            // 500 characters, or when empty, the counter is hidden.
            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (!TextUtils.isEmpty(content)) {
                    if (content.length() > maxLength) {
                        tv_hint.setVisibility(View.VISIBLE);
                        tv_hint.setText("-" + (content.length() - maxLength));
                    } else {
                        tv_hint.setVisibility(View.GONE);
                    }
                } else {
                    tv_hint.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public void show() {
        if (!isShowing()) {
            super.show();
        }
    }

    @Override
    public void onEmojiSelected(String key) {

    }

    @Override
    public void onStickerSelected(String categoryName, String stickerName, String stickerBitmapPath) {

    }


    @Override
    public void dismiss() {
        CommonUtils.hideSoftInput(BaseApplication.app, et_input);
        super.dismiss();
    }

    /**
     * Binds the keyboard helper to the input, content area, emoji container and emoji button, so
     * the helper can switch between soft keyboard and emoji panel.
     */
    private void initEmotionKeyboard() {
        mEmotionKeyboard = EmotionKeyboard.with(context);
        mEmotionKeyboard.bindToEditText(et_input);
        mEmotionKeyboard.bindToContent(mLlContent);
        mEmotionKeyboard.setEmotionLayout(mFlEmotionView);
        mEmotionKeyboard.bindToEmotionButton(iv_emoji);

        mEmotionKeyboard.setOnEmotionButtonOnClickListener(new EmotionKeyboard.OnEmotionButtonOnClickListener() {
            @Override
            public boolean onEmotionButtonOnClickListener(View view) {
                Log.d(TAG, "onEmotionButtonOnClickListener: ");
                if (view.getId() == R.id.iv_emoji) {
                    if (!mElEmotion.isShown()) {
                        Log.d(TAG, "onEmotionButtonOnClickListener:展示表情 " + mElEmotion.getVisibility());
                        showEmotionLayout();
                        return false;
                    } else if (mElEmotion.isShown()) {
                        Log.d(TAG, "onEmotionButtonOnClickListener:键盘 ");
                        iv_emoji.setImageResource(R.mipmap.emoji_smile);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Hides the emoji layout and, once the keyboard helper exists, calls its interceptBackPress;
     * the null check covers touches arriving before initEmotionKeyboard has run.
     */
    private void closeBottomAndKeyboard() {
        mElEmotion.setVisibility(View.GONE);
        if (null != mEmotionKeyboard) {
            mEmotionKeyboard.interceptBackPress();
        }
    }

    private void showEmotionLayout() {
        mElEmotion.setVisibility(View.VISIBLE);
        iv_emoji.setImageResource(R.mipmap.emoji_keyboard);
    }

    /**
     * Receives the dialog itself along with the text, so the caller can use or close that
     * instance.
     */
    public interface OnCommentDialogChangener {
        void sendMessage(CommentDialog mCommentDialog, String content);

    }
}
