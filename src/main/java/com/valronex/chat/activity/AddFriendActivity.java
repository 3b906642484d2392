/*
 * Searches for users to add as friends and lets the user send a friend request or open a profile
 * from the results. The presenter delivers data through findSuccess and loadRecommendSuccess, and
 * both write into mDataList, the list the adapter displays. recommendList keeps the latest
 * recommendations so that each non-empty search result is followed by them. initData starts a
 * search when the launching intent carries an "id" extra, and it passes device contacts to the
 * presenter when contacts permission is already granted. initListener uses adapter, which
 * initAdapter creates inside initData, so initData has to run first.
 */
package com.valronex.chat.activity;

import android.Manifest;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.widget.NoDataRecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valronex.chat.R;
import com.valronex.chat.adpter.AddFriendAdapter;
import com.valronex.chat.bean.AddFriendBean;
import com.valronex.chat.mvp.contract.IAddFriendContract;
import com.valronex.chat.mvp.presenter.AddFriendPresenter;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.DialogInput;

import java.util.ArrayList;
import java.util.List;

/**
 * 类 名 称 :  AddFriendActivity
 * 类 名 描 述 : 添加好友
 */
public class AddFriendActivity extends MvpBaseActivity<IAddFriendContract.AddFriendView, IAddFriendContract.AddFriendPresenter>
        implements View.OnClickListener, IAddFriendContract.AddFriendView {
    /**
     * This list is handed to the adapter in initAdapter. findSuccess and loadRecommendSuccess
     * change it in place and then notify the adapter.
     */
    List<AddFriendBean> mDataList = new ArrayList<>();
    EditText et_search;
    private ImageView iv_clear;
    private NoDataRecyclerView recyclerview;
    /**
     * Holds the last recommendations received. findSuccess appends them after every non-empty
     * search result.
     */
    private List<AddFriendBean> recommendList = new ArrayList<>();
    private AddFriendAdapter adapter;


    @Override
    public IAddFriendContract.AddFriendPresenter createPresenter() {
        return new AddFriendPresenter();
    }


    @Override
    protected void initView() {
        setContentView(R.layout.chat_activity_add_friend);
        et_search = findViewById(R.id.et_search);
        iv_clear = findViewById(R.id.iv_clear);
        recyclerview = findViewById(R.id.recyclerview);
    }

    @Override
    protected void initData() {
        super.initData();
        initAdapter();
        String id = getIntent().getStringExtra("id");
        //如果传入了id，直接进行搜索
        if (!TextUtils.isEmpty(id)) {
            mPresenter.findUser(id);
        }
        // Contacts are read only when the permission is already granted; nothing is requested
        // here. checkMailList is called only with a non-empty contact list.
        if (getRxPermissions().isGranted(Manifest.permission.READ_CONTACTS)) {
            List<ContactSortBean> list = mPresenter.getContactList();
            if (list.size() > 0) {
                mPresenter.checkMailList(list);
            }
        }
    }

    private void initAdapter() {
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setHasFixedSize(true);
        adapter = new AddFriendAdapter(R.layout.chat_item_add_friend, mDataList);
        recyclerview.setAdapter(adapter);
    }

    /**
     * @ 函数 :   dispatchTouchEvent()
     * @ 功能 :   如果在编辑框外获取焦点，那么点击編輯框外，隐藏键盘
     * @ 返回值 ：   boolean
     * @ 参数 :   event
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On every ACTION_DOWN, the keyboard is hidden and the search field loses focus when
        // isShouldHideInput returns true for the focused view. The event is still passed to the
        // normal dispatch afterwards.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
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
    protected void initListener() {
        super.initListener();
        iv_clear.setOnClickListener(this);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the key-down of Enter triggers a search, and empty text is ignored.
                // Returning false lets the key event continue to its default handling.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    CommonUtils.hideSoftInput(AddFriendActivity.this, et_search);
                    String searchText = et_search.getText().toString();
                    if (!TextUtils.isEmpty(searchText)) {
                        mPresenter.findUser(searchText);
                    }
                }
                return false;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String editStr = editable.toString();
                // The clear icon shows only while the field has text, so clearing the field
                // through onClick hides it again.
                iv_clear.setVisibility(TextUtils.isEmpty(editStr) ? View.GONE : View.VISIBLE);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores positions past the end of the list. For example, with 3 items and
                // position 3, the check 3 - 1 < 3 returns early.
                if (mDataList == null || mDataList.size() - 1 < position) {
                    return;
                }
                AddFriendBean bean = mDataList.get(position);
                if (bean == null)
                    return;
                int id = view.getId();
                if (id == R.id.tv_add_friend) {//邀请好友
                    new DialogInput.Builder(AddFriendActivity.this)
                            .content("发起好友验证")
                            .hint("请输入验证消息,等待对方验证")
                            .confirm((dialog, text) -> {
                                //没有填写验证消息 ，设置默认的
                                if (TextUtils.isEmpty(text)) {
                                    // With no message typed, the request text becomes the current
                                    // user's name followed by a fixed request phrase.
                                    text = UserUtils.getUserName() + "请求添加好友";
                                }
                                CommonUtils.hideSoftInput(BaseApplication.app, et_search);

                                // The activity finishes only on success. An error leaves the
                                // screen open with no feedback, and the dialog is dismissed right
                                // after sending without waiting for the result.
                                mPresenter.sendFriendApplay(bean.getId(), bean.getName(), bean.getHeadUrl(), text, new IRequestListener<String>() {
                                    @Override
                                    public void loadSuccess(String result) {
                                        finish();
                                    }

                                    @Override
                                    public void loadError() {

                                    }
                                });
                                dialog.dismiss();
                            }).show();
                } else if (id == R.id.view_main) {
                    // A tap on the row body, rather than the add button, opens that user's
                    // profile.
                    AppManager.getInstance().startQuickPersonalDetail(bean.getId());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_clear) {
            et_search.setText("");
        }
    }


    @Override
    public void findSuccess(List<AddFriendBean> list) {
        // The list is cleared first, so an empty result leaves it empty and shows a toast. A
        // non-empty result lists the matches first, followed by the saved recommendations.
        mDataList.clear();
        if (list == null || list.size() == 0) {
            ToastUtils.showShort("未找到相关信息");
        } else {
            mDataList.addAll(list);
            mDataList.addAll(recommendList);
        }
        adapter.notifyDataSetChanged();
        recyclerview.isShowNoData();
    }

    @Override
    public void loadRecommendSuccess(List<AddFriendBean> list) {
        // The reference is replaced so that later searches append the new recommendations. They
        // are added to the current contents without clearing, so they follow any results already
        // shown.
        recommendList = list;
        mDataList.addAll(recommendList);
        adapter.notifyDataSetChanged();
        recyclerview.isShowNoData();
    }
}
