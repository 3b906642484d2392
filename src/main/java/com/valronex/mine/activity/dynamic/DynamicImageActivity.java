/*
 * Shows a paged list of image posts with pull-to-refresh and load-more. Each row shows share and
 * like counts, the author, and a thumbnail that opens a full-screen viewer, plus share and report
 * actions. initData builds the viewer and adapter, then requests page 0. The refresh and load-more
 * listeners request later pages, and the presenter answers through loadDataSuccess and
 * loadDataFail, which merge results into listData for the adapter to render. Likes go through the
 * presenter's fabulous call and are applied to the local row in fabulousSuccess, while share
 * results come back through onActivityResult using selectPosition.
 */
package com.valronex.mine.activity.dynamic;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import chat.valronex.base.activity.ComplaintActivity;
import chat.valronex.base.bean.ResourcesBean;
import chat.valronex.base.utils.ResourcesHelperUtil;
import chat.valronex.base.widget.BasePositionPopWindow;

import com.bumptech.glide.Glide;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.github.ielse.imagewatcher.Utils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.base.adapter.BaseRecycleAdapter;
import com.valronex.common.base.adapter.BaseRecycleHolder;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.widget.DialogList;
import com.valronex.common.widget.MyToolTitle;
import com.valronex.common.widget.RoundImageView;
import com.valronex.common.widget.iwhelper.DecorationLayout;
import com.valronex.common.widget.iwhelper.GlideSimpleLoader;
import com.valronex.mine.R;
import com.valronex.mine.bean.MaterialBean;
import com.valronex.mine.mvp.contract.IDynamicBaseContract;
import com.valronex.mine.mvp.presenter.DynamicBasePresenter;
import com.valronex.mine.widgets.DivItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class DynamicImageActivity extends MvpBaseActivity<IDynamicBaseContract.IDynamicBaseView, IDynamicBaseContract.IDynamicBasePresenter> implements IDynamicBaseContract.IDynamicBaseView {
    private LRecyclerView recyclerview;
    private MyToolTitle toolbar;
    private LinearLayoutManager layoutManager;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;

    /**
     * Zero-based index of the most recently requested page; load-more advances it before
     * requesting, and a failed load-more steps it back.
     */
    private int currentPage;
    /**
     * Page count from the latest successful response; load-more stops once currentPage + 1 reaches
     * it.
     */
    private int totalPage;
    private BaseRecycleAdapter<MaterialBean.DataBeanX.DataBean> adapter;
    /**
     * Backing list handed to the adapter; it is only mutated in place, so the adapter always
     * renders its current contents.
     */
    private List<MaterialBean.DataBeanX.DataBean> listData = new ArrayList<>();

    private ImageWatcherHelper iwHelper;
    private View empty_view;

    /**
     * Row whose share button was tapped last, read back in onActivityResult to bump that row's
     * share count.
     */
    private int selectPosition;

    @Override
    public IDynamicBaseContract.IDynamicBasePresenter createPresenter() {
        return new DynamicBasePresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_dynamic_waterfall_image);
        toolbar = findViewById(R.id.toolbar);
        recyclerview = findViewById(R.id.recyclerview);
        empty_view = findViewById(R.id.empty_view);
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

        initAdapter();
        // Type 1 marks a replacing load: loadDataSuccess clears listData before adding, whereas
        // type 2 appends.
        mPresenter.loadData(currentPage, 0, 1);
    }

    private void initAdapter() {
        layoutManager = new LinearLayoutManager(this);
        //添加下拉刷新的样式
        recyclerview.setRefreshProgressStyle(23);
        recyclerview.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        //添加上拉加载更多的样式
        recyclerview.setLoadingMoreProgressStyle(22);
        //设置下拉刷新字体的颜色
        recyclerview.setHeaderViewColor(R.color.common_text_color_808080, R.color.common_text_color_808080, android.R.color.white);
        //设置上拉加载更多的字体颜色
        recyclerview.setFooterViewColor(R.color.common_text_color_808080, R.color.common_text_color_808080, android.R.color.white);
        //设置上拉加载更多提示
        recyclerview.setFooterViewHint("拼命加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");

        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new DivItemDecoration(2, true));
        // Rows are recycled, so convert sets or clears every click listener and image in both
        // branches; otherwise a reused view could keep the previous item's picture or handlers.
        adapter = new BaseRecycleAdapter<MaterialBean.DataBeanX.DataBean>(this, R.layout.mine_item_dynamic_image, listData) {
            @Override
            public void convert(BaseRecycleHolder holder, final MaterialBean.DataBeanX.DataBean item, final int position) {
                ImageView iv_source = holder.getView(R.id.iv_source);
                TextView tv_share = holder.getView(R.id.tv_share);
                TextView tv_zan = holder.getView(R.id.tv_zan);
                RoundImageView iv_head = holder.getView(R.id.iv_head);
                TextView tv_name = holder.getView(R.id.tv_name);
                TextView tv_complaint = holder.getView(R.id.tv_complaint);

                tv_share.setText(item.getShareNum() + "");
                tv_zan.setText(item.getFabulousNum() + "");
                // A post with no creator gets the official avatar loader instead of the user
                // avatar loader.
                if (item.getCreatedBy() == null) {
                    iv_head.loadOfficialHeadImage(item.getHeaderImgUrl());
                } else {
                    iv_head.loadHeadImage(item.getHeaderImgUrl());
                }
                tv_name.setText(StringUtil.showName(item.getUserName()));

                Drawable love_n_Drawable = getResources().getDrawable(R.mipmap.mine_item_love_n);
                Drawable love_y_Drawable = getResources().getDrawable(R.mipmap.mine_item_love_y);
                Drawable share_n_Drawable = getResources().getDrawable(R.mipmap.mine_item_share_n);
                Drawable share_y_Drawable = getResources().getDrawable(R.mipmap.mine_item_share_y);
                // The highlighted icon depends only on the count being non-zero, not on whether
                // the current user liked the post.
                if (item.getFabulousNum() != 0) {//点赞数不为0
                    tv_zan.setCompoundDrawablesWithIntrinsicBounds(love_y_Drawable, null, null, null);
                } else {
                    tv_zan.setCompoundDrawablesWithIntrinsicBounds(love_n_Drawable, null, null, null);
                }
                if (item.getShareNum() != 0) {//分享数不为0
                    tv_share.setCompoundDrawablesWithIntrinsicBounds(share_y_Drawable, null, null, null);
                } else {
                    tv_share.setCompoundDrawablesWithIntrinsicBounds(share_n_Drawable, null, null, null);
                }


                // The image address comes from parsing the item's source string; when that yields
                // null, the row shows no image and its share and image taps do nothing.
                final ResourcesBean resourcesBean = ResourcesHelperUtil.getResourcesBean(item.getSource());
                if (resourcesBean != null) {
                    String imgSource;
                    // Prefer the thumbnail and fall back to the full source when no thumbnail is
                    // set.
                    if (resourcesBean.getThumbnail() == null) {
                        imgSource = resourcesBean.getSource();
                    } else {
                        imgSource = resourcesBean.getThumbnail();
                    }
                    Glide.with(DynamicImageActivity.this)
                            .load(imgSource)
                            .into(iv_source);
                    tv_share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(DynamicImageActivity.this, DynamicActivity.class);
                            intent.putExtra("type", 2);
                            intent.putExtra("data", resourcesBean);
                            // The position is stored just before launching so the result handler
                            // knows which row to update; request code 100 is matched there.
                            selectPosition = position;
                            intent.putExtra("id", item.getId());
                            startActivityForResult(intent, 100);
                        }
                    });
                    // A final copy is needed because the anonymous click listener captures it.
                    final String finalImgSource = imgSource;
                    iv_source.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<Uri> urlList = new ArrayList<>();
                            urlList.add(Uri.parse(finalImgSource));

                            final SparseArray<ImageView> imgList = new SparseArray<>();
                            ImageView imageView = (ImageView) v;
                            // Single-image viewer: key 0 pairs the tapped view with the only Uri
                            // at index 0 of urlList.
                            imgList.put(0, imageView);
                            iwHelper.show(imageView, imgList, urlList);
                        }
                    });
                } else {
                    // Loading null clears whatever image a recycled view still held.
                    Glide.with(DynamicImageActivity.this)
                            .load((String) null)
                            .into(iv_source);
                    tv_share.setOnClickListener(null);
                    iv_source.setOnClickListener(null);
                }

                tv_zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes true when the item is not yet liked (isFabulous 0), so the
                        // request asks to like; the position is echoed back to fabulousSuccess.
                        mPresenter.fabulous(item.getId(), item.getIsFabulous() == 0, position);
                    }
                });


                // A fresh report popup is built on every bind, tied to this row's complaint view;
                // choosing the report entry opens ComplaintActivity with the item id and type 1.
                final BasePositionPopWindow chooseWindow = new BasePositionPopWindow.Builder(this.mContext)
                        .touchView(tv_complaint)
                        .addView("举报", new BasePositionPopWindow.OnItemClickener() {
                            @Override
                            public void onClick(BasePositionPopWindow popupWindow, View view, String text) {
                                Intent intent = new Intent(DynamicImageActivity.this, ComplaintActivity.class);
                                intent.putExtra("id", item.getId());
                                intent.putExtra("type", 1);
                                startActivity(intent);
                            }
                        })
                        .build();
                tv_complaint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseWindow.showChoosePopupWindow();
                    }
                });
            }
        };
        // The list view gets the wrapper rather than adapter itself; whole-list refreshes go
        // through the wrapper, single-row updates through the inner adapter.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerview.setAdapter(mLRecyclerViewAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();

        recyclerview.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with totalPage 3 and currentPage 2, 3 < 3 fails, so no request is made
                // and the footer switches to the no-more state.
                if (currentPage + 1 < totalPage) {
                    currentPage = currentPage + 1;
                    mPresenter.loadData(currentPage, 0, 2);
                } else {
                    recyclerview.setNoMore(true);
                }
            }
        });
        recyclerview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 0 with type 1, so the list is replaced instead of
                // extended.
                currentPage = 0;
                mPresenter.loadData(currentPage, 0, 1);
            }
        });
        toolbar.setListener(new MyToolTitle.IToolbarClickListener() {
            @Override
            public void rightClick(View view) {
                List<String> list = new ArrayList<>();
                list.add("上传照片");
                list.add("历史上传");
                new DialogList.Builder(DynamicImageActivity.this)
                        .list(list)
                        .ClickListener(new DialogList.IClickListener() {
                            @Override
                            public void click(Dialog dialog, String value, int position) {
                                Intent intent;
                                // Cases follow the order of the two dialog entries; both screens
                                // are opened with type 0.
                                switch (position) {
                                    case 0:
                                        intent = new Intent(DynamicImageActivity.this, DynamicSourceUploadActivity.class);
                                        intent.putExtra("type", 0);
                                        startActivity(intent);
                                        break;
                                    case 1:
                                        intent = new Intent(DynamicImageActivity.this, DynamicHistoryUploadActivity.class);
                                        intent.putExtra("type", 0);
                                        startActivity(intent);
                                        break;
                                }
                            }
                        })
                        .show();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the share screen counts; the share count is raised by one
        // locally instead of reloading the page.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (listData != null && listData.size() > 0) {
                MaterialBean.DataBeanX.DataBean dataBean = listData.get(selectPosition);
                if (dataBean != null) {
                    dataBean.setShareNum(dataBean.getShareNum() + 1);
                    adapter.notifyItemChanged(selectPosition);
                }
            }
        }
    }

    @Override
    public void loadDataSuccess(MaterialBean.DataBeanX bean, int type) {
        if (bean != null) {
            // Taken from every successful response, so an appended page can also change the page
            // limit.
            totalPage = bean.getTotalPage();
            List<MaterialBean.DataBeanX.DataBean> data = bean.getData();
            if (data != null) {
                // Type 1 replaces the list, any other type appends to it.
                if (type == 1) {
                    listData.clear();
                }
                listData.addAll(data);
                recyclerview.refreshComplete(0x14);
                mLRecyclerViewAdapter.notifyDataSetChanged();
            } else {
                // A response without data empties the list on a refresh, and in either case marks
                // that no more pages exist.
                if (type == 1) {
                    listData.clear();
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                }
                recyclerview.refreshComplete(0x14);
                recyclerview.setNoMore(true);
            }
        } else {
            // A null response only ends the refresh animation and leaves the current list
            // untouched.
            recyclerview.refreshComplete(0x14);
        }
        // The empty view is shown exactly when no rows remain after the merge.
        empty_view.setVisibility(listData != null && listData.size() != 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void loadDataFail(int type) {
        // Undo the page advance so the next load-more asks for the same page again. For example,
        // after moving from 1 to 2, a failure resets currentPage to 1, and the next scroll
        // requests page 2 again.
        if (type == 2 && currentPage > 0) {
            currentPage = currentPage - 1;
        }
        empty_view.setVisibility(listData != null && listData.size() != 0 ? View.GONE : View.VISIBLE);
        recyclerview.refreshComplete(0x14);
    }

    @Override
    public void fabulousSuccess(boolean isFabulous, int position) {
        // The position is checked against the current list size because the list may have been
        // refreshed while the request was pending.
        if (listData != null && listData.size() - 1 >= position) {
            MaterialBean.DataBeanX.DataBean dataBean = listData.get(position);
            int fabulousNum = dataBean.getFabulousNum();
            // The toggle follows the row's stored isFabulous rather than the isFabulous argument;
            // unliking lowers the count but never below zero.
            if (dataBean.getIsFabulous() == 0) {
                dataBean.setIsFabulous(1);
                dataBean.setFabulousNum(fabulousNum + 1);
            } else {
                dataBean.setIsFabulous(0);
                if (fabulousNum == 0) {
                    dataBean.setFabulousNum(0);
                } else {
                    dataBean.setFabulousNum(fabulousNum - 1);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
