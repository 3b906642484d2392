/*
 * Builds the main screen: a pager of four fragments fetched by ARouter path, chosen through four
 * radio buttons, plus a start-side drawer whose grid lists DrawerGridEnum entries. Tab taps go
 * through changeIndex, which locks the drawer shut except on tab 0 and clears red dots. A repeated
 * tap on tab 2 asks commentService to refresh, at most once per 3 seconds. The pager's page-change
 * listener keeps index and the checked button in step. RxBus events show red dots on tabs 1 and 2
 * or reload the user's head image and name. A back press that BackHandlerHelper does not consume
 * must come twice within 2 seconds to finish all activities.
 */
package com.valronex.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.base.adapter.BaseFragmentPagerAdapter;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.router.listener.CommentService;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.AppShareUtils;
import com.valronex.common.utils.BackHandlerHelper;
import com.valronex.common.utils.Config;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.MyGridView;
import com.valronex.common.widget.MyViewPager;
import com.valronex.common.widget.RoundImageView;
import com.valronex.mine.R;
import com.valronex.mine.activity.mine.FeedbackActivity;
import com.valronex.mine.activity.mine.SetActivity;
import com.valronex.mine.adapter.DrawerGridAdapter;
import com.valronex.mine.bean.DrawerGridEnum;
import com.valronex.mine.mvp.contract.IMainContract;
import com.valronex.mine.mvp.presenter.MainPresenter;
import com.valronex.mine.widgets.dialog.NavigationDialog;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends MvpBaseActivity<IMainContract.IMainView, IMainContract.IMainPresenter> implements View.OnClickListener, IMainContract.IMainView {

    private MyViewPager viewPager;
    private View view_circle_red;
    private View view_god_red;

    private RadioButton rb_message;
    private RadioButton rb_dynamic;
    private RadioButton rb_horizon;
    private RadioButton rb_mine;

    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Current pager position, 0 to 3; onPageSelected sets it, and changeIndex and receive read it
     * to act differently on the visible tab.
     */
    private int index;
    private BaseFragmentPagerAdapter baseFragmentPagerAdapter;
    private RadioButton[] rbViews;

    private DrawerLayout drawer_layout;
    private MyGridView gridview;
    private DrawerGridAdapter drawerAdapter;
    private RoundImageView iv_head;
    private View view_inform_edit;
    private TextView tv_name;
    private View fl_close_drawer;
    private View view_drawer;
    /**
     * Time of the last unconsumed back press, used for the 2-second double-press exit.
     */
    private long exitTime = 0;
    /**
     * Time of the last refresh started by re-tapping tab 2; it limits refreshes to one per 3
     * seconds.
     */
    private long endClickTime = 0;
    /**
     * Drawer grid entries; slot 0 switches between DRAWER_GRID and DRAWER_LIST to match the saved
     * chat conversation mode.
     */
    private DrawerGridEnum[] drawers;
    /**
     * Package-private rather than private, so MainActivity$$ARouter$$Autowired in the same package
     * can assign it; changeIndex checks it for null before use.
     */
    CommentService commentService;

    @Override
    public IMainContract.IMainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before the superclass's onCreate runs, so receive can take events from then
        // on; onDestroy unregisters it.
        RxBus.getDefault().register(this);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).init();
        setContentView(R.layout.mine_activity_main);
        // Fills commentService through ARouter, so it is set before any tab tap reaches
        // changeIndex.
        ARouter.getInstance().inject(this);
        viewPager = findViewById(R.id.viewPager);

        view_circle_red = findViewById(R.id.view_circle_red);
        view_god_red = findViewById(R.id.view_god_red);

        rb_message = findViewById(R.id.rb_message);
        rb_dynamic = findViewById(R.id.rb_dynamic);
        rb_horizon = findViewById(R.id.rb_horizon);
        rb_mine = findViewById(R.id.rb_mine);

        drawer_layout = findViewById(R.id.drawer_layout);
        gridview = findViewById(R.id.gridview);
        iv_head = findViewById(R.id.iv_head);
        view_inform_edit = findViewById(R.id.view_inform_edit);
        tv_name = findViewById(R.id.tv_name);
        fl_close_drawer = findViewById(R.id.fl_close_drawer);
        view_drawer = findViewById(R.id.view_drawer);


        // This order sets each button's tag in initListener and must match the fragment order in
        // initFragment, since a tag doubles as the pager position.
        rbViews = new RadioButton[]{rb_message, rb_dynamic, rb_horizon, rb_mine};
    }

    @Override
    protected void initData() {
        // Slot 0 follows the saved chat conversation mode: 0 gives DRAWER_GRID and any other value
        // gives DRAWER_LIST; the grid click handler swaps it in place.
        drawers = new DrawerGridEnum[]{AppShareUtils.getChatConversationMode() == 0 ? DrawerGridEnum.DRAWER_GRID :DrawerGridEnum.DRAWER_LIST, DrawerGridEnum.DRAWER_HOME, DrawerGridEnum.DRAWER_COLLECTION, DrawerGridEnum.DRAWER_WALLET, DrawerGridEnum.DRAWER_FEEDBACK, DrawerGridEnum.DRAWER_DYNAMIC,DrawerGridEnum.DRAWER_SET};
        // With four pages, a limit of 3 on each side keeps every page's fragment alive whichever
        // page is shown.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setNoScroll(true);
        initFragment();

        initDrawerAdapter();
        iv_head.loadHeadImage(UserUtils.getUserHeadImage());
        tv_name.setText(StringUtil.showName(UserUtils.getUserName()));
        // When the shared Config.isRegister flag is set, the navigation dialog opens, and its
        // choice is routed through changeIndex.
        if (Config.isRegister) {
            showNavigationDialog();
        }

    }

    private void initDrawerAdapter() {
        // Arrays.asList gives a fixed-size view over drawers: set works on it, but add or remove
        // would throw.
        List<DrawerGridEnum> drawerList = Arrays.asList(drawers);
        drawerAdapter = new DrawerGridAdapter(this, drawerList);
        gridview.setAdapter(drawerAdapter);
    }

    private void initFragment() {
        // Each fragment comes from an ARouter path; the add order below fixes pager positions 0 to
        // 3, which must line up with rbViews.
        Fragment chatFragment = (Fragment) ARouter.getInstance().build("/chat/fragment/main").navigation();
        Fragment cicleFragment = (Fragment) ARouter.getInstance().build("/dynamic/fragment/dynamic").navigation();
        Fragment godFragment = (Fragment) ARouter.getInstance().build("/comment/fragment/comment").navigation();
        Fragment mineFragment = (Fragment) ARouter.getInstance().build("/mine1/fragment/main").navigation();
        mFragments.add(chatFragment);
        mFragments.add(cicleFragment);
        mFragments.add(godFragment);
        mFragments.add(mineFragment);

        baseFragmentPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(baseFragmentPagerAdapter);
        // index starts at 0, so the first tab is shown on creation.
        viewPager.setCurrentItem(index);
    }

    @Override
    protected void initListener() {
        super.initListener();
        view_inform_edit.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        fl_close_drawer.setOnClickListener(this);
        view_drawer.setOnClickListener(this);

        for (int i = 0; i < rbViews.length; i++) {
            // The tag carries the button's position, so one shared lambda can pass it to
            // changeIndex.
            rbViews[i].setTag(i);
            rbViews[i].setOnClickListener(v -> changeIndex((int) v.getTag()));
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Setting index here means every page change updates it, including the
                // setCurrentItem call in changeIndex, and the loop leaves exactly one button
                // checked.
                index = position;
                for (int i = 0; i < rbViews.length; i++) {
                    rbViews[i].setChecked(i == index);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        gridview.setOnItemClickListener((parent, view, position, id) -> {
            if(drawerAdapter!=null&&drawerAdapter.getList()!=null) {
                List<DrawerGridEnum> list = drawerAdapter.getList();
                // Guards the position against the list size before get, e.g. a size of 7 accepts
                // positions 0 to 6.
                if(list.size() - 1 >= position){
                    DrawerGridEnum dge =list.get(position);
                    switch (dge) {
                        // Slot 0 flips. A DRAWER_GRID tap posts mode 1, saves it, shows
                        // DRAWER_LIST and calls updChatPage(0). DRAWER_LIST does the reverse with
                        // mode 0 and updChatPage(1). notifyDataSetChanged redraws the changed
                        // entry, and the open drawer is closed.
                        case DRAWER_GRID:
                            //发送聊天广场
                            RxBus.getDefault().post(new RxbusBean("event_chat_conversation",1));
                            list.set(0,DrawerGridEnum.DRAWER_LIST);
                            AppShareUtils.setChatConversationMode(1);
                            drawerAdapter.notifyDataSetChanged();
                            mPresenter.updChatPage(0);
                            if (drawer_layout.isDrawerOpen(Gravity.START)) {
                                drawer_layout.closeDrawer(Gravity.START);
                            }
                            break;
                        case DRAWER_LIST:
                            //发送聊天广场
                            RxBus.getDefault().post(new RxbusBean("event_chat_conversation",0));
                            list.set(0,DrawerGridEnum.DRAWER_GRID);
                            AppShareUtils.setChatConversationMode(0);
                            drawerAdapter.notifyDataSetChanged();
                            mPresenter.updChatPage(1);
                            if (drawer_layout.isDrawerOpen(Gravity.START)) {
                                drawer_layout.closeDrawer(Gravity.START);
                            }
                            break;
                        case DRAWER_HOME:
                            ARouter.getInstance().build("/chat/owndetailed").navigation();
                            break;
                        case DRAWER_WALLET:
                            ARouter.getInstance().build("/chat/redRecord").navigation();
                            break;
                        case DRAWER_FEEDBACK:
                            startActivity(new Intent(MainActivity.this, FeedbackActivity.class));
                            break;
                        case DRAWER_DYNAMIC:
                            ARouter.getInstance().build("/dynamic/activity/friendcircle").withString("id",UserUtils.getUserId()).navigation();
                            break;
                        case  DRAWER_SET:
                            Config.isSetClick=true;
                            startActivity(new Intent(MainActivity.this, SetActivity.class));
                            break;
                        // DRAWER_COLLECTION has no case of its own, so it lands here with any
                        // other unmatched entry and only shows a toast.
                        default:
                            ToastUtils.showShort("暂未开放");
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The head image and the edit view both open the same information screen.
        if (id == R.id.iv_head || id == R.id.view_inform_edit) {
            ARouter.getInstance().build("/mine1/activity/information").navigation();
        } else if (id == R.id.fl_close_drawer) {
            if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
                drawer_layout.closeDrawer(GravityCompat.START);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(RxbusBean rxbusBean) {
        // A red dot is shown only when its tab is not the current one: index 1 for
        // event_circle_push and index 2 for event_god_push.
        if (rxbusBean.getTag().equals("event_circle_push")) {
            if (index == 1) {
                return;
            }
            view_circle_red.setVisibility(View.VISIBLE);
        } else if (rxbusBean.getTag().equals("event_god_push")) {
            if (index == 2) {
                return;
            }
            view_god_red.setVisibility(View.VISIBLE);
        } else if (rxbusBean.getTag().equals("event_information")) {
            iv_head.loadHeadImage(UserUtils.getUserHeadImage());
            tv_name.setText(StringUtil.showName(StringUtil.showName(UserUtils.getUserName())));
        }

    }

    @Override
    public void onBackPressed() {
        if (!BackHandlerHelper.handleBackPress(this)) {
            // The first unconsumed press shows a toast and records exitTime, and a second press
            // within 2000 ms finishes all activities. For example, presses at 0 and 1500 ms exit,
            // while presses at 0 and 2500 ms only toast again.
            if (System.currentTimeMillis() - exitTime < 2000) {
                AppManager.getInstance().finishAllActivity();
            } else {
                ToastUtils.showShort("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so RxBus stops delivering events to this
        // activity.
        RxBus.getDefault().unregister(this);
    }

    private void showNavigationDialog() {
        // The anonymous subclass sends the dialog's next choice to changeIndex, the same path as a
        // tab tap; its index parameter shadows the field.
        NavigationDialog navigationDialog = new NavigationDialog(this) {
            @Override
            public void next(int index) {
                changeIndex(index);

            }
        };
        navigationDialog.show();
    }

    private void changeIndex(int options) {
        // The drawer is locked closed first, so every tab except 0 disables it; case 0 unlocks it
        // again.
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        switch (options) {
            case 2:
                view_god_red.setVisibility(View.GONE);
                // Re-tapping tab 2 while it is shown refreshes instead of switching. notifyData
                // runs when more than 3000 ms have passed since the last refresh, e.g. taps at 0
                // and 2000 ms give one refresh, and taps at 0 and 3500 ms give two. The return
                // skips setCurrentItem.
                if (index == 2) {
                    if(System.currentTimeMillis()-endClickTime>3000){
                        endClickTime=System.currentTimeMillis();
                        if (commentService != null) {
                            commentService.notifyData();
                        }
                    }
                    return;
                }
                break;
            case 1:
                view_circle_red.setVisibility(View.GONE);
                break;
            case 0:
                drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                break;
            default:
                break;
        }
        // false switches pages without the smooth-scroll animation; onPageSelected then updates
        // index and the buttons.
        viewPager.setCurrentItem(options, false);
    }

    public void openDrawer() {
        // Opens the start drawer only if it is not already open.
        if (!drawer_layout.isDrawerOpen(Gravity.START)) {
            drawer_layout.openDrawer(Gravity.START);
        }
    }

}
