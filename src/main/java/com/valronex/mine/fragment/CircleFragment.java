package com.valronex.mine.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valronex.common.router.RouterMap;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.valronex.base.bean.GetCircleBean;
import chat.valronex.base.utils.ImageSelectManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.github.ielse.imagewatcher.Utils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.valronex.common.base.fragment.BaseFragment;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.db.FriendCircleManager;
import com.valronex.common.listener.FragmentBackHandler;
import com.valronex.common.listener.IRermissionChangener;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.LogUtils;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.DialogSingle;
import com.valronex.common.widget.RoundImageView;
import com.valronex.common.widget.iwhelper.GlideSimpleLoader;
import com.valronex.mine.R;
import com.valronex.mine.activity.dynamic.DynamicActivity;
import com.valronex.mine.activity.dynamic.FriendCircleMessageActivity;
import com.valronex.mine.adapter.DynamicAdapter;
import com.valronex.mine.bean.CommentConfig;
import com.valronex.mine.mvp.contract.ICircleContract;
import com.valronex.mine.mvp.presenter.CirclePresenter;
import com.valronex.mine.widgets.CircleDotIndexProvider;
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
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Description:朋友圈页面
 */

@Route(path = RouterMap.DYNAMIC_DYNAMIC)
public class CircleFragment extends BaseFragment implements ICircleContract.View, FragmentBackHandler, View.OnClickListener {
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private LRecyclerView recyclerview;
    private DynamicAdapter dynamicAdapter;
    private LinearLayoutManager layoutManager;
    private ImageView iv_left, iv_right, iv_friend_circle_top;
    private TextView tv_title, tv_name, tv_msg, tv_notice, tv_confirm;
    private View toolbar, emptyView, notice_bg;
    private RoundImageView iv_head;
    /**
     * This is the number of adapter rows before the first post: the refresh header and the top
     * header view. Data indices are shifted by it wherever adapter or child positions are used.
     */
    private int HEAD_COUNT = 2;
    private CommentDialog commentDialog;
    private String userId;
    private CirclePresenter presenter;
    // ---------------------评论布局框----------------------
    private RelativeLayout bodyLayout;
    /**
     * 软键盘的高度
     */
    private int currentKeyboardH;
    //--------------------------------------------------------------------
    private int screenHeight;//屏幕高度
    private int selectCircleItemH;//选择的circleItem高度
    private int selectCommentItemOffset;//选择的commentItem顶部距选择的circleItem顶部的距离
    /**
     * 评论文本类
     */
    private CommentConfig commentConfig;

    public static CircleFragment newInstance(boolean isNotifice) {
        Bundle args = new Bundle();
        // The "data" flag is read in initData to decide whether to show the unread notice at
        // start.
        args.putBoolean("data", isNotifice);
        CircleFragment fragment = new CircleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        root = mInflater.inflate(R.layout.mine_fragment_circle, viewGroup, false);
        initViews();
        initData();
        initListeners();
        isPrepared = true;
        lazyLoad();
        // root is inflated without attaching, so it normally has no parent. This detaches it if it
        // was already attached elsewhere.
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fitsLayoutOverlap();
    }

    @Override
    protected void initViews() {
        // This registration is paired with the unregister in onDestroy; without it the instance
        // stays subscribed after destruction.
        RxBus.getDefault().register(this);
        presenter = new CirclePresenter(this);
        recyclerview = (LRecyclerView) root.findViewById(R.id.recyclerview);
        iv_right = (ImageView) root.findViewById(R.id.iv_right);
        iv_left = (ImageView) root.findViewById(R.id.iv_left);
        tv_title = (TextView) root.findViewById(R.id.tv_title);
        toolbar = root.findViewById(R.id.toolbar);
    }

    @Override
    protected void initData() {
        userId = UserUtils.getUserId();
        initAdapter();
        // The arguments bundle is set only by newInstance, so creating the fragment any other way
        // leaves getArguments() null here.
        if (getArguments().getBoolean("data", false)) {
            loadNotice();
        }
    }

