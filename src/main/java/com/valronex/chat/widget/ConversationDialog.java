/*
 * Shows a centered dialog with a user's avatar and four actions: audio call, video call, phone
 * call and opening the user's detail screen. The avatar is loaded with Glide from the given URI
 * when the dialog is created. Video calls and phone calls go through
 * BaseActivity.requestRermission, and its success callback starts the action. Audio calls and the
 * detail screen start directly. Each tap closes the dialog right after starting or requesting its
 * action.
 */
package com.valronex.chat.widget;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.bumptech.glide.Glide;
import com.valronex.chat.R;
import com.valronex.chat.activity.PersonalDetailedActivity;
import com.valronex.chat.call.RongCallKit;
import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.db.FriendManager;
import com.valronex.common.db.module.Friend;
import com.valronex.common.listener.IRermissionChangener;
import com.valronex.common.widget.RoundRectImageView;

public class ConversationDialog extends Dialog implements View.OnClickListener {

    private BaseActivity context;
    private RoundRectImageView iv_head;

    private View view_audio;
    private View view_video;
    private View view_call;
    private View view_person;

    private String headUri;
    private String userId;

    /**
     * Only stores the values; the views are resolved later in onCreate.
     */
    public ConversationDialog(BaseActivity context, String headUri, String userId) {
        super(context, R.style.common_MyDialog);
        this.context = context;
        this.headUri = headUri;
        this.userId = userId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_dialog_conversation);
        initWindowParams();
        initView();
    }

    private void initView() {
        iv_head = findViewById(R.id.iv_head);
        view_audio = findViewById(R.id.view_audio);
        view_video = findViewById(R.id.view_video);
        view_call = findViewById(R.id.view_call);
        view_person = findViewById(R.id.view_person);
        view_audio.setOnClickListener(this);
        view_video.setOnClickListener(this);
        view_call.setOnClickListener(this);
        view_person.setOnClickListener(this);
        Glide.with(context).load(headUri).into(iv_head);
    }

    private void initWindowParams() {
        Window window = getWindow();
        setCanceledOnTouchOutside(true);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_audio) {
            // Audio calls start without a permission request here, unlike the video branch.
            RongCallKit.startSingleCall(context, userId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
        } else if (v.getId() == R.id.view_video) {
            // The call starts only from success, once camera, audio recording and storage
            // permissions are granted.
            context.requestRermission(new IRermissionChangener() {
                @Override
                public void success() {
                    RongCallKit.startSingleCall(context, userId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                }
            }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);

        } else if (v.getId() == R.id.view_call) {
            context.requestRermission(new IRermissionChangener() {
                @Override
                public void success() {
                    // The number comes from the locally stored Friend; if no friend is found for
                    // the id, nothing is dialed.
                    Friend friend = FriendManager.getInstance().queryUser(userId);
                    if (friend != null) {
                        // ACTION_CALL places the call directly instead of opening a dialer, which
                        // is why CALL_PHONE is requested first.
                        Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + friend.getPhoneNumber()));
                        context.startActivity(dialIntent);
                    }
                }
            }, Manifest.permission.CALL_PHONE);
        } else if (v.getId() == R.id.view_person) {
            Intent intent = new Intent(context, PersonalDetailedActivity.class);
            // The detail screen receives the user id under the extra key id.
            intent.putExtra("id", userId);
            context.startActivity(intent);
        }
        // Runs for every branch, including those that only started a permission request, so the
        // dialog does not wait for the permission result.
        dismiss();
    }
}
