/*
 * Shows one user's feed of posts in a pull-to-refresh list, with that user's name, avatar,
 * signature and cover image in the refresh header. Row actions go through CirclePresenter, which
 * calls back the update2* methods; these change the adapter's data list in place and then refresh
 * the list. Refresh requests load type 1, which replaces the data, and load-more requests type 2,
 * which appends to it. Comments are typed in a dialog. Row heights are measured when the dialog
 * opens, and a global layout listener that tracks keyboard height scrolls the selected post above
 * the input. The feed's owner can replace the cover through an image picker, and an RxBus event
 * forces a reload.
 */
package com.valronex.mine.activity.dynamic;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valronex.common.router.RouterMap;
import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.valronex.base.bean.GetCircleBean;
import chat.valronex.base.utils.ImageSelectManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.github.ielse.imagewatcher.Utils;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.db.FriendManager;
import com.valronex.common.db.module.Friend;
import com.valronex.common.listener.IRermissionChangener;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.DialogSingle;
import com.valronex.common.widget.RoundImageView;
import com.valronex.common.widget.iwhelper.GlideSimpleLoader;
import com.valronex.mine.R;
import com.valronex.mine.adapter.DynamicAdapter;
import com.valronex.mine.bean.CommentConfig;
import com.valronex.mine.mvp.contract.ICircleContract;
import com.valronex.mine.mvp.presenter.CirclePresenter;
import com.valronex.mine.widgets.CircleImageLayout;
import com.valronex.mine.widgets.CommentDialog;
import com.valronex.mine.widgets.CommentListView;
import com.valronex.mine.widgets.FriendRefreshHeader;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Callers reach this screen through ARouter and pass the id of the feed's user as the string extra
 * "id". Comparing it with the logged-in user's id switches on owner mode: the title, the camera
 * button and the cover click.
 */
@Route(path = RouterMap.DYNAMIC_FRIEND_CIRCLE)
public class FriendCircleActivity extends BaseActivity implements ICircleContract.View {
    private TextView tv_left;
    private TextView tv_title;
    private ImageView iv_right;
    private View toolbar;
    private String userId;
    private CirclePresenter presenter;
    private LRecyclerView recyclerview;
    /**
     * Wraps dynamicAdapter so header rows can sit above the posts; the data itself lives in
     * dynamicAdapter.
     */
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private DynamicAdapter dynamicAdapter;
    /**
     * Lives inside the inflated header, so the no-data notice shows under the cover instead of
     * replacing the list.
     */
    private View emptyView;
    private ImageView iv_friend_circle_top;
    private LinearLayoutManager layoutManager;
    private CommentDialog commentDialog;
    //根布局，用于监听软键盘高度变化
    private RelativeLayout bodyLayout;
    /**
     * Both are written only by the layout listener and read by getListviewOffset; currentKeyboardH
     * starts at 0, which means no keyboard is open.
     */
    private int screenHeight;
    private int currentKeyboardH;
    //选择的评论或回复
    private CommentConfig commentConfig;
    //选中动态的条目高度
    private int selectCircleItemH;
    //选中评论距所属动态底部的偏移量
    private int selectCommentItemOffset;
    /**
     * Added to a post's data index to get its layout position: post 0 is scrolled to as position
     * 2, because two rows come before the first post.
     */
    private int HEAD_COUNT = 2;

    @Override
    protected void initView() {
        ImmersionBar.with(this).init();
        setContentView(R.layout.mine_activity_friend_circle);
        userId = getIntent().getStringExtra("id");
        // Lets receive() get feed events; the matching unregister is in onDestroy.
        RxBus.getDefault().register(this);
        presenter = new CirclePresenter(this);
        recyclerview = findViewById(R.id.recyclerview);
        tv_left = findViewById(R.id.tv_left);
        iv_right = findViewById(R.id.iv_right);
        tv_title = findViewById(R.id.tv_title);
        toolbar = findViewById(R.id.toolbar);
        // Must run after tv_title is found, because initTop sets the title text.
        initAdapter();
    }

