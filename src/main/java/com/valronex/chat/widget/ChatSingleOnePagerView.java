/*
 * Builds the single-chat action panel of eight tiles (image, location, camera, video call, audio
 * call, call, business card and file) and forwards each tap to an ISingleChatMoreListener.
 * Construction inflates the layout, resolves every tile and then registers this view as their
 * shared click handler. onClick checks for a listener, lets startMore veto the tap, and picks the
 * callback by view id. ChatSingleTwoPagerView takes the same listener type for its tiles, so one
 * implementation can serve both panels.
 */
package com.valronex.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valronex.chat.R;
import com.valronex.chat.listener.ISingleChatMoreListener;

public class ChatSingleOnePagerView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private View view_function_image;
    private View view_function_location;
    private View view_function_call_video;
    private View view_function_call_audio;
    private View view_function_call;
    private View view_function_camera;
    private View view_function_business_card;
    private View view_function_file;//文件


    public ChatSingleOnePagerView(Context context) {
        this(context, null);
    }

    public ChatSingleOnePagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initListener();
    }

    private void initView() {
        inflate(context, R.layout.chat_include_func_layout_single, this);

        view_function_image = findViewById(R.id.view_function_image);
        view_function_location = findViewById(R.id.view_function_location);
        view_function_camera = findViewById(R.id.view_function_camera);
        view_function_call_video = findViewById(R.id.view_function_call_video);
        view_function_call_audio = findViewById(R.id.view_function_call_audio);
        view_function_call = findViewById(R.id.view_function_call);
        view_function_business_card = findViewById(R.id.view_function_business_card);
        view_function_file = findViewById(R.id.view_function_file);
    }

    /**
     * Depends on initView having filled the fields. If the layout lacks one of these ids,
     * findViewById returns null and the matching call here throws.
     */
    private void initListener() {
        view_function_image.setOnClickListener(this);
        view_function_location.setOnClickListener(this);
        view_function_camera.setOnClickListener(this);
        view_function_call_video.setOnClickListener(this);
        view_function_call_audio.setOnClickListener(this);
        view_function_call.setOnClickListener(this);
        view_function_file.setOnClickListener(this);
        view_function_business_card.setOnClickListener(this);
    }


    /**
     * Null until setListener is called; taps made before that are dropped, not queued.
     */
    private ISingleChatMoreListener listener;


    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // When startMore returns true the tap is consumed here and no tile callback fires; for
        // example, an image tap then produces no imageClick.
        if (listener.startMore()) {
            return;
        }


        // The three call-related tiles map to three separate callbacks: callVideoClick,
        // callAudioClick and callClick.
        if (v.getId() == R.id.view_function_image) {
            listener.imageClick();
        } else if (v.getId() == R.id.view_function_location) {
            listener.locationClick();
        } else if (v.getId() == R.id.view_function_camera) {
            listener.cameraClick();
        } else if (v.getId() == R.id.view_function_call_video) {
            listener.callVideoClick();
        } else if (v.getId() == R.id.view_function_call_audio) {
            listener.callAudioClick();
        } else if (v.getId() == R.id.view_function_call) {
            listener.callClick();
        } else if (v.getId() == R.id.view_function_business_card) {
            listener.businessCardClick();
        } else if (v.getId() == R.id.view_function_file) {
            listener.fileClick();
        }
    }


    /**
     * Replaces any earlier listener; passing null makes the panel ignore taps again.
     */
    public void setListener(ISingleChatMoreListener listener) {
        this.listener = listener;
    }
}
