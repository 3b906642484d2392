/*
 * Shows a contact's profile: name, remark, ID, signature and up to four friend-circle thumbnails,
 * with actions for chat, voice or video call, phone call, the friend circle and a full-screen
 * avatar viewer. initData renders at once from the local friend record, then asks the presenter to
 * refresh it; getUserInfoSuccess re-reads the record and renders again. The remark EditText and
 * the toolbar's right button form an edit-and-save loop: typing shows the button, tapping it sends
 * the old and new remark to the presenter, and updateFriendName writes the result back into the
 * record and the views.
 */
package com.valronex.chat.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valronex.common.router.RouterMap;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import chat.valronex.base.bean.ResourcesBean;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.github.ielse.imagewatcher.Utils;
import com.valronex.chat.R;
import com.valronex.chat.call.RongCallKit;
import com.valronex.chat.mvp.contract.IQuickPersonalContract;
import com.valronex.chat.mvp.presenter.QuickPersonalPresenter;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.db.FriendManager;
import com.valronex.common.db.module.Friend;
import com.valronex.common.listener.IRermissionChangener;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.edittext.BlankSpaceInputFilter;
import com.valronex.common.widget.MyToolTitle;
import com.valronex.common.widget.RoundImageView;
import com.valronex.common.widget.iwhelper.DecorationLayout;
import com.valronex.common.widget.iwhelper.GlideSimpleLoader;

import java.util.ArrayList;
import java.util.List;

@Route(path = RouterMap.CHAT_QUICKPERSONAL_DETAIL)
public class QuickPersonalDetailActivity extends MvpBaseActivity<IQuickPersonalContract.IQuickPersonalView, IQuickPersonalContract.IQuickPersonalPresenter> implements View.OnClickListener, IQuickPersonalContract.IQuickPersonalView {
    private MyToolTitle toolbar;
    private RoundImageView iv_head;
    private TextView tv_name;
    private TextView tv_nick_name;
    private TextView tv_userId;
    private EditText et_remark;
    private TextView tv_autograph;
    private RoundImageView iv_1;
    private RoundImageView iv_2;
    private RoundImageView iv_3;
    private RoundImageView iv_4;
    private View view_friend_circle;
    private TextView tv_send_message;
    private TextView tv_send_call_audio;
    private TextView tv_send_call_video;
    private TextView tv_send_call;
    /**
     * Current remark as last rendered; the text watcher compares the input with it, and the save
     * action sends it as the old name.
     */
    private String remark;
    private String userId;
    /**
     * Set only when the local friend record is found, so the phone-call action does nothing
     * otherwise.
     */
    private String phone;
    private Friend friend;
    /**
     * Taken from the launching intent when given; otherwise filled later by getCircleSuccess.
     */
    private List<ResourcesBean> friendCircle;
    private ImageWatcherHelper iwHelper;

