/*
 * Shows one friend-circle post, decoded from the JSON "data" intent extra, as a one-row list and
 * applies the likes, comments, replies and deletions that CirclePresenter reports through the
 * ICircleContract.View callbacks. Each callback edits the entries returned by the adapter's
 * getDatas() and then refreshes the adapter. Opening the comment dialog records the selected row's
 * height and, for a reply, how far the target comment sits above that row's bottom. A global
 * layout listener combines those values with the keyboard height to scroll the row so it sits just
 * above the input box. initView registers the activity on RxBus and onDestroy unregisters it and
 * recycles the presenter.
 */
package com.valronex.mine.activity.dynamic;

import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import chat.valronex.base.bean.GetCircleBean;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.JsonUtil;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.MyToolTitle;
import com.valronex.common.widget.iwhelper.GlideSimpleLoader;
import com.valronex.mine.R;
import com.valronex.mine.adapter.DynamicAdapter;
import com.valronex.mine.bean.CommentConfig;
import com.valronex.mine.mvp.contract.ICircleContract;
import com.valronex.mine.mvp.presenter.CirclePresenter;
import com.valronex.mine.widgets.CircleImageLayout;
import com.valronex.mine.widgets.CommentDialog;
import com.valronex.mine.widgets.CommentListView;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * desc   :朋友圈详情
 */
