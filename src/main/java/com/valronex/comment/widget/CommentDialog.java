/*
 * A bottom-anchored comment input dialog with an emoji panel. onCreate inflates the layout, sets
 * up the window, looks up the views, and only then fills the hint and wires the emoji keyboard and
 * listeners; the later steps depend on the fields set earlier. A throttled tap on the send view
 * checks the text, cuts it to 100 characters and hands it to the OnCommentDialogChangener. The
 * mode, bean, position and evaluate id given to the constructor travel with it. The dialog itself
 * does not post anything or close after sending.
 */
package com.valronex.comment.widget;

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

import com.valronex.comment.R;
import com.valronex.comment.bean.GodCommentBean;
import com.valronex.common.bean.MyViewOne;
import com.valronex.common.utils.ToastUtils;
import com.lqr.emoji.EmotionKeyboard;
import com.lqr.emoji.EmotionLayout;
import com.lqr.emoji.IEmotionExtClickListener;
import com.lqr.emoji.IEmotionSelectedListener;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 *
 * 评论弹窗
 */

public class CommentDialog extends Dialog implements IEmotionSelectedListener {

    public static final String TAG = "CommentDialog";
    private EmotionKeyboard mEmotionKeyboard;
    private EmotionLayout mElEmotion;
    private LinearLayout mLlContent;
    private FrameLayout mFlEmotionView;

    private ImageView iv_emoji;
    private EditText et_input;
    private TextView tv_send;
    private TextView tv_hint;
    /**
     * Character limit. Longer input is cut to this length on send, and the amount over the limit
     * is shown as a negative count while typing.
     */
    private int maxLength = 100;
    private Activity context;
    private OnCommentDialogChangener changener;
    /**
     * The dialog does not use mode, bean (beyond the hint), itemPosition or evaluateId itself.
     * They are only passed back unchanged through sendMessage.
     */
    private int mode;
    private GodCommentBean.EvaluateBean bean;
    private int itemPosition = -1;
    private String evaluateId;

    public CommentDialog(Activity context, OnCommentDialogChangener changener, int mode , GodCommentBean.EvaluateBean bean, int itemPosition, String evaluateId) {
        super(context, R.style.common_Custom_Progress);
        this.context = context;
        this.changener = changener;
        this.mode = mode;
        this.bean = bean;
        this.itemPosition = itemPosition;
        this.evaluateId = evaluateId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_dialog_comment);

        initWindowParams();
        initView();
        initData();
        initListener();
    }

    private void initWindowParams() {
        Window window = getWindow();
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        window.setGravity(Gravity.BOTTOM);

        // Requests that the soft keyboard be shown when the dialog's window takes focus, so typing
        // can start at once.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width and content height, which together with bottom gravity lay the dialog along
        // the bottom edge.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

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

    private void initData() {

        // A null bean gets the general prompt. Otherwise the hint addresses the name returned by
        // getGodCommentName.
        et_input.setHint(bean == null ? "优质评论将会优先展示" : "回复" + bean.getGodCommentName());
        mElEmotion.attachEditText(et_input);
        initEmotionKeyboard();
    }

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


        // A touch-down on the content area hides the emoji panel and lets the emoji keyboard close
        // things. Returning false lets the touch continue to the views below.
        mLlContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Log.d(TAG, "mLlContent onTouch: ");
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        closeBottomAndKeyboard();
                        break;
                }
                return false;
            }
        });


        // throttleFirst lets the first tap in each 500 ms window through and drops the rest, so a
        // quick double tap sends only once.
        Observable.create(new MyViewOne(tv_send))
                  .throttleFirst(500, TimeUnit.MILLISECONDS)
                  .subscribe(new Consumer<View>() {
                      @Override
                      public void accept(View view) {
                          String content = et_input.getText().toString();
                          // Whitespace-only input is rejected with a toast and nothing is sent.
                          // Otherwise the untrimmed text is what gets sent.
                          if (TextUtils.isEmpty(content.trim())) {
                              ToastUtils.showShort("请输入内容");
                              return;
                          }
                          // Example: 130 characters are cut to the first 100 before sending.
                          if (content.length() > maxLength) {
                              content = content.substring(0, maxLength);
                          }
                          if (changener != null) {
                              // The dialog is passed along so the listener can act on it, since
                              // nothing here closes it after a send.
                              changener.sendMessage(CommentDialog.this, view, content, mode, bean, itemPosition, evaluateId);
                          }

                      }
                  });

        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String string = editable.toString();
                if (!TextUtils.isEmpty(string)) {
                    if (string.length() > maxLength) {
                        tv_hint.setVisibility(View.VISIBLE);
                        tv_hint.setText("-" + (string.length() - maxLength));
                    } else {
                        tv_hint.setVisibility(View.GONE);
                    }
                } else {
                    tv_hint.setVisibility(View.GONE);
                }
            }
        });
    }

    public void show() {
        // Calling show on a dialog that is already visible returns early instead of showing it
        // again.
        if (isShowing()) {
            return;
        }
        super.show();
    }

    @Override
    public void onEmojiSelected(String key) {

    }

    @Override
    public void onStickerSelected(String categoryName, String stickerName, String stickerBitmapPath) {

    }


    private void initEmotionKeyboard() {
        // The emoji keyboard is given the input, the content area, the panel container and the
        // emoji button it reacts to.
        mEmotionKeyboard = EmotionKeyboard.with(context);
        mEmotionKeyboard.bindToEditText(et_input);
        mEmotionKeyboard.bindToContent(mLlContent);
        mEmotionKeyboard.setEmotionLayout(mFlEmotionView);
        mEmotionKeyboard.bindToEmotionButton(iv_emoji);

        mEmotionKeyboard.setOnEmotionButtonOnClickListener(new EmotionKeyboard.OnEmotionButtonOnClickListener() {
            @Override
            public boolean onEmotionButtonOnClickListener(View view) {
                Log.d(TAG, "onEmotionButtonOnClickListener: ");
                int i = view.getId();
                // Only the emoji button is handled. A hidden panel is made visible and the icon
                // switches to the keyboard image; an already visible panel only gets the keyboard
                // icon. Both paths return false.
                if (i == R.id.iv_emoji) {
                    if (!mElEmotion.isShown()) {
                        Log.d(TAG, "onEmotionButtonOnClickListener:展示表情 " + mElEmotion.getVisibility());
                        showEmotionLayout();
                        return false;
                    }
                    if (mElEmotion.isShown()) {
                        Log.d(TAG, "onEmotionButtonOnClickListener:键盘 ");
                        iv_emoji.setImageResource(R.mipmap.emoji_keyboard);
                    }

                }
                return false;
            }
        });
    }


    /**
     * 隐藏表情布局并交给表情键盘处理收起
     */
    private void closeBottomAndKeyboard() {
        // Hidden first, so the panel disappears even when the emoji keyboard has not been set up.
        mElEmotion.setVisibility(View.GONE);
        if (mEmotionKeyboard != null) {
            mEmotionKeyboard.interceptBackPress();
        }
    }

    /**
     * 显示表情布局
     *
     */
    private void showEmotionLayout() {
        mElEmotion.setVisibility(View.VISIBLE);
        iv_emoji.setImageResource(R.mipmap.emoji_keyboard);
    }
    /**
     * Send callback. mode, bean, position and evaluateId are the values given to the dialog's
     * constructor.
     */
    public interface OnCommentDialogChangener {
        void sendMessage(CommentDialog dialog, View view, String content , int mode, GodCommentBean.EvaluateBean bean, int position, String evaluateId);
    }
}
