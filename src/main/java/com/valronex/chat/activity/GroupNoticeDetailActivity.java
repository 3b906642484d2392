/*
 * Displays one group notice handed over as a Serializable "data" extra: its author's head image,
 * name, creation date, text and, when a file URL is present, a grid of images. Tapping an image
 * collects the Uri of every resolved resource and hands them, with the tapped view, to the helper
 * from getIwHelper. When the extra is missing nothing is filled in.
 */
package com.valronex.chat.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import chat.valronex.base.bean.ResourcesBean;
import chat.valronex.base.utils.ResourcesHelperUtil;
import chat.valronex.base.widget.MultiImageView;

import com.valronex.chat.R;
import com.valronex.chat.bean.GroupNoticeBean;
import com.valronex.chat.mvp.contract.IGroupNoticeDetailContract;
import com.valronex.chat.mvp.presenter.GroupNoticeDetailPresenter;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.utils.DateUtil;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupNoticeDetailActivity extends MvpBaseActivity<IGroupNoticeDetailContract.IGroupNoticeDetailView,
        IGroupNoticeDetailContract.IGroupNoticeDetailPresenter> implements IGroupNoticeDetailContract.IGroupNoticeDetailView {

    private RoundImageView iv_head;

    private TextView tv_name;

    private TextView tv_time;

    private TextView tv_content;

    private MultiImageView multiImageView;

    private GroupNoticeBean.GroupNoticeDataBean bean;


    @Override
    public IGroupNoticeDetailContract.IGroupNoticeDetailPresenter createPresenter() {
        return new GroupNoticeDetailPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.chat_activity_group_notice_detail);
        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        tv_time = findViewById(R.id.tv_time);
        tv_content = findViewById(R.id.tv_content);
        multiImageView = findViewById(R.id.multiImagView);
    }

    @Override
    protected void initData() {
        super.initData();
        // An absent extra gives null and leaves every view at its layout default.
        bean = (GroupNoticeBean.GroupNoticeDataBean) getIntent().getSerializableExtra("data");
        if (bean != null) {
            iv_head.loadHeadImage(bean.getHeaderImgUrl());
            tv_name.setText(StringUtil.showName(bean.getUserName()));
            // Prefixing with an empty string turns the showDate result into a String for setText.
            tv_time.setText("" + DateUtil.showDate(bean.getCreatedDate()));
            tv_content.setText(StringUtil.showName(bean.getContext()));
            String fileUrl = bean.getFileUrl();
            if (!TextUtils.isEmpty(fileUrl)) {
                //将文件地址解析为图片资源列表
                List<ResourcesBean> photos = ResourcesHelperUtil.resolve(fileUrl);
                // If resolve gives null the image grid keeps its layout visibility; it is only
                // shown here and only hidden for an empty URL.
                if (photos != null) {
                    multiImageView.setVisibility(View.VISIBLE);
                    multiImageView.setList(photos);
                    multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // The Uri list is rebuilt on each tap from all resolved photos, e.g.
                            // three photos give three Uris whatever position was tapped.
                            List<Uri> list = new ArrayList<>();
                            for (ResourcesBean resource : photos) {
                                Uri parse = Uri.parse(resource.getSource());
                                list.add(parse);
                            }
                            // Only the tapped view is registered, keyed by its position in the
                            // grid, so the helper gets one view but the full image list.
                            SparseArray<ImageView> array = new SparseArray<>();
                            ImageView iv = (ImageView) view;
                            array.put(position, iv);
                            getIwHelper().show(iv, array, list);
                        }
                    });
                }
            } else {
                multiImageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
    }
}
