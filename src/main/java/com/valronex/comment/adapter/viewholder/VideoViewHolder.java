/*
 * Video variant of GodtViewHolder that embeds a SampleCoverVideo player. During base construction,
 * initSubView inflates the video stub, wires a play-position listener, and creates a cover image
 * and an option builder; initData then applies the fixed player options and fullscreen handling.
 * Each bind calls setData, which loads the cover with Glide and rebuilds the same builder onto the
 * player with the item's values. setScrollCalculatorHelper can be called any time, because the
 * listener reads the field only when a click happens.
 */
package com.valronex.comment.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.ImageView;

import chat.valronex.base.bean.VideoBean;
import chat.valronex.base.widget.video.SampleCoverVideo;
import chat.valronex.base.widget.video.ScrollCalculatorHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valronex.comment.R;
import com.valronex.common.widget.RoundRectImageView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 说明：神评(视频) ViewHolder
 */
public class VideoViewHolder extends GodtViewHolder {

    public SampleCoverVideo gsyVideoPlayer;
    public RoundRectImageView imageView;
    public GSYVideoOptionBuilder gsyVideoOptionBuilder;
    private ScrollCalculatorHelper scrollCalculatorHelper;

    public VideoViewHolder(View itemView) {
        super(itemView, TYPE_VIDEO);
    }

    public void setScrollCalculatorHelper(ScrollCalculatorHelper scrollCalculatorHelper) {
        this.scrollCalculatorHelper = scrollCalculatorHelper;
    }

    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
        if (viewStub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }
        viewStub.setLayoutResource(R.layout.comment_viewstub_video);
        View viewGroup = viewStub.inflate();
        gsyVideoPlayer = viewGroup.findViewById(R.id.video_item_player);
        if (gsyVideoPlayer != null) {
            //增加播放位置监听
            gsyVideoPlayer.setOnClickPlayChangener(new SampleCoverVideo.OnClickPlayChangener() {
                @Override
                public void playPosition(int position) {
                    if (scrollCalculatorHelper != null) {
                        scrollCalculatorHelper.setPlayPosition(position);
                    }
                }
            });
            imageView = new RoundRectImageView(context);
            // There is one builder per holder. The options set in initData stay on it, so each
            // later build in setData applies them again together with the item-specific values.
            gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        }
        initData();
    }

    private void initData() {
        gsyVideoOptionBuilder.setIsTouchWiget(false)
                .setThumbPlay(true)
                .setCacheWithPlay(false)
                .setRotateViewAuto(false)
                .setAutoFullWithSize(true)
                .setLockLand(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // When the video becomes ready inline, sound is enabled through the shared
                        // GSYVideoManager instance. In fullscreen, this callback leaves muting
                        // unchanged.
                        if (!gsyVideoPlayer.isIfCurrentIsFullscreen()) {
                            GSYVideoManager.instance().setNeedMute(false);
                        }
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        GSYVideoManager.instance().setNeedMute(false);
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        GSYVideoManager.instance().setNeedMute(false);
                        // The first extra argument is cast to String and shown as the fullscreen
                        // player's title, while the inline title view is hidden below. A
                        // non-String value there throws ClassCastException.
                        gsyVideoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                    }
                }).build(gsyVideoPlayer);
        gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
        //设置全屏按键功能
        gsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnClickListener replaces the button's previous listener, so fullscreen is
                // entered only through resolveFullBtn.
                resolveFullBtn(gsyVideoPlayer);
            }
        });
    }


    public void setData(VideoBean videoBean, int position) {
        //增加封面
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RequestOptions options = new RequestOptions()
                .error(R.color.common_img_def)
                .placeholder(R.color.common_img_def);
        // The cover loads asynchronously. The error and placeholder both show the common_img_def
        // color, so a failing cover URL still leaves a filled view.
        Glide.with(context).load(videoBean.getCover()).apply(options).into(imageView);
        ViewParent parent = imageView.getParent();
        // A view can have only one parent, and the same imageView is reused on every rebind.
        // Detaching it first lets the builder place it as the thumbnail again without Android
        // throwing for a child that already has a parent.
        if (parent != null) {
            ((ViewGroup) parent).removeView(imageView);
        }
        // build applies all stored options plus this item's thumbnail, source URL, title and
        // adapter position onto the existing player.
        gsyVideoOptionBuilder.setThumbImageView(imageView)
                .setUrl(videoBean.getSource())
                .setVideoTitle(videoBean.getTitle())
                .setPlayPosition(position)
                .build(gsyVideoPlayer);
    }

    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        //直接横屏
        standardGSYVideoPlayer.startWindowFullscreen(context, true, true);
    }
}
