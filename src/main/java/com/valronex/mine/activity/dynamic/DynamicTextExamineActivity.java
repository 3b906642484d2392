/*
 * Shows a paged, pull-to-refresh list of text materials and lets each row be liked, deleted or
 * shared depending on its review status. The presenter fetches pages and reports back through
 * loadDataSuccess or loadDataFail, which replace or append to listData, the list the row adapter
 * renders. Row taps become presenter calls (fabulous, delMaterial) whose success callbacks edit
 * listData at the bound position and redraw it. Sharing an approved row opens DynamicActivity with
 * request code 100 and stores the row in selectPosition, so onActivityResult can raise its share
 * count. currentPage and totalPage are shared by the load-more and refresh listeners and by the
 * load callbacks.
 */
package com.valronex.mine.activity.dynamic;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.base.adapter.BaseRecycleAdapter;
import com.valronex.common.base.adapter.BaseRecycleHolder;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.DialogConfirm;
import com.valronex.common.widget.LoadingDialog;
import com.valronex.common.widget.RoundRectImageView;
import com.valronex.mine.R;
import com.valronex.mine.bean.PersonMeterialBean;
import com.valronex.mine.bean.PersonMeterialBean.DataBeanX.DataBean;
import com.valronex.mine.mvp.contract.ITextExamineContract.ITextExaminePresenter;
import com.valronex.mine.mvp.contract.ITextExamineContract.ITextExamineView;
import com.valronex.mine.mvp.presenter.TextExaminePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName DynamicTextExamineActivity
 * @Description 文字
 */
public class DynamicTextExamineActivity extends MvpBaseActivity<ITextExamineView, ITextExaminePresenter> implements ITextExamineView {

    /**
     * Rows list given to the adapter when it is built; the load, delete and like callbacks change
     * it in place and then notify, instead of supplying a new list.
     */
    private List<DataBean> listData = new ArrayList<>();
    private BaseRecycleAdapter<DataBean> adapter;
    /**
     * Wrapper that the LRecyclerView is given; loadDataSuccess notifies through it, while delete,
     * like and share updates notify the inner adapter.
     */
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    //总页数
    private int totalPage;
    //当前页
    private int currentPage;
    private LRecyclerView recyclerview;
    private LinearLayoutManager layoutManager;

