/*
 * Shows one uploaded item, either an image (type 0) or a video (type 1), from intent extras, with
 * an optional remark. Tapping the picture opens a full-screen image viewer or VideoActivity,
 * depending on the type. The toolbar action deletes the item by id: it shows a loading dialog and
 * calls the presenter's delMaterial. The presenter then calls success, which returns RESULT_OK and
 * closes the screen, or fail, which only hides the dialog.
 */
package com.valronex.mine.activity.dynamic;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import chat.valronex.base.activity.VideoActivity;
import chat.valronex.base.bean.ResourcesBean;
import chat.valronex.base.bean.VideoBean;

import com.bumptech.glide.Glide;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.github.ielse.imagewatcher.Utils;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.widget.LoadingDialog;
import com.valronex.common.widget.MyToolTitle;
import com.valronex.common.widget.iwhelper.DecorationLayout;
import com.valronex.common.widget.iwhelper.GlideSimpleLoader;
import com.valronex.mine.R;
import com.valronex.mine.mvp.contract.ImageExamineContract;
import com.valronex.mine.mvp.presenter.ImageExaminePresenter;

import java.util.ArrayList;
import java.util.List;

public class DynamicImageExamineActivity extends MvpBaseActivity<ImageExamineContract.ImageExamineView, ImageExamineContract.ImageExaminePresenter> implements ImageExamineContract.ImageExamineView {
    private MyToolTitle toolbar;
    private TextView tv_msg;
    private ImageView iv_source;

    private LoadingDialog dialog;
    private ImageWatcherHelper iwHelper;

    /**
     * 0 for image, 1 for video; -1 when the extra is missing, in which case neither branch below
     * loads or opens anything.
     */
    private int type;
    private ResourcesBean resourcesBean;
    private String remark;
    private String id_2;

    @Override
    public ImageExamineContract.ImageExaminePresenter createPresenter() {
        return new ImageExaminePresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_dynamic_image_examine);
        toolbar = findViewById(R.id.toolbar);
        tv_msg = findViewById(R.id.tv_msg);
        iv_source = findViewById(R.id.iv_source);
    }

    @Override
    protected void initData() {
        super.initData();

        DecorationLayout decorationLayout = new DecorationLayout(this);
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader())
                .setTranslucentStatus(Utils.calcStatusBarHeight(this))
                .setOtherView(decorationLayout)
                .addOnPageChangeListener(decorationLayout);
        decorationLayout.attachImageWatcher(iwHelper);

        type = getIntent().getIntExtra("type", -1);
        resourcesBean = getIntent().getParcelableExtra("data");
        remark = getIntent().getStringExtra("remark");
        id_2 = getIntent().getStringExtra("id");

        // A missing remark would display as the text "null", but the next line hides the view
        // because TextUtils.isEmpty treats null as empty.
        tv_msg.setText(remark + "");
        tv_msg.setVisibility(TextUtils.isEmpty(remark) ? View.GONE : View.VISIBLE);

        if (resourcesBean != null) {
            switch (type) {
                case 0:
                    String URL;
                    // An image prefers its thumbnail and falls back to the full source; a video
                    // only ever shows its thumbnail as a preview.
                    if (resourcesBean.getThumbnail() == null) {
                        URL = resourcesBean.getSource();
                    } else {
                        URL = resourcesBean.getThumbnail();
                    }
                    Glide.with(this)
                            .load(URL)
                            .into(iv_source);
                    break;
                case 1:
                    Glide.with(this)
                            .load(resourcesBean.getThumbnail())
                            .into(iv_source);
                    break;
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        toolbar.setListener(new MyToolTitle.IToolbarClickListener() {
            @Override
            public void rightClick(View view) {
                // Deletion is only attempted when an id was passed in.
                if (!TextUtils.isEmpty(id_2)) {
                    showLoading();
                    mPresenter.delMaterial(id_2);
                }
            }
        });

        iv_source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resourcesBean != null) {
                    String imgSource;
                    switch (type) {
                        case 0:
                            if (resourcesBean.getThumbnail() == null) {
                                imgSource = resourcesBean.getSource();
                            } else {
                                imgSource = resourcesBean.getThumbnail();
                            }
                            ArrayList<Uri> urlList = new ArrayList<>();
                            urlList.add(Uri.parse(imgSource));
                            SparseArray<ImageView> imgList = new SparseArray<>();
                            ImageView imageView = (ImageView) v;
                            imgList.put(0, imageView);
                            iwHelper.show(imageView, imgList, urlList);
                            break;
                        case 1:
                            Intent intent = new Intent(DynamicImageExamineActivity.this, VideoActivity.class);
                            // The player receives the video source and its thumbnail.
                            intent.putExtra("data", new VideoBean(resourcesBean.getSource(), resourcesBean.getThumbnail(), ""));
                            startActivity(intent);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void showLoading() {
        if (dialog == null) {
            // The dialog is built once and reused for later delete attempts. It attaches to
            // whichever activity the app manager reports as current.
            dialog = new LoadingDialog.Builder(AppManager.getInstance().currentActivity())
                    .canceled(true)
                    .tip("删除中")
                    .dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Any dismissal, including the ones in success and fail, cancels the
                            // presenter's pending request.
                            mPresenter.cancleRequest();
                        }
                    })
                    .build();
        }
        // Guards against showing the same dialog twice when delete is tapped repeatedly.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void success() {
        dismissLoading();
        ToastUtils.showShort("删除成功");
        // RESULT_OK lets the launching screen know the item was deleted before this screen closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void fail() {
        dismissLoading();
    }
}
