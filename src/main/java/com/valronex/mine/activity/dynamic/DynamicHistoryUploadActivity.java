/*
 * Shows the user's uploaded images or videos (chosen by the "type" extra) in a three-column, paged
 * pull-to-refresh grid. HistoryUploadPresenter.loadData takes the type, a zero-based page and a
 * load type (1 for first load or refresh, 2 for the next page) and answers through loadDataSuccess
 * or loadDataFail. currentPage and totalPage drive paging between these callbacks. A tap opens the
 * item, or, for a rejected item, a review screen whose successful result forces a refresh. A long
 * press offers deletion through delMaterial, with a loading dialog shown until delMaterialSuccess
 * or delmaterialFail.
 */
package com.valronex.mine.activity.dynamic;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import chat.valronex.base.activity.VideoActivity;
import chat.valronex.base.bean.ResourcesBean;
import chat.valronex.base.bean.VideoBean;
import chat.valronex.base.utils.ResourcesHelperUtil;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.github.ielse.imagewatcher.Utils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.base.adapter.BaseRecycleAdapter;
import com.valronex.common.base.adapter.BaseRecycleHolder;
import com.valronex.common.utils.AppManager;
import com.valronex.common.widget.LoadingDialog;
import com.valronex.common.widget.RoundRectImageView;
import com.valronex.common.widget.iwhelper.DecorationLayout;
import com.valronex.common.widget.iwhelper.GlideSimpleLoader;
import com.valronex.mine.R;
import com.valronex.mine.bean.PersonMeterialBean;
import com.valronex.mine.mvp.contract.IHistoryUploadContract;
import com.valronex.mine.mvp.presenter.HistoryUploadPresenter;
import com.valronex.mine.widgets.DivItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史上传记录
 **/
public class DynamicHistoryUploadActivity extends MvpBaseActivity<IHistoryUploadContract.IHistoryUploadView, IHistoryUploadContract.IHistoryUploadPresenter> implements IHistoryUploadContract.IHistoryUploadView {
    private LRecyclerView recyclerview;
    private GridLayoutManager layoutManager;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private List<PersonMeterialBean.DataBeanX.DataBean> listData = new ArrayList<>();
    private BaseRecycleAdapter<PersonMeterialBean.DataBeanX.DataBean> adapter;
    private int type;
    /**
     * Zero-based page index, starting at 0; advanced only in onLoadMore and stepped back if that
     * page fails.
     */
    private int currentPage;
    /**
     * Page count reported by the last successful load, used to decide when no more pages exist.
     */
    private int totalPage;
    private View empty_view;
    private ImageWatcherHelper iwHelper;
    private LoadingDialog dialog;

