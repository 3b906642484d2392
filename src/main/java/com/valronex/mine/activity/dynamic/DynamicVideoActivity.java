/*
 * Shows a paged list of video posts with pull-to-refresh and load-more, and lets the user play,
 * share, like or report each post. initView binds the views, then initData builds the adapter and
 * asks the presenter for the first page. The refresh and load-more listeners ask for more pages: 1
 * marks a reset and 2 marks a further page, which matches how the presenter callbacks treat their
 * type. The callbacks loadDataSuccess, loadDataFail and fabulousSuccess change dataList in place
 * and then refresh the list. selectPosition links a share tap to the result that later comes back
 * in onActivityResult.
 */
package com.valronex.mine.activity.dynamic;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import chat.valronex.base.activity.ComplaintActivity;
import chat.valronex.base.activity.VideoActivity;
import chat.valronex.base.bean.ResourcesBean;
import chat.valronex.base.bean.VideoBean;
import chat.valronex.base.utils.ResourcesHelperUtil;
import chat.valronex.base.widget.BasePositionPopWindow;

import com.bumptech.glide.Glide;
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
import com.valronex.mine.R;
import com.valronex.mine.bean.MaterialBean;
import com.valronex.mine.mvp.contract.IDynamicBaseContract;
import com.valronex.mine.mvp.presenter.DynamicBasePresenter;
import com.valronex.mine.widgets.DivItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class DynamicVideoActivity extends MvpBaseActivity<IDynamicBaseContract.IDynamicBaseView, IDynamicBaseContract.IDynamicBasePresenter> implements IDynamicBaseContract.IDynamicBaseView {

    private LRecyclerView recyclerview;
    private View empty_view;
    private MyToolTitle toolbar;

    /**
     * Handed to the adapter by reference and only changed in place (clear, addAll, item setters),
     * so the adapter always sees the current rows.
     */
    private List<MaterialBean.DataBeanX.DataBean> dataList = new ArrayList<>();
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private BaseRecycleAdapter<MaterialBean.DataBeanX.DataBean> adapter;
    /**
     * Zero-based index of the last page requested; it starts at 0 for the first load.
     */
    private int currentPage;
    /**
     * Page count from the latest successful response; load-more compares currentPage against it.
     */
    private int totalPage;
    /**
     * Row whose share button was tapped last; onActivityResult reads it to update that row's share
     * count.
     */
    private int selectPosition;

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_dynamic_video);
        toolbar = findViewById(R.id.toolbar);
        recyclerview = findViewById(R.id.recyclerview);
        empty_view = findViewById(R.id.empty_view);

    }

    @Override
    public IDynamicBaseContract.IDynamicBasePresenter createPresenter() {
        return new DynamicBasePresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        initAdapter();
        // First request for page 0 with type 1, so loadDataSuccess replaces the list rather than
        // appending.
        mPresenter.loadData(currentPage, 1, 1);

    }

    private void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerview.setRefreshProgressStyle(23);//设置刷新样式
        recyclerview.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);//下拉刷新箭头
        recyclerview.setLoadingMoreProgressStyle(22);//尾部样式
        recyclerview.setHeaderViewColor(R.color.common_text_color_808080, R.color.common_text_color_808080, android.R.color.white);//设置头部颜色
        recyclerview.setFooterViewColor(R.color.common_text_color_808080, R.color.common_text_color_808080, android.R.color.white);//设置尾部颜色
        recyclerview.setFooterViewHint("拼命加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");//设置尾部显示文字
        recyclerview.setLayoutManager(manager);

        recyclerview.addItemDecoration(new DivItemDecoration(2,true));
        // convert runs on every bind of a recycled row, so each listener below is set again for
        // the current item and position.
        adapter = new BaseRecycleAdapter<MaterialBean.DataBeanX.DataBean>(this, R.layout.mine_item_dynamic_video, dataList) {

            @Override
            public void convert(BaseRecycleHolder holder, MaterialBean.DataBeanX.DataBean item, int position) {
                ImageView iv_source = holder.getView(R.id.iv_source);
                TextView tv_zan = holder.getView(R.id.tv_zan);
                TextView tv_share = holder.getView(R.id.tv_share);
                RoundImageView iv_head = holder.getView(R.id.iv_head);
                TextView tv_name = holder.getView(R.id.tv_name);
                TextView tv_complaint = holder.getView(R.id.tv_complaint);

                tv_share.setText(item.getShareNum() + "");
                tv_zan.setText(item.getFabulousNum() + "");

                // A post with no creator is drawn with the official head image style instead of a
                // user's.
                if (item.getCreatedBy() == null) {
                    iv_head.loadOfficialHeadImage(item.getHeaderImgUrl());
                } else {
                    iv_head.loadHeadImage(item.getHeaderImgUrl());
                }
                tv_name.setText(StringUtil.showName(item.getUserName()));

                Drawable dloveN = getResources().getDrawable(R.mipmap.mine_item_love_n);
                Drawable dloveY = getResources().getDrawable(R.mipmap.mine_item_love_y);
                Drawable dshareN = getResources().getDrawable(R.mipmap.mine_item_share_n);
                Drawable dshareY = getResources().getDrawable(R.mipmap.mine_item_share_y);

                // The icon follows the count, not the item's own liked flag: any non-zero like
                // count shows the filled heart.
                if (item.getFabulousNum() != 0) {
                    tv_zan.setCompoundDrawablesWithIntrinsicBounds(dloveY, null, null, null);
                } else {
                    tv_zan.setCompoundDrawablesWithIntrinsicBounds(dloveN, null, null, null);
                }
                if (item.getShareNum() != 0) {
                    tv_share.setCompoundDrawablesWithIntrinsicBounds(dshareY, null, null, null);
                } else {
                    tv_share.setCompoundDrawablesWithIntrinsicBounds(dshareN, null, null, null);
                }

                // Without a source the else branch clears the image and both click listeners, so a
                // recycled row can't keep the previous item's handlers.
                if (item.getSource() != null) {
                    ResourcesBean resourcesBean = ResourcesHelperUtil.getResourcesBean(item.getSource());
                    String thumbnail = resourcesBean.getThumbnail();
                    Glide.with(DynamicVideoActivity.this).load(thumbnail).into(iv_source);


                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(DynamicVideoActivity.this, VideoActivity.class);
                            intent.putExtra("data", new VideoBean(resourcesBean.getSource(), resourcesBean.getThumbnail(), ""));
                            startActivity(intent);
                        }
                    });

                    tv_share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(DynamicVideoActivity.this, DynamicActivity.class);
                            intent.putExtra("type", 2);
                            intent.putExtra("data", resourcesBean);
                            // Recorded before launch so a later share result with request code 100
                            // updates this row.
                            selectPosition = position;
                            intent.putExtra("id", item.getId());
                            startActivityForResult(intent, 100);
                        }
                    });
                } else {
                    Glide.with(DynamicVideoActivity.this).load((String) null).into(iv_source);
                    holder.itemView.setOnClickListener(null);
                    tv_share.setOnClickListener(null);
                }

                tv_zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The second argument is true when the item isn't liked yet, so the tap
                        // asks to like it. The position lets fabulousSuccess find the row.
                        mPresenter.fabulous(item.getId(), item.getIsFabulous() == 0, position);
                    }
                });


                // A new one-entry report popup is built on each bind and anchored to this row's
                // complaint view.
                final BasePositionPopWindow build = new BasePositionPopWindow.Builder(mContext)
                        .touchView(tv_complaint)
                        .addView("举报", new BasePositionPopWindow.OnItemClickener() {
                            @Override
                            public void onClick(BasePositionPopWindow popWindow, View view, String cameraType) {
                                Intent intent = new Intent(DynamicVideoActivity.this, ComplaintActivity.class);
                                intent.putExtra("id", item.getId());
                                intent.putExtra("type", 1);
                                startActivity(intent);
                            }
                        })
                        .build();

                tv_complaint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        build.showChoosePopupWindow();
                    }
                });
            }

        };
        // The wrapper adapter is what the LRecyclerView is given, so whole-list refreshes go
        // through mLRecyclerViewAdapter.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerview.setAdapter(mLRecyclerViewAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();

        recyclerview.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Pages are zero-based. With totalPage 3, currentPage 1 moves to page 2, but at
                // currentPage 2 the check 3 < 3 fails and the footer switches to no-more.
                if (currentPage + 1 < totalPage) {
                    currentPage++;
                    mPresenter.loadData(currentPage, 1, 2);
                } else {
                    recyclerview.setNoMore(true);
                }
            }
        });

        recyclerview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Goes back to page 0 with type 1, so a successful reply replaces every row.
                currentPage = 0;
                mPresenter.loadData(currentPage, 1, 1);
            }
        });

        toolbar.setListener(new MyToolTitle.IToolbarClickListener() {
            @Override
            public void rightClick(View view) {
                List<String> list = new ArrayList<>();
                list.add("上传视频");
                list.add("历史上传");
                new DialogList.Builder(DynamicVideoActivity.this)
                        .list(list)
                        .ClickListener(new DialogList.IClickListener() {
                            @Override
                            public void click(Dialog dialog, String string, int i) {
                                // Index 0 opens upload and index 1 opens history; both pass type
                                // 1.
                                switch (i) {
                                    case 0:
                                        Intent intent = new Intent(DynamicVideoActivity.this, DynamicSourceUploadActivity.class);
                                        intent.putExtra("type", 1);
                                        startActivity(intent);
                                        break;
                                    case 1:
                                        Intent intent3 = new Intent(DynamicVideoActivity.this, DynamicHistoryUploadActivity.class);
                                        intent3.putExtra("type", 1);
                                        startActivity(intent3);
                                        break;
                                }
                            }
                        })
                        .show();

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Only a share screen that returns RESULT_OK for request 100 counts. The count goes up by
        // one locally; the list isn't reloaded.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // Skips the update when the list shrank after the tap, for example after a refresh, so
            // selectPosition no longer points to a row.
            if (dataList != null && dataList.size() - 1 >= selectPosition) {
                MaterialBean.DataBeanX.DataBean dataBean = dataList.get(selectPosition);
                if (dataBean != null) {
                    dataBean.setShareNum(dataBean.getShareNum() + 1);
                    adapter.notifyItemChanged(selectPosition);
                }
            }
        }

    }

    @Override
    public void loadDataSuccess(MaterialBean.DataBeanX data, int type) {
        if (data != null) {
            // totalPage is taken from any non-null response, even one whose data list is null.
            totalPage = data.getTotalPage();
            List<MaterialBean.DataBeanX.DataBean> d = data.getData();
            if (d != null) {
                // Type 1 (first load or refresh) clears the old rows first; any other type
                // appends.
                if (type == 1) {
                    dataList.clear();
                }
                dataList.addAll(d);
                // Each branch ends the refresh/load indicator, so it never stays spinning whatever
                // the response shape.
                recyclerview.refreshComplete(20);
                mLRecyclerViewAdapter.notifyDataSetChanged();
            } else {
                recyclerview.refreshComplete(20);
                // A response with no data list is treated as the end and turns load-more off.
                recyclerview.setNoMore(true);
            }
        } else {
            recyclerview.refreshComplete(20);
        }
        // The empty view shows only when no rows remain after this response.
        empty_view.setVisibility(dataList == null || dataList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loadDataFail(int type) {
        // A failed load-more undoes its page step so the next scroll retries the same page. For
        // example, if page 2 fails, currentPage drops back to 1 and the next load-more asks for 2
        // again. Refresh failures (type 1) leave currentPage as it is.
        if (type == 2 && currentPage > 0) {
            currentPage--;
        }
        empty_view.setVisibility(dataList == null || dataList.size() == 0 ? View.VISIBLE : View.GONE);
        recyclerview.refreshComplete(20);
    }

    @Override
    public void fabulousSuccess(boolean checked, int pos) {
        // Ignores positions past the end, which happens when the list changed before the reply
        // arrived.
        if (dataList != null && dataList.size() - 1 >= pos) {
            MaterialBean.DataBeanX.DataBean dataBean = dataList.get(pos);
            int number = dataBean.getFabulousNum();
            // The toggle reads the item's stored liked flag rather than the checked argument.
            // Liking 5 gives 6, unliking 5 gives 4, and unliking at 0 stays at 0, so the count
            // never goes negative.
            if (dataBean.getIsFabulous() == 0) {
                dataBean.setIsFabulous(1);
                dataBean.setFabulousNum(++number);
            } else {
                dataBean.setIsFabulous(0);
                if (number == 0) {
                    dataBean.setFabulousNum(0);
                } else {
                    dataBean.setFabulousNum(--number);
                }
            }
            // Rebinds every row so the like icon and count are redrawn from the new values.
            adapter.notifyDataSetChanged();
        }
    }
}
