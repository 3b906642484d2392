/*
 * Drives voice input from one touch view in two modes. A long press records a voice message. The
 * permission callback receives this instance, and the recorder reports each stage back through the
 * IAudioRecordListener methods, which show, update and dismiss a full-screen recording popup. When
 * recording ends, onFinish hands a non-empty file to the callback. While the finger moves, leaving
 * the view's bounds puts the recorder into its cancel state and coming back resumes it; lifting
 * the finger or cancelling the gesture stops and releases the recorder. A plain click goes through
 * the translate permission callback instead, and showTranslatePopwindow opens speech recognition
 * whose audio or text reaches the same callback with the stored target and conversation type.
 */
package com.valronex.chat.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valronex.chat.R;
import com.valronex.common.audio.AudioRecordManager;
import com.valronex.common.audio.IAudioRecordListener;
import com.valronex.common.utils.ToastUtils;

import io.rong.imlib.model.Conversation;

import java.io.File;

public class SpeechWindow implements  View.OnTouchListener, IAudioRecordListener, View.OnLongClickListener,View.OnClickListener {
    public static final int MODE_CLICK            = 1;
    public static final int MODE_LONG_CLICK       = 2;
    public static final String TAG = "SpeechWindow";

    private ImageView iv_audio;
    private AudioRecordManager manager;
    private AnimationDrawable spinner;

    private PopupWindow mRecordWindow;
    private View parent;
    private ImageView iv_cancle;
    private TextView tv_hint;
    private View touchView;
    private OnSpeechWindowChangener onSpeechWindowChangener;
    private String targetId;
    private Conversation.ConversationType conversationType;
    private Context context;
    /**
     * Set only by onClick and onLongClick and never reset; onTouch acts on release, cancel and
     * move events only while it holds MODE_LONG_CLICK.
     */
    private int mode;

    /**
     * Fields are copied first because initData needs context and initListeners needs touchView and
     * the recorder created by initData.
     */
    private SpeechWindow(Builder builder) {
        initView(builder);
        initData();
        initListeners();
    }

    private void initView(Builder builder) {
        context = builder.context;
        parent = builder.parent;
        touchView = builder.touchView;
        targetId = builder.targetId;
        conversationType = builder.conversationType;
        Log.d(TAG, "initView: "+targetId);
        onSpeechWindowChangener = builder.onSpeechWindowChangener;
    }

    private void initData() {
        manager = new AudioRecordManager(context);
    }

    private void initListeners() {
        Log.d(TAG, "initListeners: ");
        manager.setAudioRecordListener(this);
        // Without a touch view no gesture reaches this class, so recording and translation start
        // only when startRecord or showTranslatePopwindow is called directly.
        if(touchView!=null){
            touchView.setOnClickListener(this);
            touchView.setOnTouchListener(this);
            touchView.setOnLongClickListener(this);
        }
    }

    /**
     * Entry point for the long-press path; once started, the recorder's callbacks to this instance
     * drive the popup and the final send.
     */
    public void startRecord() {
          if(manager!=null){
              Log.d(TAG, "startRecord: ");
              manager.startRecord();
          }
    }

    /**
     * Each call builds a new TranslatePopwindow, whose constructor already sends the recognition
     * start request; the window becomes visible only when the engine reports ready and asrReady
     * shows it over parent.
     */
    public void showTranslatePopwindow() {
        new TranslatePopwindow(context) {
            @Override
            public void sendAudio(File audioFile, int audioDuration) {
                if(onSpeechWindowChangener!=null){
                    // Audio is forwarded only when the file exists and is non-empty; otherwise
                    // nothing is sent.
                    if (audioFile.exists()&&audioFile.length()!=0) {
                        onSpeechWindowChangener.sendAudio(audioFile,audioDuration,targetId,conversationType);
                    }
                }
            }

            @Override
            public void sendText(String msg) {
                if(onSpeechWindowChangener!=null){
                    onSpeechWindowChangener.sendText(""+msg,targetId,conversationType);
                }
            }

            @Override
            public void asrReady() {
                showAtLocation(parent);
            }
        };
    }

    @Override
    public boolean onLongClick(View v) {
          if(v==touchView){
              mode = MODE_LONG_CLICK;
              Log.d(TAG, "onLongClick: ");
              if(onSpeechWindowChangener!=null){
                  // Recording does not start here, the callback only gets this instance; returning
                  // true consumes the long press, so no click follows it.
                  onSpeechWindowChangener.checkSpeechPermissions(this);
              }
          }
        return true;
    }

    @Override
    public void onClick(View v) {
          if(v==touchView){
              mode =MODE_CLICK;
              if(onSpeechWindowChangener!=null){
                  onSpeechWindowChangener.checkTranslatePermissions(this);
              }
          }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                //让parent不拦截的touch事件
                v.getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL||event.getAction() == MotionEvent.ACTION_UP) {
            // Release ends a long-press recording by stopping and then releasing the recorder; in
            // click mode the gesture leaves the recorder alone.
            if(mode==MODE_LONG_CLICK&&manager!=null){
                manager.stopRecord();
                manager.destroyRecord();
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE&& mode==MODE_LONG_CLICK&&manager!=null) {
                // Outside the view the recorder is told to cancel, and moving back inside resumes
                // it, so the user can change their mind before lifting the finger.
                if (isCancelled(v, event)) {
                    manager.willCancelRecord();
                } else {
                    manager.continueRecord();
                }
        }
        // Returning false lets the view's own touch handling run, which is what detects the click
        // and long press handled above.
        return false;
    }