    @Override
    public IHistoryUploadContract.IHistoryUploadPresenter createPresenter() {
        return new HistoryUploadPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_dynamic_history_upload);
        recyclerview = findViewById(R.id.recyclerview);
        empty_view = findViewById(R.id.empty_view);
    }

    @Override
    protected void initData() {
        super.initData();
        // Missing extra gives -1; the value is sent with every load and chooses between the image
        // viewer (0) and the video player (1) on tap.
        type = getIntent().getIntExtra("type", -1);
        DecorationLayout decorationLayout = new DecorationLayout(this);
        // The image viewer is built before the adapter because item clicks use it; the decoration
        // layout is both its overlay view and its page listener.
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader())
                .setTranslucentStatus(Utils.calcStatusBarHeight(this))
                .setOtherView(decorationLayout)
                .addOnPageChangeListener(decorationLayout);
        decorationLayout.attachImageWatcher(iwHelper);
        initAdapter();
        // First load uses load type 1 so loadDataSuccess clears the list before filling it.
        mPresenter.loadData(type, currentPage, 1);
    }


    private void initAdapter() {
        layoutManager = new GridLayoutManager(DynamicHistoryUploadActivity.this, 3);
        recyclerview.setRefreshProgressStyle(23);
        recyclerview.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerview.setLoadingMoreProgressStyle(22);
        recyclerview.setHeaderViewColor(R.color.common_text_color_808080, R.color.common_text_color_808080, R.color.common_white);
        recyclerview.setFooterViewColor(R.color.common_text_color_808080, R.color.common_text_color_808080, R.color.common_white);
        recyclerview.setFooterViewHint("拼命加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new DivItemDecoration(2, true));
        adapter = new BaseRecycleAdapter<PersonMeterialBean.DataBeanX.DataBean>(this, R.layout.mine_item_history_upload, listData) {
            @Override
            public void convert(final BaseRecycleHolder helper, final PersonMeterialBean.DataBeanX.DataBean item, final int position) {
                final RoundRectImageView itemImg = (RoundRectImageView) helper.getView(R.id.iv_source);
                ImageView iconImg = (ImageView) helper.getView(R.id.iv_icon);
                TextView tv_name = (TextView) helper.getView(R.id.tv_name);
                // Status 1 shows the like count, 2 marks a rejected item and 0 one under review;
                // other values leave the text and icon as they were.
                final int status = item.getStatus();
                switch (status) {
                    case 1:
                        tv_name.setText(item.getFabulousNum() + "");
                        iconImg.setImageResource(R.mipmap.mine_history_zan);
                        break;
                    case 2:
                        tv_name.setText("审核不通过");
                        iconImg.setImageResource(R.mipmap.mine_history_del);
                        break;
                    case 0:
                        tv_name.setText("正在审核");
                        iconImg.setImageResource(R.mipmap.mine_history_del);
                        break;
                }
                // Rows are recycled, so old listeners and image are cleared first; if the source
                // cannot be resolved the row stays blank and inert instead of acting on a previous
                // item.
                itemImg.setOnClickListener(null);
                itemImg.setOnLongClickListener(null);
                itemImg.setImageDrawable(null);
                if (item.getSource() != null) {
                    final ResourcesBean bean = ResourcesHelperUtil.getResourcesBean(item.getSource());
                    if (bean != null) {
                        // The thumbnail is preferred for display and for the image viewer, falling
                        // back to the full source when there is none.
                        final String urlKey = bean.getThumbnail() == null ? bean.getSource() : bean.getThumbnail();
                        itemImg.loadDefImage(urlKey);
                        itemImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Rejected items open the review screen with request code 101
                                // instead of previewing; onActivityResult refreshes the grid when
                                // it returns RESULT_OK.
                                if (status == 2) {//进入审核页面
                                    Intent intent = new Intent(DynamicHistoryUploadActivity.this, DynamicImageExamineActivity.class);
                                    intent.putExtra("type", type);
                                    intent.putExtra("id", item.getId());
                                    intent.putExtra("remark", item.getRemark());
                                    intent.putExtra("data", bean);
                                    DynamicHistoryUploadActivity.this.startActivityForResult(intent, 101);
                                    return;
                                }

                                // Type 0 shows the single image in the viewer, type 1 plays the
                                // video; any other type does nothing on tap.
                                switch (type) {
                                    case 0:
                                        List<Uri> imgList = new ArrayList();
                                        imgList.add(Uri.parse(urlKey));
                                        SparseArray<ImageView> array = new SparseArray();
                                        array.put(0, (ImageView) view);
                                        iwHelper.show((ImageView) view, array, imgList);
                                        break;
                                    case 1:
                                        Intent intent = new Intent(mContext, VideoActivity.class);
                                        intent.putExtra("data", new VideoBean(bean.getSource(), bean.getThumbnail(), ""));
                                        startActivity(intent);
                                        break;
                                }
                            }
                        });
                        itemImg.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                // A fresh popup with one delete action is built on each long
                                // press; outside touches and focus let it close when tapped away.
                                View v = LayoutInflater.from(DynamicHistoryUploadActivity.this).inflate(R.layout.mine_window_delete, null);
                                final PopupWindow mPopWindow = new PopupWindow(v);
                                mPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                                mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                                mPopWindow.setBackgroundDrawable(new BitmapDrawable());
                                mPopWindow.setOutsideTouchable(true);
                                mPopWindow.setFocusable(true);
                                mPopWindow.update();
                                TextView tv_delete = v.findViewById(R.id.tv_delete);
                                tv_delete.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The position captured at bind time is passed along so
                                        // delMaterialSuccess can remove the same index from
                                        // listData.
                                        mPresenter.delMaterial(item.getId(), position);
                                        mPopWindow.dismiss();
                                        showLoading();
                                    }
                                });
                                // The popup is anchored to the whole row, shifted 20 pixels right
                                // and 100 pixels up.
                                mPopWindow.showAsDropDown(helper.itemView, 20, -100);
                                return true;
                            }
                        });
                    }
                }
            }
        };
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerview.setAdapter(mLRecyclerViewAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        recyclerview.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Pages are zero-based, so with totalPage 3 pages 0, 1 and 2 load; at currentPage
                // 2, 3 < 3 fails and the footer switches to no-more.
                if (currentPage + 1 < totalPage) {
                    currentPage++;
                    mPresenter.loadData(type, currentPage, 2);
                } else {
                    recyclerview.setNoMore(true);
                }
            }
        });
        recyclerview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 0 with load type 1 so the old rows are replaced.
                currentPage = 0;
                mPresenter.loadData(type, currentPage, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the review screen reloads the list, through the same path
        // as a pull-to-refresh.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            recyclerview.forceToRefresh();
        }
    }

    @Override
    public void loadDataSuccess(PersonMeterialBean.DataBeanX data, int loadType) {
        // totalPage is updated on every successful response, including refreshes.
        totalPage = data.getTotalPage();
        List<PersonMeterialBean.DataBeanX.DataBean> list = data.getData();
        // A null page is treated as the end of the data. On a refresh it also clears the old rows.
        if (list != null) {
            if (loadType == 1) {
                listData.clear();
            }
            listData.addAll(list);
            recyclerview.refreshComplete(20);
            mLRecyclerViewAdapter.notifyDataSetChanged();
        } else {
            if (loadType == 1) {
                listData.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
            }
            recyclerview.refreshComplete(20);
            recyclerview.setNoMore(true);
        }
        // The empty view is recomputed after every change so it matches what the grid now shows.
        empty_view.setVisibility(listData == null || listData.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loadDataFail(int loadType) {
        // A failed next page undoes the increment from onLoadMore so the same page is requested
        // again; a failed refresh leaves currentPage at 0.
        if (loadType == 2) {
            currentPage--;
        }
        empty_view.setVisibility(listData == null || listData.size() == 0 ? View.VISIBLE : View.GONE);
        recyclerview.refreshComplete(20);
    }

    @Override
    public void delMaterialSuccess(int position) {
        dismissLoading();
        // The index is checked against the current size; an out-of-range position removes nothing.
        if (listData != null && listData.size() - 1 >= position) {
            listData.remove(position);
            adapter.notifyDataSetChanged();
        }
        empty_view.setVisibility(listData == null || listData.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void delmaterialFail() {
        dismissLoading();
    }

    @Override
    public void showLoading() {
        // The dialog is built once, on first use, against whichever activity AppManager reports as
        // current.
        if (dialog == null) {
            dialog = new LoadingDialog.Builder(AppManager.getInstance().currentActivity())
                    .canceled(true)
                    .tip("删除中")
                    .dismissListener(new DialogInterface.OnDismissListener() {
                        // Runs on every dismissal, including a back-press cancel and
                        // dismissLoading after the delete result, so cancleRequest is called in
                        // each case.
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // 销毁请求
                            mPresenter.cancleRequest();
                        }
                    })
                    .build();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        // Safe to call when no dialog was ever built or it is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
