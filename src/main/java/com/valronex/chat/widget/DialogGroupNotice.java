/*
 * Shows a group announcement in a centred, screen-wide dialog: the author's avatar and name, the
 * creation time, the text and an optional image grid resolved from the notice's file URL. Tapping
 * an image opens the ImageWatcherHelper preview with every image of the notice and closes the
 * dialog. The close button and the main backing view both dismiss the dialog. The Builder supplies
 * the context, the notice bean and the preview helper.
 */
package com.valronex.chat.widget;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import chat.valronex.base.bean.ResourcesBean;
import chat.valronex.base.utils.ResourcesHelperUtil;
import chat.valronex.base.widget.MultiImageView;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.valronex.chat.R;
import com.valronex.chat.bean.GroupNoticeBean;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.DateUtil;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 群公告对话框
 */
public class DialogGroupNotice extends Dialog implements View.OnClickListener {
    private RoundImageView iv_head;
    private TextView tv_name;
    private TextView tv_time;
    private View view_close;
    private TextView tv_content;
    private View view_main;
    private Builder builder;
    /**
     * Copy of builder.context, assigned in the constructor.
     */
    private Context context;
    private ScrollView scrollView;
    private MultiImageView multiImageView;

    /**
     * Private, so instances come only from Builder.build().
     */
    private DialogGroupNotice(Builder errBuilder) {
        super(errBuilder.context, R.style.common_Custom_Progress);
        this.builder = errBuilder;
        this.context = builder.context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.chat_dialog_group_notice);
        initWindowParams();
        initView();
        initData();
        initListener();
    }

    private void initWindowParams() {
        Window window = getWindow();
        // builder.canceled is true by default, so outside touches and the back key both cancel.
        setCanceledOnTouchOutside(builder.canceled);
        setCancelable(builder.canceled);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = CommonUtils.getScreenWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    private void initView() {
        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        tv_time = findViewById(R.id.tv_time);
        view_close = findViewById(R.id.view_close);
        tv_content = findViewById(R.id.tv_content);
        multiImageView = findViewById(R.id.multiImagView);
        scrollView = findViewById(R.id.scrollView);
        view_main = findViewById(R.id.view_main);
    }

    private void initData() {
        GroupNoticeBean.GroupNoticeDataBean bean = builder.bean;
        // With a null bean none of the fields are bound, and the views keep their layout defaults.
        if (bean != null) {
            iv_head.loadHeadImage(bean.getHeaderImgUrl());
            tv_name.setText(StringUtil.showName(bean.getUserName()));
            // Concatenating "" turns the DateUtil result into a String for setText.
            tv_time.setText(DateUtil.showDate(bean.getCreatedDate()) + "");
            tv_content.setText(StringUtil.showName(bean.getContext()));

            String fileUrl = bean.getFileUrl();
            // An empty fileUrl hides the grid. A non-empty one is resolved into resource beans,
            // and if that yields null the grid keeps its layout visibility.
            if (!TextUtils.isEmpty(fileUrl)) {
                List<ResourcesBean> photos = ResourcesHelperUtil.resolve(fileUrl);
                if (photos != null) {
                    multiImageView.setVisibility(View.VISIBLE);
                    multiImageView.setList(photos);
                    multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Without a preview helper from the Builder, a tap on an image does
                            // nothing and the dialog stays open.
                            if (builder.iwHelper == null) {
                                return;
                            }
                            // Every image URI is passed, in grid order, so the viewer can page
                            // through all of them. Only the tapped view is registered, under its
                            // own index: tapping the second of three gives a list of 3 and a
                            // sparse array holding just key 1.
                            List<Uri> urlList = new ArrayList<>();
                            for (ResourcesBean s : photos) {
                                urlList.add(Uri.parse(s.getSource()));
                            }
                            SparseArray<ImageView> imageSparseArray = new SparseArray<>();
                            ImageView imageView = (ImageView) view;
                            imageSparseArray.put(position, imageView);
                            builder.iwHelper.show(imageView, imageSparseArray, urlList);
                            // The dialog closes after handing off to the preview.
                            if (isShowing()) {
                                dismiss();
                            }

                        }
                    });
                }

            } else {
                multiImageView.setVisibility(View.GONE);
            }
        }
    }

    private void initListener() {
        view_close.setOnClickListener(this);
        // scrollView gets the listener too, but onClick acts only on view_close and view_main, so
        // taps on the scroll view do not dismiss.
        scrollView.setOnClickListener(this);
        view_main.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Both the close control and the main backing view dismiss the dialog.
        if (i == R.id.view_close || i == R.id.view_main) {
            if (isShowing()) {
                dismiss();
            }

        }
    }

    /**
     * Fluent builder: bean() and ImageWatcherHelper() are optional, and canceled starts as true.
     */
    public static class Builder {
        private ImageWatcherHelper iwHelper;
        private Context context;
        private boolean canceled = true;
        private GroupNoticeBean.GroupNoticeDataBean bean;

        public Builder(Context context) {
            this.context = context;

        }

        public Builder bean(GroupNoticeBean.GroupNoticeDataBean bean) {
            this.bean = bean;
            return this;
        }

        public Builder ImageWatcherHelper(ImageWatcherHelper iwHelper) {
            this.iwHelper = iwHelper;
            return this;
        }

        public DialogGroupNotice build() {
            return new DialogGroupNotice(this);
        }
    }

}
