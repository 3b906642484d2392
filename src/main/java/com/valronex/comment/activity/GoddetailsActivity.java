/*
 * Shows one god comment post with its image or video body, its like, dislike, comment and forward
 * counters, and a paged list of evaluations. initData first renders any JSON passed in the "data"
 * extra, then asks the presenter for the fresh post and for the hot evaluations. The hot reply
 * triggers the first page of normal evaluations, and scrolling loads further pages. Presenter
 * results come back through the IDetailView callbacks, which patch godBean or the shared list and
 * then redraw through setData or initAdapter. Like, dislike, comment and delete actions first pass
 * isRegister, which sends users without a name or avatar to InformActivity instead.
 */
package com.valronex.comment.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valronex.common.router.RouterMap;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import chat.valronex.base.bean.ResourcesBean;
import chat.valronex.base.utils.ResourcesHelperUtil;
import chat.valronex.base.widget.ExpandTextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.valronex.comment.R;
import com.valronex.comment.adapter.CommentAdapter;
import com.valronex.comment.bean.FabulousBean;
import com.valronex.comment.bean.GodCommentBean;
import com.valronex.comment.mvp.contract.IDetailContract;
import com.valronex.comment.mvp.presenter.DetailPresenter;
import com.valronex.comment.util.CountUtil;
import com.valronex.comment.widget.CommentDialog;
import com.valronex.comment.widget.GodMultiImageView;
import com.valronex.comment.widget.ShareDialog;
import com.valronex.comment.widget.ShareHintDialog;
import com.valronex.comment.widget.SharePoster;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.listener.IRermissionChangener;
import com.valronex.common.utils.DateUtil;
import com.valronex.common.utils.FileUtils;
import com.valronex.common.utils.JsonUtil;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.utils.ViewToImage;
import com.valronex.common.widget.RoundImageView;
import com.valronex.common.widget.RoundRectImageView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the view for presenter results, as the adapter's listener for evaluation rows, as the
 * click handler for the counter views and as the comment dialog's send callback; the ARouter path
 * lets other modules open it.
 */
