/*
 * Shows friend contacts in a RecyclerView and forwards each select or unselect to the
 * ISelectChangeListener passed to newInstance. While setting up, it asks its host activity to load
 * data. Contacts arrive through setFriendData, which refills the adapter's list in place and
 * refreshes the adapter.
 */
package com.valronex.chat.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.chat.R;
import com.valronex.chat.activity.BaseSelectConversationActivity;
import com.valronex.chat.adpter.SelectAdapter;
import com.valronex.chat.mvp.contract.ISelectFriendAndGroupContract;
import com.valronex.chat.mvp.presenter.SelectFriendAndGroupPresenter;
import com.valronex.common.base.fragment.MvpBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SelectFriendAndGroupFragment extends MvpBaseFragment<ISelectFriendAndGroupContract.ISelectFriendAndGroupView, ISelectFriendAndGroupContract.ISelectFriendAndGroupPresenter> implements ISelectFriendAndGroupContract.ISelectFriendAndGroupView {


    private SelectAdapter adapterFriend;
    private ISelectChangeListener listener;
    private RecyclerView rvFriend;
    private boolean isCheckSelect;
    private List<ContactSortBean> contactListFriend = new ArrayList<>();

    @Override
    public ISelectFriendAndGroupContract.ISelectFriendAndGroupPresenter createPresenter() {
        return new SelectFriendAndGroupPresenter();
    }

    public static SelectFriendAndGroupFragment newInstance(boolean isCheckSelect, ISelectChangeListener listener) {
        Bundle bundle = new Bundle();
        SelectFriendAndGroupFragment fragment = new SelectFriendAndGroupFragment();
        bundle.putBoolean("boolean_intent", isCheckSelect);
        fragment.setArguments(bundle);
        fragment.setListener(listener);
        return fragment;
    }


    public interface ISelectChangeListener {
        void notify(ContactSortBean mContactSortBean, boolean isChecked);
    }

    public void setListener(ISelectChangeListener listener) {
        this.listener = listener;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews also calls initData, so initData, and with it the host's requestData, runs
        // twice during view creation. initListeners must come after, because it attaches to
        // adapterFriend.
        root = inflater.inflate(R.layout.chat_fragment_select_friend_group, container, false);
        initViews();
        initData();
        initListeners();
        isPrepared = true;
        lazyLoad();
        // Removes root from any existing parent, so it can be returned and attached to the
        // fragment's container.
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        return root;
    }



    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initViews() {
        rvFriend = root.findViewById(R.id.recycler_friend);
        initData();
    }

    @Override
    protected void initData() {
        // Reads the mode, makes sure the adapter exists, then asks the host to load data. The host
        // activity must be a BaseSelectConversationActivity, or the cast fails.
        isCheckSelect = getArguments().getBoolean("boolean_intent", false);
        initdapter();
        ((BaseSelectConversationActivity) getActivity()).requestData();
    }


    public void initdapter() {
        // The adapter is built once over contactListFriend, and rvFriend gets its layout manager
        // first; later calls only refresh it.
        if (adapterFriend == null) {
            rvFriend.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapterFriend = new SelectAdapter(getActivity(), contactListFriend, isCheckSelect, true);
            rvFriend.setAdapter(adapterFriend);
        } else {
            adapterFriend.notifyDataSetChanged();
        }
    }

    @Override
    protected void initListeners() {

        adapterFriend.setItemSelectener(new SelectAdapter.ItemSelectener() {
            @Override
            public void selectItem(View view, int pos, ContactSortBean contactSortBean, boolean isSelect) {
                // Each pick is passed straight to the listener, which must have been supplied
                // through newInstance or setListener.
                listener.notify(contactSortBean, isSelect);
            }
        });

    }

    public void setFriendData(List<ContactSortBean> dataList) {
        // Null input keeps the current list. Otherwise the list is cleared and refilled in place,
        // since adapterFriend was constructed over it. initdapter then refreshes or creates the
        // adapter, which needs rvFriend to have been found already.
        if (dataList == null) {
            return;
        }
        contactListFriend.clear();
        contactListFriend.addAll(dataList);
        initdapter();
    }


}
