/*
 * Shows a dialog that previews sharing one friend's business card with a friend or a group, and on
 * send builds the card message and hands it to a caller-supplied listener. newInstance stores the
 * target id, a type (1 for a friend, 2 for a group) and the shared friend's id as arguments, and
 * keeps the listener in a field. onViewCreated runs initViews, initData and initListeners in that
 * order, so the views are found before data is written to them; onActivityCreated then sizes the
 * window to its content, centers it and removes the dimming.
 */
package com.valronex.chat.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valronex.chat.R;
import com.valronex.chat.bean.manager.ChatMessageManager;
import com.valronex.common.base.fragment.BaseDialogFragment;
import com.valronex.common.db.FriendManager;
import com.valronex.common.db.GroupManager;
import com.valronex.common.db.module.Friend;
import com.valronex.common.db.module.Groups;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.RoundImageView;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class BusinessCardDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public static final String TO_ID = "to_id";
    public static final String FROM_FRIEND_ID = "from_friend_id";
    private RoundImageView iv_head;
    private TextView tv_name, tv_cancel, tv_send, tv_friend_name;
    private RoundImageView iv_friend_head;
    private String toId;
    private int type;
    private ISendListener listener;
    private Friend fromFriend;

    /**
     * Only the ids and type go into the Bundle; the listener is held in a field, so it is not part
     * of the restored arguments.
     */
    public static BusinessCardDialogFragment newInstance(String toId, int type, String friendId, ISendListener listener) {
        Bundle args = new Bundle();
        BusinessCardDialogFragment fragment = new BusinessCardDialogFragment();
        args.putString(TO_ID, toId);
        args.putInt("type", type);
        args.putString(FROM_FRIEND_ID, friendId);
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }


    @Override
    protected void initViews() {
        iv_head = root.findViewById(R.id.iv_head);
        tv_name = root.findViewById(R.id.tv_name);
        iv_friend_head = root.findViewById(R.id.iv_friend_head);
        tv_friend_name = root.findViewById(R.id.tv_friend_name);
        tv_cancel = root.findViewById(R.id.tv_cancel);
        tv_send = root.findViewById(R.id.tv_send);
    }

    @Override
    protected void initData() {
        // Expects the arguments set by newInstance; a fragment created another way has none, and
        // getArguments() returns null.
        toId = getArguments().getString(TO_ID);
        type = getArguments().getInt("type");
        String friendId = getArguments().getString(FROM_FRIEND_ID);
        if (!TextUtils.isEmpty(toId)) {
            // Type 1 shows a friend and type 2 a group; any other type, or no matching row, leaves
            // the header as in the layout.
            if (this.type == 1) {
                Friend friend = FriendManager.getInstance().queryUser(toId);
                if (friend != null) {
                    iv_head.loadHeadImage(friend.getPortraitUri());
                    tv_name.setText(friend.showName());
                }
            } else if (this.type == 2) {
                Groups groups = GroupManager.getInstance().queryUserList(toId);
                if (groups != null) {
                    iv_head.loadHeadImage(groups.getPortraitUri());
                    tv_name.setText(StringUtil.showName(groups.getName()));
                }
            }
        }
        if (!TextUtils.isEmpty(friendId)) {
            fromFriend = FriendManager.getInstance().queryUser(friendId);
            if (fromFriend != null) {
                iv_friend_head.loadHeadImage(fromFriend.getPortraitUri());
                tv_friend_name.setText(StringUtil.showName(fromFriend.getName()));
                Drawable male = getResources().getDrawable(R.mipmap.base_man);
                Drawable female = getResources().getDrawable(R.mipmap.base_girl);
                // Only "M" selects the male icon; any other value, including null, shows the
                // female one at the end of the name.
                tv_friend_name.setCompoundDrawablesWithIntrinsicBounds(null, null, "M".equals(fromFriend.getSex()) ? male : female, null);
            }
        }
    }

    @Override
    protected void initListeners() {
        tv_cancel.setOnClickListener(this);
        tv_send.setOnClickListener(this);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);//设置dialog居中
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置透明背景
            //去除半透明背景
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.dimAmount = 0f;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
        initListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.chat_fragment_business_card, container);
        return root;
    }


    /**
     * Empty because all loading happens in onViewCreated.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (v.getId() == R.id.tv_send) {
            // Needs both a listener and a found fromFriend; type 2 sends to a group conversation,
            // and every other type sends to a private one.
            if (listener != null && fromFriend != null) {
                Message message = ChatMessageManager.getInstance().obtainBusinessCard(UserUtils.getUserId(), fromFriend.getDisplayName(), fromFriend.getName(), fromFriend.getUserId(), fromFriend.getPortraitUri(),
                        fromFriend.getAutograph(),
                        fromFriend.getPhoneNumber(), fromFriend.getArea(), fromFriend.getSex(), null, toId, type == 2 ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE);
                listener.sendMessage(message);
            }

        }
        // Both cancel and send close the dialog. Send first passes the message to the listener if
        // one is set and fromFriend was found.
        dismiss();
    }

    /**
     * Set only from newInstance.
     */
    private void setListener(ISendListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the built business-card message; sending it is left to the implementer.
     */
    public interface ISendListener {
        void sendMessage(Message message);
    }
}
