/*
 * Full-screen popup that runs speech recognition alongside an audio recording, then lets the user
 * send either the recognized text or the recorded audio. Constructing it configures the window,
 * inflates its panels, registers for recognition events and sends the start request at once. When
 * the engine reports ready, the subclass's asrReady is called to show the window and recording
 * starts. Partial results are written into the edit field, and the finish event stops the
 * recorder. The recorder's onFinish stores the file and duration and swaps the finish panel for
 * the send panel. Clicks send, close or end recognition, and dismissing cancels recognition and
 * recording unless recognition already finished.
 */
package com.valronex.chat.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.valronex.chat.R;
import com.valronex.common.audio.AudioRecordManager;
import com.valronex.common.audio.IAudioRecordListener;
import com.valronex.common.utils.CommonUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TranslatePopwindow extends PopupWindow  implements View.OnClickListener,EventListener {
    public static final String TAG = "TranslatePopwindow";

    private ImageView iv_close;
    private ImageView iv_ripple_animal;
    private EditText et_msg;
    private TextView tv_send_text;
    private AnimationDrawable spinner;
    private AudioRecordManager audioManager;
    private TextView tv_send_video;
    private TextView tv_end;
    private View view_send;
    private View view_finish;
    private Context context;
    private int audioDuration;
    private EventManager asr;
    private File audioFile;
    private View windowRoot;
    /**
     * Set by the finish event or the first dismiss; once true, dismissing no longer cancels the
     * recorder or recognition, so that teardown runs at most once.
     */
    private boolean asrFinished;

    public TranslatePopwindow(Context context) {
        super(context);
        this.context = context;
        initPopupWindow();
        initView();
        initData();
        initListeners();
    }

    private void initPopupWindow() {
        // The window takes focus and may raise the soft keyboard, resizing its content, so the
        // recognized text in et_msg can be edited; the transparent background fills the whole
        // screen.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(false);
        setTouchable(true);
    }


    private void initView() {
        windowRoot = View.inflate(context, R.layout.chat_window_audio_translate,null);
        setContentView(windowRoot);
        et_msg = (EditText) windowRoot.findViewById(R.id.et_msg);
        iv_close = (ImageView) windowRoot.findViewById(R.id.iv_close);
        iv_ripple_animal = (ImageView) windowRoot.findViewById(R.id.iv_ripple_animal);
        view_send = windowRoot.findViewById(R.id.view_send);
        view_finish = windowRoot.findViewById(R.id.view_finish);
        tv_send_video = (TextView) windowRoot.findViewById(R.id.tv_send_video);
        tv_send_text = (TextView) windowRoot.findViewById(R.id.tv_send_text);
        tv_end = (TextView) windowRoot.findViewById(R.id.tv_end);
        // The cast requires the ripple view's layout background to be an animation drawable.
        spinner = (AnimationDrawable) iv_ripple_animal.getBackground();
    }

    public void showAtLocation(View root){
        showAtLocation(root, Gravity.CENTER, 0, 0);
    }

    private void initData() {
        // Starts with the finish panel shown and the send panel hidden; asrFinish swaps them.
        view_finish.setVisibility(View.VISIBLE);
        view_send.setVisibility(View.GONE);
        // The recognizer is created here but started only later by baiduSpeech in initListeners,
        // so initData must run first.
        asr = EventManagerFactory.create(context, "asr");
        audioManager = new AudioRecordManager(context);
        audioManager.setAudioRecordListener(new IAudioRecordListener() {
            @Override
            public void initTipView() {
                spinner.start();
                Log.d(TAG, "onEvent: initTipView");
            }

            @Override
            public void setTimeoutTipView(int time) {
                Log.d(TAG, "onEvent: setTimeoutTipView");
            }

            @Override
            public void setRecordingTipView() {
                Log.d(TAG, "onEvent: setRecordingTipView");
            }

            @Override
            public void setAudioShortTipView() {
                Log.d(TAG, "onEvent: setAudioShortTipView");
            }

            @Override
            public void setCancelTipView() {
                Log.d(TAG, "onEvent: setCancelTipView");
            }

            @Override
            public void destroyTipView() {
                spinner.stop();
                Log.d(TAG, "onEvent: destroyTipView");
            }

            @Override
            public void onStartRecord() {
                Log.d(TAG, "onEvent: onStartRecord");
            }

            @Override
            public void onFinish(Uri audioPath, int recordTime) {
                Log.d(TAG, "onFinish: "+audioPath.toString());
                // Until this fires, audioFile is null and audioDuration is zero.
                audioFile = new File(audioPath.getPath());
                audioDuration = recordTime;
                asrFinish();
            }

            @Override
            public void onAudioDBChanged(int db) {
                // Integer division by 13 picks one of thirteen ripple images: 40 gives 3 and
                // base_ripple_4, anything from 156 up gives 12 or more and falls to
                // base_ripple_13, and values from -12 to 12 truncate to 0.
                switch ((db / 13)){
                    case 0:
                        iv_ripple_animal.setImageResource(R.mipmap.base_ripple_1);
                        break;
                    case 1:
                        iv_ripple_animal.setImageResource(R.mipmap.base_ripple_2);
                        break;
                    case 2:
                        iv_ripple_animal.setImageResource(R.mipmap.base_ripple_3);
                        break;
                    case 3:
                        iv_ripple_animal.setImageResource(R.mipmap.base_ripple_4);
                        break;
                    case 4:
                        iv_ripple_animal.setImageResource(R.mipmap.base_ripple_5);
                        break;
                    case 5:
                        iv_ripple_animal.setImageResource(R.mipmap.base_ripple_6);
                        break;
                    case 6:
                        iv_ripple_animal.setImageResource(R.mipmap.base_ripple_7);
                        break;
                    case 7:
                        iv_ripple_animal.setImageResource(R.mipmap.base_ripple_8);
                        break;
                    case 8:
                        iv_ripple_animal.setImageResource(R.mipmap.base_ripple_9);
                        break;
                    case 9:
                        iv_ripple_animal.setImageResource(R.mipmap.base_ripple_10);
                        break;
                    case 10:
                        iv_ripple_animal.setImageResource(R.mipmap.base_ripple_11);
                        break;
                    case 11:
                        iv_ripple_animal.setImageResource(R.mipmap.base_ripple_12);
                        break;
                        default:
                        iv_ripple_animal.setImageResource(R.mipmap.base_ripple_13);
                        break;
                }
            }
        });
    }

    private void initListeners() {
        // Registers for recognition events and sends the start request before the click and
        // dismiss listeners are attached.
        baiduSpeech(asr);
        tv_send_video.setOnClickListener(this);
        tv_send_text.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        tv_end.setOnClickListener(this);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissal hides the keyboard and, unless the finish event or an earlier dismiss
                // set asrFinished, marks the recording for cancellation, stops and releases it,
                // cancels recognition and unregisters this listener.
                if(et_msg!=null){
                    CommonUtils.hideSoftInput(context,et_msg);
                }
                if(!asrFinished){
                    // The flag is set before tearing down, so a repeated dismiss does not release
                    // things twice.
                    asrFinished = true;
                    if(audioManager!=null){
                        audioManager.willCancelRecord();
                        audioManager.stopRecord();
                        audioManager.destroyRecord();
                    }
                    if(asr!=null){
                        asr.send("asr.cancel", null, null, 0, 0);
                        asr.unregisterListener(TranslatePopwindow.this);
                    }
                }
            }
        });
    }

    public abstract void sendText(String msg);
    public abstract void sendAudio(File audioFile, int audioDuration);
    public abstract void asrReady();

    @Override
    public void onClick(View v) {
        if(v.getId() ==R.id.tv_send_video){
            Log.d(TAG, "audioFile onClick: ");
            sendAudio(audioFile,audioDuration);
        }else if(v.getId() ==R.id.tv_send_text){
            if(et_msg!=null){
                sendText(""+et_msg.getText().toString());
            }
        }else if(v.getId() ==R.id.iv_close){
               // Close marks the recording for cancellation and cancels recognition; the dismiss
               // below then stops and releases the recorder if recognition had not finished.
               if(audioManager!=null){
                   audioManager.willCancelRecord();
               }
               if(asr!=null){
                   asr.send("asr.cancel", null, null, 0, 0);
               }
        }else if(v.getId() ==R.id.tv_end){
            // End asks the recognizer to stop and keeps the window open so its finish event can
            // still stop the recorder.
            if(asr!=null){
                asr.send("asr.stop", null, null, 0, 0);
            }
        }
        //只有点击tv_end 才保持窗体
        if(isShowing()&&v.getId()!=R.id.tv_end){
            dismiss();
        }
    }

    /**
     * Called from the recorder's onFinish; enables editing of the recognized text and shows the
     * send panel in place of the finish panel.
     */
    public void asrFinish() {
        et_msg.setEnabled(true);
        view_finish.setVisibility(View.GONE);
        view_send.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        if (name.equals("asr.ready")) {
            // The isShowing check keeps asrReady from being called for a window that is already
            // visible; the recorder is started on every ready event.
            if(!isShowing()){
                // 引擎就绪，可以说话
                Log.d(TAG, "onEvent: 引擎就绪");
                asrReady();
            }
             if(audioManager!=null){
                 audioManager.startRecord();
                 Log.d(TAG, "onEvent: 录制开始");
             }
        } else if (name.equals("asr.partial")) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String results_recognition = jsonObject.getString("results_recognition");
                // The field holds a one-element array rendered as text, so two characters are cut
                // from each end: ["hi"] has length 6 and substring(2, 4) gives hi.
                String msg = results_recognition.substring(2,results_recognition.length()-2);
                if(et_msg!=null){
                    et_msg.setText(msg);
                    // Moves the cursor to the end of the replaced text.
                    et_msg.setSelection(et_msg.getText().toString().length());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (name.equals("asr.finish")) {
            // Marking recognition finished here makes a later dismiss skip cancellation; the
            // recorder is stopped and released and this listener stops receiving recognition
            // events.
            asrFinished = true;
            if(audioManager!=null){
                Log.d(TAG, "onEvent: 录制结束");
                audioManager.stopRecord();
                audioManager.destroyRecord();
            }
            if(asr!=null){
                asr.unregisterListener(this);
            }
        }
    }

    /**
     * 语音识别
     */
    public void baiduSpeech(EventManager asr) {
        // Without a recognizer nothing is registered or started.
        if(asr==null){
            return;
        }
        asr.registerListener(this);
        // The options are serialized into one JSON string in insertion order and sent with
        // asr.start; keys and values are passed to the recognizer as written.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("accept-audio-data", false);
        params.put("disable-punctuation", false);
        params.put("accept-audio-volume", true);
        params.put("pid", 15373);
        params.put("decoder",2);
        params.put("vad","touch");
        params.put("vad.endpoint-timeout",800);
        String json = new JSONObject(params).toString();
        asr.send("asr.start", json, null, 0, 0);
    }
}
