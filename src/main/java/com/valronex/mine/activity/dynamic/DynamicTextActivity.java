/*
 * Shows a paged, pull-to-refresh list of text items loaded by the presenter, and lets the user
 * like, share or report each one. currentPage and totalPage drive the paging: refresh resets to
 * page 0 and calls loadData with mode 1, while load-more advances one page with mode 2.
 * loadDataSuccess clears the list only for mode 1 before appending. Like taps go through the
 * presenter and come back in fabulousSuccess, which updates the item in place. Sharing starts
 * another activity for a result and bumps the share count of the item remembered in
 * selectPosition, and the toolbar's right button offers text upload or upload history.
 */
package com.valronex.mine.activity.dynamic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import chat.valronex.base.activity.ComplaintActivity;
import chat.valronex.base.widget.BasePositionPopWindow;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.base.adapter.BaseRecycleAdapter;
import com.valronex.common.base.adapter.BaseRecycleHolder;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.widget.DialogList;
import com.valronex.common.widget.MyToolTitle;
import com.valronex.common.widget.RoundRectImageView;
import com.valronex.mine.R;
import com.valronex.mine.bean.MaterialBean;
import com.valronex.mine.mvp.contract.IDynamicBaseContract;
import com.valronex.mine.mvp.presenter.DynamicBasePresenter;
import com.valronex.mine.widgets.DivItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 文字资源页面
 **/
