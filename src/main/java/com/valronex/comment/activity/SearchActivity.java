/*
 * Runs the search screen for finding the people the app calls 大神 and following or unfollowing
 * them. Typing in et_search toggles the clear icon and switches tv_back between cancel and search.
 * A search with text goes to the presenter, which hands results back through updateloadData; that
 * method refills the same list the adapter was built on. Row taps either ask the presenter to
 * change follow state, with changeGodAttentionSuccess applying the result, or open the person
 * detail screen. initListener needs searchAdapter, which initData creates, so it must run after
 * initData.
 */
package com.valronex.comment.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import chat.valronex.base.widget.NoDataRecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valronex.comment.R;
import com.valronex.comment.adapter.SearchAdapter;
import com.valronex.comment.bean.SearchBean;
import com.valronex.comment.mvp.contract.ISearchContract;
import com.valronex.comment.mvp.presenter.SearchPresenter;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 搜索大神
 */
public class SearchActivity extends MvpBaseActivity<ISearchContract.ISearchView, ISearchContract.ISearchPresenter> implements ISearchContract.ISearchView, View.OnClickListener {

    private NoDataRecyclerView recycler;
    private EditText et_search;
    private ImageView iv_clear;
    private TextView tv_back;
    private View iv_back;
    /**
     * Backs searchAdapter by reference and is only cleared and refilled in place, so the adapter
     * sees every change once notified.
     */
    private List<SearchBean> list = new ArrayList<>();
    private SearchAdapter searchAdapter;

    /**
     * On ACTION_DOWN, if isShouldHideInput says so for the focused view, hides the soft keyboard
     * and drops focus from the search field before normal dispatch. Other actions go straight to
     * the window, falling back to onTouchEvent when nothing consumes them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    et_search.clearFocus();
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    @Override
    public ISearchContract.ISearchPresenter createPresenter() {
        return new SearchPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.comment_activity_search);
        recycler = findViewById(R.id.recyclerview);
        et_search = findViewById(R.id.et_search);
        tv_back = findViewById(R.id.tv_back);
        iv_back = findViewById(R.id.iv_back);
        iv_clear = findViewById(R.id.iv_clear);
    }

    @Override
    protected void initData() {
        super.initData();
        recycler.setNoData(chat.valronex.base.R.mipmap.base_no_data_search,
                "你搜的事什么关键字!更本没有东西嘛~");
        initAdapter();
    }

    /**
     * The adapter is given the list field itself, which is why updateloadData mutates it instead
     * of replacing it.
     */
    private void initAdapter() {
        recycler.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new SearchAdapter(R.layout.comment_item_search, list);
        recycler.setAdapter(searchAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        iv_back.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        iv_clear.setOnClickListener(this);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, typing "a" shows the clear icon and relabels tv_back "搜索"; deleting
                // back to empty hides the icon and restores "取消".
                String content = s.toString();
                iv_clear.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
                tv_back.setText(TextUtils.isEmpty(content) ? "取消" : "搜索");
            }
        });

        searchAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Drops clicks whose position is past the end, e.g. with 3 items position 3 gives
                // 2 < 3 and returns.
                if (list == null || (list.size() - 1) < position) {
                    return;
                }
                SearchBean bean = list.get(position);
                if (bean == null) {
                    return;
                }
                int id = view.getId();
                if (id == R.id.tv_state) {//变更关注状态
                    // isAttention 0 means not followed, so the tap follows; any other value
                    // unfollows.
                    if (bean.getIsAttention() == 0) {
                        mPresenter.insertGodAttention(bean);
                    } else {
                        mPresenter.deleteGodAttention(bean);
                    }
                } else if (id == R.id.view_main) {//跳转人物详情
                    Intent intent = new Intent(SearchActivity.this, PersondetailActivity.class);
                    intent.putExtra("id", bean.getId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {//返回
            finish();
        } else if (id == R.id.tv_back) {//搜索 取消
            String content = et_search.getText().toString();
            if (TextUtils.isEmpty(content)) {
                finish();
                return;
            }
            mPresenter.search(content);
            CommonUtils.hideSoftInput(this, et_search);
        } else if (id == R.id.iv_clear) {//清空
            et_search.setText("");
        }
    }

    @Override
    public void updateloadData(List<SearchBean> data) {
        // Clearing first means a null or empty result leaves an empty list, so the no-data view
        // can appear.
        list.clear();
        if (data != null && data.size() > 0) {
            list.addAll(data);
        }
        notifyData();
    }

    /**
     * Called after every list change so the rows and the recycler's no-data state set in initData
     * stay in step.
     */
    private void notifyData() {
        searchAdapter.notifyDataSetChanged();
        recycler.isShowNoData();
    }

    @Override
    public void changeGodAttentionSuccess(SearchBean bean, int state) {
        if (bean == null) {
            return;
        }
        // contains uses equals, and the new state is written onto the passed object, so the row
        // changes when that object is the instance held in list.
        if (list == null || !list.contains(bean)) {
            return;
        }
        bean.setIsAttention(state);
        notifyData();
    }
}