    /**
     * Builds the list: the custom refresh header carries the profile views, and a second header
     * holds the empty view.
     */
    private void initAdapter() {
        layoutManager = new LinearLayoutManager(this);
        FriendRefreshHeader friendRefreshHeader = new FriendRefreshHeader(this);
        recyclerview.setRefreshHeader(friendRefreshHeader);
        recyclerview.setFooterViewColor(R.color.common_text_color_808080, R.color.common_text_color_808080, android.R.color.transparent);
        recyclerview.setFooterViewHint("拼命加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        recyclerview.setLayoutManager(layoutManager);
        dynamicAdapter = new DynamicAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(dynamicAdapter);
        View headerView = LayoutInflater.from(this).inflate(R.layout.mine_layout_circle_top, null, false);
        emptyView = headerView.findViewById(R.id.view_no_data);
        initTop(friendRefreshHeader);
        mLRecyclerViewAdapter.addHeaderView(headerView);
        // Rows forward likes, comments and deletions to the same presenter whose callbacks update
        // this list.
        dynamicAdapter.setCirclePresenter(presenter);
        recyclerview.setAdapter(mLRecyclerViewAdapter);
    }

    /**
     * Fills the refresh header from the local profile for the owner, or from the local friend
     * store for anyone else. If the friend is not stored, the name, avatar and signature stay
     * unset and the avatar gets no click handler.
     */
    private void initTop(FriendRefreshHeader friendRefreshHeader) {
        iv_friend_circle_top = friendRefreshHeader.mHeaderView;
        TextView tv_name = friendRefreshHeader.tv_name;
        RoundImageView iv_head = friendRefreshHeader.iv_head;
        TextView tv_msg = friendRefreshHeader.tv_msg;

        if (UserUtils.getUserId().equals(userId)) {
            tv_name.setText(StringUtil.showName(UserUtils.getUserName()));
            iv_head.loadHeadImage(UserUtils.getUserHeadImage());
            String userAutograph = UserUtils.getUserAutograph();
            tv_title.setText("我的动态");
            if (TextUtils.isEmpty(userAutograph)) {
                tv_msg.setVisibility(View.GONE);
            } else {
                tv_msg.setVisibility(View.VISIBLE);
                tv_msg.setText(userAutograph);
            }
            // The bundled cover shows while loading and on failure; update2loadData may later
            // replace it with the server's cover.
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.mine_friend_circle_top)
                    .error(R.mipmap.mine_friend_circle_top);
            Glide.with(this).load(UserUtils.getUserCircleImage()).apply(requestOptions).into(iv_friend_circle_top);
            // Opens a full-screen viewer for the single avatar image; the sparse array maps index
            // 0 to the tapped view so the viewer can animate from it.
            iv_head.setOnClickListener(v -> {
                ImageWatcherHelper iwHelper = ImageWatcherHelper.with(FriendCircleActivity.this, new GlideSimpleLoader())
                        .setTranslucentStatus(Utils.calcStatusBarHeight(FriendCircleActivity.this));
                List<Uri> urlList = new ArrayList<>();
                urlList.add(Uri.parse(UserUtils.getUserHeadImage()));
                SparseArray<ImageView> rectList = new SparseArray<>();
                rectList.put(0, (ImageView) v);
                iwHelper.show((ImageView) v, rectList, urlList);
            });
        } else {
            tv_title.setText("TA人主页");
            Friend friend = FriendManager.getInstance().queryUser(userId);
            if (friend != null) {
                tv_name.setText(friend.showName());
                iv_head.loadHeadImage(friend.getPortraitUri());
                String userAutograph = friend.getAutograph();
                if (TextUtils.isEmpty(userAutograph)) {
                    tv_msg.setVisibility(View.GONE);
                } else {
                    tv_msg.setVisibility(View.VISIBLE);
                    tv_msg.setText(userAutograph);
                }
                iv_head.setOnClickListener(v -> {
                    ImageWatcherHelper iwHelper = ImageWatcherHelper.with(FriendCircleActivity.this, new GlideSimpleLoader())
                            .setTranslucentStatus(Utils.calcStatusBarHeight(FriendCircleActivity.this));
                    List<Uri> urlList = new ArrayList<>();
                    urlList.add(Uri.parse(friend.getPortraitUri()));
                    SparseArray<ImageView> rectList = new SparseArray<>();
                    rectList.put(0, (ImageView) v);
                    iwHelper.show((ImageView) v, rectList, urlList);
                });
            }
        }
        // Only the owner can change the cover; for other feeds the tap does nothing.
        iv_friend_circle_top.setOnClickListener(v -> {
            if (!userId.equals(UserUtils.getUserId())) {
                return;
            }
            new DialogSingle(FriendCircleActivity.this, "更换相册封面") {
                @Override
                public void click() {
                    // Storage and camera permissions are requested first; the picker opens only if
                    // they are granted, and its result is handled in onActivityResult.
                    requestRermission(new IRermissionChangener() {
                        @Override
                        public void success() {
                            //选择并裁剪封面图片
                            new ImageSelectManager().selectCutImage(PictureSelector.create(FriendCircleActivity.this), 375, 320, false);
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                }
            }.show();
        });
    }

    /**
     * Estimates keyboard height as the root view height minus the bottom of the visible window
     * frame. For example, with a root of 2000 px and a visible bottom of 1200 px, the keyboard is
     * 800 px; when the keyboard closes, the value drops back toward 0.
     */
    private void setViewTreeObserver() {
        bodyLayout = findViewById(R.id.bodyLayout);
        final ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);
                int screenH = bodyLayout.getRootView().getHeight();
                int keyboardH = screenH - r.bottom;
                // Scrolling causes a new layout pass, so acting only on a change in height keeps
                // the listener from firing itself again.
                if (keyboardH == currentKeyboardH) {//有变化时才处理，否则会陷入死循环
                    return;
                }
                currentKeyboardH = keyboardH;
                screenHeight = screenH;//应用屏幕的高度
                // commentConfig is set only while the comment dialog is open, so the list scrolls
                // only when a post or comment has been chosen.
                if (layoutManager != null && commentConfig != null) {
                    layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition + HEAD_COUNT, getListviewOffset(commentConfig));
                }
            }
        });
    }

    /**
     * 计算列表滚动偏移量，使选中的动态或评论显示在输入框上方
     *
     * @param commentConfig
     */
    private int getListviewOffset(CommentConfig commentConfig) {
        if (commentConfig == null)
            return 0;
        // Gives the row's top offset so that its bottom lands just above the 46dp input bar. With
        // a 2000 px screen, a 600 px row, 138 px for the bar at density 3 and an 800 px keyboard,
        // the offset is 462, and the row's bottom sits at 1062, which is the top of the bar.
        int listviewOffset = screenHeight - selectCircleItemH - CommonUtils.dp2px(this, 46) - currentKeyboardH;
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            //回复评论的操作
            listviewOffset = listviewOffset + selectCommentItemOffset;
        }
        return listviewOffset;
    }


    @Override
    protected void initData() {
        // The camera button, which opens DynamicActivity, appears only on the owner's own feed.
        iv_right.setVisibility(UserUtils.getUserId().equals(userId) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {
        super.initListener();
        recyclerview.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {
                //滚动离开顶部时切换为深色标题栏，回到顶部时恢复透明标题栏
                if (layoutManager.findFirstVisibleItemPosition() > 1) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.common_back_black);
                    tv_left.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    tv_title.setTextColor(getResources().getColor(R.color.common_text_color_000));
                    iv_right.setImageResource(R.mipmap.mine_camera_black);
                    toolbar.setBackgroundColor(getResources().getColor(R.color.common_bg_color_efeff4));
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.common_back_white);
                    tv_left.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    tv_title.setTextColor(getResources().getColor(R.color.common_white));
                    iv_right.setImageResource(R.mipmap.mine_camera_white);
                    toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            }

            @Override
            public void onScrollStateChanged(int state) {

            }
        });

        tv_left.setOnClickListener(v -> finish());
        iv_right.setOnClickListener(v -> {
            Intent intent = new Intent(FriendCircleActivity.this, DynamicActivity.class);
            startActivity(intent);
        });
        // Types 1 and 2 choose the replace or append branch in update2loadData.
        recyclerview.setOnRefreshListener(() -> {
            presenter.loadSingleData(userId, 1);
        });

        recyclerview.setOnLoadMoreListener(() -> {
            presenter.loadSingleData(userId, 2);
        });
        // While the comment dialog shows, a touch on the list closes it and consumes the event, so
        // that touch neither scrolls nor taps a row.
        recyclerview.setOnTouchListener((v, event) -> {
            //评论框显示时，触摸列表关闭评论框并屏蔽该事件
            if (commentDialog != null && commentDialog.isShowing()) {
                updateEditTextBodyVisible(View.GONE, null);
                return true;
            }
            return false;
        });
        // The listener is installed before the first load; refresh() triggers the refresh
        // listener, which makes the first request.
        setViewTreeObserver();
        recyclerview.refresh();
    }

    /**
     * Removes only the first post with a matching id; the break also stops the loop from reading
     * indices that shifted after the removal.
     */
    @Override
    public void update2DeleteCircle(String circleId) {
        List<GetCircleBean.CircleListBean.DataBean> datas = dynamicAdapter.getDatas();
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getCircleId().equals(circleId)) {
                datas.remove(i);
                dynamicAdapter.notifyDataSetChanged();
                break;
            }
        }

    }

    /**
     * Shows the empty view when the list is null or empty, and hides it otherwise.
     */
    private void notifyData() {
        emptyView.setVisibility(dynamicAdapter.getDatas() == null || dynamicAdapter.getDatas().size() <= 0 ? View.VISIBLE : View.GONE);
        dynamicAdapter.notifyDataSetChanged();
    }

    /**
     * Marks the post as liked and appends a like stamped with the current user's id and display
     * name, creating the list if it is null. circlePosition must be a valid index into the data.
     */
    @Override
    public void update2AddFavorite(int circlePosition, String favoritId, GetCircleBean.CircleListBean.DataBean.FabulousListBean addItem) {
        if (dynamicAdapter.getDatas() == null)
            return;
        GetCircleBean.CircleListBean.DataBean dataBean = dynamicAdapter.getDatas().get(circlePosition);
        if (dataBean != null) {
            dataBean.setIsFabulous(1);
            List<GetCircleBean.CircleListBean.DataBean.FabulousListBean> fabulousList = dataBean.getFabulousList();
            if (addItem != null) {
                addItem.setCreatedBy(UserUtils.getUserId());
                addItem.setUserName(StringUtil.showName(UserUtils.getUserName()));
                if (fabulousList != null) {
                    fabulousList.add(addItem);
                } else {
                    fabulousList = new ArrayList<>();
                    fabulousList.add(addItem);
                    dataBean.setFabulousList(fabulousList);
                }
            }
        }
        dynamicAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the liked flag and removes the first like whose creator matches addItem's creator;
     * addItem is read only when the list has entries.
     */
    @Override
    public void update2DeleteFavort(int circlePosition, String favortId, GetCircleBean.CircleListBean.DataBean.FabulousListBean addItem) {
        if (dynamicAdapter.getDatas() == null)
            return;
        GetCircleBean.CircleListBean.DataBean dataBean = dynamicAdapter.getDatas().get(circlePosition);
        dataBean.setIsFabulous(0);
        List<GetCircleBean.CircleListBean.DataBean.FabulousListBean> fabulousList = dataBean.getFabulousList();
        if (fabulousList != null) {
            for (int i = 0; i < fabulousList.size(); i++) {
                if (fabulousList.get(i).getCreatedBy().equals(addItem.getCreatedBy())) {
                    fabulousList.remove(i);
                    break;
                }
            }
        }
        dynamicAdapter.notifyDataSetChanged();
    }

    /**
     * A reply goes directly after the run of comments that share commentConfig.orderNum, starting
     * at commentPosition, so a thread stays together; a plain comment is appended. For example,
     * with orderNums [1,2,2,3], commentPosition 1 and orderNum 2, the scan passes indices 1 and 2
     * and inserts at 3, giving [1,2,2,new,3]. If the run reaches the end of the list, the reply is
     * appended.
     */
    @Override
    public void update2AddComment(CommentConfig commentConfig, GetCircleBean.CircleListBean.DataBean.EvaluateListBean addItem) {
        if (addItem != null) {
            GetCircleBean.CircleListBean.DataBean dataBean = dynamicAdapter.getDatas().get(commentConfig.circlePosition);
            if (dataBean != null) {
                dataBean.setOwnComment(true);
                List<GetCircleBean.CircleListBean.DataBean.EvaluateListBean> evaluateList = dataBean.getEvaluateList();
                if (addItem != null) {
                    if (evaluateList == null) {
                        evaluateList = new ArrayList<>();
                        dataBean.setEvaluateList(evaluateList);
                    }
                    if (evaluateList != null) {
                        // A null comment list is replaced by a new one before the item is
                        // inserted, and the row is then refreshed.
                        addItem.setSuperUserName(StringUtil.showName(commentConfig.replyUser.getName()));
                        addItem.setUserName(StringUtil.showName(UserUtils.getUserName()));
                        if (commentConfig.commentType == CommentConfig.Type.REPLY) {//回复评论的情况
                            for (int i = commentConfig.commentPosition; i < dataBean.getEvaluateList().size(); i++) {
                                GetCircleBean.CircleListBean.DataBean.EvaluateListBean evaluateItem = evaluateList.get(i);
                                if (evaluateItem == null)
                                    continue;
                                if (evaluateItem.getOrderNum() != commentConfig.orderNum) {
                                    dataBean.getEvaluateList().add(i, addItem);
                                    break;
                                } else if (i == dataBean.getEvaluateList().size() - 1) {
                                    dataBean.getEvaluateList().add(addItem);
                                    break;
                                }
                            }
                        } else {
                            dataBean.getEvaluateList().add(addItem);
                        }
                    }
                    // Only this post's row is redrawn, not the whole list.
                    dynamicAdapter.notifyItemChanged(commentConfig.circlePosition);
                }
            }
        }
    }

    /**
     * Removes the comment through the iterator so the list can shrink during the scan. ownComment
     * is reset to false and set back to true if any remaining comment belongs to the current user.
     */
    @Override
    public void update2DeleteComment(int circlePosition, String commentId) {
        GetCircleBean.CircleListBean.DataBean dataBean = dynamicAdapter.getDatas().get(circlePosition);
        if (dataBean != null) {
            dataBean.setOwnComment(false);
            List<GetCircleBean.CircleListBean.DataBean.EvaluateListBean> evaluateList = dataBean.getEvaluateList();
            if (evaluateList != null) {
                Iterator<GetCircleBean.CircleListBean.DataBean.EvaluateListBean> iterator = evaluateList.iterator();
                while (iterator.hasNext()) {
                    GetCircleBean.CircleListBean.DataBean.EvaluateListBean evaluateItem = iterator.next();
                    if (evaluateItem == null)
                        continue;
                    if (StringUtil.isEquals(evaluateItem.getId(), commentId)) {
                        iterator.remove();
                    } else if (StringUtil.isEquals(evaluateItem.getUserId(), UserUtils.getUserId())) {
                        dataBean.setOwnComment(true);
                    }
                }
            }
            dynamicAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Stores the target (null when hiding), which also turns the layout listener's scrolling on or
     * off. Opening always builds a new dialog; the hint names the reply target only when the type
     * is REPLY.
     */
    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        this.commentConfig = commentConfig;
        if (visibility == View.VISIBLE) {
            String hint = "评论";
            if (commentConfig == null || commentConfig.commentType != CommentConfig.Type.REPLY) {
                hint = "评论";
            } else {
                hint = "回复" + commentConfig.replyUser.getName();
            }
            commentDialog = new CommentDialog(this, hint, new CommentDialog.OnCommentDialogChangener() {
                @Override
                public void sendMessage(CommentDialog dialog, String content) {
                    // The lambda captures the config given when the dialog opened; the typed text
                    // is put into it before the presenter sends it.
                    commentConfig.comment = content;
                    presenter.addComment(commentConfig);
                }
            });
            commentDialog.show();
            // Heights are measured after show(), and the layout listener uses them once the
            // keyboard changes the window height.
            measureCircleItemHighAndCommentItemOffset(commentConfig);
        } else {
            if (commentDialog != null && commentDialog.isShowing()) {
                commentDialog.dismiss();
            }
        }
    }

    /**
     * A cover sent by the server replaces the current image. A null response only ends the refresh
     * and marks that there are no more pages.
     */
    @Override
    public void update2loadData(int loadType, GetCircleBean getCircleBean) {
        if (getCircleBean != null) {
            String circleCover = getCircleBean.getCircleCover();
            if (circleCover != null) {
                Glide.with(this).load(circleCover).into(iv_friend_circle_top);
            }
            GetCircleBean.CircleListBean circleList = getCircleBean.getCircleList();
            if (circleList != null) {
                List<GetCircleBean.CircleListBean.DataBean> data = circleList.getData();
                if (loadType == 1) {
                    dynamicAdapter.setDatas(data);
                } else if (loadType == 2) {
                    // Appending assumes that an earlier type 1 load has already set a list.
                    dynamicAdapter.getDatas().addAll(data);
                }
                recyclerview.refreshComplete(20);
                notifyData();
            }

        } else {
            recyclerview.refreshComplete(20);
            recyclerview.setNoMore(true);
        }
    }

    /**
     * The empty view appears only when a refresh fails; a failed load-more keeps the loaded posts
     * on screen.
     */
    @Override
    public void loadDataFail(int loadType) {
        if (loadType == 1)
            emptyView.setVisibility(View.VISIBLE);
        recyclerview.refreshComplete(20);

    }


    /**
     * removeAll matches posts through the bean's equals, and the empty view is shown if nothing is
     * left.
     */
    @Override
    public void addFilterSuccess(List<GetCircleBean.CircleListBean.DataBean> filterList) {
        dynamicAdapter.getDatas().removeAll(filterList);
        dynamicAdapter.notifyDataSetChanged();
        if (dynamicAdapter.getDatas() == null || dynamicAdapter.getDatas().size() == 0)
            emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens a full-screen image viewer with a CircleImageLayout overlay. The overlay is attached
     * both as the viewer's extra view and as its page listener, so it can follow the image being
     * viewed.
     */
    @Override
    public void clickImage(View view, int circlePosition, int imagePosition, List<String> imageurls, GetCircleBean.CircleListBean.DataBean circleItem) {
        //视频  图片的点击操作
        CircleImageLayout circleImageLayout = new CircleImageLayout(this);
        ImageWatcherHelper iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader())
                .setTranslucentStatus(Utils.calcStatusBarHeight(this))
                .setOtherView(circleImageLayout)
                .addOnPageChangeListener(circleImageLayout);
        circleImageLayout.attachImageWatcher(iwHelper);
        //收集非空的图片地址
        List<Uri> urlList = new ArrayList<>();
        // Empty or null URLs are skipped, so only non-empty addresses reach the viewer.
        for (int i = 0; i < imageurls.size(); i++) {
            String imageThumb = imageurls.get(i);
            if (!TextUtils.isEmpty(imageThumb)) {
                urlList.add(Uri.parse(imageThumb));
            }
        }
        SparseArray<ImageView> rectList = new SparseArray<>();
        // Only the tapped view is registered, under its image index, as the viewer's animation
        // source.
        rectList.put(imagePosition, (ImageView) view);
        CircleImageLayout otherView = (CircleImageLayout) iwHelper.getOtherView();
        // The overlay receives the post and its position so it can show that post's details over
        // the images.
        otherView.setData(this, circlePosition, dynamicAdapter.getDatas().get(circlePosition));
        iwHelper.show((ImageView) view, rectList, urlList);
    }

    //选中评论时记录评论高度和当前list的偏移量
    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
        if (commentConfig == null)
            return;
        // A row's child index is its layout position minus the first visible position; getChildAt
        // returns null when the row is off screen, and then the previous height stays in place.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        View selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition + HEAD_COUNT - firstPosition);
        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.getHeight();
        }
        if (commentConfig.commentType == CommentConfig.Type.REPLY && selectCircleItem != null) {
            CommentListView commentLv = selectCircleItem.findViewById(R.id.commentList);
            if (commentLv != null) {
                //找到要回复的评论view,计算出该view距离所属动态底部的距离
                View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
                if (selectCommentItem != null) {
                    //选择的commentItem距选择的CircleItem底部的距离
                    selectCommentItemOffset = 0;
                    // Walks up from the comment to the post row, adding at each level the gap
                    // between the child's bottom and the parent's height. For example, a comment
                    // ending at 300 in a 400 px list adds 100, and a list ending at 700 in a 750
                    // px row adds 50, for a total offset of 150.
                    View parentView = selectCommentItem;
                    do {
                        int subItemBottom = parentView.getBottom();
                        parentView = (View) parentView.getParent();
                        if (parentView != null) {
                            selectCommentItemOffset += (parentView.getHeight() - subItemBottom);
                        }
                    } while (parentView != null && parentView != selectCircleItem);
                }
            }
        }
    }


    /**
     * Runs on the main thread; only the "event_friend_circle" tag reloads the feed, and a null tag
     * would throw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(RxbusBean bean) {
        if (bean.getTag().equals("event_friend_circle")) {
            recyclerview.forceToRefresh();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open comment dialog; checking the repeat count keeps a held key
        // from also leaving the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (commentDialog != null && commentDialog.isShowing()) {
                updateEditTextBodyVisible(View.GONE, null);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Releases the presenter before the activity is torn down, and then removes the RxBus
        // subscription registered in initView.
        if (presenter != null) {
            presenter.recycle();
        }
        super.onDestroy();
        RxBus.getDefault().unregister(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        // The first picked image's cropped path is shown at once and then uploaded
                        // as the new cover.
                        Glide.with(this).load(selectList.get(0).getCutPath()).into(iv_friend_circle_top);
                        presenter.uploadCircleCover(selectList.get(0).getCutPath());
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
