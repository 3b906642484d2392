/*
 * Hosts the chat home screen: a two-page pager with the conversation list at position 0 and the
 * friend page at position 1, two title texts acting as tabs, red dots for unseen activity, and a
 * popup for scanning, adding friends and creating groups. The field index holds the current page
 * and is shared by the click handler, the page listener and the bus receiver. Tab clicks only move
 * the pager; the page listener then updates index, restyles the tabs through changeTab and sets
 * ChatConfig.isConversation. Bus events decide when red dots appear, and the visibility callbacks
 * keep the conversation flag true only while page 0 is on screen.
 */
package com.valronex.chat.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.valronex.chat.R;
import com.valronex.chat.activity.AddFriendActivity;
import com.valronex.chat.activity.SelectCreateGroupActivity;
import com.valronex.chat.utils.ChatConfig;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.base.adapter.BaseFragmentPagerAdapter;
import com.valronex.common.base.fragment.BaseFragment;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.listener.IRermissionChangener;
import com.valronex.common.router.RouterMap;
import com.valronex.common.router.listener.DrawerService;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.MyViewPager;
import com.valronex.common.widget.RoundImageView;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：会话列表和好友列表合并的界面
 */


@Route(path = RouterMap.CHAT_MAIN)
public class ChatFragment extends BaseFragment implements View.OnClickListener {
    private View root;
    private TextView tv_conversation, tv_friend_list;
    private MyViewPager viewPager;
    private View iv_add;
    private View view_search;
    private BaseFragmentPagerAdapter baseFragmentPagerAdapter;
    private List<Fragment> mFragments = new ArrayList<>();
    private List<TextView> textList = new ArrayList<>();
    private int index;
    private View view_conversation_red;
    private View view_friend_red;
    private RoundImageView iv_head;
    //由ChatFragment$$ARouter$$Autowired注入
    @Autowired
    DrawerService drawerService;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run first, because initData uses the pager and head view it finds and
        // initListeners attaches to those same views.
        root = inflater.inflate(R.layout.chat_fragment_chat, container, false);
        initViews();
        initData();
        initListeners();
        isPrepared = true;
        lazyLoad();
        //避免重复添加
        ViewGroup p = (ViewGroup) root.getParent();
        if (p != null) {
            p.removeView(root);
        }
        return root;
    }


    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
    }

    @Override
    protected void initViews() {
        RxBus.getDefault().register(this);
        // Fills drawerService. It can stay null, which onClick checks before opening the drawer.
        ARouter.getInstance().inject(this);
        viewPager = root.findViewById(R.id.viewPager);
        iv_add = root.findViewById(R.id.iv_add);
        view_search = root.findViewById(R.id.view_search);
        tv_conversation = root.findViewById(R.id.tv_conversation);
        tv_friend_list = root.findViewById(R.id.tv_friend_list);
        view_conversation_red = root.findViewById(R.id.view_conversation_red);
        view_friend_red = root.findViewById(R.id.view_friend_red);
        iv_head = root.findViewById(R.id.iv_head);
        // Cleared before adding so the list holds exactly two entries in pager order, conversation
        // at 0 and friends at 1, which lets changeTab match each tab to index.
        textList.clear();
        textList.add(tv_conversation);
        textList.add(tv_friend_list);
    }

    /**
     * 初始化适配器和下面两个Fragment
     */
    private void initFragmentAdapter() {
        // With only two pages, a limit of 3 keeps both fragments alive, so the conversation list
        // is not rebuilt when the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        ChatConversationFragment conversationFragment = new ChatConversationFragment();
        ChatNewFriendFragment friendFragment = new ChatNewFriendFragment();
        mFragments.clear();
        mFragments.add(conversationFragment);
        mFragments.add(friendFragment);
        baseFragmentPagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), mFragments);
        viewPager.setAdapter(baseFragmentPagerAdapter);
        // Restores the page held in index, which is 0 on first creation.
        viewPager.setCurrentItem(index);
    }


    @Override
    protected void initData() {
        initFragmentAdapter();
        iv_head.loadHeadImage(UserUtils.getUserHeadImage());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the soft keyboard each time the screen resumes, using the search view.
        CommonUtils.hideSoftInput(BaseApplication.app, view_search);
    }

    /**
     * 设置会话的新消息红点
     */
    public void setConversationRed(int visibility) {
        view_conversation_red.setVisibility(visibility);
    }

    /**
     * 设置好友列表的新消息红点
     * 点击“好友列表”界面，不显示
     */
    public void setFriendRed(int visibility) {
        view_friend_red.setVisibility(visibility);
    }

    /**
     * 统一处理rxbus消息
     *
     * @param rxbusBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(RxbusBean rxbusBean) {
        // ChatConversationFragment reloads its list on this same tag; this handler deals only with
        // the red dot.
        if (rxbusBean.getTag().equals("event_update_conversation_list")) {
            Object obj = rxbusBean.getObj();
            // Events without a payload are ignored; any payload must be a Message, because it is
            // cast to one.
            if (obj == null) {
                return;
            }
            Message message = (Message) obj;
            // The dot is shown only when the conversation page is not current and the message came
            // from another user. Example: a message sent by the current user while the friend page
            // is showing sets no dot.
            if (index != 0 && !StringUtil.isEquals(message.getSenderUserId(), UserUtils.getUserId())) {
                setConversationRed(View.VISIBLE);
            }
        } else if (rxbusBean.getTag().equals("event_update_friend_applay")) {
            // No dot is needed when the friend page is already showing.
            setFriendRed(index == 1 ? View.GONE : View.VISIBLE);
        } else if (rxbusBean.getTag().equals("event_information")) {
            iv_head.loadHeadImage(UserUtils.getUserHeadImage());
        }
    }


    @Override
    protected void initListeners() {
        tv_conversation.setOnClickListener(this);
        tv_friend_list.setOnClickListener(this);
        view_search.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This is the only caller of changeTab, so tab styling and dot clearing follow
                // every actual page change, swipes included.
                index = position;
                changeTab();
                // Records whether the conversation page is the current one.
                ChatConfig.isConversation = index == 0;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_conversation) {
            // Clicks only move the pager; index is set here as well so it is correct even before
            // the page listener fires.
            index = 0;
            viewPager.setCurrentItem(index);
        } else if (v.getId() == R.id.iv_head) {
            if (drawerService != null) {
                // Opens the drawer through the injected service, if one was found.
                drawerService.openDrawer(getActivity());
            }
        } else if (v.getId() == R.id.tv_friend_list) {
            index = 1;
            viewPager.setCurrentItem(index);
        } else if (v.getId() == R.id.iv_add) {
            showChoosePopupWindow();
        } else if (v.getId() == R.id.view_search) {
            // The search dialog is shown through this fragment's parent fragment manager.
            SearchDialogFragment.newInstance().show(getFragmentManager(), "SearchDialogFragment");

        }
    }

    private void changeTab() {
        //选中之后，相应tab的红点要隐藏
        if (index == 0) {
            // Selecting a tab clears that tab's own dot.
            setConversationRed(View.GONE);
        } else if (index == 1) {
            setFriendRed(View.GONE);
        }
        //改变选中和不选中的效果
        for (int i = 0; i < textList.size(); i++) {
            // Example with index 1: the friend tab becomes 17 sp with the selected color, and the
            // conversation tab becomes 16 sp with the unselected color.
            if (i == index) {
                textList.get(i).setTextSize(17f);
                textList.get(i).setTextColor(getResources().getColor(R.color.common_text_color_000));
            } else {
                textList.get(i).setTextSize(16f);
                textList.get(i).setTextColor(getResources().getColor(R.color.common_text_color_808080));
            }
        }
    }

    /**
     * 显示“扫一扫”、“添加好友”和“创建群聊”的弹窗
     */
    private void showChoosePopupWindow() {
        // A new popup is built on every tap of the add button.
        View customView = LayoutInflater.from(getContext()).inflate(R.layout.chat_window_add_friend, null);
        final PopupWindow mPopWindow = new PopupWindow(customView);
        mPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent background, together with outside touch and focus, lets a tap outside or
        // the back key dismiss the popup.
        mPopWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent, null));
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        TextView tv_add_friend = customView.findViewById(R.id.tv_add_friend);
        TextView tv_launch_groud = customView.findViewById(R.id.tv_launch_groud);
        TextView tv_scan = customView.findViewById(R.id.tv_scan);
        tv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option dismisses the popup first, so it does not stay over the screen that
                // opens next.
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
                // The scanner opens only once camera permission is granted.
                requestRermission(new IRermissionChangener() {
                    @Override
                    public void success() {
                        // Started through the activity with request code 11, so the scan result
                        // goes to the activity rather than to this fragment.
                        ARouter.getInstance().build("/chat/activity/Qrcode")
                                .navigation(getActivity(), 11);

                    }
                }, Manifest.permission.CAMERA);
            }
        });
        tv_add_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
                Intent intent = new Intent(getActivity(), AddFriendActivity.class);
                startActivity(intent);
            }
        });
        tv_launch_groud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
                //创建群
                Intent intent = new Intent(getActivity(), SelectCreateGroupActivity.class);
                startActivity(intent);
                // After group creation starts, the pager switches to the friend page.
                index = 1;
                viewPager.setCurrentItem(index);
            }
        });

        // Shows the popup as a drop-down below the add button.
        mPopWindow.showAsDropDown(iv_add);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus, matching the register call in initViews.
        RxBus.getDefault().unregister(this);
        // Disconnects the IM client only when the main screen is closing; a recreated screen
        // keeps the connection that the other screens use.
        if (getActivity() != null && getActivity().isFinishing()) {
            RongIMClient.getInstance().disconnect();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        //当前在会话页时标记为会话界面
        if (index == 0) {
            // When the screen becomes visible again with page 0 current, this restores the
            // conversation flag that onInvisible cleared.
            ChatConfig.isConversation = true;
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Cleared whenever the screen is hidden, whichever page is selected.
        ChatConfig.isConversation = false;
    }


}
