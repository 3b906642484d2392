/*
 * Lists contacts in a RecyclerView and forwards each item's select or unselect to the
 * ISelectChangeListener given to newInstance. The owner pushes contacts in through setData, which
 * copies them into contactList, the list the adapter was built on, and refreshes the adapter once
 * the view exists. The view is built and wired entirely in onCreateView.
 */
package com.valronex.chat.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.widget.NoDataRecyclerView;

import com.valronex.chat.R;
import com.valronex.chat.adpter.SelectAdapter;
import com.valronex.chat.mvp.contract.ISelectConversationContract;
import com.valronex.chat.mvp.presenter.SelectConversationPresenter;
import com.valronex.common.base.fragment.MvpBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SelectConversationFragment extends MvpBaseFragment<ISelectConversationContract.ISelectConversationView, ISelectConversationContract.ISelectConversationPresenter> implements ISelectConversationContract.ISelectConversationView {

    private SelectAdapter adapter;
    private ISelectChangeListener listener;
    private NoDataRecyclerView recyclerView;
    private boolean isCheckSelect;

    private List<ContactSortBean> contactList = new ArrayList<>();

    @Override
    public ISelectConversationContract.ISelectConversationPresenter createPresenter() {
        return new SelectConversationPresenter();
    }

    public static SelectConversationFragment newInstance(boolean isCheckSelect, ISelectChangeListener listener) {
        Bundle bundle = new Bundle();
        SelectConversationFragment fragment = new SelectConversationFragment();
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
        // initViews already calls initData, so initData runs twice here; the second run finds the
        // adapter already built and only refreshes it. initListeners must come after, because it
        // attaches to the adapter.
        root = inflater.inflate(R.layout.base_fragment_recycler, container, false);
        initViews();
        initData();
        initListeners();
        isPrepared = true;
        lazyLoad();
        // Detaches root from any parent before returning it, since a view that already has a
        // parent cannot be added to the fragment's container.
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
        recyclerView = root.findViewById(R.id.recycler);
        initData();
    }

    @Override
    protected void initData() {
        // The mode comes from the "boolean_intent" argument set in newInstance, and is false if
        // absent.
        isCheckSelect = getArguments().getBoolean("boolean_intent", false);
        initAdapter();
    }


    public void initAdapter() {
        // Creates the adapter once over contactList. Later calls only refresh it and let the list
        // decide whether to show its no-data view.
        if (adapter == null) {
            adapter = new SelectAdapter(getActivity(), contactList, isCheckSelect, false);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
            recyclerView.isShowNoData();
        }
    }

    @Override
    protected void initListeners() {
        adapter.setItemSelectener(new SelectAdapter.ItemSelectener() {
            @Override
            public void selectItem(View view, int pos, ContactSortBean contactSortBean, boolean isSelect) {
                // The listener is called without a null check, so the fragment relies on
                // newInstance or setListener having supplied one.
                listener.notify(contactSortBean, isSelect);
            }
        });
    }

    public void setData(List<ContactSortBean> dataList) {
        // Null input leaves the current list unchanged. If the view is not built yet, the data is
        // kept and shown when the adapter is created over contactList.
        if (dataList == null) {
            return;
        }
        contactList.clear();
        contactList.addAll(dataList);
        if (recyclerView != null) {
            initAdapter();
        }
    }


}