    @Override
    public IQuickPersonalContract.IQuickPersonalPresenter createPresenter() {
        return new QuickPersonalPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.chat_activity_quick_personal_detail);
        toolbar = findViewById(R.id.toolbar);
        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        tv_userId = findViewById(R.id.tv_userId);
        et_remark = findViewById(R.id.et_remark);
        iv_1 = findViewById(R.id.iv_1);
        iv_2 = findViewById(R.id.iv_2);
        iv_3 = findViewById(R.id.iv_3);
        iv_4 = findViewById(R.id.iv_4);
        view_friend_circle = findViewById(R.id.view_friend_circle);
        tv_send_message = findViewById(R.id.tv_send_message);
        tv_send_call_audio = findViewById(R.id.tv_send_call_audio);
        tv_send_call_video = findViewById(R.id.tv_send_call_video);
        tv_send_call = findViewById(R.id.tv_send_call);
        tv_autograph = findViewById(R.id.tv_autograph);
        tv_nick_name = findViewById(R.id.tv_nick_name);
    }

    @Override
    protected void initData() {
        super.initData();
        userId = getIntent().getStringExtra("id");
        // A null list means the caller passed no circle data, so the presenter fetches it below.
        friendCircle = getIntent().getParcelableArrayListExtra("data");
        InputFilter inputFilter[] = new InputFilter[]{new BlankSpaceInputFilter()};
        et_remark.setFilters(inputFilter);


        DecorationLayout layout = new DecorationLayout(this);
        // The DecorationLayout is both the viewer's overlay and its page listener, and it is
        // attached back to the helper, so the two hold references to each other.
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader())
                .setTranslucentStatus(Utils.calcStatusBarHeight(this))
                .setOtherView(layout)
                .addOnPageChangeListener(layout);
        layout.attachImageWatcher(iwHelper);

        friend = FriendManager.getInstance().queryUser(userId);
        if (friend != null) {
            phone = friend.getPhoneNumber();
            // Renders the cached record right away; the presenter call then refreshes it, and
            // getUserInfoSuccess reloads from the database.
            loadUserInfo(friend.getName(), friend.showName(), friend.getPortraitUri(), friend.getAutograph(), friend.getUserId());
            //调用接口 需要更新
            mPresenter.getUserInfo(friend);
        }
        if (friendCircle == null) {
            mPresenter.getCircleUser(userId);
        } else {
            loadFriendCircle();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_send_message) {
            // The chat screen is started after finish(), so this profile is not left behind the
            // chat in the back stack.
            finish();
            Intent intent = new Intent(this, ChatSingleActivity.class);
            intent.putExtra("id", userId);
            startActivity(intent);
        } else if (view.getId() == R.id.tv_send_call_audio) {
            // Voice calls start without a permission request; only the video and phone branches
            // below ask for permissions first.
            RongCallKit.startSingleCall(this, userId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
        } else if (view.getId() == R.id.tv_send_call_video) {
            requestRermission(new IRermissionChangener() {
                @Override
                public void success() {
                    RongCallKit.startSingleCall(QuickPersonalDetailActivity.this, userId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                }
            }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else if (view.getId() == R.id.tv_send_call) {
            requestRermission(new IRermissionChangener() {
                @Override
                public void success() {
                    if (phone != null) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        startActivity(intent);
                    }
                }
            }, Manifest.permission.CALL_PHONE);
        } else if (view.getId() == R.id.view_friend_circle) {
            ARouter.getInstance()
                    .build("/dynamic/activity/friendcircle")
                    .withString("id", userId)
                    .navigation();
        } else if (view.getId() == R.id.iv_head) {
            // The viewer gets one image, with index 0 mapped to the tapped view so the opening
            // transition starts from the avatar.
            if (friend != null) {
                List<Uri> list = new ArrayList<>();
                list.add(Uri.parse(friend.getPortraitUri()));
                SparseArray<ImageView> arrays = new SparseArray<>();
                arrays.put(0, (ImageView) view);
                iwHelper.show((ImageView) view, arrays, list);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, the keyboard is hidden and the remark field loses focus whenever
        // isShouldHideInput reports true for the focused view; the event is then dispatched
        // normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = this.getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    et_remark.clearFocus();
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }


    @Override
    protected void initListener() {
        super.initListener();
        tv_send_message.setOnClickListener(this);
        tv_send_call_audio.setOnClickListener(this);
        tv_send_call_video.setOnClickListener(this);
        tv_send_call.setOnClickListener(this);
        view_friend_circle.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        // Saving a remark: an empty input falls back to the friend's name as shown by
        // StringUtil.showName, and the right button is cleared so it cannot be tapped again while
        // the update is pending.
        toolbar.setListener(new MyToolTitle.IToolbarClickListener() {
            @Override
            public void rightClick(View view) {
                //隐藏键盘
                CommonUtils.hideSoftInput(QuickPersonalDetailActivity.this, et_remark);
                toolbar.setRightText("");
                String oldName = remark;
                //输入不为空 保存输入的值
                String newName = StringUtil.isNull(et_remark.getText().toString()) ? StringUtil.showName(friend != null ? friend.getName() : null) : et_remark.getText().toString();
                mPresenter.updateFriendlist(userId, oldName, newName);
            }
        });

        //备注编辑监听
        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                //文本与备注相同且不为空时隐藏完成按钮
                if (content.equals(remark) && !StringUtil.isNull(content)) {
                    toolbar.setRightText("");
                } else {
                    toolbar.setRightText("完成");
                }
            }
        });
    }

    /**
     * When a remark exists and differs from the name, the remark becomes the main title and the
     * name moves to the nickname line; e.g. name "Li" with remark "Boss" shows "Boss" with
     * nickname "Li", while equal values hide the nickname line.
     */
    private void loadUserInfo(String name, String remark, String portraitUrl, String autograph, String userId) {
        this.remark = remark;
        if (remark != null && name != null && !remark.equals(name)) {
            tv_name.setText(StringUtil.showName(remark));
            tv_nick_name.setText("昵称:" + StringUtil.showName(name));
            tv_nick_name.setVisibility(View.VISIBLE);
        } else {
            tv_name.setText(StringUtil.showName(name));
            tv_nick_name.setVisibility(View.GONE);
        }
        tv_userId.setText("快信号: " + userId);
        iv_head.loadHeadImage(portraitUrl);
        et_remark.setText("" + remark);
        tv_autograph.setText(StringUtil.showName(autograph));
        // Moves the cursor to the end of the loaded text so editing continues after it.
        et_remark.setSelection(et_remark.getText().toString().length());
    }

    @Override
    public void getUserInfoSuccess(String accessToken) {
        // Re-reads the database because the presenter stores the refreshed data there; the older
        // reference is kept if the query finds nothing.
        Friend friend = FriendManager.getInstance().queryUser(userId);
        if (friend != null) {
            this.friend = friend;
        }
        loadUserInfo(this.friend.getName(), this.friend.showName(), this.friend.getPortraitUri(), this.friend.getAutograph(), this.friend.getUserId());
    }

    @Override
    public void getCircleSuccess(List<ResourcesBean> resourcesBeanList) {
        this.friendCircle = resourcesBeanList;
        loadFriendCircle();
    }


    /**
     * Fills up to four thumbnails in list order, preferring the thumbnail URL and falling back to
     * the source URL. A null entry still uses up its slot, so with six items of which the second
     * is null, only iv_1, iv_3 and iv_4 load.
     */
    private void loadFriendCircle() {
        if (friendCircle == null || friendCircle.size() == 0) {
            return;
        }
        RoundImageView[] roundImageViews = new RoundImageView[]{iv_1, iv_2, iv_3, iv_4};
        for (int i = 0; i < friendCircle.size() && i < roundImageViews.length; i++) {
            ResourcesBean bean = friendCircle.get(i);
            if (bean != null) {
                String url = bean.getThumbnail() == null ? bean.getSource() : bean.getThumbnail();
                roundImageViews[i].loadDefImage(url);
                if (i == roundImageViews.length - 1) {
                    break;
                }
            }
        }


    }

    @Override
    public void updateFriendName(String remark) {
        this.remark = remark;
        et_remark.setText("" + this.remark);
        //设置光标位置，放置在文本后面
        et_remark.setSelection(et_remark.getText().toString().length());
        //当添加成功后 需要更新界面
        if (friend != null) {
            // Writes the new remark into the in-memory record so that showName() returns it when
            // the views are re-rendered.
            friend.setDisplayName("" + remark);
            loadUserInfo(friend.getName(), friend.showName(), friend.getPortraitUri(), friend.getAutograph(), friend.getUserId());
        }
    }

}
