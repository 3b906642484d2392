/*
 * Shows one list that mixes friend search results with pending friend requests, and lets the user
 * act on each row. Text typed in the search field is debounced and sent to the presenter's
 * findUser, while notifyRecycler rebuilds the shared list from the presenter's search list
 * followed by its new-request list. Row callbacks open a profile, delete a stored request, send a
 * friend application, or accept or refuse a request through the presenter, which reports back
 * through notifyRecycler and acceptOrRefuseSuccess. The fragment registers on RxBus in initViews
 * and unregisters in onDestroy; bus events reload the requests or mark one as accepted.
 */
package com.valronex.chat.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import chat.valronex.base.widget.BasePositionPopWindow;
import chat.valronex.base.widget.NoDataRecyclerView;

import com.jakewharton.rxbinding3.widget.RxTextView;
import com.valronex.chat.R;
import com.valronex.chat.adpter.AddAdapter;
import com.valronex.chat.bean.FriendAddBean;
import com.valronex.chat.mvp.contract.IAddContract;
import com.valronex.chat.mvp.presenter.AddPresenter;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.base.fragment.MvpBaseFragment;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.bean.UpdateFriendBean;
import com.valronex.common.db.AddFriendManager;
import com.valronex.common.db.module.AddFriend;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.DialogInput;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Fragment and view for the add-friend screen; the presenter is created by createPresenter and
 * reached through mPresenter.
 */
public class AddFragment extends MvpBaseFragment<IAddContract.IAddView, IAddContract.IAddPersenter> implements View.OnClickListener, IAddContract.IAddView {

    public final static String TAG = "tag_AddFragment";
    private EditText et_search;
    private ImageView iv_clear;
    private NoDataRecyclerView recyclerview;
    private AddAdapter addAdapter;
    /**
     * Single list instance handed to the adapter in initAdapter; notifyRecycler clears and refills
     * it in place, so assigning a new list here would leave the adapter showing the old one.
     */
    private List<FriendAddBean> list;
    private Disposable searchDisposable;

    /**
     * The list is created before any view exists so initAdapter can pass it to the adapter.
     */
    public AddFragment() {
        list = new ArrayList<>();
    }


    @Override
    public IAddContract.IAddPersenter createPresenter() {
        return new AddPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.chat_fragment_add, container, false);
        initViews();
        initListeners();

