/*
 * Lists recommended users to follow. Data passed as JSON in the "data" extra is shown at once;
 * otherwise the list is fetched from the presenter. noId gathers the ids of shown users through
 * the presenter's appendNoId and is sent as a string with every fetch, including the "change"
 * button's. Follow taps go to the presenter, whose success callback updates the item, re-sorts the
 * list and redraws it.
 */
package com.valronex.comment.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.valronex.comment.R;
import com.valronex.comment.adapter.RecommedFollowAdapter;
import com.valronex.comment.bean.AttentnionBean;
import com.valronex.comment.mvp.contract.IRecommendFollowContract;
import com.valronex.comment.mvp.presenter.RecommendFollowPresenter;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.utils.JsonUtil;
import com.valronex.common.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 推荐关注
 */
public class RecommendFollowActivity extends MvpBaseActivity<IRecommendFollowContract.IRecommendFollowView, IRecommendFollowContract.IRecommendFollowPresenter> implements IRecommendFollowContract.IRecommendFollowView, View.OnClickListener {
    private RecyclerView recycler;
    private TextView tv_change;

    private List<AttentnionBean.Page.PageData> list = new ArrayList<>();
    private RecommedFollowAdapter adapter;
    /**
     * Grows with each shown batch through the presenter and is never cleared here.
     */
    private StringBuilder noId =new StringBuilder();
    @Override
    public IRecommendFollowContract.IRecommendFollowPresenter createPresenter() {
        return new RecommendFollowPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.comment_activity_recommend_follow);
        recycler = findViewById(R.id.recyclerview);
        tv_change = findViewById(R.id.tv_change);
    }

    @Override
    protected void initData() {
        super.initData();
        initAdapter();
        String recommendData = getIntent().getStringExtra("data");
        if (recommendData != null) {
            // A TypeToken keeps the generic list type so the JSON can be parsed as a list of
            // PageData.
            Type type = new TypeToken<List<AttentnionBean.Page.PageData>>() {
            }.getType();
            List<AttentnionBean.Page.PageData> pageData = JsonUtil.fromJson(recommendData, type);
            if (pageData != null) {
                list.addAll(pageData);
                // The passed-in items' ids are recorded first, so the next change request carries
                // them too.
                mPresenter.appendNoId(noId,list);
                // The change button is made visible only when the passed data parses; otherwise it
                // keeps its layout visibility.
                tv_change.setVisibility(View.VISIBLE);
            }
        }
        // The list is never null here, so this fetches only when no items came from the intent.
        if(list==null||list.size()==0){
            mPresenter.getGodRecommendAttention(noId.toString());
        }
    }

    private void initAdapter(){
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecommedFollowAdapter(R.layout.comment_item_recommend_follow,list);
        recycler.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_change.setOnClickListener(this);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores a position past the end of the list, such as one from a tap on an
                // outdated row.
                if (list == null || list.size()-1<position) {
                    return;
                }
                AttentnionBean.Page.PageData data = list.get(position);
                if (data == null) {
                    return;
                }
                int id = view.getId();
                if (id == R.id.tv_state) {
                    // A state of 0 means not followed, so it follows; any other value unfollows.
                    if (data.getIsAttention() == 0) {
                        mPresenter.insertGodAttention(data);
                    } else {
                        mPresenter.deleteGodAttention(data);
                    }
                } else if (id == R.id.view_main) {
                    Intent intent = new Intent(RecommendFollowActivity.this, PersondetailActivity.class);
                    // Opens the profile screen, which reads this id from the "id" extra.
                    intent.putExtra("id", data.getAttentionId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void updateloadData(List<AttentnionBean.Page.PageData> listW) {
        // An empty response keeps the current list and only shows a toast.
        if(listW==null || listW.size()==0){
            ToastUtils.showShort("已经是最新数据");
            return;
        }
        // The new ids are recorded before the list is replaced, so noId covers every batch shown
        // so far.
        mPresenter.appendNoId(noId,listW);
        list.clear();
        list.addAll(listW);
        // Sorts by the natural order of PageData, so the order can differ from the server's.
        Collections.sort(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void changeGodAttentionSuccess(AttentnionBean.Page.PageData data, int isAttention) {
        // The callback is ignored unless the item is still in the list; contains uses the bean's
        // equals.
        if(data==null||list==null ||!list.contains(data)){
            return;
        }
        // Changes the same object the list holds, so re-sorting and redrawing show the new state.
        data.setIsAttention(isAttention);
        Collections.sort(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_change) {
            // Asks for a new batch, passing every id collected so far.
            mPresenter.getGodRecommendAttention(noId.toString());
        }
    }
}
