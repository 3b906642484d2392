/*
 * Builds a panel of five action tiles (image, location, camera, business card, file) and forwards
 * each tap to one IPcChatMoreListener. The constructor inflates the layout, looks up the tiles and
 * registers this view as their shared click handler, so every tap arrives at onClick. onClick
 * first asks the listener's startMore and then picks a callback by view id. Taps are ignored until
 * setListener supplies a listener.
 */
package com.valronex.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valronex.chat.R;
import com.valronex.chat.listener.IPcChatMoreListener;

public class ChatPcOnePagerView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private View view_function_image;
    private View view_function_location;
    private View view_function_camera;
    private View view_function_business_card;
    private View view_function_file;//文件

    public ChatPcOnePagerView(Context context) {
        this(context, null);
    }

    public ChatPcOnePagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initListener();
    }

    private void initView() {
        inflate(context, R.layout.chat_include_func_layout_pc, this);

        view_function_image = findViewById(R.id.view_function_image);
        view_function_location = findViewById(R.id.view_function_location);
        view_function_camera = findViewById(R.id.view_function_camera);
        view_function_business_card = findViewById(R.id.view_function_business_card);
        view_function_file = findViewById(R.id.view_function_file);
    }

    /**
     * Must run after initView, because it needs the fields that initView fills; in the other order
     * they would still be null and these calls would throw.
     */
    private void initListener() {
        view_function_image.setOnClickListener(this);
        view_function_location.setOnClickListener(this);
        view_function_camera.setOnClickListener(this);
        view_function_file.setOnClickListener(this);
        view_function_business_card.setOnClickListener(this);
    }


    /**
     * Set after construction through setListener; while it is null, taps on the tiles do nothing.
     */
    private IPcChatMoreListener listener;


    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // A true result from startMore consumes the tap, so none of the per-tile callbacks below
        // run.
        if (listener.startMore()) {
            return;
        }


        // Dispatch matches on resource id, so a clicked view whose id is not listed here is
        // ignored.
        if (v.getId() == R.id.view_function_image) {
            listener.imageClick();
        } else if (v.getId() == R.id.view_function_location) {
            listener.locationClick();
        } else if (v.getId() == R.id.view_function_camera) {
            listener.cameraClick();
        } else if (v.getId() == R.id.view_function_business_card) {
            listener.businessCardClick();
        } else if (v.getId() == R.id.view_function_file) {
            listener.fileClick();
        }
    }


    public void setListener(IPcChatMoreListener listener) {
        this.listener = listener;
    }
}