        // isPrepared lets lazyLoad run, and the root is removed from any current parent because a
        // view that already has a parent cannot be added to another one.
        isPrepared = true;
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        return root;
    }


    @Override
    protected void lazyLoad() {
        // Loads data at most once: initData sets isFirst, and loading waits until the views exist
        // and the fragment is visible.
        if (!isFirst && isPrepared && isVisible) {
            initData();
        }
    }


    @Override
    protected void initViews() {
        // Matched by the unregister in onDestroy, not in onDestroyView.
        RxBus.getDefault().register(this);
        et_search = root.findViewById(R.id.et_search);
        iv_clear = root.findViewById(R.id.iv_clear);
        recyclerview = root.findViewById(R.id.recyclerview);
        initAdapter();
    }

    @Override
    protected void initData() {
        // updateNew runs first so that getNewList, read inside notifyRecycler, returns the
        // refreshed requests.
        mPresenter.updateNew();
        notifyRecycler();
        isFirst = true;
    }


    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerview.setLayoutManager(layoutManager);
        addAdapter = new AddAdapter(getContext(), list);
        recyclerview.setAdapter(addAdapter);

    }

    @Override
    protected void initListeners() {
        // Returning false hides the keyboard without consuming the touch, so the list still
        // scrolls.
        recyclerview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CommonUtils.hideSoftInput(getActivity(), et_search);
                return false;
            }
        });
        iv_clear.setOnClickListener(this);
        // Emits only after one second with no typing, so typing "ab" quickly gives a single
        // findUser("ab"); skip(1) drops the first debounced value, which is normally the field's
        // initial text sent on subscription, and the result is moved to the main thread before
        // views are touched.
        searchDisposable = RxTextView.textChanges(et_search).debounce(1, TimeUnit.SECONDS).skip(1).observeOn(AndroidSchedulers.mainThread()).subscribe(charSequence -> {
            String string = charSequence.toString();
            iv_clear.setVisibility(TextUtils.isEmpty(string) ? View.GONE : View.VISIBLE);
            // An empty string is also passed to findUser, for example after the clear button is
            // pressed.
            mPresenter.findUser(string);
        });


        addAdapter.setOnAddClickListener(new AddAdapter.OnAddClickListener() {
            @Override
            public void itemClick(View view, FriendAddBean friendBean, int position) {
                String userId = friendBean.getUserId();
                AppManager.getInstance().startQuickPersonalDetail(userId);
            }


            @Override
            public void itemLongClickener(View view, int position) {
                // Builds a popup anchored at the pressed row with one delete entry; it is shown
                // only by the long-click listener installed below.
                BasePositionPopWindow basePositionPopWindow = new BasePositionPopWindow.Builder(getContext())
                        //瞄点依附的地方
                        .touchView(view)
                        .addView("删除", new BasePositionPopWindow.OnItemClickener() {
                            @Override
                            public void onClick(BasePositionPopWindow mBasePositionPopWindow, View view, String text) {
                                if (list == null) {
                                    return;
                                }
                                // Ignores a position past the end, e.g. size 3 and position 3
                                // gives 2 >= 3, which is false, so nothing is removed.
                                if (list.size() - 1 >= position) {
                                    FriendAddBean friendBean = list.get(position);
                                    if (friendBean == null) {
                                        return;
                                    }
                                    // Order is: delete the stored request by user id, refresh the
                                    // presenter's new list from the store, drop the row locally, redraw.
                                    AddFriendManager.getInstance().deleteUser(friendBean.getUserId());
                                    mPresenter.updateNew();
                                    list.remove(position);
                                    notifyRecyclerView();
                                }
                            }
                        }).build();
                // Returning true consumes the long press so no click is delivered afterwards.
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        //通过window显示好友事件菜单
                        basePositionPopWindow.showChoosePopupWindow();
                        return true;
                    }
                });
            }


            @Override
            public void agreeClick(View view, FriendAddBean friendBean, int position) {
                // itemType 1 asks for a verification message and sends an application; itemType 2
                // accepts directly with flag 1; any other type does nothing.
                int itemType = friendBean.getItemType();
                if (itemType == 1) {
                    new DialogInput.Builder(getContext())
                            .content("发起好友验证")
                            .hint("请输入验证消息,等待对方验证")
                            .confirm((dialog, input) -> {
                                if (TextUtils.isEmpty(input)) {
                                    // An empty message is replaced by one built from the current
                                    // user's name.
                                    input = UserUtils.getUserName() + "请求添加好友";
                                }
                                CommonUtils.hideSoftInput(BaseApplication.app, et_search);
                                mPresenter.sendFriendApplay(friendBean, friendBean.getUserId(), friendBean.getUserName(), friendBean.getHeadUrl(), input);
                                dialog.dismiss();
                            }).show();
                } else if (itemType == 2) {
                    mPresenter.acceptOrRefuse(friendBean, 1, null);

                }

            }

            @Override
            public void refuseClick(View view, FriendAddBean friendBean, int position) {
                int flag = friendBean.getFlag();
                // Only a request whose flag is 3 can be refused; the refusal is sent with flag 2.
                if (flag != 3) {
                    return;
                }
                mPresenter.acceptOrRefuse(friendBean, 2, null);
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Setting empty text also reaches the debounced search a second later, which calls
        // findUser("").
        if (view.getId() == R.id.iv_clear) {
            et_search.setText("");
            iv_clear.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新列表
     */
    @Override
    public void notifyRecycler() {
        // Search results come first and new requests after them, e.g. 2 results and 3 requests
        // give rows 0 to 1 and 2 to 4; a null or empty source adds nothing.
        list.clear();
        List<FriendAddBean> searchList = mPresenter.getSearchList();
        if (searchList != null && searchList.size() > 0) {
            list.addAll(searchList);
        }
        List<FriendAddBean> newList = mPresenter.getNewList();
        if (newList != null && newList.size() > 0) {
            list.addAll(newList);
        }
        notifyRecyclerView();
    }

    /**
     * 刷新列表
     */
    public void notifyRecyclerView() {
        // Redraws every row, then lets the recycler view update its no-data display.
        addAdapter.notifyDataSetChanged();
        recyclerview.isShowNoData();
    }


    @Override
    public void acceptOrRefuseSuccess(int flag, AddFriend addFriend, FriendAddBean friendBean) {
        // The bean is the same object held in list, so setting its flag and redrawing updates the
        // row without rebuilding the list.
        friendBean.setFlag(flag);
        //刷新列表
        notifyRecyclerView();
        //接受同意添加
        if (flag == 1) {
            // For an accepted request, storing addFriend and looking up the friend by id happen
            // 500 ms later on the looper of the calling thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //保存信息到数据库
                    AddFriendManager.getInstance().updateUser(addFriend);
                    mPresenter.findFriendById(addFriend.getUserId());
                }
            }, 500);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveGroupMessage(RxbusBean rxbusBean) {
        // Both application tags reload the requests and rebuild the list; "event_update_friend"
        // with type 1 sets flag 1 on the first new request with a matching user id and redraws.
        String tag = rxbusBean.getTag();
        //收到邀请刷新
        if (StringUtil.isEquals(tag, "event_update_friend_applay") || StringUtil.isEquals(tag, "event_update_add_friend_applay")) {
            mPresenter.updateNew();
            notifyRecycler();
        } else if (StringUtil.isEquals(tag, "event_update_friend")) {
            Object object = rxbusBean.getObj();
            if (object != null) {
                UpdateFriendBean updateFriendBean = (UpdateFriendBean) object;
                if (updateFriendBean == null) {
                    return;
                }
                if (updateFriendBean.getType() == 1) {
                    // Changing a bean from getNewList updates the row too, because list holds
                    // references to the same beans.
                    List<FriendAddBean> newList = mPresenter.getNewList();
                    if (newList == null) {
                        return;
                    }
                    for (FriendAddBean friendAddBean : newList) {
                        if (friendAddBean == null) {
                            continue;
                        }
                        if (StringUtil.isEquals(friendAddBean.getUserId(), updateFriendBean.getUserId())) {
                            friendAddBean.setFlag(1);
                            notifyRecyclerView();
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing stops pending debounced searches from touching views after they are gone.
        if (searchDisposable != null) {
            searchDisposable.dispose();
            searchDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }


}
