/*
 * Shows the follow list screen: a pull-to-refresh, load-more list of PageData rows plus a header
 * card with the signed-in user's rank and fan count. Loading goes through the presenter:
 * requestData passes 1 for first load or refresh and 2 for load-more, and results come back
 * through loadDataSuccess, loadDataUs or loadFail. The list field is handed to the adapter once
 * and afterwards only changed in place, with notifyData redrawing after each change. Follow
 * toggles also go through the presenter and return in changeGodAttentionSuccess.
 */
package com.valronex.comment.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import chat.valronex.base.widget.LRecyclerViewManager;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.valronex.comment.R;
import com.valronex.comment.activity.InformActivity;
import com.valronex.comment.activity.InformSetActivity;
import com.valronex.comment.adapter.AttentnionAdapter;
import com.valronex.comment.bean.AttentnionBean;
import com.valronex.comment.mvp.contract.IAttetnionContract;
import com.valronex.comment.mvp.presenter.AttetnionPresenter;
import com.valronex.comment.util.IntentUtil;
import com.valronex.common.base.fragment.MvpBaseFragment;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.RoundImageView;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class BillboadAttetnionFragment extends MvpBaseFragment<IAttetnionContract.IAttetnionView, IAttetnionContract.IAttetnionPresenter>
        implements IAttetnionContract.IAttetnionView, View.OnClickListener{

    private TextView tv_user_grade,tv_user_name,tv_user_fans;
    private RoundImageView tv_user_head;
    private View view_user_inform,view_no_data;
    private LRecyclerView recycler;
    private AttentnionAdapter adapter;
    private List<AttentnionBean.Page.PageData> list = new ArrayList<>();
    private LRecyclerViewAdapter lAdapter;
    private ImageView iv_no_data;
    private TextView tv_data;

    @Override
    public IAttetnionContract.IAttetnionPresenter createPresenter() {
        return new AttetnionPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run first because the adapter setup in initData uses recycler, and
        // initListeners must follow initData because it registers on adapter, which initAdapter
        // creates.
        root = inflater.inflate(R.layout.comment_fragment_billboad_attetnion, container, false);
        initViews();
        initData();
        initListeners();
        isPrepared = true;
        // Removes root from any parent it already has, since a view that still has a parent cannot
        // be added to another container.
        ViewGroup parent = (ViewGroup) root.getParent();
        if(parent != null){
            parent.removeView(root);
        }
        return root;
    }

    @Override
    protected void initViews(){
        view_user_inform = root.findViewById(R.id.view_user_inform);
        tv_user_grade = root.findViewById(R.id.tv_user_grade);
        tv_user_name = root.findViewById(R.id.tv_user_name);
        tv_user_fans = root.findViewById(R.id.tv_user_fans);
        tv_user_head = root.findViewById(R.id.tv_user_head);
        recycler = root.findViewById(R.id.recycler);
        iv_no_data = root.findViewById(R.id.iv_no_data);
        tv_data = root.findViewById(R.id.tv_data);
        view_no_data = root.findViewById(R.id.view_no_data);
    }

    @Override
    protected void initData() {
        initAdapter();
        requestData(1);
    }

    @Override
    protected void initListeners(){
        recycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(1);
            }
        });
        recycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestData(2);
            }
        });
        adapter.setOnChildItemClickener(new AttentnionAdapter.OnChildItemClickener() {
            @Override
            public void childClick(View view, AttentnionBean.Page.PageData data, int position) {
                if(data == null){
                    return;
                }
                int id = view.getId();
                // Tapping tv_state toggles by the row's isAttention flag: 0 sends a follow
                // request, anything else an unfollow, and the result arrives in
                // changeGodAttentionSuccess.
                if(id == R.id.tv_state){
                    if(data.getIsAttention() == 0){
                        mPresenter.insertGodAttention(data);
                    }else{
                        mPresenter.deleteGodAttention(data);
                    }
                }else if(id == R.id.view_main){
                    IntentUtil.startDetail(data.getAttentionId());
                }
            }
        });
        view_no_data.setOnClickListener(this);
        view_user_inform.setOnClickListener(this);
        view_no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(1);
            }
        });
    }

    private void initAdapter(){
        // Change animations are turned off so a redraw after a follow toggle does not cross-fade
        // rows; the cast assumes the recycler's default animator.
        DefaultItemAnimator animator = (DefaultItemAnimator)recycler.getItemAnimator();
        animator.setSupportsChangeAnimations(false );
        LRecyclerViewManager lRecyclerViewManager = new LRecyclerViewManager();
        lRecyclerViewManager.setHeadAndFoot(recycler,new LinearLayoutManager(getActivity()));
        adapter = new AttentnionAdapter(getActivity(),list);
        lAdapter = new LRecyclerViewAdapter(adapter);
        recycler.setAdapter(lAdapter);
    }


    private void requestData(int loadState){
        // loadState is 1 for first load and pull-to-refresh, and 2 for load-more.
        mPresenter.getAttetnionList(loadState);
    }

    private void notifyData(){
        // Shows the empty view whenever no rows remain, then ends any running refresh or load-more
        // indicator before redrawing.
        view_no_data.setVisibility(list == null || list.size() == 0 ?View.VISIBLE:View.GONE);
        recycler.refreshComplete(20);
        lAdapter.notifyDataSetChanged();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void loadDataSuccess(int loadState,List<AttentnionBean.Page.PageData> list) {
        // Resets the empty view to the plain no-data state first, so a network-error prompt from
        // an earlier failure does not stay after a successful load.
        iv_no_data.setImageResource(R.mipmap.base_nodata_public);
        tv_data.setText("暂无数据");
        // the list is capped at 100 entries
        if(list == null || list.size() == 0 || (loadState != 1 && this.list.size() >= 100)){
            // An empty refresh clears the list and shows the empty view. Otherwise setNoMore is
            // only called when something is already shown.
            if(loadState == 1) this.list.clear();
            else if(this.list != null && this.list.size() > 0) recycler.setNoMore(true);
        }else{
            if(loadState == 1){
                this.list.clear();
            }
            this.list.addAll(list);
            // Caps the list at 100 rows: with 90 shown and a load-more of 20, the list reaches 110
            // and rows 100 to 109 are removed; the next load-more then takes the capped branch
            // above and marks no more data.
            if(this.list.size() >= 100){
                this.list.subList(100, this.list.size()).clear();
            }
        }
        notifyData();
    }

    @Override
    public void loadDataUs(AttentnionBean.Us us) {
        // Avatar and name come from the values stored in UserUtils, not from us; us only supplies
        // the rank and fan count.
        tv_user_head.loadHeadImage(UserUtils.getGodCommentImgurl());
        tv_user_name.setText(StringUtil.showName(UserUtils.getGodCommentName()));
        if(us != null){
            // Worked cases: orderNum 2 gives the second-place background with empty text, 57 gives
            // the nameplate with 57, and -1 gives the nameplate with 100+.
            int level = us.getOrderNum();
            tv_user_grade.setText("");
            switch (level){
                case 1:
                    tv_user_grade.setBackgroundResource(R.mipmap.comment_champion);
                    break;

                case 2:
                    tv_user_grade.setBackgroundResource(R.mipmap.comment_second);
                    break;

                case 3:
                    tv_user_grade.setBackgroundResource(R.mipmap.comment_third);
                    break;

                default:
                    if(level == -1){
                        tv_user_grade.setBackgroundResource(R.mipmap.comment_nameplate);
                        tv_user_grade.setText("100+");
                    }else{
                        tv_user_grade.setBackgroundResource(R.mipmap.comment_nameplate);
                        tv_user_grade.setText(String.valueOf(level));
                    }
                    break;
            }
            tv_user_fans.setText("粉丝：" + us.getListSize());
        }
        // The header card is hidden when us is null or lacks an avatar URL or a name, even though
        // the shown avatar and name come from UserUtils.
        if(us == null || us.getGodCommentImgUrl() == null
                || us.getGodCommentName() == null){
            view_user_inform.setVisibility(View.GONE);
        }else{
            view_user_inform.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadFail(int loadState, Throwable e) {
        // The empty view's message only changes when no rows are shown; with rows present a
        // failure just ends the refresh state through notifyData.
        if(list == null || list.size() == 0){
            // An unknown host or a refused connection counts as a network error with a
            // tap-to-refresh prompt; any other failure shows the plain no-data state.
            if(e != null && (e instanceof UnknownHostException || e instanceof ConnectException)){
                iv_no_data.setImageResource(R.mipmap.base_no_data_network);
                tv_data.setText("网络错误，点击刷新");
            }else{
                iv_no_data.setImageResource(R.mipmap.base_nodata_public);
                tv_data.setText("暂无数据");
            }
        }
            notifyData();
    }

    @Override
    public void changeGodAttentionSuccess(AttentnionBean.Page.PageData pageData, int isAttention) {
        // contains uses equals, which PageData does not override, so the update only applies when
        // pageData is the very instance held in list, as passed to the presenter from the row
        // click.
        if(pageData != null && list != null && list.contains(pageData)){
            pageData.setIsAttention(isAttention);
            notifyData();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.view_no_data){
            requestData(1);
        }else if(id == R.id.view_user_inform){
            // Opens the settings screen only when isRegister passes; otherwise isRegister has
            // already opened InformActivity.
            if(!isRegister()) return;
            startActivity(new Intent(getActivity(), InformSetActivity.class));
        }
    }

    public boolean isRegister(){
        // A user counts as unregistered only when both the stored name and the stored avatar URL
        // are empty; if either is set this returns true.
        if(TextUtils.isEmpty(UserUtils.getGodCommentName())
                && TextUtils.isEmpty(UserUtils.getGodCommentImgurl())){
            startActivity(new Intent(getActivity(),InformActivity.class));
            return false;
        }else{
            return true;
        }
    }
}