    @Override
    public ITextExaminePresenter createPresenter() {
        return new TextExaminePresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_dynamic_text_examine);
        recyclerview = (LRecyclerView) findViewById(R.id.recyclerview);
    }

    @Override
    protected void initData() {
        super.initData();
        initAdapter();
        // First request is page 0 (currentPage still holds its default) with loadType 1, so
        // loadDataSuccess clears the list before adding.
        mPresenter.loadData(currentPage, 1);
    }

    private void initAdapter() {

        layoutManager = new LinearLayoutManager(this);
        recyclerview.setRefreshProgressStyle(23);
        recyclerview.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerview.setLoadingMoreProgressStyle(22);
        recyclerview.setHeaderViewColor(R.color.common_text_color_808080
                , R.color.common_text_color_808080, android.R.color.white);
        recyclerview.setFooterViewColor(R.color.common_text_color_808080
                , R.color.common_text_color_808080, android.R.color.white);
        recyclerview.setFooterViewHint("拼命加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        recyclerview.setLayoutManager(layoutManager);
        // Each bind reads the DataBean at position, fills the counts and content, then overrides
        // labels, icons and tap behaviour by status, so a notify after a data change redraws the
        // row from the current values.
        adapter = new BaseRecycleAdapter<DataBean>(this, R.layout.mine_item_dynamic_source_text, listData) {
            @Override
            public void convert(BaseRecycleHolder holder, DataBean dataBeanX, int position) {

                RoundRectImageView iv_head = (RoundRectImageView) holder.getView(R.id.iv_head);
                TextView tv_name = (TextView) holder.getView(R.id.tv_name);
                TextView tv_content = (TextView) holder.getView(R.id.tv_content);
                final TextView tv_zan = (TextView) holder.getView(R.id.tv_zan);
                TextView tv_share = (TextView) holder.getView(R.id.tv_share);
                // Counts are written first; statuses 0 and 2 overwrite them with status text
                // below, and a status outside 0 to 2 keeps these counts and matches no case in the
                // switch or in either listener.
                tv_zan.setText(dataBeanX.getFabulousNum() + "");
                tv_share.setText(dataBeanX.getShareNum() + "");

                int status = dataBeanX.getStatus();

                // Avatar and name come from UserUtils rather than from the item, so every row
                // shows the same head image and name.
                iv_head.loadHeadImage(UserUtils.getUserHeadImage());
                tv_name.setText(StringUtil.showName(UserUtils.getUserName()));
                tv_content.setText(dataBeanX.getSource() + "");

                switch (status) {
                    case 0://审核中
                        tv_zan.setText("正在审核");
                        tv_share.setText("删除");

                        Drawable bfjDrawable = getResources().getDrawable(R.mipmap.mine_item_examine_play);
                        Drawable examineDeleteDrawable = getResources().getDrawable(R.mipmap.mine_item_examine_delete);

                        tv_zan.setCompoundDrawablesWithIntrinsicBounds(bfjDrawable, null, null, null);
                        tv_share.setCompoundDrawablesWithIntrinsicBounds(examineDeleteDrawable, null, null, null);
                        break;
                    case 1://审核通过
                        tv_zan.setText(dataBeanX.getFabulousNum() + "");
                        tv_share.setText(dataBeanX.getShareNum() + "");

                        Drawable love_nDrawable = getResources().getDrawable(R.mipmap.mine_item_love_n);
                        Drawable love_yDrawable = getResources().getDrawable(R.mipmap.mine_item_love_y);
                        Drawable share_nDrawable = getResources().getDrawable(R.mipmap.mine_item_share_n);
                        Drawable share_yDrawable = getResources().getDrawable(R.mipmap.mine_item_share_y);

                        // The icon follows the count, not getIsFabulous: any non-zero count, for
                        // example 3, picks love_y.
                        if (dataBeanX.getFabulousNum() != 0) {
                            //已经赞过了
                            tv_zan.setCompoundDrawablesWithIntrinsicBounds(love_yDrawable, null, null, null);
                        } else {
                            //没有赞过
                            tv_zan.setCompoundDrawablesWithIntrinsicBounds(love_nDrawable, null, null, null);
                        }
                        if (dataBeanX.getShareNum() != 0) {
                            tv_share.setCompoundDrawablesWithIntrinsicBounds(share_yDrawable, null, null, null);
                        } else {
                            tv_share.setCompoundDrawablesWithIntrinsicBounds(share_nDrawable, null, null, null);
                        }
                        break;
                    case 2://审核未通过
                        tv_zan.setText("审核不通过");
                        tv_share.setText("删除");

                        Drawable noPassDrawable = getResources().getDrawable(R.mipmap.mine_item_no_pass);
                        Drawable examineDeleteDrawable1 = getResources().getDrawable(R.mipmap.mine_item_examine_delete);


                        tv_zan.setCompoundDrawablesWithIntrinsicBounds(noPassDrawable, null, null, null);
                        tv_share.setCompoundDrawablesWithIntrinsicBounds(examineDeleteDrawable1, null, null, null);

                        break;

                }

                // status, dataBeanX and position are captured at bind time; each bind installs new
                // listeners, so they reflect the latest bound values.
                tv_zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (status) {
                            case 0://审核中
                                ToastUtils.showShort(BaseApplication.app, "正在审核");
                                break;
                            case 1://审核通过
                                // Passes true when isFabulous is 0 and false otherwise; position
                                // lets fabulousSuccess find the row again.
                                mPresenter.fabulous(dataBeanX.getId(), dataBeanX.getIsFabulous() != 0 ? false : true, position);
                                break;
                            case 2://审核未通过
                                ToastUtils.showShort(BaseApplication.app, "审核不通过");
                                break;
                        }
                    }
                });

                tv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (status) {
                            case 0://审核中
                            case 2://审核未通过
                                // Status 0 and 2 rows share the same path: a confirm dialog, then
                                // delMaterial, whose success removes the row at the captured
                                // position.
                                new DialogConfirm.Builder(DynamicTextExamineActivity.this)
                                        .content("确定要删除吗?")
                                        .confirm(new DialogConfirm.IClickListener() {
                                            @Override
                                            public void click() {
                                                mPresenter.delMaterial(dataBeanX.getId(), position);
                                            }
                                        })
                                        .show();
                                break;
                            case 1://审核通过
                                Intent mIntent = new Intent(DynamicTextExamineActivity.this, DynamicActivity.class);
                                mIntent.putExtra("type", 2);
                                mIntent.putExtra("title", dataBeanX.getSource());
                                // The result intent carries no position, so this field tells
                                // onActivityResult which row to update; only the most recently
                                // launched share is tracked.
                                selectPosition = position;
                                mIntent.putExtra("id", dataBeanX.getId());
                                // Request code 100 must match the case handled in
                                // onActivityResult.
                                startActivityForResult(mIntent, 100);
                                break;

                        }
                    }
                });
            }
        };

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerview.setAdapter(mLRecyclerViewAdapter);
    }

    /**
     * Defaults to 0 until a share is launched.
     */
    private int selectPosition;

    @Override
    protected void initListener() {
        super.initListener();
        // Pages are counted from 0 against totalPage: with totalPage 3 and currentPage 1, 2 < 3 so
        // page 2 loads; at currentPage 2, 3 < 3 fails and the list is marked as having no more.
        recyclerview.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (currentPage + 1 < totalPage) {
                    currentPage++;
                    mPresenter.loadData(currentPage, 2);
                } else {
                    recyclerview.setNoMore(true);
                }
            }
        });
        recyclerview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 0 with loadType 1 so the result replaces listData
                // instead of appending.
                currentPage = 0;
                mPresenter.loadData(currentPage, 1);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100://跳转到动态编写界面
                if (resultCode == RESULT_OK) {
                    // The size check covers a list that shrank through a refresh or delete while
                    // the other screen was open; the share count is incremented locally rather
                    // than reloaded.
                    if (listData != null && listData.size() - 1 >= selectPosition) {
                        DataBean dataBeanX1 = listData.get(selectPosition);
                        if (dataBeanX1 != null) {
                            dataBeanX1.setShareNum(dataBeanX1.getShareNum() + 1);
                            adapter.notifyItemChanged(selectPosition);

                        }
                    }
                }
                break;
        }
    }

    @Override
    public void loadDataSuccess(PersonMeterialBean.DataBeanX data, int loadType) {
        // totalPage is updated on every successful load and is what the load-more check compares
        // against.
        totalPage = data.getTotalPage();
        List<DataBean> dataList = data.getData();
        if (dataList != null) {
            // loadType 1 (first load or refresh) replaces the list; 2 (load more) appends to it.
            if (loadType == 1) {
                listData.clear();
            }
            listData.addAll(dataList);
            // refreshComplete is called in both branches so the list's loading indicator is ended
            // either way.
            recyclerview.refreshComplete(20);
            mLRecyclerViewAdapter.notifyDataSetChanged();
        } else {
            recyclerview.refreshComplete(20);
            // A null data list is treated as the end of paging.
            recyclerview.setNoMore(true);
        }
    }

    @Override
    public void loadDataFail(int currentPage) {
        // Undoes the increment made by onLoadMore: a failed load of page 2 returns currentPage to
        // 1, so the next load-more asks for page 2 again. The field is used, not the parameter,
        // and it never drops below 0, so a failed refresh stays at page 0.
        if (this.currentPage > 0) {
            this.currentPage--;
        }
        recyclerview.refreshComplete(20);
    }

    @Override
    public void delMaterialSuccess(int position) {
        // A position captured at an earlier bind may no longer exist after a refresh, so
        // out-of-range positions are ignored instead of throwing.
        if (listData != null && listData.size() - 1 >= position) {
            listData.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void fabulousSuccess(boolean fabulous, int position) {
        if (listData != null && listData.size() - 1 >= position) {
            DataBean dataBeanX1 = listData.get(position);
            int fabulousNub = dataBeanX1.getFabulousNum();
            // Toggles from the stored isFabulous and ignores the fabulous argument: isFabulous 0
            // with count 4 becomes 1 and 5, and the next success turns it back into 0 and 4.
            if (dataBeanX1.getIsFabulous() == 0) {
                dataBeanX1.setIsFabulous(1);
                dataBeanX1.setFabulousNum(fabulousNub + 1);
            } else {
                dataBeanX1.setIsFabulous(0);
                dataBeanX1.setFabulousNum(fabulousNub - 1);
            }
            adapter.notifyItemChange(position);
        }
    }

    /**
     * 加载进度框
     */
    private LoadingDialog dialog;

    @Override
    public void showLoading() {
        // Built once, using the activity AppManager reports as current, and reused on later calls.
        if (dialog == null) {
            dialog = new LoadingDialog.Builder(AppManager.getInstance().currentActivity()).canceled(true).tip("删除中")
                    .dismissListener(new DialogInterface.OnDismissListener() {
                        // Closing the dialog cancels the presenter's pending request through
                        // cancleRequest.
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            mPresenter.cancleRequest();
                        }
                    }).build();
        }

        // Skips show when the dialog is already up, so overlapping calls don't show it twice.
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


}