public class FriendCircleDetailActivity extends BaseActivity implements ICircleContract.View {
    private LRecyclerView recyclerview;
    private LinearLayoutManager layoutManager;
    private DynamicAdapter dynamicAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private CirclePresenter presenter;
    /**
     * Holds the last config passed to updateEditTextBodyVisible; closing through that method
     * stores null, which stops the layout listener from scrolling.
     */
    private CommentConfig commentConfig;
    private MyToolTitle toolbar;
    private CommentDialog commentDialog;
    //列表头部数量
    private int HEAD_COUNT = 1;
    /**
     * Full-screen image viewer whose overlay is a CircleImageLayout; clickImage reads that overlay
     * back through getOtherView.
     */
    private ImageWatcherHelper iwHelper;
    private RelativeLayout bodyLayout;
    //当前键盘的高度
    private int currentKeyboardH;
    //屏幕高度
    private int screenHeight;
    //item 高，在键盘弹出的时候记录下，position，给adapter用来做高度判断的
    private int selectCircleItemH;
    /**
     * Pixel distance from the bottom of the replied-to comment view up to the bottom of the post
     * row; it is recomputed only for replies and is added to the scroll offset in
     * getListviewOffset.
     */
    private int selectCommentItemOffset;
    /**
     * Post decoded from the intent, and the only entry placed in list.
     */
    private GetCircleBean.CircleListBean.DataBean datas;
    private List<GetCircleBean.CircleListBean.DataBean> list = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_friend_circle_detail);
        RxBus.getDefault().register(this);
        presenter = new CirclePresenter(this);
        recyclerview = findViewById(R.id.recyclerview);
        toolbar = findViewById(R.id.toolbar);

        //大图浏览
        CircleImageLayout circleImageLayout = new CircleImageLayout(this);
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader()).setOtherView(circleImageLayout)
                .addOnPageChangeListener(circleImageLayout);
        circleImageLayout.attachImageWatcher(iwHelper);

        // Without a "data" extra the list stays empty and no post is shown.
        String data = getIntent().getStringExtra("data");
        if (data != null) {
            datas = JsonUtil.fromJson(data, GetCircleBean.CircleListBean.DataBean.class);
            list.add(datas);
        }

        // Runs after list is filled so that the adapter receives the post.
        initAdapter();
    }

    private void initAdapter() {
        layoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutManager);

        dynamicAdapter = new DynamicAdapter(this);
        dynamicAdapter.setDatas(list);

        // The layout manager sees the wrapper's rows, so data positions are shifted by HEAD_COUNT
        // whenever a row is looked up or scrolled to.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(dynamicAdapter);
        dynamicAdapter.setCirclePresenter(presenter);
        recyclerview.setAdapter(mLRecyclerViewAdapter);
        recyclerview.setLoadMoreEnabled(false);
        recyclerview.setPullRefreshEnabled(false);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Returning true consumes the touch, so a tap that closes the dialog does not also act on
        // the list.
        recyclerview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //触摸列表的时候，关闭评论弹窗
                if (commentDialog != null && commentDialog.isShowing()) {
                    // Passing null also clears commentConfig, so the layout listener stops
                    // repositioning the list.
                    updateEditTextBodyVisible(View.GONE, null);
                    return true;
                }
                return false;
            }
        });
        setViewTreeObserver();
    }

    @Override
    public void update2DeleteCircle(String circleId) {
        // Removes only the first post whose id matches; with no match the list is left unchanged.
        List<GetCircleBean.CircleListBean.DataBean> datas = dynamicAdapter.getDatas();
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getCircleId().equals(circleId)) {
                datas.remove(i);
                dynamicAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void notifyData() {
        dynamicAdapter.notifyDataSetChanged();
    }

    @Override
    public void update2AddFavorite(int circlePosition, String circleId, GetCircleBean.CircleListBean.DataBean.FabulousListBean fabulousListBean) {
        if (dynamicAdapter.getDatas() != null) {
            // circlePosition indexes the data list directly. The like is stamped with the current
            // user's id and display name before it is appended, and a missing like list is created
            // and attached to the post.
            GetCircleBean.CircleListBean.DataBean dataBean = dynamicAdapter.getDatas().get(circlePosition);
            if (dataBean != null) {
                dataBean.setIsFabulous(1);
                List<GetCircleBean.CircleListBean.DataBean.FabulousListBean> fragePraiseList = dataBean.getFabulousList();
                if (fabulousListBean != null) {
                    fabulousListBean.setCreatedBy(UserUtils.getUserId());
                    fabulousListBean.setUserName(StringUtil.showName(UserUtils.getUserName()));
                    if (fragePraiseList != null) {
                        fragePraiseList.add(fabulousListBean);
                    } else {
                        fragePraiseList = new ArrayList<>();
                        fragePraiseList.add(fabulousListBean);
                        dataBean.setFabulousList(fragePraiseList);
                    }
                }
            }
            // The adapter is refreshed even when the post or the like is null.
            dynamicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void update2DeleteFavort(int circlePosition, String circleId, GetCircleBean.CircleListBean.DataBean.FabulousListBean fabulousListBean) {
        // Clears the liked flag and removes only the first like whose creator matches the creator
        // of the given like.
        if (dynamicAdapter.getDatas() != null) {
            GetCircleBean.CircleListBean.DataBean dataBean = dynamicAdapter.getDatas().get(circlePosition);
            dataBean.setIsFabulous(0);
            List<GetCircleBean.CircleListBean.DataBean.FabulousListBean> fabulousList = dataBean.getFabulousList();
            if (fabulousList != null) {
                for (int i = 0; i < fabulousList.size(); i++) {
                    if (fabulousList.get(i).getCreatedBy().equals(fabulousListBean.getCreatedBy())) {
                        fabulousList.remove(i);
                        break;
                    }
                }
            }
            dynamicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void update2AddComment(CommentConfig commentConfig, GetCircleBean.CircleListBean.DataBean.EvaluateListBean evaluateListBean) {
        if (evaluateListBean != null) {
            // The post is flagged as holding the user's own comment. The new comment takes the
            // reply target's name from commentConfig.replyUser and the current user's display name
            // before it is placed.
            GetCircleBean.CircleListBean.DataBean dataBean = dynamicAdapter.getDatas().get(commentConfig.circlePosition);
            if (dataBean != null) {
                dataBean.setOwnComment(true);
                List<GetCircleBean.CircleListBean.DataBean.EvaluateListBean> fragmentCommentList = dataBean.getEvaluateList();
                if (evaluateListBean != null) {
                    if (fragmentCommentList == null) {
                        fragmentCommentList = new ArrayList<>();
                        dataBean.setEvaluateList(fragmentCommentList);
                    }
                    if (fragmentCommentList != null) {
                        evaluateListBean.setSuperUserName(commentConfig.replyUser.getName() + "");
                        evaluateListBean.setUserName(StringUtil.showName(UserUtils.getUserName()));
                        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
                            // 二级评论
                            int position = commentConfig.commentPosition;
                            List<GetCircleBean.CircleListBean.DataBean.EvaluateListBean> commentList = dataBean.getEvaluateList();
                            // A reply goes after the last comment from commentPosition onward that
                            // shares orderNum: it is inserted before the first one that differs,
                            // or appended if the end is reached. Nothing is inserted when the
                            // comment list is empty.
                            for (int i = position; i < commentList.size(); i++) {
                                GetCircleBean.CircleListBean.DataBean.EvaluateListBean commentsBean = fragmentCommentList.get(i);

                                if (commentsBean != null) {
                                    // Example: orderNums [1, 1, 2], commentPosition 0 and config
                                    // orderNum 1. Indexes 0 and 1 match and index 2 differs, so
                                    // the reply is inserted at index 2, giving [1, 1, reply, 2].
                                    if (commentsBean.getOrderNum() != commentConfig.orderNum) {
                                        commentList.add(i, evaluateListBean);
                                        break;
                                    } else if (i == commentList.size() - 1) {
                                        commentList.add(evaluateListBean);
                                        break;
                                    } else {
                                        continue;
                                    }
                                }
                            }
                        } else {
                            // A plain comment always goes to the end of the list.
                            dataBean.getEvaluateList().add(evaluateListBean);
                        }
                    }
                    // Only the affected post is rebound, rather than the whole list.
                    dynamicAdapter.notifyItemChanged(commentConfig.circlePosition);
                }
            }
        }
    }

    @Override
    public void update2DeleteComment(int circlePosition, String evaluateId) {
        // Removes every comment whose id equals evaluateId and recomputes the own-comment flag.
        // The flag starts false and becomes true if any remaining comment belongs to the current
        // user. Removing through the iterator keeps the loop valid while it deletes.
        GetCircleBean.CircleListBean.DataBean dataBean = dynamicAdapter.getDatas().get(circlePosition);
        if (dataBean != null) {
            dataBean.setOwnComment(false);
            List<GetCircleBean.CircleListBean.DataBean.EvaluateListBean> evaluateList = dataBean.getEvaluateList();

            if (evaluateList != null) {
                Iterator<GetCircleBean.CircleListBean.DataBean.EvaluateListBean> it = evaluateList.iterator();
                while (it.hasNext()) {
                    GetCircleBean.CircleListBean.DataBean.EvaluateListBean evaluateListBean = it.next();
                    if (evaluateListBean != null) {
                        if (StringUtil.isEquals(evaluateListBean.getId(), evaluateId)) {
                            it.remove();
                        } else {
                            if (StringUtil.isEquals(evaluateListBean.getUserId(), UserUtils.getUserId())) {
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
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        // Stored even when null, so hiding the dialog also clears the scroll target.
        this.commentConfig = commentConfig;
        if (visibility == View.VISIBLE) {
            String hint = "评论";
            if (commentConfig != null && commentConfig.commentType == CommentConfig.Type.REPLY) {
                hint = "回复" + commentConfig.replyUser.getName();
            }

            // A new dialog is built on each open. Its send callback writes the typed text into the
            // captured config and passes that config to presenter.addComment.
            commentDialog = new CommentDialog(this, hint, new CommentDialog.OnCommentDialogChangener() {
                @Override
                public void sendMessage(CommentDialog dialog, String s) {
                    //发送评论
                    commentConfig.comment = s;
                    presenter.addComment(commentConfig);
                }
            });

            commentDialog.show();
            //记录选中条目的高度和评论的偏移量
            measureCircleItemHighAndCommentItemOffset(commentConfig);
        } else {
            if (commentDialog != null && commentDialog.isShowing()) {
                commentDialog.dismiss();
            }
        }
    }

    @Override
    public void update2loadData(int loadType, GetCircleBean circleBean) {
        if (circleBean != null) {
            GetCircleBean.CircleListBean circleList = circleBean.getCircleList();
            if (circleList != null) {
                List<GetCircleBean.CircleListBean.DataBean> list = circleList.getData();
                // loadType 1 replaces the data and 2 appends to it. Any other type changes nothing
                // but still ends the refresh and re-binds the list.
                if (loadType == 1) {
                    dynamicAdapter.setDatas(list);
                } else if (loadType == 2) {
                    dynamicAdapter.getDatas().addAll(list);
                }

                recyclerview.refreshComplete(20);
                notifyData();
            }
        } else {
            // A null bean marks the list as having no more data, while a null circle list does
            // nothing.
            recyclerview.setNoMore(true);
        }
    }

    @Override
    public void loadDataFail(int loadType) {
        recyclerview.refreshComplete(20);
    }

    @Override
    public void addFilterSuccess(List<GetCircleBean.CircleListBean.DataBean> dataList) {
        // Removes every entry equal to one in dataList, using the element's equals as
        // List.removeAll does.
        dynamicAdapter.getDatas().removeAll(dataList);
        dynamicAdapter.notifyDataSetChanged();
    }

    @Override
    public void clickImage(View clickedView, int position, int imagePosition, List<String> imagesUrl, GetCircleBean.CircleListBean.DataBean data) {
        if (iwHelper != null) {
            List<Uri> urls = new ArrayList<>();
            for (int i = 0; i < imagesUrl.size(); i++) {
                String str = imagesUrl.get(i);
                // Blank URLs are skipped rather than parsed.
                if (TextUtils.isEmpty(str)) {
                    continue;
                }
                Uri uri = Uri.parse(str);
                urls.add(uri);
            }
            SparseArray<ImageView> imageArray = new SparseArray<>();
            ImageView imageView = (ImageView) clickedView;
            // Only the tapped thumbnail is mapped, keyed by imagePosition.
            imageArray.put(imagePosition, imageView);
            CircleImageLayout circleImageLayout = (CircleImageLayout) iwHelper.getOtherView();
            //回调方式设置数据
            circleImageLayout.setData(this, position, dynamicAdapter.getDatas().get(position));

            iwHelper.show(imageView, imageArray, urls);
        }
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

        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            // 回复評論的情況
            CommentListView commentLv = selectCircleItem.findViewById(R.id.commentList);
            if (commentLv != null) {
                //找到要回复的评论view,计算出该view距离所属动态底部的距离
                View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
                if (selectCommentItem != null) {
                    //选择的commentItem距选择的CircleItem底部的距离
                    selectCommentItemOffset = 0;
                    View parentView;
                    do {
                        int subItemBottom = selectCommentItem.getBottom();
                        parentView = (View) selectCommentItem.getParent();
                        if (parentView != null) {
                            selectCommentItemOffset += (parentView.getHeight() - subItemBottom);
                            selectCommentItem = parentView;
                        }
                    } while (parentView != null && parentView != selectCircleItem);
                }
            }
        }
    }

    private void setViewTreeObserver() {
        bodyLayout = findViewById(R.id.bodyLayout);
        ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);
                int screenH = bodyLayout.getRootView().getHeight();
                // Keyboard height is the root view height minus the bottom of the visible window
                // frame. Example: 1920 - 1200 = 720, and 0 when the keyboard is hidden.
                int keyboardH = screenH - r.bottom;
                if (keyboardH == currentKeyboardH) {//有变化时才处理，否则会陷入死循环
                    return;
                }

                currentKeyboardH = keyboardH;
                screenHeight = screenH;//应用屏幕的高度
                if (layoutManager != null && commentConfig != null) {
                    //滑动到点击的条目，并恰好展示输入框
                    layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition + HEAD_COUNT, getListviewOffset(commentConfig));
                }
            }
        });
    }

    private int getListviewOffset(CommentConfig commentConfig) {
        if (commentConfig == null)
            return 0;
        //减去选中条目高度和46dp的输入框高度
        int listviewOffset = screenHeight - selectCircleItemH - CommonUtils.dp2px(this, 46.0F);
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            //回复评论的情况
            listviewOffset = listviewOffset + selectCommentItemOffset;
        }

        return listviewOffset;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(RxbusBean event) {
        // Events with tag "event_friend_circle" force the list to refresh; all other tags are
        // ignored.
        if (event.getTag().equals("event_friend_circle")) {
            recyclerview.forceToRefresh();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press while the dialog is open only closes the dialog and is consumed;
        // otherwise back keeps its default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (commentDialog != null && commentDialog.isShowing()) {
                updateEditTextBodyVisible(View.GONE, null);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // The presenter is recycled before super.onDestroy, and the RxBus registration is dropped
        // after it.
        if (presenter != null) {
            presenter.recycle();
        }
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }
}