    private void initAdapter() {
        layoutManager = new LinearLayoutManager(getActivity());
        FriendRefreshHeader header = new FriendRefreshHeader(getActivity());
        recyclerview.setRefreshHeader(header);
        recyclerview.setFooterViewColor(R.color.common_text_color_808080, R.color.common_text_color_808080, android.R.color.transparent);
        recyclerview.setFooterViewHint("拼命加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        recyclerview.setLayoutManager(layoutManager);
        dynamicAdapter = new DynamicAdapter(getActivity());
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(dynamicAdapter);
        // 头部
        initTop(header);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.mine_layout_friend_circle_top, null, false);
        initHeadView(view);
        mLRecyclerViewAdapter.addHeaderView(view);
        dynamicAdapter.setCirclePresenter(presenter);
        recyclerview.setAdapter(mLRecyclerViewAdapter);
    }

    //换朋友圈封面
    private void initTop(FriendRefreshHeader header) {
        iv_friend_circle_top = header.mHeaderView;
        tv_name = header.tv_name;
        iv_head = header.iv_head;
        tv_msg = header.tv_msg;
        // userId is assigned from the same source just before initAdapter runs, so this matches
        // here.
        if (UserUtils.getUserId().equals(userId)) {
            tv_name.setText(StringUtil.showName(UserUtils.getUserName()));
            iv_head.loadHeadImage(UserUtils.getUserHeadImage());
            tv_msg.setText(StringUtil.showName(UserUtils.getUserAutograph()));
        }
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.mine_friend_circle_top).error(R.mipmap.mine_friend_circle_top);
        Glide.with(this).load(UserUtils.getUserCircleImage()).apply(options).into(iv_friend_circle_top);
        iv_friend_circle_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the signed-in user's own cover can be changed.
                if (!userId.equals(UserUtils.getUserId())) {
                    return;
                }
                new DialogSingle(getActivity(), "更换相册封面") {
                    @Override
                    public void click() {
                        requestRermission(new IRermissionChangener() {
                            @Override
                            public void success() {
                                new ImageSelectManager().selectCutImage(PictureSelector.create(CircleFragment.this), 375, 320, false);
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                    }
                }.show();
            }
        });
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/dynamic/activity/friendcircle")
                        .withString("id", userId)
                        .navigation();
            }
        });
    }

    //初始化头部新消息
    private void initHeadView(View view) {
        emptyView = view.findViewById(R.id.view_no_data);
        notice_bg = view.findViewById(R.id.notice_bg);
        tv_notice = (TextView) view.findViewById(R.id.tv_notice);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        notice_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice hides as soon as it is tapped, before the message list opens.
                notice_bg.setVisibility(View.GONE);
                Intent intent = new Intent(getActivity(), FriendCircleMessageActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initListeners() {
        recyclerview.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrolled(int i, int i1) {
                int position = layoutManager.findFirstVisibleItemPosition();
                // Positions 0 and 1 are the two header rows. Once they scroll past, the toolbar
                // switches to opaque with dark icons.
                if (position > 1) {
                    tv_title.setTextColor(getResources().getColor(R.color.common_text_color_000));
                    iv_right.setImageResource(R.mipmap.mine_camera_black);
                    iv_left.setImageResource(R.mipmap.common_back_black);
                    toolbar.setBackgroundColor(getResources().getColor(R.color.common_bg_color_efeff4));
                } else {
                    tv_title.setTextColor(getResources().getColor(R.color.transparent));
                    iv_right.setImageResource(R.mipmap.mine_camera_white);
                    iv_left.setImageResource(R.mipmap.common_back_white);
                    toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            }
            @Override
            public void onScrollUp() {
            }
            @Override
            public void onScrollDown() {
            }
            @Override
            public void onScrollStateChanged(int state) {
            }
        });
        iv_right.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        // 设置下拉刷新
        recyclerview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loadType 1 means refresh; update2loadData replaces the list and shows the empty
                // view when nothing comes back.
                presenter.loadData(1);
            }
        });
        recyclerview.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // loadType 2 means load more; update2loadData appends, or marks the end when the
                // page is empty.
                presenter.loadData(2);
            }
        });
        recyclerview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // While the comment dialog is open, a touch on the list only closes it and is
                // consumed, so the list neither scrolls nor clicks.
                if (commentDialog != null && commentDialog.isShowing()) {
                    updateEditTextBodyVisible(View.GONE, null);
                    return true;
                }
                return false;
            }
        });
        setViewTreeObserver();
        // Refresh is started after the refresh listener is set, so the first page is loaded
        // through the loadType 1 path.
        recyclerview.refresh();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_right || id == R.id.tv_confirm) {
            Intent intent = new Intent(getActivity(), DynamicActivity.class);
            startActivity(intent);
        } else if (id == R.id.iv_left) {
            getActivity().finish();
        }
    }

    private void setViewTreeObserver() {
        bodyLayout = (RelativeLayout) root.findViewById(R.id.bodyLayout);
        final ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);
                int screenH = bodyLayout.getRootView().getHeight();
                // The root view height minus the bottom of the visible frame is the height covered
                // at the bottom, which is the soft keyboard while it is open.
                int keyboardH = screenH - r.bottom;

                // Global layout fires on every layout pass. Scrolling only when the covered height
                // changes keeps the list from being repositioned on every pass.
                if (keyboardH == currentKeyboardH) {//有变化时才处理
                    return;
                }
                currentKeyboardH = keyboardH;
                screenHeight = screenH;//应用屏幕的高度
                if (layoutManager != null && commentConfig != null) {
                    // HEAD_COUNT turns the data index into an adapter position, so the commented
                    // item is scrolled to sit above the keyboard.
                    layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition + HEAD_COUNT, getListviewOffset(commentConfig));
                }
            }
        });
    }

    //---------------------------------------------------------------
    private int getListviewOffset(CommentConfig config) {
        if (config == null)
            return 0;
        //这里如果bodyView的顶部遮住了评论的item的话，处理倚靠bodyView的顶部对齐
        int listviewOffset = screenHeight - selectCircleItemH - currentKeyboardH
                - CommonUtils.dp2px(getActivity(), 46.0F);
        if (config.commentType == CommentConfig.Type.REPLY) {
            //回复评论的情况
            listviewOffset = listviewOffset + selectCommentItemOffset;
        }
        return listviewOffset;
    }

    @Override
    public void update2DeleteCircle(String circleId) {
        List<GetCircleBean.CircleListBean.DataBean> list = dynamicAdapter.getDatas();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCircleId().equals(circleId)) {
                // Removal stops at the first match, so shifting indices after list.remove do not
                // matter.
                list.remove(i);
                dynamicAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void update2AddFavorite(int circlePosition, String favoriteId, GetCircleBean.CircleListBean.DataBean.FabulousListBean fabulousBean) {
        if (dynamicAdapter.getDatas() != null) {
            // circlePosition is a data index without header rows, and it must be in range or get
            // throws.
            GetCircleBean.CircleListBean.DataBean dataBean = dynamicAdapter.getDatas().get(circlePosition);
            if (dataBean != null) {
                dataBean.setIsFabulous(1);
                List<GetCircleBean.CircleListBean.DataBean.FabulousListBean> items = dataBean.getFabulousList();
                if (fabulousBean != null) {
                    fabulousBean.setCreatedBy(UserUtils.getUserId());
                    fabulousBean.setUserName(StringUtil.showName(UserUtils.getUserName()));
                    // The like list is created on first like if the post had none.
                    if (items != null) {
                        items.add(fabulousBean);
                    } else {
                        items = new ArrayList<>();
                        items.add(fabulousBean);
                        dataBean.setFabulousList(items);
                    }
                }
            }
            dynamicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void update2DeleteFavort(int circlePosition, String favoriteId, GetCircleBean.CircleListBean.DataBean.FabulousListBean fabulousBean) {
        if (dynamicAdapter.getDatas() != null) {
            GetCircleBean.CircleListBean.DataBean dataBean = dynamicAdapter.getDatas().get(circlePosition);
            dataBean.setIsFabulous(0);
            List<GetCircleBean.CircleListBean.DataBean.FabulousListBean> items = dataBean.getFabulousList();
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    // Only the first like by the same creator is removed; the loop stops after one
                    // removal.
                    if (items.get(i).getCreatedBy().equals(fabulousBean.getCreatedBy())) {
                        items.remove(i);
                        break;
                    }
                }
            }
            dynamicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void update2AddComment(CommentConfig commentConfig, GetCircleBean.CircleListBean.DataBean.EvaluateListBean commentItem) {
        if (commentItem != null) {
            GetCircleBean.CircleListBean.DataBean dataBean = dynamicAdapter.getDatas().get(commentConfig.circlePosition);
            if (dataBean != null) {
                dataBean.setOwnComment(true);
                List<GetCircleBean.CircleListBean.DataBean.EvaluateListBean> items = dataBean.getEvaluateList();
                if (commentItem != null) {
                    // When the post has no comment list, nothing is inserted, but the item is
                    // still redrawn.
                    if (items != null) {
                        // replyUser is read for plain comments too, so it must be non-null for
                        // every add.
                        commentItem.setSuperUserName(commentConfig.replyUser.getName() + "");
                        commentItem.setUserName(StringUtil.showName(UserUtils.getUserName()));
                        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
                            //如果是回复操作
                            for (int i = commentConfig.commentPosition; i < dataBean.getEvaluateList().size(); i++) {
                                GetCircleBean.CircleListBean.DataBean.EvaluateListBean item2 = items.get(i);
                                if (item2 == null)
                                    continue;
                                //先判定是否同一楼层
                                if (item2.getOrderNum() != commentConfig.orderNum) {
                                    //同一楼层的评论结束处，将该评论插入到该楼层最后一条之后
                                    dataBean.getEvaluateList().add(i, commentItem);
                                    break;
                                }
                                //当找到最后一条数据时
                                if (i == dataBean.getEvaluateList().size() - 1) {
                                    dataBean.getEvaluateList().add(commentItem);
                                    break;
                                }
                            }
                        } else {
                            //添加评论
                            dataBean.getEvaluateList().add(commentItem);
                        }
                    }
                    dynamicAdapter.notifyItemChanged(commentConfig.circlePosition);
                }
            }
        }
    }

    @Override
    public void update2DeleteComment(int circlePosition, String commentId) {
        GetCircleBean.CircleListBean.DataBean dataBean = dynamicAdapter.getDatas().get(circlePosition);
        if (dataBean != null) {
            // The own-comment flag is cleared first and set again only if another remaining
            // comment belongs to the current user.
            dataBean.setOwnComment(false);
            List<GetCircleBean.CircleListBean.DataBean.EvaluateListBean> items = dataBean.getEvaluateList();
            if (items != null) {
                Iterator<GetCircleBean.CircleListBean.DataBean.EvaluateListBean> iterator = items.iterator();
                while (iterator.hasNext()) {
                    GetCircleBean.CircleListBean.DataBean.EvaluateListBean commentItem = iterator.next();
                    if (commentItem != null) {
                        // Every comment with a matching id is removed, not just the first.
                        if (StringUtil.isEquals(commentItem.getId(), commentId)) {
                            iterator.remove();
                        } else {
                            if (StringUtil.isEquals(commentItem.getUserId(), UserUtils.getUserId())) {
                                dataBean.setOwnComment(true);
                            }
                        }
                    }
                }
            }
            dynamicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateEditTextBodyVisible(int visibility, final CommentConfig config) {
        // The config is stored even when hiding. A null config stops the keyboard listener from
        // scrolling after the dialog closes.
        commentConfig = config;
        if (visibility == View.VISIBLE) {
            String hint = "";
            if (config != null && config.commentType == CommentConfig.Type.REPLY) {
                hint = "回复" + config.replyUser.getName();
            } else {
                hint = "评论";
            }
            commentDialog = new CommentDialog(getActivity(), hint, new CommentDialog.OnCommentDialogChangener() {
                @Override
                public void sendMessage(CommentDialog dialog, String comment) {
                    // The config captured here is used when sending, so showing the dialog
                    // requires a non-null config.
                    config.comment = comment;
                    presenter.addComment(config);
                }
            });
            commentDialog.show();
            // This is measured after the dialog is shown, so the sizes are ready when the keyboard
            // change triggers the scroll.
            measureCircleItemHighAndCommentItemOffset(config);
        } else {
            //隐藏评论dialog
            if (commentDialog != null && commentDialog.isShowing())
                commentDialog.dismiss();
        }
    }

    @Override
    public void update2loadData(int loadType, GetCircleBean loadBean) {
        if (loadBean != null) {
            String cover_url = loadBean.getCircleCover();
            if (cover_url != null) {
                Glide.with(this).load(cover_url).into(iv_friend_circle_top);
            }
            List<GetCircleBean.CircleListBean.DataBean> items = new ArrayList<>();
            GetCircleBean.CircleListBean items1 = loadBean.getCircleList();
            if (items1 != null) {
                List<GetCircleBean.CircleListBean.DataBean> dataBeanList = items1.getData();
                if (dataBeanList != null && dataBeanList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    items.addAll(dataBeanList);
                } else {
                    // On an empty refresh, the empty view shows, but the recommended posts are
                    // still added below.
                    if (loadType == 1) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else if (loadType == 2) {
                        // An empty load-more page returns here, before recommendations are
                        // appended and before refreshComplete is called.
                        recyclerview.setNoMore(true);
                        return;
                    }
                }
            }
            List<GetCircleBean.CircleListBean.DataBean> recommandItems = loadBean.getRecommendCircle();
            if (recommandItems != null && recommandItems.size() > 0) {
                for (int i = 0; i < recommandItems.size(); i++) {
                    GetCircleBean.CircleListBean.DataBean item = recommandItems.get(i);
                    if (item != null) {
                        // The recommend flag makes clickImage open the plain viewer without the
                        // post overlay.
                        item.setRecommend(true);
                        items.add(item);
                    }
                }
            }
            if (loadType == 1) {
                // A refresh replaces all rows; load more appends to the existing list.
                dynamicAdapter.setDatas(items);
            } else if (loadType == 2) {
                dynamicAdapter.getDatas().addAll(items);
            }
            // 20 is passed as the page size to the list's completion call.
            recyclerview.refreshComplete(20);
            dynamicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadDataFail(int loadType) {
        if (loadType == 1) {
            emptyView.setVisibility(View.VISIBLE);
        }
        recyclerview.refreshComplete(20);
    }

    @Override
    public void addFilterSuccess(List<GetCircleBean.CircleListBean.DataBean> items) {
        // Removal relies on the beans' equals, so the passed items must match entries in the
        // adapter list.
        dynamicAdapter.getDatas().removeAll(items);
        dynamicAdapter.notifyDataSetChanged();
        // The empty view is shown once filtering leaves no rows.
        if (dynamicAdapter.getDatas() == null || dynamicAdapter.getDatas().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void clickImage(View v, int circlePosition, int imagePosition, List<String> imageUrl, GetCircleBean.CircleListBean.DataBean dataBean) {
        List<Uri> urls = new ArrayList<>();
        for (int i = 0; i < imageUrl.size(); i++) {
            String url = imageUrl.get(i);
            // Empty URLs are dropped, so later URLs move down one index relative to imagePosition.
            if (!TextUtils.isEmpty(url)) {
                urls.add(Uri.parse(url));
            }
        }
        // 显示单张图片
        SparseArray<ImageView> imageViews = new SparseArray<>();
        ImageView imageView = (ImageView) v;
        // Only the tapped thumbnail is registered, under its image index. The other pages open
        // without a source view.
        imageViews.put(imagePosition, imageView);
        ImageWatcherHelper iwHelper = null;
        // Recommended posts get the bare viewer. Other posts get a dot index and an overlay bound
        // to that post's data.
        if (dataBean.isRecommend()) {
            iwHelper = ImageWatcherHelper.with(getActivity(), new GlideSimpleLoader())
                    .setTranslucentStatus(Utils.calcStatusBarHeight(getActivity()));
        } else {
            CircleImageLayout circleImageLayout = new CircleImageLayout(getActivity());
            iwHelper = ImageWatcherHelper.with(getActivity(), new GlideSimpleLoader())
                    .setTranslucentStatus(Utils.calcStatusBarHeight(getContext()))
                    .setIndexProvider(new CircleDotIndexProvider())
                    .setOtherView(circleImageLayout)
                    .addOnPageChangeListener(circleImageLayout);
            circleImageLayout.attachImageWatcher(iwHelper);
            ((CircleImageLayout) iwHelper.getOtherView()).setData(this, circlePosition, dynamicAdapter.getDatas().get(circlePosition));
        }
        iwHelper.show(imageView, imageViews, urls);
    }

    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
        if (commentConfig == null)
            return;
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        //只能返回当前可见区域（列表可滚动）的子项
        View selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition + HEAD_COUNT - firstPosition);
        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.getHeight();
        }
        LogUtils.d("circle", "selectCircleItemH = " + selectCircleItemH);
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            //回复评论的情况
            CommentListView commentLv = (CommentListView) selectCircleItem.findViewById(R.id.commentList);
            if (commentLv != null) {
                //找到要回复的评论view,计算出该view距离所属动态底部的距离
                View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
                if (selectCommentItem != null) {
                    //选择的commentItem距选择的CircleItem底部的距离
                    selectCommentItemOffset = 0;
                    View parentView = selectCommentItem;
                    // This walks up from the comment row to the circle item. At each level it adds
                    // the gap between the child's bottom and its parent's height. For example, a
                    // comment ending at 120 in a list 200 tall adds 80, and a list ending at 300
                    // in an item 340 tall adds 40, giving an offset of 120 from the item's bottom.
                    do {
                        int subItemBottom = parentView.getBottom();
                        parentView = (View) parentView.getParent();
                        if (parentView != null) {
                            selectCommentItemOffset += (parentView.getHeight() - subItemBottom);
                        }
                    } while (parentView != null && parentView != selectCircleItem);
                }
            }
            LogUtils.d("circle1", "selectCommentItemOffset = " + selectCommentItemOffset);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(RxbusBean rxbusBean) {
        // The tags choose the reaction: a forced reload, an unread notice, a refresh of the
        // profile header, or a friend list reload through the presenter.
        if (rxbusBean.getTag().equals("event_friend_circle")) {
            recyclerview.forceToRefresh();
        } else if (rxbusBean.getTag().equals("event_circle_push")) {
            loadNotice();
        } else if (rxbusBean.getTag().equals("event_information")) {
            iv_head.loadHeadImage(UserUtils.getUserHeadImage());
            tv_name.setText(StringUtil.showName(UserUtils.getUserName()));
            tv_msg.setText(StringUtil.showName(UserUtils.getUserAutograph()));
        } else if (rxbusBean.getTag().equals("event_update_friend")) {
            presenter.uoloadFriendList();
        }
    }

    /**
     * 获取通知信息的条数显示在从头部
     */
    private void loadNotice() {
        List msgList = FriendCircleManager.getInstance().queryUpRead();
        if (msgList != null && msgList.size() > 0) {
            Collections.reverse(msgList);
            // Counts above 99 are shown as "99+".
            String msg = "您有" + (msgList.size() > 99 ? "99+" : (msgList.size() + "")) + "条新消息";
            Spannable word = Spannable.Factory.getInstance().newSpannable(msg);
            // The span runs from index 2 to length minus 4, skipping the two-character prefix "您有"
            // and the four-character suffix "条新消息", so only the count is blue. For "您有12条新消息"
            // (length 9) it covers indices 2 to 5, which is "12". For the capped text it covers
            // "99+".
            word.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.common_main_blue));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                }
            }, 2, msg.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_notice.setText(word);
            notice_bg.setVisibility(View.VISIBLE);
        } else {
            notice_bg.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (commentDialog != null && commentDialog.isShowing()) {
            updateEditTextBodyVisible(View.GONE, null);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.recycle();
        }
        super.onDestroy();
        // This unregisters the subscriber added in initViews, so no RxBus events reach this
        // destroyed fragment.
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                // Only the first selected item's cropped path is shown and uploaded.
                Glide.with(this).load(selectList.get(0).getCutPath()).into(iv_friend_circle_top);
                presenter.uploadCircleCover(selectList.get(0).getCutPath());
            }
        }
    }

    @Override
    protected void lazyLoad() {
    }
}