public class DynamicTextActivity extends MvpBaseActivity<IDynamicBaseContract.IDynamicBaseView, IDynamicBaseContract.IDynamicBasePresenter>
        implements IDynamicBaseContract.IDynamicBaseView {

    private MyToolTitle toolbar;
    private LRecyclerView recyclerview;
    private View empty_view;

    /**
     * Zero-based index of the last requested page. It starts at 0 and is reset to 0 on refresh.
     */
    private int currentPage;
    /**
     * Page count from the last successful load. Load-more stops once currentPage + 1 reaches it.
     */
    private int totalPage;
    /**
     * Backing list shared with the adapter, so it is changed in place rather than replaced.
     */
    private List<MaterialBean.DataBeanX.DataBean> listData = new ArrayList<>();
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private BaseRecycleAdapter<MaterialBean.DataBeanX.DataBean> adapter;

    /**
     * Position of the item whose share was last started, read back in onActivityResult for request
     * code 100. Only one pending share is tracked at a time.
     */
    private int selectPosition;


    @Override
    public IDynamicBaseContract.IDynamicBasePresenter createPresenter() {
        return new DynamicBasePresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_dynamic_text);
        toolbar = findViewById(R.id.toolbar);
        recyclerview = findViewById(R.id.recyclerview);
        empty_view = findViewById(R.id.empty_view);
    }

    @Override
    protected void initData() {
        super.initData();
        initAdapter();
        // The first load uses mode 1 with currentPage still at 0, so the list is cleared before
        // the first page is added.
        mPresenter.loadData(currentPage, 2, 1);
    }

    private void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerview.setRefreshProgressStyle(23);
        recyclerview.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerview.setLoadingMoreProgressStyle(22);
        recyclerview.setHeaderViewColor(R.color.common_text_color_808080,
                R.color.common_text_color_808080, android.R.color.white);
        recyclerview.setFooterViewColor(R.color.common_text_color_808080,
                R.color.common_text_color_808080, android.R.color.white);
        recyclerview.setFooterViewHint("拼命加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        recyclerview.setLayoutManager(manager);
        recyclerview.addItemDecoration(new DivItemDecoration(2, true));
        adapter = new BaseRecycleAdapter<MaterialBean.DataBeanX.DataBean>(DynamicTextActivity.this, R.layout.mine_item_dynamic_source_text, listData) {
            @Override
            public void convert(BaseRecycleHolder holder, MaterialBean.DataBeanX.DataBean item, int position) {
                RoundRectImageView iv_head = holder.getView(R.id.iv_head);
                TextView tv_name = holder.getView(R.id.tv_name);
                TextView tv_content = holder.getView(R.id.tv_content);
                TextView tv_zan = holder.getView(R.id.tv_zan);
                TextView tv_share = holder.getView(R.id.tv_share);
                TextView tv_complaint = holder.getView(R.id.tv_complaint);
                tv_complaint.setVisibility(View.VISIBLE);
                // Items with no creator are loaded in the official head image style; all others
                // use the normal user head.
                if (item.getCreatedBy() == null) {
                    iv_head.loadOfficialHeadImage(item.getHeaderImgUrl());
                } else {
                    iv_head.loadHeadImage(item.getHeaderImgUrl());
                }
                tv_zan.setText("" + item.getFabulousNum());
                tv_share.setText("" + item.getShareNum());

                // The highlighted like and share icons depend only on whether each count is
                // non-zero, not on isFabulous. For example, a like count of 3 shows the
                // highlighted icon even when isFabulous is 0.
                Drawable zanDraw = getResources().getDrawable(R.mipmap.mine_item_love_n);
                Drawable zan_yeah_Draw = getResources().getDrawable(R.mipmap.mine_item_love_y);
                Drawable shareDraw = getResources().getDrawable(R.mipmap.mine_item_share_n);
                Drawable share_yeah_Draw = getResources().getDrawable(R.mipmap.mine_item_share_y);
                // 设置图片的位置
                if (item.getFabulousNum() != 0) {
                    tv_zan.setCompoundDrawablesWithIntrinsicBounds(zan_yeah_Draw, null, null, null);
                } else {
                    tv_zan.setCompoundDrawablesWithIntrinsicBounds(zanDraw, null, null, null);
                }

                if (item.getShareNum() != 0) {
                    tv_share.setCompoundDrawablesWithIntrinsicBounds(share_yeah_Draw, null, null, null);
                } else {
                    tv_share.setCompoundDrawablesWithIntrinsicBounds(shareDraw, null, null, null);
                }
                // A null or empty user name is replaced by a fixed display name.
                if (TextUtils.isEmpty(item.getUserName())) {
                    tv_name.setText("快信");
                } else {
                    tv_name.setText(item.getUserName() + "");
                }
                tv_content.setText(item.getSource() + "");
                // A like tap asks the presenter to like when isFabulous is 0 and to unlike
                // otherwise. It passes the position so fabulousSuccess can find the item.
                tv_zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //调用点赞接口
                        mPresenter.fabulous(item.getId(), item.getIsFabulous() == 0 ? true : false, position);
                    }
                });
                tv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens DynamicActivity with type 2, the item's text as title and its id,
                        // under request code 100. The position is saved just before so the result
                        // can be matched back to the item.
                        Intent i = new Intent(DynamicTextActivity.this, DynamicActivity.class);
                        i.putExtra("type", 2);
                        i.putExtra("title", item.getSource());
                        i.putExtra("id", item.getId());
                        selectPosition = position;
                        startActivityForResult(i, 100);
                    }
                });
                // A report popup anchored to the complaint label is built on each bind. Its single
                // entry opens ComplaintActivity with the item id and type 1.
                BasePositionPopWindow popWindow = new BasePositionPopWindow.Builder(mContext)
                        .touchView(tv_complaint)
                        .addView("举报", new BasePositionPopWindow.OnItemClickener() {
                            @Override
                            public void onClick(BasePositionPopWindow popWindow, View touchView, String text) {
                                Intent intent = new Intent(DynamicTextActivity.this, ComplaintActivity.class);
                                intent.putExtra("id", item.getId());
                                intent.putExtra("type", 1);
                                startActivity(intent);
                            }
                        })
                        .build();
                tv_complaint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWindow.showChoosePopupWindow();
                    }
                });
            }
        };
        // Loads announce changes through the wrapping mLRecyclerViewAdapter, while
        // onActivityResult and fabulousSuccess notify the inner adapter.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerview.setAdapter(mLRecyclerViewAdapter);
    }


    @Override
    protected void initListener() {
        super.initListener();
        recyclerview.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                // A network-error retry tap only shows a toast; it does not reload.
                ToastUtils.showShort(DynamicTextActivity.this, R.string.common_net_work);
            }
        });
        recyclerview.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with totalPage 3, currentPage 0 and then 1 request pages 1 and 2. At
                // currentPage 2 the test 3 < 3 fails, so the footer switches to no more.
                if (currentPage + 1 < totalPage) {
                    currentPage++;
                    mPresenter.loadData(currentPage, 2, 2);
                } else {
                    recyclerview.setNoMore(true);
                }
            }
        });
        recyclerview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 0 with mode 1, so the list is replaced once the first
                // page arrives.
                currentPage = 0;
                mPresenter.loadData(currentPage, 2, 1);
            }
        });
        toolbar.setListener(new MyToolTitle.IToolbarClickListener() {
            @Override
            public void rightClick(View view) {
                List<String> list = new ArrayList<>();
                list.add("上传美文");
                list.add("历史上传");
                new DialogList.Builder(DynamicTextActivity.this)
                        .list(list)
                        .ClickListener(new DialogList.IClickListener() {
                            @Override
                            public void click(Dialog dialog, String text, int position) {
                                // Entry 0 opens the text upload screen and entry 1 opens
                                // DynamicTextExamineActivity.
                                if (position == 0) {
                                    Intent intent = new Intent(DynamicTextActivity.this, DynamicSourceUploadTextActivity.class);
                                    startActivity(intent);
                                } else if (position == 1) {
                                    Intent intent = new Intent(DynamicTextActivity.this, DynamicTextExamineActivity.class);
                                    startActivity(intent);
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
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // Returns when selectPosition is past the end, for example after a refresh shrank the
            // list to 3 items while selectPosition is 5. Otherwise only the local share count is
            // incremented, without a reload.
            if (listData == null || listData.size() - 1 < selectPosition) {
                return;
            }
            MaterialBean.DataBeanX.DataBean bean = listData.get(selectPosition);
            if (null != bean) {
                bean.setShareNum(bean.getShareNum() + 1);
                adapter.notifyItemChanged(selectPosition);
            }
        }
    }

    @Override
    public void loadDataSuccess(MaterialBean.DataBeanX result, int type) {
        // totalPage is set before the null check, so the load-more bound follows the latest
        // response even when it carries no items.
        totalPage = result.getTotalPage();
        List<MaterialBean.DataBeanX.DataBean> datas = result.getData();
        if (datas != null) {
            // Mode 1 (refresh) clears the list before appending; mode 2 (load-more) appends the
            // page to what is already shown.
            if (type == 1) {
                listData.clear();
            }
            listData.addAll(datas);
            recyclerview.refreshComplete(20);
            mLRecyclerViewAdapter.notifyDataSetChanged();
        } else {
            // A null data list finishes the load without touching listData and marks that no
            // further pages exist.
            recyclerview.refreshComplete(20);
            recyclerview.setNoMore(true);
        }
        // The empty view follows the list after every load, so a refresh that returns items hides
        // it again.
        empty_view.setVisibility(listData == null || listData.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loadDataFail(int type) {
        // On failure the list is unchanged, a failed load-more page is stepped back, and the
        // spinner and footer are finished.
        if (type == 2 && currentPage > 0) {
            // Stepping back lets the next load-more request the same page again. A failed load of
            // page 2 leaves currentPage at 1, so the next scroll asks for page 2 once more.
            currentPage--;
        }
        empty_view.setVisibility(listData == null || listData.size() == 0 ? View.VISIBLE : View.GONE);
        recyclerview.refreshComplete(20);
    }

    @Override
    public void fabulousSuccess(boolean isDone, int position) {
        // Rejects positions past the end. For example, size 3 with position 3 gives 2 < 3 and
        // returns, since a refresh during the request can change the list.
        if (null == listData || listData.size() - 1 < position) {
            return;
        }
        MaterialBean.DataBeanX.DataBean bean = listData.get(position);
        int num = bean.getFabulousNum();
        // The local state is toggled from the item's current isFabulous, not from isDone. Liking
        // adds one, and unliking subtracts one but never goes below 0. For example, count 5 with
        // isFabulous 1 becomes count 4 with isFabulous 0.
        if (bean.getIsFabulous() == 0) {
            bean.setIsFabulous(1);
            bean.setFabulousNum(num + 1);
        } else {
            bean.setIsFabulous(0);
            if (num == 0) {
                bean.setFabulousNum(0);
            } else {
                bean.setFabulousNum(num - 1);
            }
        }
        // The whole data set is redrawn here, not just the changed item.
        adapter.notifyDataSetChanged();
    }
}
