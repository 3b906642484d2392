/*
 * Home screen built from a non-swipeable ViewPager with three pages and a start-side drawer. The
 * pages are a chat fragment from ARouter, MultipleFragment and a mine fragment from ARouter,
 * switched by three bottom radio buttons. The drawer shows a grid of menu entries plus the user's
 * avatar and name. initView finds the views that initData and initListener then use, so it must
 * run first. The shared index field records the visible page: onPageSelected writes it, and the
 * bus handler reads it to decide on the circle badge. Back presses close the drawer first, then go
 * to child handlers, then need two presses within two seconds to exit.
 */
package fennoro.valronex.com.fennoro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import fennoro.valronex.com.fennoro.R;
import fennoro.valronex.com.fennoro.fragment.MultipleFragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.base.adapter.BaseFragmentPagerAdapter;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.router.RouterMap;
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

/**
 * 首页
 */
@Route(path = RouterMap.APP_ACTIVITY_MAIN)
public class MainActivity extends MvpBaseActivity<IMainContract.IMainView, IMainContract.IMainPresenter>
        implements View.OnClickListener, IMainContract.IMainView {
    /**
     * Swiping is turned off in initData, so pages change only through setCurrentItem calls such as
     * changeIndex.
     */
    private MyViewPager viewPager;
    /**
     * Red dot for the circle tab; the event_circle_push bus event shows it unless page 1 is
     * current, and changeIndex hides it when page 1 opens.
     */
    private View view_circle_red;
    /**
     * 底部导航
     */
    private RadioButton rb_message, rb_dynamic, rb_mine;
    /**
     * Bottom buttons in page order; each button's tag holds its position, so one click handler can
     * map any button to its page.
     */
    private RadioButton[] rbViews;

    /**
     * viewpage绑定fragemnt
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private BaseFragmentPagerAdapter baseFragmentPagerAdapter;
    //fragment 位置
    private int index;


    /**
     * 侧拉
     */
    private DrawerLayout drawer_layout;
    private MyGridView gridview;
    private RoundImageView iv_head;
    private View view_inform_edit;
    private TextView tv_name;
    private View fl_close_drawer, view_drawer;

    /**
     * Drawer menu entries; slot 0 holds DRAWER_GRID or DRAWER_LIST according to the saved
     * conversation mode, and the grid click handler swaps that slot in place.
     */
    private DrawerGridEnum[] drawers;
    private DrawerGridAdapter drawerAdapter;

    @Override
    public IMainContract.IMainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers with the bus so receive gets events on the main thread; onDestroy removes the
        // registration after the base teardown.
        RxBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Filled by the ARouter inject call in initView rather than at construction, so it stays null
     * until initView has run.
     */
    @Autowired
    CommentService commentService;

    @Override
    protected void initView() {
        // The layout must be set before the findViewById calls below; the inject call right after
        // it fills commentService.
        setContentView(R.layout.main_activity_main);
        //必须写上
        ARouter.getInstance().inject(this);

        viewPager = findViewById(R.id.viewPager);
        view_circle_red = findViewById(R.id.view_circle_red);
        rb_message = findViewById(R.id.rb_message);
        rb_dynamic = findViewById(R.id.rb_dynamic);
        rb_mine = findViewById(R.id.rb_mine);

        drawer_layout = findViewById(R.id.drawer_layout);
        gridview = findViewById(R.id.gridview);
        iv_head = findViewById(R.id.iv_head);
        view_inform_edit = findViewById(R.id.view_inform_edit);
        tv_name = findViewById(R.id.tv_name);
        fl_close_drawer = findViewById(R.id.fl_close_drawer);
        view_drawer = findViewById(R.id.view_drawer);

        // Array order must match the fragment order in initFragment, because a button's position
        // is used directly as the page number.
        rbViews = new RadioButton[]{rb_message, rb_dynamic, rb_mine};
    }

    @Override
    protected void initData() {
        // A saved mode of 0 puts DRAWER_GRID first and any other value puts DRAWER_LIST first;
        // clicking that entry flips both the saved mode and the entry.
        drawers = new DrawerGridEnum[]{
                AppShareUtils.getChatConversationMode() == 0 ? DrawerGridEnum.DRAWER_GRID : DrawerGridEnum.DRAWER_LIST,
                DrawerGridEnum.DRAWER_HOME, DrawerGridEnum.DRAWER_COLLECTION, DrawerGridEnum.DRAWER_WALLET,
                DrawerGridEnum.DRAWER_FEEDBACK, DrawerGridEnum.DRAWER_DYNAMIC, DrawerGridEnum.DRAWER_SET};
        // With three pages, a limit of 3 covers every other page, so all fragments stay alive and
        // switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setNoScroll(true);
        initFragment();
        initDrawerAdapter();

        iv_head.loadHeadImage(UserUtils.getUserHeadImage());
        tv_name.setText(StringUtil.showName(UserUtils.getUserName()));

        // When Config.isRegister is set, a NavigationDialog opens and the position it reports goes
        // to changeIndex to select that tab.
        if (Config.isRegister) {
            showNavigationDialog();
        }
    }

    private void initDrawerAdapter() {
        // Arrays.asList wraps drawers without copying, so list.set in the click handler also
        // writes into drawers; add or remove on this list would throw
        // UnsupportedOperationException.
        List<DrawerGridEnum> list = Arrays.asList(drawers);
        drawerAdapter = new DrawerGridAdapter(MainActivity.this, list);
        gridview.setAdapter(drawerAdapter);
    }

    private void initFragment() {
        // Chat and mine fragments come from ARouter paths, and the casts assume each path resolves
        // to a support Fragment.
        Fragment chatMessageFragment = (Fragment) ARouter.getInstance().build("/chat/fragment/main").navigation();
        Fragment mainCircleFragment = new MultipleFragment();
        Fragment mineFragment = (Fragment) ARouter.getInstance().build("/mine1/fragment/main").navigation();

        // The order added here fixes page numbers 0, 1 and 2, which rbViews, changeIndex and the
        // badge check index == 1 rely on.
        mFragments.add(chatMessageFragment);
        mFragments.add(mainCircleFragment);
        mFragments.add(mineFragment);

        baseFragmentPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(baseFragmentPagerAdapter);
        // index still has its default of 0 here, so the first tab opens.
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
            // The tag is read back as the page number; tapping rb_mine, for example, with tag 2
            // calls changeIndex(2).
            rbViews[i].setTag(i);
            rbViews[i].setOnClickListener(v -> {
                changeIndex((int) v.getTag());
            });
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps index and the checked button in step with the shown page, including page
                // changes made by changeIndex, so exactly one button ends up checked.
                index = i;
                for (int j = 0; j < rbViews.length; j++) {
                    rbViews[j].setChecked(j == index);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        gridview.setOnItemClickListener((adapterView, view, i, l) -> {
            // Drops clicks that arrive before the adapter or its list exists.
            if (drawerAdapter == null || drawerAdapter.getList() == null) {
                return;
            }
            List<DrawerGridEnum> list = drawerAdapter.getList();
            // Ignores positions past the end; with the seven entries built in initData, i must be
            // between 0 and 6.
            if (list.size() - 1 >= i) {
                DrawerGridEnum drawerGrid = list.get(i);
                switch (drawerGrid) {
                    // Switches to mode 1: it tells bus listeners, puts DRAWER_LIST in slot 0,
                    // saves the mode, redraws the grid, asks the presenter to update with 0 and
                    // closes the drawer. DRAWER_LIST below mirrors this with 0 and 1 swapped.
                    case DRAWER_GRID:
                        RxBus.getDefault().post(new RxbusBean("event_chat_conversation", 1));
                        // Slot 0 is written because initData always builds the toggle entry first.
                        list.set(0, DrawerGridEnum.DRAWER_LIST);
                        AppShareUtils.setChatConversationMode(1);
                        drawerAdapter.notifyDataSetChanged();
                        mPresenter.updChatPage(0);
                        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
                            drawer_layout.closeDrawer(GravityCompat.START);
                        }
                        break;
                    case DRAWER_LIST:
                        RxBus.getDefault().post(new RxbusBean("event_chat_conversation", 0));
                        list.set(0, DrawerGridEnum.DRAWER_GRID);
                        AppShareUtils.setChatConversationMode(0);
                        drawerAdapter.notifyDataSetChanged();
                        mPresenter.updChatPage(1);
                        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
                            drawer_layout.closeDrawer(GravityCompat.START);
                        }
                        break;
                    case DRAWER_HOME:
                        ARouter.getInstance().build("/chat/owndetailed").navigation();
                        break;
                    case DRAWER_WALLET: //我的红包
                        ARouter.getInstance().build("/chat/redRecord").navigation();
                        break;
                    case DRAWER_FEEDBACK:
                        startActivity(new Intent(this, FeedbackActivity.class));
                        break;
                    case DRAWER_DYNAMIC://朋友圈
                        // Opens the friend circle for the signed-in user by passing their id as
                        // the "id" extra.
                        ARouter.getInstance().build("/dynamic/activity/friendcircle")
                                .withString("id", UserUtils.getUserId())
                                .navigation();
                        break;
                    case DRAWER_SET:
                        Config.isSetClick = true;
                        startActivity(new Intent(this, SetActivity.class));
                        break;
                    // Entries without their own case, such as DRAWER_COLLECTION, only show a
                    // toast.
                    default:
                        ToastUtils.showShort("暂未开放");
                        break;
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        // The avatar and the edit view both open the information screen; fl_close_drawer closes
        // the drawer only when it is open.
        switch (view.getId()) {
            case R.id.iv_head:
            case R.id.view_inform_edit:
                ARouter.getInstance().build("/mine1/activity/information").navigation();
                break;
            case R.id.fl_close_drawer:
                if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
                    drawer_layout.closeDrawer(GravityCompat.START);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(RxbusBean bean) {
        // A circle push shows the badge only when page 1 is not already current; event_information
        // reloads avatar and name from UserUtils.
        if (bean.getTag().equals("event_circle_push")) {//朋友圈推送
            if (index == 1) return;
            view_circle_red.setVisibility(View.VISIBLE);
        } else if (bean.getTag().equals("event_information")) {
            iv_head.loadHeadImage(UserUtils.getUserHeadImage());
            tv_name.setText(StringUtil.showName(StringUtil.showName(UserUtils.getUserName())));
        }
    }

    /**
     * Time of the last back press that showed the exit hint; 0 means none yet, so the first press
     * always shows the hint.
     */
    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        // An open drawer consumes the press first; then BackHandlerHelper gives child handlers a
        // chance, and only an unhandled press reaches the exit logic.
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START);
            return;
        }
        if (!BackHandlerHelper.handleBackPress(this)) {
            // Example: a press at 5000 ms sets exitTime; a second press at 6500 ms is 1500 ms
            // later, under 2000, so every activity finishes. A press at 7500 ms instead shows the
            // hint again and restarts the window.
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
        RxBus.getDefault().unregister(this);
    }

    private void showNavigationDialog() {
        // Anonymous subclass whose next callback receives the tab position chosen in the dialog.
        NavigationDialog dialog = new NavigationDialog(this) {
            @Override
            public void next(int position) {
                changeIndex(position);
            }
        };
        dialog.show();
    }

    /**
     * 改变底部导航
     */
    private void changeIndex(int index) {
        // Locks the drawer closed first and unlocks it only for page 0, so the user can swipe the
        // drawer open only on the message tab.
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        switch (index) {
            case 0:
                drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                break;
            case 1:
                view_circle_red.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // false skips the scroll animation; when the page actually changes, onPageSelected then
        // updates index and the checked button.
        viewPager.setCurrentItem(index, false);
    }

    /**
     * Opens the start drawer only if it is closed; being public, other classes holding this
     * activity can call it.
     */
    public void openDrawer() {
        if (!drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.openDrawer(GravityCompat.START);
        }
    }

    private long endClickTime = 0;
}