@Route(path = RouterMap.COMMENT_DETAILS)
public class GoddetailsActivity extends MvpBaseActivity<IDetailContract.IDetailView, IDetailContract.IDetailPresenter>
        implements IDetailContract.IDetailView, CommentAdapter.OnCommentStateChangener, View.OnClickListener, CommentDialog.OnCommentDialogChangener {
    /**
     * The header row and the bottom bar share the same click branches, and setData sets the icons
     * of both.
     */
    private View view_fabulous, view_step, view_comment, view_share,bottom_comment;//点赞，赞不点赞的父布局
    private ImageView iv_fabulous, iv_step,bottom_zan,bottom_cai,bottom_share;//点赞，点踩的image
    private TextView tv_comment, tv_share;//评论，分享数量
    private TextView tv_fabulous, tv_step;
    private LRecyclerView recyclerview;
    public ViewStub viewStub;
    public RoundImageView iv_head;
    public TextView tv_name;
    public TextView tv_time;
    public ExpandTextView tv_content;

    //other
    private GodCommentBean godBean;
    private CommentAdapter adapter;
    /**
     * Rows of the adapter, passed by reference to CommentAdapter, so every change here must be
     * followed by initAdapter or a notify call; hot evaluations come first, then normal ones.
     */
    private List<GodCommentBean.EvaluateBean> list = new ArrayList<>();
    private String godId;//神评论id
    /**
     * Message code for the delayed like request; removing pending messages before each tap makes
     * repeated taps within one second restart the delay.
     */
    private int what = 10;
    private CommentDialog dialog;
    private LRecyclerViewAdapter lAdapter;
    /**
     * Set after the ViewStub is inflated; a ViewStub can only be inflated once, so later setData
     * calls reuse subView.
     */
    private boolean isInflate;


    /**
     * Local comment count, kept in step with godBean and tv_comment on insert and delete.
     */
    private int evaluateSize;//评论数量
    /**
     * Hot evaluations from the first request, each marked with evaluate type 1; kept so the first
     * normal page can be prefixed with them and new top-level comments inserted after them.
     */
    private List<GodCommentBean.EvaluateBean> hotList;//仅保存热点评论


    @Override
    public IDetailContract.IDetailPresenter createPresenter() {
        return new DetailPresenter();
    }

    @Override
    protected void initView() {
        // Only binds views; listeners are attached in initListener and content is filled in
        // setData.
        setContentView(R.layout.comment_activity_goddetails);
        viewStub = findViewById(R.id.view_stub);
        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        tv_time = findViewById(R.id.tv_time);
        tv_content = findViewById(R.id.tv_content);
        recyclerview = findViewById(R.id.recyclerView);

        view_fabulous = findViewById(R.id.view_fabulous);
        iv_fabulous = findViewById(R.id.iv_fabulous);
        tv_fabulous = findViewById(R.id.tv_fabulous);
        view_step = findViewById(R.id.view_step);
        iv_step = findViewById(R.id.iv_step);
        tv_step = findViewById(R.id.tv_step);
        view_comment = findViewById(R.id.view_comment);
        tv_comment = findViewById(R.id.tv_comment);
        view_share = findViewById(R.id.view_share);
        tv_share = findViewById(R.id.tv_share);
        bottom_comment = findViewById(R.id.bottom_comment);
        bottom_zan = findViewById(R.id.bottom_zan);
        bottom_cai = findViewById(R.id.bottom_cai);
        bottom_share = findViewById(R.id.bottom_share);
    }

    @Override
    protected void initData() {
        super.initData();
        // godId drives every presenter request; the optional "data" extra holds the post as JSON,
        // so the header can render before the network reply.
        godId = getIntent().getStringExtra("id");

        String data = getIntent().getStringExtra("data");
        if (data != null) {
            GodCommentBean godBean = JsonUtil.fromJson(data, GodCommentBean.class);
            if (godBean != null) setData(godBean);
        }
        // The adapter must exist before the evaluation requests, because their callbacks call
        // initAdapter, which only refreshes once lAdapter is set.
        initAdapter();
        mPresenter.getGodCommentById(godId);
        // Loads hot evaluations (second argument 0); updateloadData chains the normal first page
        // after this reply, so hot rows land before normal ones.
        mPresenter.findGodEvaluate(1, 0, godId);
    }

    @Override
    protected void initListener() {
        super.initListener();
        view_fabulous.setOnClickListener(this);
        bottom_zan.setOnClickListener(this);
        view_step.setOnClickListener(this);
        bottom_cai.setOnClickListener(this);
        view_comment.setOnClickListener(this);
        bottom_comment.setOnClickListener(this);
        view_share.setOnClickListener(this);
        bottom_share.setOnClickListener(this);
        // Load-more asks only for further normal evaluations, and updateloadData appends the
        // replies.
        recyclerview.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //只加载一般评论
                mPresenter.findGodEvaluate(2, 1, godId);
            }
        });
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.view_fabulous  || i == R.id.bottom_zan) {
            int i1 = godBean.getIsSmilingFace();
            int data = godBean.getSmilingFaceSize();
            // state is the toggle target: 1 when the post is not yet liked. Only liking is
            // optimistic: icons and count+1 show at once (e.g. 12 becomes 13), and the request
            // goes out after one quiet second, so a burst of taps yields one request. Unliking is
            // sent at once with no local change, and the final counters come from godStateData.
            int state = i1 == 0 ? 1 : 0;
            handler.removeMessages(what);

            //设置界面效果
            if (state != 0) {//开启延时，达到1秒未继续点击，则像服务器发送状态
                iv_fabulous.setImageResource(R.mipmap.comment_love);
                bottom_zan.setImageResource(R.mipmap.comment_love);
                tv_fabulous.setText(CountUtil.format(data + 1));
            }
            if (state != 0)
                handler.sendEmptyMessageDelayed(what, 1000);
            else GodState(0);
        } else if (i == R.id.view_step || i == R.id.bottom_cai) {
            // Dislike has no local preview or delay; the counters change only when godStateData
            // reports success.
            GodState(1);
        } else if (i == R.id.view_comment || i == R.id.bottom_comment) {
            // Type 0 with no bean and position -1 opens the dialog for a top-level comment on the
            // post.
            createDialog(0, null, -1, null);
        } else if (i == R.id.view_share || i == R.id.bottom_share) {
            share();
        }
    }

    /**
     * Created on the main thread with the activity, so GodState may touch views from here; only
     * the message with code what is acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == what) {
                GodState(0);
            }
        }

    };

    /**
     * Doubles as setup and refresh: the first call builds the LRecyclerView stack, and later calls
     * end the load-more state with a page size of 20 and redraw all rows.
     */
    private void initAdapter() {
        if (null == lAdapter) {
            ((DefaultItemAnimator) recyclerview.getItemAnimator()).setSupportsChangeAnimations(false);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerview.setLayoutManager(linearLayoutManager);
            // The adapter holds the list field itself and reports row actions back to this
            // activity.
            adapter = new CommentAdapter(this, list, this, true);
            lAdapter = new LRecyclerViewAdapter(adapter);
            recyclerview.setAdapter(lAdapter);
            // Pull-to-refresh is off; only load-more pages are fetched.
            recyclerview.setPullRefreshEnabled(false);
        } else {
            recyclerview.refreshComplete(20);
            lAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Filled only on the first setData: multiImageView for type 0, or the player with its builder
     * and thumbnail for any other type; the other set stays null.
     */
    public View subView;
    public GodMultiImageView multiImageView;//图片
    public StandardGSYVideoPlayer gsyVideoPlayer;//设置滑动视频播放
    public GSYVideoOptionBuilder gsyVideoOptionBuilder;//设置视频参数
    public RoundRectImageView imageView;//视频头图

    /**
     * Redraws the whole header from item and stores it as godBean. It runs for the initial JSON,
     * for the network reply and after every counter or attention change, so each step here must be
     * safe to repeat.
     */
    private void setData(GodCommentBean item) {
        this.godBean = item;
        // orderFlag 0 selects the image layout and any other value the video layout; the choice is
        // fixed on the first call because the stub is inflated once.
        int type = item.getOrderFlag();

        if (!isInflate) {//未加载默认布局
            if (type == 0) {//图片
                viewStub.setLayoutResource(R.layout.comment_viewstub_imgbody);
                subView = viewStub.inflate();

                multiImageView = subView.findViewById(R.id.multiImagView);
            } else {//视频
                viewStub.setLayoutResource(R.layout.comment_viewstub_video);
                subView = viewStub.inflate();

                gsyVideoPlayer = subView.findViewById(R.id.video_item_player);
                // initVideoData must run before the fileUrl section below, which uses imageView
                // and gsyVideoOptionBuilder.
                initVideoData();
            }
            isInflate = true;
        }

        //头布局
        iv_head.loadHeadImage(item.getGodCommentImgUrl());
        tv_name.setText(StringUtil.showName(item.getGodCommentName()));
        String time = DateUtil.showDate(new Date(item.getCreatedDate()));
        tv_time.setText(time + "");

        if (!TextUtils.isEmpty(item.getContext())) {
            tv_content.setVisibility(View.VISIBLE);
            // The expanded state lives on the bean, so a redraw after a vote keeps the text open
            // or closed as the user left it.
            tv_content.setExpand(item.isExpand());
            tv_content.setExpandStatusListener(new ExpandTextView.ExpandStatusListener() {
                @Override
                public void statusChange(boolean isExpand) {
                    item.setExpand(isExpand);
                }
            });
            tv_content.setText(StringUtil.showName(item.getContext()));
        } else {
            tv_content.setVisibility(View.GONE);
        }

        // A flag of 0 means not selected and any other value means selected; header and bottom bar
        // get the same icons.
        int smilingFace = item.getIsSmilingFace();
        int smilingFaceSize = item.getSmilingFaceSize();
        int cryingFace = item.getIsCryingFace();
        int cryingFaceSize = item.getCryingFaceSize();

        iv_fabulous.setImageResource(smilingFace == 0 ? R.mipmap.comment_unlove : R.mipmap.comment_love);
        bottom_zan.setImageResource(smilingFace == 0 ? R.mipmap.comment_unlove : R.mipmap.comment_love);
        tv_fabulous.setText(CountUtil.format(smilingFaceSize));

        iv_step.setImageResource(cryingFace == 0 ? R.mipmap.comment_step_n : R.mipmap.comment_step_y);
        bottom_cai.setImageResource(cryingFace == 0 ? R.mipmap.comment_step_n : R.mipmap.comment_step_y);
        tv_step.setText(CountUtil.format(cryingFaceSize));

        // evaluateSize is reloaded from the bean on each redraw, so local increments must be
        // written back to godBean, as insertCommentSuccess and deleteSuccess do.
        evaluateSize = item.getEvaluateSize();
        tv_comment.setText(CountUtil.format(evaluateSize));
        tv_share.setText(CountUtil.format(item.getForwardSize()));

        //图片或视频
        String fileUrl = item.getFileUrl();
        if (!TextUtils.isEmpty(fileUrl)) {
            // With no resources the method stops here and leaves the media views as they were.
            List<ResourcesBean> resourcesBeans = ResourcesHelperUtil.resolve(fileUrl);
            if (resourcesBeans == null || resourcesBeans.size() <= 0) return;
            if (type == 0) {
                multiImageView.setVisibility(View.VISIBLE);
                multiImageView.setList(resourcesBeans);
                multiImageView.setOnItemClickListener(new GodMultiImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        // Every resource source becomes a Uri for the viewer, while only the
                        // tapped view is registered at its position, so the viewer opens on the
                        // tapped image.
                        List<Uri> uris = new ArrayList<>();
                        for (ResourcesBean bean : resourcesBeans) {
                            uris.add(Uri.parse(bean.getSource()));
                        }
                        SparseArray<ImageView> m = new SparseArray<>();
                        m.put(position, (ImageView) view);
                        getIwHelper().show((ImageView) view, m, uris);
                    }
                });
            } else {
                // Only the first resource is used for video; its thumbnail loads into the shared
                // imageView.
                ResourcesBean resourcesBean = resourcesBeans.get(0);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(this).load(resourcesBean.getThumbnail()).into(imageView);

                // A view may have only one parent, and on a repeat redraw the thumbnail is still
                // inside the player from the previous build, so it is detached before it goes to
                // the builder again.
                if (imageView.getParent() != null) {
                    ViewGroup v = (ViewGroup) imageView.getParent();
                    v.removeView(imageView);
                }
                gsyVideoOptionBuilder.setThumbImageView(imageView).setUrl(resourcesBean.getSource()).build(gsyVideoPlayer);
            }
        }

    }


    /**
     * Creates the thumbnail view and a single option builder kept in fields, so setData can later
     * add the URL and thumbnail and rebuild the same player.
     */
    private void initVideoData() {
        imageView = new RoundRectImageView(this);
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();

        gsyVideoOptionBuilder
                .setIsTouchWiget(false)
                .setThumbPlay(true)//设置 thumb 资源播放，加载过程中会显示 thumb 图片，播放会继续加载 ，已加载过就会优先显示非 thumb
                .setCacheWithPlay(false) // 播放过程中是否需要边播边缓存功能，注意需要配合 thumb 资源播放才有效果哦
                .setRotateViewAuto(false)//是否自动旋转
                .setLockLand(true)//是否需要锁屏横屏功能
                .setShowFullAnimation(false)//设置为 true 启动了锁屏功能后才有效，是否使用将全屏动画，包括全屏与锁屏后退出
                .setNeedLockFull(true)//非直播、非列表全屏播放是否需要锁定屏幕
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // Playback starts muted unless it is already fullscreen. Leaving
                        // fullscreen mutes again and entering it unmutes.
                        if (!gsyVideoPlayer.isIfCurrentIsFullscreen()) {
                            //静音设置
                            GSYVideoManager.instance().setNeedMute(true);
                        }
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        GSYVideoManager.instance().setNeedMute(true);
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        GSYVideoManager.instance().setNeedMute(false);
                        // Uses objects[0] as the fullscreen title, cast to String.
                        gsyVideoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                    }
                }).build(gsyVideoPlayer);
        // The inline player hides its title and back button, and its fullscreen button is rewired
        // to startWindowFullscreen on this activity.
        gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
        gsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resolveFullBtn(gsyVideoPlayer);
            }
        });
    }


    private void resolveFullBtn(StandardGSYVideoPlayer gsyVideoPlayer) {
        gsyVideoPlayer.startWindowFullscreen(this, true, true);
    }


    /**
     * Type 0 comments on the post and type 1 replies to bean at position; superUserName travels
     * through the dialog and back into sendMessage.
     */
    private void createDialog(int type, GodCommentBean.EvaluateBean bean, int position, String superUserName) {
        if (!isRegister()) return;//未注册
        dialog = new CommentDialog(this, this, type, bean, position, superUserName);
        dialog.show();
    }

    /**
     * 判断是否注册
     */
    public boolean isRegister() {
        // The user counts as registered when either the name or the avatar URL is set; otherwise
        // InformActivity starts and the caller must stop.
        if (TextUtils.isEmpty(UserUtils.getGodCommentName()) && TextUtils.isEmpty(UserUtils.getGodCommentImgurl())) {
            startActivity(new Intent(this, InformActivity.class));
            return false;
        }
        return true;
    }

    @Override
    public void loadDataSuccess(GodCommentBean godBean) {
        setData(godBean);
    }

    @Override
    public void loadDataDelete(String response) {
        // The post no longer exists, so a toast is shown and the screen closes.
        ToastUtils.showShort("该条动态已删除");
        finish();
    }

    @Override
    public void updateloadData(int adapterType, int jTpe, List<GodCommentBean.EvaluateBean> response) {
        // jTpe 0 is the hot reply: rows are tagged as hot and kept aside in hotList without being
        // shown, and then the normal first page is requested. Its reply (adapterType 1) rebuilds
        // list as hot rows followed by normal ones; other pages are appended. An empty normal page
        // marks the end only when rows already exist.
        if (jTpe == 0) {//热点评论
            if (response != null)
                for (int i = 0; i < response.size(); i++) {
                    GodCommentBean.EvaluateBean bean = response.get(i);
                    if (bean != null) bean.setEvaluateType(1);
                }
            hotList = response;
            mPresenter.findGodEvaluate(1, 1, godId);
        } else {
            if (response != null && response.size() > 0) {
                if (adapterType == 1) {//由于第一次进来，是先请求的热点评论，再请求的普通评论，所以需要在这里设置热点评论的值
                    list.clear();
                    if (hotList != null) list.addAll(hotList);
                }
                list.addAll(response);
            } else {
                if (list != null && list.size() > 0)
                    recyclerview.setNoMore(true);
            }
            // Runs for every normal reply, empty ones included, so the load-more footer is
            // finished each time.
            initAdapter();
        }
    }

    /**
     * 神评论点赞或点踩
     *
     * @param godstate 0表示点赞，1表示点踩
     */
    public void GodState(int godstate) {
        if (!isRegister()) return;//未注册
        mPresenter.insertGodFabulous(godId, godstate, 0);
    }

    @Override
    public void commentStateData(boolean success, GodCommentBean.EvaluateBean item, int state, FabulousBean bean) {
        if (success && bean != null) {
            int up = item.getSmilingFaceSize();
            int godState = item.getIsSmilingFace();
            int down = item.getCryingFaceSize();
            int downState = item.getIsCryingFace();
            if (bean.getType() == 0) {//点赞
                if (state == 1) {//选中状态
                    item.setSmilingFaceSize(up + 1);
                    item.setIsSmilingFace(1);
                    if (downState == 1) {//存在先踩的逻辑改变其数据和状态
                        item.setIsCryingFace(0);
                        // Pre-decrement stores the reduced value, the same as down - 1.
                        item.setCryingFaceSize(--down);
                    }
                } else {//取消状态
                    //状态改变，num--
                    item.setSmilingFaceSize(--up);
                    item.setIsSmilingFace(0);
                }
            } else {//点踩逻辑一样
                if (state == 1) {//选中状态
                    item.setCryingFaceSize(++down);
                    item.setIsCryingFace(1);

                    if (godState == 1) {
                        item.setIsSmilingFace(0);
                        item.setSmilingFaceSize(--up);
                    }
                } else {//取消
                    item.setCryingFaceSize(--down);
                    item.setIsCryingFace(0);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void godStateData(boolean success, int godState, FabulousBean item) {
        if (success && item != null) {
            int up = this.godBean.getSmilingFaceSize();
            int isGodStateup = this.godBean.getIsSmilingFace();
            int down = this.godBean.getCryingFaceSize();
            int isGodStateDown = this.godBean.getIsCryingFace();

            if (item.getType() == 0) {//点赞
                if (godState == 1) {//选中状态
                    this.godBean.setSmilingFaceSize(up + 1);
                    this.godBean.setIsSmilingFace(1);
                    if (isGodStateDown == 1) {//存在先踩的逻辑改变其数据和状态
                        this.godBean.setIsCryingFace(0);
                        this.godBean.setCryingFaceSize(--down);
                    }
                } else {//取消状态
                    //状态改变，num--
                    this.godBean.setSmilingFaceSize(--up);
                    this.godBean.setIsSmilingFace(0);
                }
            } else {//点踩逻辑一样
                if (godState == 1) {
                    this.godBean.setCryingFaceSize(++down);
                    this.godBean.setIsCryingFace(1);
                    if (isGodStateup == 1) {
                        this.godBean.setIsSmilingFace(0);
                        this.godBean.setSmilingFaceSize(--up);
                    }
                } else {//取消
                    this.godBean.setCryingFaceSize(--down);
                    this.godBean.setIsCryingFace(0);
                }
            }
            setData(this.godBean);
        }
    }

    @Override
    public void insertCommentSuccess(int clickType, int position, GodCommentBean.EvaluateBean evaluate, String superUserName) {
        // Stamps the new row with the device's current time; the user's own name and avatar are
        // filled from UserUtils.
        if (evaluate == null) return;
        evaluate.setCreatedDate(System.currentTimeMillis());
        if (evaluate.getUserId() != null && evaluate.getUserId().equals(UserUtils.getUserId())) {//防止因接口未返回相关信息个人信息没有显示
            evaluate.setGodCommentName(UserUtils.getGodCommentName());
            evaluate.setGodCommentImgUrl(UserUtils.getGodCommentImgurl());
        }
        // clickType 0 is a top-level comment placed right after the hot rows (with 3 hot rows, at
        // index 3), and it raises the comment count. Other types are replies appended to the row
        // at position and leave the post count unchanged.
        if (clickType == 0) {//一般评论
            //如果添加的是普通的生评论，应该把它放在热点评论的后面
            if (hotList != null) list.add(hotList.size(), evaluate);
            else list.add(0, evaluate);

            evaluateSize++;
            godBean.setEvaluateSize(evaluateSize);
            tv_comment.setText(CountUtil.format(evaluateSize));
            initAdapter();
        } else {
            //需要判断一般评论集合中是否存在点击的数据,但是不可以进行删除
            if (list != null && list.size() - 1 >= position) {
                GodCommentBean.EvaluateBean bean = list.get(position);
                List<GodCommentBean.EvaluateBean> evaluateList = bean.getEvaluateList();
                // A parent without replies gets a new list stored on the bean, so the adapter sees
                // the appended reply.
                if (evaluateList == null) {
                    evaluateList = new ArrayList<>();
                    bean.setEvaluateList(evaluateList);
                }

                //此处应优先考虑是添加回复还是回复评论
                if (superUserName != null)
                    evaluate.setSuperUserName(superUserName);
                evaluateList.add(evaluate);
                initAdapter();
            }
        }
    }

    @Override
    public void findChildrenEvaluateSuccess(int clickType, GodCommentBean.EvaluateBean godBean, List<GodCommentBean.EvaluateBean> response) {
        if (response == null || response.size() == 0) {//没有更多数据
            godBean.setFlagEvaluate(3);
        } else {
            if (response.size() < 10) godBean.setFlagEvaluate(3);//最后一页
            else godBean.setFlagEvaluate(2);

            List<GodCommentBean.EvaluateBean> evaluateList = godBean.getEvaluateList();
            if (evaluateList == null) evaluateList = new ArrayList<>();
            evaluateList.addAll(response);
            godBean.setEvaluateList(evaluateList);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void deleteSuccess(int adapterType, int position, GodCommentBean.EvaluateBean bean) {
        // adapterType 1 removes a top-level row by id, dropping every copy because the same
        // evaluation can appear among both hot and normal rows; the count never drops below zero.
        // adapterType 2 removes a reply from the parent at position.
        if (adapterType == 1) {
            if (list != null && list.contains(bean)) {
                String id = bean.getId();//删除一般评论以及热点评论

                for (Iterator<GodCommentBean.EvaluateBean> iterator = list.iterator(); iterator.hasNext(); ) {
                    GodCommentBean.EvaluateBean bean1 = iterator.next();
                    if (bean1 != null && StringUtil.isEquals(id, bean1.getId())) {
                        iterator.remove();
                    }
                }

                if (evaluateSize > 0) evaluateSize--;
                godBean.setEvaluateSize(evaluateSize);
                tv_comment.setText(CountUtil.format(evaluateSize));
            }
        } else if (adapterType == 2) {//删除二级评论
            if (list != null && list.size() - 1 >= position) {
                GodCommentBean.EvaluateBean bean1 = list.get(position);
                if (bean1 != null && bean1.getEvaluateList() != null && bean1.getEvaluateList().contains(bean)) {
                    bean1.getEvaluateList().remove(bean);
                }
            }
        }

        // The redraw runs for both types, even when nothing matched.
        initAdapter();
    }

    @Override
    public void fowordSuccess() {
        // Only the local forward count changes; forward requests come from share and shareCircle.
        godBean.setForwardSize(godBean.getForwardSize() + 1);
        tv_share.setText(CountUtil.format(godBean.getForwardSize()));
    }

    @Override
    public void changeGodAttentionSuccess(int isAttetion) {
        if (godBean == null) return;
        godBean.setIsAttention(isAttetion);
        Log.d("tag123", "changeGodAttentionSuccess: isAttetion = " + isAttetion);
        // isAttention is stored and the header is redrawn through setData.
        setData(godBean);
    }

    /**
     * 评论操作监听
     */
    @Override
    public void insertComment(int clickType, View view, int position, GodCommentBean.EvaluateBean bean, String superUserName) {
        // Sends the adapter's comment action through the same registration check and dialog as the
        // header button.
        if (!isRegister()) return;//未注册
        createDialog(clickType, bean, position, superUserName);
    }

    /**
     * 评论点赞
     */
    @Override
    public void commentFabulous(View view, int clickType, GodCommentBean.EvaluateBean bean, String superUserName, int state, boolean isOpenNum) {
        if (!isRegister()) return;//未注册
        // Evaluation votes pass 1 as the third argument plus the bean, with superUserName in the
        // first slot where GodState passes godId.
        mPresenter.insertGodFabulous(superUserName, state, 1, bean);
    }

    /**
     * @param clickType 0添加回复，1、2请求回复列表，3收起回复
     */
    @Override
    public void replyClick(int clickType, int position, GodCommentBean.EvaluateBean bean, String superUserName) {
        if (clickType == 0) {
            createDialog(1, bean, position, superUserName);//添加回复
        } else if (clickType == 1 || clickType == 2) {
            // For 1 and 2 the first argument equals clickType, so both reply-page requests are
            // forwarded unchanged.
            mPresenter.replyFlagEvaluate(clickType == 1 ? 1 : 2, bean, clickType, superUserName);
        } else if (clickType == 3) {//收起回复，只保留前三条
            if (bean == null) return;
            List<GodCommentBean.EvaluateBean> evaluateList = bean.getEvaluateList();
            if (evaluateList != null && evaluateList.size() >= 3) {
                // subList keeps a view over the first three replies; lists with fewer than three
                // replies are left alone and not redrawn, and flag 1 is set only on the collapsed
                // ones.
                bean.setEvaluateList(evaluateList.subList(0, 3));
                bean.setFlagEvaluate(1);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 删除自己的评论
     */
    @Override
    public void deleteComment(int clickType, int position, GodCommentBean.EvaluateBean bean) {
        if (!isRegister()) return;//未注册
        mPresenter.delete(clickType, position, bean);
    }

    @Override
    public void sendMessage(CommentDialog dialog, View view, String content, int clickType, GodCommentBean.EvaluateBean replyBean, int position, String superUserName) {
        // Without replyBean the fifth argument 0 marks a top-level comment and every reply field
        // is null. Otherwise it is 1: for clickType 1 the target user id and name stay null, and
        // for other types they come from replyBean, along with its order number and superUserName.
        if (replyBean == null) {//一般评论
            mPresenter.insertComment(clickType, position, content, godId, 0, null, null, null, null);
        } else {
            mPresenter.insertComment(clickType, position, content, godId, 1, clickType == 1 ? null : replyBean.getUserId(), clickType != 1 ? replyBean.getGodCommentName() : null, replyBean.getOrderNum(), superUserName);
        }
        // The dialog closes right away, before the result arrives in insertCommentSuccess.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }


    /**
     * 分享操作
     */
    public void share() {
        // Position 0 counts a forward and opens the chat select screen with the post fields and
        // its full JSON; 1 shares to the circle; any other position saves the poster as an image.
        ShareDialog shareDialog = new ShareDialog(this, new ShareDialog.OnShareStateChangener() {
            @Override//position==0好友   1 朋友圈   其余 分享图片
            public void share(ShareDialog dialog, SharePoster poster, int position) {
                if (position == 0) {
                    mPresenter.forward(godBean);
                    ARouter.getInstance().build("/chat/activity/godSelect")
                            .withString("godsCommentId", godBean.getId())
                            .withString("context", godBean.getContext())
                            .withString("fileUrl", godBean.getFileUrl())
                            .withString("godCommentName", godBean.getGodCommentName())
                            .withString("godCommentImgUrl", godBean.getGodCommentImgUrl())
                            .withString("extra", JsonUtil.toJson(godBean)).navigation();
                } else if (position == 1) {
                    shareCircle(godBean);
                } else {
                    // The poster is written to the external download folder as share.png, which
                    // needs the storage permission; if no folder is available, a toast reports an
                    // SD card error.
                    requestRermission(new IRermissionChangener() {
                        @Override
                        public void success() {
                            ViewToImage viewToImage = new ViewToImage();
                            File file = FileUtils.getExternalDownload();
                            if (file == null) {
                                ToastUtils.showShort("sd卡错误");
                                return;
                            }
                            viewToImage.viewSaveToImage(poster, file, "share.png", new ViewToImage.OnImageChangener() {
                                @Override
                                public void change(File file) {
                                    if (file != null && file.exists()) {
                                        ToastUtils.showShort("分享图片已保存到本地");
                                        // ShareHintDialog gets mode 0 for positions 2 and 3 and 1
                                        // otherwise; its callback type 2 goes to shareCircle,
                                        // which counts the forward itself, and any other type only
                                        // counts a forward.
                                        new ShareHintDialog(GoddetailsActivity.this, position == 2 || position == 3 ? 0 : 1) {
                                            @Override
                                            public void shareFennoroCircle(int type) {
                                                if (type != 2) mPresenter.forward(godBean);
                                                if (type == 2) shareCircle(godBean);
                                            }
                                        }.show();
                                    }
                                }
                            }, true);
                        }
                    }, "android.permission.WRITE_EXTERNAL_STORAGE");
                }
                // The share dialog closes at once for every position; the saving path continues in
                // the permission callback.
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
            }
        });
        shareDialog.show();
    }

    //分享到朋友圈
    private void shareCircle(GodCommentBean godBean) {
        if (godBean == null) return;
        mPresenter.forward(godBean);
        ArrayList<ResourcesBean> resourcesBeans = (ArrayList<ResourcesBean>) ResourcesHelperUtil.resolve(godBean.getFileUrl());
        ARouter.getInstance().build("/dynamic/activity/dynamic").withInt("type", 1).withString("title", godBean.getContext() + "").withParcelableArrayList("data", resourcesBeans).navigation();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pausing the shared video manager stops playback when the screen leaves the foreground,
        // and onDestroy releases every video it holds.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }
}
