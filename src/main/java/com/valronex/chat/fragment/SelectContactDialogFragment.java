/*
 * Shows a full-screen, transparent dialog where the user types a keyword to filter a contact list
 * passed in through the arguments, and picks contacts from the matches. Each text change rebuilds
 * searchList from dataList, and the search adapter draws it. In multi-select mode, picks are
 * gathered in the public selectList and shown as a head strip whose taps undo a pick. In
 * single-select mode, the first pick is added and the dialog closes. Setup must find the views,
 * then load the data, then attach the listeners, and every dismissal calls the IDismissListener
 * given to newInstance.
 */
package com.valronex.chat.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import chat.valronex.base.R;
import chat.valronex.base.adapter.BaseSelectHeadAdapter;
import chat.valronex.base.adapter.SearchFriendAndMailAdapter;
import chat.valronex.base.adapter.SelectHeadAdapter;
import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.mvp.contract.ISearchFriendAndMailContract;
import chat.valronex.base.mvp.presenter.SearchFriendAndMailPresenter;
import chat.valronex.base.widget.NoDataRecyclerView;
import chat.valronex.base.widget.SelectHeadRecyclerView;

import com.valronex.common.base.fragment.MvpBaseDialogFragment;
import com.valronex.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectContactDialogFragment extends MvpBaseDialogFragment<ISearchFriendAndMailContract.ISearchView, ISearchFriendAndMailContract.ISearchPresenter> implements View.OnClickListener, ISearchFriendAndMailContract.ISearchView {

    /**
     * Argument key for whether the search adapter shows titles; newInstance always sets it to
     * true, and initData reads false when it is absent.
     */
    public static final String IS_SHOW_TITLE = "isShowTitle";
    private TextView tv_back;
    private EditText et_search;
    private ImageView iv_clear;
    private ArrayList<ContactSortBean> dataList;
    private ArrayList<ContactSortBean> searchList = new ArrayList<>();
    /**
     * True for multi-select, where picks toggle entries in selectList and the head strip is shown;
     * false for single-select, where one pick dismisses the dialog. Read from the "boolean_intent"
     * argument.
     */
    public boolean isCheckSelect;
    /**
     * Starts with the entries the presenter reports as selected in dataList, then tracks picks
     * made here. It is also the list the head adapter was built with, so it is changed in place.
     */
    public List<ContactSortBean> selectList = new ArrayList<>();
    private SearchFriendAndMailAdapter searchAdapter;
    private NoDataRecyclerView search_recyclerView;
    private SelectHeadRecyclerView select_recyclerView;
    private SelectHeadAdapter selectAdater;
    private boolean isShowTitle;

    @Override
    public ISearchFriendAndMailContract.ISearchPresenter createPresenter() {
        return new SearchFriendAndMailPresenter();
    }

    /**
     * Packs the list and the mode into the arguments; the listener is stored directly on the
     * instance through setListener rather than in the bundle.
     */
    public static SelectContactDialogFragment newInstance(boolean isCheckSelect, IDismissListener listener, ArrayList<ContactSortBean> dataList) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", dataList);
        bundle.putBoolean("boolean_intent", isCheckSelect);
        bundle.putBoolean(IS_SHOW_TITLE, true);
        SelectContactDialogFragment fragment = new SelectContactDialogFragment();
        fragment.setListener(listener);
        fragment.setArguments(bundle);
        return fragment;
    }

    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.base_fragment_search_friend, container);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initData reads views found by initViews, and initListeners attaches to
        // searchAdapter, which initData creates.
        initViews();
        initData();
        initListeners();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Makes the dialog window fill the screen with a transparent background and no dimming,
        // and resizes it when the keyboard opens so the list stays above the keyboard.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.dimAmount = 0.0f;
            window.setAttributes(lp);
        }
    }


    @Override
    protected void initViews() {

        tv_back = root.findViewById(R.id.tv_back);
        et_search = root.findViewById(R.id.et_search);
        iv_clear = root.findViewById(R.id.iv_clear);
        search_recyclerView = root.findViewById(R.id.search_recyclerView);
        select_recyclerView = root.findViewById(R.id.select_recyclerView);

        // Focus goes to the search box as soon as the views are found.
        et_search.setFocusable(true);
        et_search.requestFocus();

    }


    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initData() {
        // Sets the image and message the list shows when isShowNoData finds no results.
        search_recyclerView.setNoData(R.mipmap.base_no_data_search, "你搜的事什么关键字!更本没有东西嘛~");
        Bundle arguments = getArguments();
        dataList = arguments.getParcelableArrayList("data");
        isCheckSelect = arguments.getBoolean("boolean_intent", false);
        isShowTitle = arguments.getBoolean(IS_SHOW_TITLE, false);
        // selectList is seeded before initHeadAdapter runs, so any preselected contacts appear in
        // the head strip on first display.
        setSelectData();
        initHeadAdapter();
        initSearchAdapter();
    }


    @Override
    protected void initListeners() {
        getDialog().setOnDismissListener(this);
        tv_back.setOnClickListener(this);
        iv_clear.setOnClickListener(this);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send or Enter only hides the keyboard and consumes the event; the results
                // already update on each text change.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    CommonUtils.hideSoftInput(getContext(), et_search);
                    return true;
                }
                return false;
            }
        });
        searchAdapter.setItemSelectener(new SearchFriendAndMailAdapter.ItemSelectener() {
            @Override
            public void selectItem(View view, int pos, ContactSortBean contactSortBean, boolean isSelect) {
                // Multi-select: a checked item is appended. An unchecked one is matched through
                // the presenter's findByList, since the bean passed in may be a different instance
                // from the one in selectList, and that match is removed. The head strip is then
                // refreshed.
                if (isCheckSelect) {
                    if (isSelect) {
                        selectList.add(contactSortBean);
                    } else {
                        ContactSortBean currentcontactSortBean = mPresenter.findByList(contactSortBean, selectList);
                        if (currentcontactSortBean != null && selectList.contains(currentcontactSortBean)) {
                            selectList.remove(currentcontactSortBean);
                        }
                    }
                    initHeadAdapter();
                } else {
                    // Single-select: the pick is appended to selectList and the keyboard is
                    // hidden. dismiss then triggers onDismiss, which calls the listener.
                    selectList.add(contactSortBean);
                    CommonUtils.hideSoftInput(getContext(), et_search);
                    dismiss();
                }
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString();
                // An empty key clears the results rather than listing everything, and hides the
                // clear icon.
                if (TextUtils.isEmpty(key)) {
                    iv_clear.setVisibility(View.GONE);
                    searchList.clear();
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                    // Matches are collected into a fresh list and then copied into searchList,
                    // which keeps the same searchList object that was passed to the search
                    // adapter. For example, typing one letter and then a second filters the full
                    // dataList again each time, not the previous results.
                    List<ContactSortBean> searchList1 = new ArrayList<>();
                    vague(key, searchList1, dataList);
                    searchList.clear();
                    searchList.addAll(searchList1);
                }
                // Runs for both branches, so the list and its no-data view reflect the new
                // results.
                searchAdapter.notifyDataSetChanged();
                search_recyclerView.isShowNoData();
            }
        });

    }

    // Adds every entry of source that matches key to resault
    private void vague(String key, List<ContactSortBean> resault, List<ContactSortBean> source) {
        // A null source, such as a missing "data" argument, adds nothing. Null entries are
        // skipped, and matching is left to ContactSortBean.vagueSearch.
        if (source == null) {
            return;
        }
        for (int i = 0; i < source.size(); i++) {
            ContactSortBean obj = source.get(i);
            if (obj != null && obj.vagueSearch(key)) {
                resault.add(obj);

            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            CommonUtils.hideSoftInput(getContext(), et_search);
            dismiss();
        } else if (v.getId() == R.id.iv_clear) {
            // Clearing the text fires afterTextChanged, which hides this icon and empties the
            // results.
            et_search.setText("");
        }

    }


    private void initSearchAdapter() {
        // Built once over searchList with the mode and title flags; later calls only refresh it.
        if (searchAdapter == null) {
            search_recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            searchAdapter = new SearchFriendAndMailAdapter(getContext(), searchList, isCheckSelect, isShowTitle);
            search_recyclerView.setAdapter(searchAdapter);
        } else {
            searchAdapter.notifyDataSetChanged();
        }
    }

    private void initHeadAdapter() {
        // The head strip is used only in multi-select mode. In single-select mode this returns at
        // once, and the strip keeps its layout visibility.
        if (!isCheckSelect) {
            return;
        }
        // Visible only while at least one contact is picked; for example, removing the last head
        // hides the strip.
        select_recyclerView.setVisibility(selectList.size() > 0 ? View.VISIBLE : View.GONE);
        if (selectAdater == null) {
            selectAdater = new SelectHeadAdapter(getContext(), selectList);
            select_recyclerView.setAdapter(selectAdater);
            selectAdater.setItemHeadClickener(new BaseSelectHeadAdapter.ItemHeadClickener<ContactSortBean>() {
                @Override
                public void headClickener(View view, int pos, ContactSortBean message) {
                    // Tapping a head undoes that pick. The matching entries in searchList and
                    // dataList, found by findByList, get their select flag cleared, so the search
                    // list unticks them.
                    if (message == null) {
                        return;
                    }
                    if (searchList != null) {
                        ContactSortBean obj = mPresenter.findByList(message, searchList);
                        if (obj != null) {
                            obj.setSelect(false);
                        }
                    }
                    ContactSortBean obj = mPresenter.findByList(message, dataList);
                    if (obj != null) {
                        obj.setSelect(false);
                    }

                    // Removal by position happens before initHeadAdapter, so the visibility check
                    // sees the new count.
                    selectList.remove(pos);
                    initHeadAdapter();
                    searchAdapter.notifyDataSetChanged();
                }
            });
        } else {
            selectAdater.notifyDataSetChanged();
        }
    }

    private void setSelectData() {
        // Uses the presenter to pick the already-selected entries out of dataList and appends them
        // to selectList.
        selectList.addAll(mPresenter.getSelectList(dataList));
    }

    public IDismissListener listener;

    public interface IDismissListener {

        void searchFinish();
    }

    private void setListener(IDismissListener listener) {
        this.listener = listener;
    }

    /**
     * Runs on every dismissal, whether from back, a single-select pick or the system. It calls
     * searchFinish before the base class handles the dismiss.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            listener.searchFinish();
        }
        super.onDismiss(dialog);
    }
}