    /**
     * 判断手指是否移出view
     * @param v
     * @param event
     * @return
     */
    private boolean isCancelled(View v, MotionEvent event) {
        // Bounds are compared in screen coordinates and the edges count as inside. For a view at
        // (100, 500) sized 200x80, a finger at raw (310, 520) is past 300 on the right and returns
        // true, while (300, 580) stays inside.
        int[] locations = new int[2];
        v.getLocationOnScreen(locations);
        if (/* 检查是否移出左右两边 */event.getRawX() < locations[0]
                || event.getRawX() > locations[0] + v.getWidth()
                /* 检查是否上下两端 */
                || event.getRawY() < locations[1]
                || event.getRawY() > locations[1] + v.getHeight()) {
            return true;
        }
        return false;
    }

    /**
     * 该视图已准备好
     */
    @Override
    public void initTipView() {
        if(onSpeechWindowChangener!=null){
            onSpeechWindowChangener.initStatus();
        }
        // Each call inflates a fresh layout and a new full-screen popup centered on parent,
        // starting in the recording state with the animated background running.
        View view = View.inflate(context, R.layout.base_window_audio_recording, null);
        iv_audio = (ImageView) view.findViewById(R.id.iv_audio);
        tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        iv_cancle = (ImageView) view.findViewById(R.id.iv_cancle);

        iv_audio.setVisibility(View.VISIBLE);
        iv_cancle.setVisibility(View.GONE);
        tv_hint.setText("手指上滑取消发送");
        // The cast requires iv_audio's layout background to be an animation drawable, or this line
        // throws.
        spinner = (AnimationDrawable) iv_audio.getBackground();
        mRecordWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRecordWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        mRecordWindow.setFocusable(true);
        mRecordWindow.setOutsideTouchable(false);
        mRecordWindow.setTouchable(false);

        spinner.start();
    }

    /**
     * 声音录制过程中
     * @param audioDByte
     */
    @Override
    public void onAudioDBChanged(int audioDByte) {

    }

    /**
     * 正在录制
     */
    @Override
    public void setRecordingTipView() {
        if(onSpeechWindowChangener!=null){
            onSpeechWindowChangener.initStatus();
        }
        // Before initTipView has run or after destroyTipView, the window is null and only the
        // callback is notified.
        if (mRecordWindow != null) {
            tv_hint.setText("手指上滑取消发送");
            iv_audio.setVisibility(View.VISIBLE);
            iv_cancle.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAudioShortTipView() {
        ToastUtils.showShort("录制时间太短");
    }

    @Override
    public void setTimeoutTipView(int countdownTime) {

    }

    @Override
    public void setCancelTipView() {
        if(onSpeechWindowChangener!=null){
            onSpeechWindowChangener.cancelStatus();
        }
        // Switches the popup to the cancel state: cancel icon shown, microphone hidden but keeping
        // its space, hint changed.
        if (mRecordWindow != null) {
            iv_cancle.setVisibility(View.VISIBLE);
            iv_audio.setVisibility(View.INVISIBLE);
            tv_hint.setText("松开手指取消发送");
        }
    }

    @Override
    public void onStartRecord() {

    }

    /**
     * 销毁这个view
     */
    @Override
    public void destroyTipView() {
        if(onSpeechWindowChangener!=null){
            onSpeechWindowChangener.originalStatus();
        }
        // Nulling the window makes later tip updates and a second destroy do nothing beyond
        // notifying the callback.
        if (mRecordWindow != null) {
            mRecordWindow.dismiss();
            mRecordWindow = null;
            spinner.stop();
        }
    }

    /**
     * 录音完成
     * @param audioPath
     * @param recordTime
     */
    @Override
    public void onFinish(Uri audioPath, int recordTime) {
        // The recorded Uri is turned into a file path; a null Uri, a missing callback, or an
        // absent or empty file means nothing is sent.
        if(onSpeechWindowChangener!=null&&audioPath!=null){
            File file = new File(audioPath.getPath());
            if (file.exists()&&file.length()!=0) {
                onSpeechWindowChangener.sendAudio(file,recordTime,targetId,conversationType);
            }
        }
    }

    private interface AbSpeechWindowChangener {
        void checkSpeechPermissions(SpeechWindow speechWindow);
        void checkTranslatePermissions(SpeechWindow speechWindow);
        void initStatus();
        void cancelStatus();
        void originalStatus();
        void sendAudio(File file, int audioDuration, String targetId, Conversation.ConversationType conversationType);
        void sendText(String text, String targetId, Conversation.ConversationType conversationType);
    }

    /**
     * Gives the three status hooks empty bodies, so a subclass must supply only the two permission
     * checks and the two send methods.
     */
    public static abstract class  OnSpeechWindowChangener implements AbSpeechWindowChangener{

        @Override
        public void initStatus() {

        }

        @Override
        public void cancelStatus() {

        }

        @Override
        public void originalStatus() {

        }
    }

    /**
     * Every setter is optional; unset values stay null and are copied as they are, so a null touch
     * view means no listeners and a null callback silences every notification.
     */
    public static class Builder {
        private Context context;
        private View parent;
        private View touchView;
        private String targetId;
        private Conversation.ConversationType conversationType;
        private OnSpeechWindowChangener onSpeechWindowChangener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder parentView(View parentView) {
            parent = parentView;
            return this;
        }

        public Builder targetId(String targetId) {
            this.targetId = targetId;
            return this;
        }

        public Builder conversationType(Conversation.ConversationType conversationType) {
            this.conversationType = conversationType;
            return this;
        }

        public Builder touch(View touchView) {
            this.touchView = touchView;
            return this;
        }

        public Builder SpeechWindowChangener(OnSpeechWindowChangener onSpeechWindowChangener) {
            this.onSpeechWindowChangener = onSpeechWindowChangener;
            return this;
        }

        public SpeechWindow build() {
            SpeechWindow audio = new SpeechWindow(this);
            return audio;
        }

    }
}
