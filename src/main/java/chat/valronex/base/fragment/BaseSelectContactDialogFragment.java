/*
 * Shows a full-screen search dialog over up to four contact groups and lets the user pick one
 * contact or build a multi-selection. newInstance stores each group in the arguments under its
 * integer key. initData reads the groups back under keys 1 to 4, seeds the selection from entries
 * already marked selected, and builds the header and result adapters. Each text change rebuilds
 * the shared result list by matching the query against every group. Picks and header taps keep the
 * public selectList and the items' checked flags in step, and dismissal notifies the
 * IDismissListener.
 */
package chat.valronex.base.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import java.util.Map;
import java.util.Set;

/**
 * The result list, the four group lists and selectList are shared with the adapters by reference,
 * so they are changed in place and the adapters are then notified rather than given new lists.
 */
public class BaseSelectContactDialogFragment extends MvpBaseDialogFragment<ISearchFriendAndMailContract.ISearchView, ISearchFriendAndMailContract.ISearchPresenter> implements ISearchFriendAndMailContract.ISearchView, View.OnClickListener {

    /**
     * Backs the result adapter, which is built once over this same list. It is cleared and
     * refilled, never replaced, so the adapter sees each new result set.
     */
    private ArrayList<ContactSortBean> searchList = new ArrayList<>();
    private ArrayList<ContactSortBean> friendSortList;
    private ArrayList<ContactSortBean> mailSortList;

    private ArrayList<ContactSortBean> groupSortList;
    private ArrayList<ContactSortBean> groupMemberSortList;

    private View root;
    private SearchFriendAndMailAdapter searchAdapter;
    private TextView tv_back;
    private EditText et_search;
    private ImageView iv_clear;
    private NoDataRecyclerView search_recyclerView;
    private SelectHeadRecyclerView select_recyclerView;
    //选中的联系人列表
    public List<ContactSortBean> selectList = new ArrayList<>();
    private SelectHeadAdapter selectAdater;
    public boolean isCheckSelect;
    public static final String IS_SHOW_TITLE = "isShowTitle";
    private boolean isShowTitle;//是否展现分组title

    @Override
    public ISearchFriendAndMailContract.ISearchPresenter createPresenter() {
        return new SearchFriendAndMailPresenter();
    }

    /**
     * 创建Fragment
     *
     * @param isCheckSelect 是否多选
     * @param map           按类型分组的联系人列表
     */
    public static BaseSelectContactDialogFragment newInstance(boolean isCheckSelect, IDismissListener listener, Map<Integer, ArrayList<ContactSortBean>> map) {
        // Each map key becomes the argument key, so group 1 is stored under "1". This matches the
        // "1" to "4" lookups in initData, and entries under any other key are never read back.
        Bundle args = new Bundle();
        Set<Map.Entry<Integer, ArrayList<ContactSortBean>>> set = map.entrySet();
        for (Map.Entry<Integer, ArrayList<ContactSortBean>> entry : set) {
            Integer key = entry.getKey();
            ArrayList<ContactSortBean> sortBeans = entry.getValue();
            args.putParcelableArrayList(String.valueOf(key), sortBeans);
        }
        args.putBoolean("boolean_intent", isCheckSelect);
        // Group titles appear only when more than one group is passed. For example, a map holding
        // keys 1 and 2 gives true, while a map holding only key 1 gives false.
        args.putBoolean(IS_SHOW_TITLE, map.size() > 1);
        BaseSelectContactDialogFragment fragment = new BaseSelectContactDialogFragment();
        // The listener is set on the instance and not put in the Bundle, so it is not in the
        // arguments that initData reads.
        fragment.setListener(listener);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.base_fragment_search_friend, container);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initData needs the views found by initViews, and initListeners
        // attaches to searchAdapter, which initData creates.
        initViews();
        initData();
        initListeners();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // A transparent background, MATCH_PARENT size and zero dim make the dialog cover the
            // screen like a page, and ADJUST_RESIZE shrinks it when the keyboard opens so the
            // results stay visible.
            window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.dimAmount = 0f;
            window.setAttributes(params);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initViews() {
        tv_back = root.findViewById(R.id.tv_back);
        et_search = root.findViewById(R.id.et_search);
        iv_clear = root.findViewById(R.id.iv_clear);
        search_recyclerView = root.findViewById(R.id.search_recyclerView);
        select_recyclerView = root.findViewById(R.id.select_recyclerView);
        et_search.setFocusable(true);
        et_search.requestFocus();
    }

    @Override
    protected void initData() {
        search_recyclerView.setNoData(R.mipmap.base_no_data_search, "你搜的事什么关键字!更本没有东西嘛~");
        Bundle bundle = getArguments();
        // A group that newInstance did not receive is null here. vague, setSelectData and the
        // header click handler all skip null groups.
        friendSortList = bundle.getParcelableArrayList(String.valueOf(1));
        mailSortList = bundle.getParcelableArrayList(String.valueOf(2));
        groupSortList = bundle.getParcelableArrayList(String.valueOf(3));
        groupMemberSortList = bundle.getParcelableArrayList(String.valueOf(4));
        isCheckSelect = bundle.getBoolean("boolean_intent", false);
        isShowTitle = bundle.getBoolean(IS_SHOW_TITLE, false);
        // This runs before initHeadAdapter so that the header bar opens already showing the
        // pre-selected contacts.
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
                // Search runs on every text change, so the send or Enter key only hides the
                // keyboard and consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    CommonUtils.hideSoftInput(getContext(), et_search);
                    return true;
                }
                return false;
            }
        });
        searchAdapter.setItemSelectener((itemview, pos, bean, isSeclect) -> {
            if (isCheckSelect) {
                if (isSeclect) {
                    selectList.add(bean);
                } else {
                    // The unchecked bean is matched back to its entry in selectList through the
                    // presenter, and that entry is removed if one is found.
                    ContactSortBean sortBean = mPresenter.findByList(bean, selectList);
                    if (sortBean != null && selectList.contains(sortBean)) {
                        selectList.remove(sortBean);
                    }
                }
                initHeadAdapter();
            } else { //单选时选中后关闭
                // In single-select mode the pick is left in selectList and the dialog closes,
                // which triggers onDismiss and searchFinish.
                selectList.add(bean);
                CommonUtils.hideSoftInput(getContext(), et_search);
                dismiss();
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
                String msg = s.toString();
                // An empty query clears the results and hides the clear icon. Deleting the last
                // character therefore empties the list instead of matching every contact.
                if (TextUtils.isEmpty(msg)) {
                    iv_clear.setVisibility(View.GONE);
                    searchList.clear();
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                    // Matches are gathered in group order (friends, mail, groups, group members)
                    // and then copied into searchList. A contact held in two groups appears twice.
                    List<ContactSortBean> list = new ArrayList<>();
                    vague(msg, list, friendSortList);
                    vague(msg, list, mailSortList);
                    vague(msg, list, groupSortList);
                    vague(msg, list, groupMemberSortList);
                    searchList.clear();
                    searchList.addAll(list);
                }
                searchAdapter.notifyDataSetChanged();
                // This lets the recycler show or hide its empty-state image and message after each
                // refresh.
                search_recyclerView.isShowNoData();
            }
        });
    }

    /**
     * 模糊查询
     */
    private void vague(String search, List<ContactSortBean> list, List<ContactSortBean> sortList) {
        // A missing group adds nothing. Null entries are skipped, and the match test itself is
        // left to ContactSortBean.vagueSearch.
        if (sortList == null){
            return;
        }
        for (int i = 0; i < sortList.size(); i++) {
            ContactSortBean contactSortBean = sortList.get(i);
            if (contactSortBean != null && contactSortBean.vagueSearch(search)) {
                list.add(contactSortBean);
            }
        }
    }

    /**
     * 返回监听
     */
    private void setListener(IDismissListener listener) {
        this.listener = listener;
    }

    public IDismissListener listener;

    @Override
    public void onDismiss(DialogInterface dialog) {
        // searchFinish is called before the base dismiss handling, while selectList still holds
        // the final picks.
        if (listener != null) {
            listener.searchFinish();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            CommonUtils.hideSoftInput(getContext(), et_search);
            dismiss();
        } else if (v.getId() == R.id.iv_clear) {
            // Setting empty text fires afterTextChanged, which clears the results and hides this
            // icon.
            et_search.setText("");
        }
    }

    @Override
    protected void lazyLoad() {

    }

    private void initSearchAdapter() {
        // The adapter is built once over searchList. Later calls only refresh it.
        if (searchAdapter == null) {
            search_recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            searchAdapter = new SearchFriendAndMailAdapter(getContext(), searchList, isCheckSelect, isShowTitle);
            search_recyclerView.setAdapter(searchAdapter);
        } else {
            searchAdapter.notifyDataSetChanged();
        }
    }

    private void initHeadAdapter() {
        // The header bar of picked contacts exists only in multi-select mode, so this method does
        // nothing in single-select mode.
        if (!isCheckSelect) {
            return;
        }
        // This runs on every call, so the bar hides again once the last pick is removed.
        select_recyclerView.setVisibility(selectList.size() > 0 ? View.VISIBLE : View.GONE);
        if (selectAdater == null) {
            selectAdater = new SelectHeadAdapter(getContext(), selectList);
            select_recyclerView.setAdapter(selectAdater);
            selectAdater.setItemHeadClickener(new BaseSelectHeadAdapter.ItemHeadClickener<ContactSortBean>() {
                @Override
                public void headClickener(View v, int pos, ContactSortBean bean) {
                    if (bean == null) {
                        return;
                    }
                    // Removing a head item also clears its checked state in the search results and
                    // in its source list. Types 1, 2, 3 and 4 are looked up in their matching
                    // lists.
                    if (searchList != null) {
                        // Clearing the flag on both the result copy and the source-group copy
                        // keeps the checkbox unchecked whether or not that contact is in the
                        // current results.
                        ContactSortBean select = mPresenter.findByList(bean, searchList);
                        if (select != null) {
                            select.setSelect(false);
                        }
                    }
                    int type = bean.getType();
                    if (type == 2 && mailSortList != null) {
                        ContactSortBean select = mPresenter.findByList(bean, mailSortList);
                        if (select != null) {
                            select.setSelect(false);
                        }
                    }
                    if (type == 3 && groupSortList != null) {
                        ContactSortBean select = mPresenter.findByList(bean, groupSortList);
                        if (select != null) {
                            select.setSelect(false);
                        }
                    }
                    if (type == 1 && friendSortList != null) {
                        ContactSortBean select = mPresenter.findByList(bean, friendSortList);
                        if (select != null) {
                            select.setSelect(false);
                        }
                    }
                    if (type == 4 && groupMemberSortList != null) {
                        ContactSortBean select = mPresenter.findByList(bean, groupMemberSortList);
                        if (select != null) {
                            select.setSelect(false);
                        }
                    }
                    // pos indexes selectList, which backs this adapter. Removal comes after the
                    // flags are cleared, and the rebuild then refreshes the bar and its
                    // visibility.
                    selectList.remove(pos);
                    initHeadAdapter();
                    searchAdapter.notifyDataSetChanged();
                }
            });
        } else {
            selectAdater.notifyDataSetChanged();
        }
    }

    /**
     * Pre-selected entries are collected from the mail, group and friend lists, in that order.
     */
    private void setSelectData() {
        if (mailSortList != null) {
            selectList.addAll(mPresenter.getSelectList(mailSortList));
        }
        if (groupSortList != null) {
            selectList.addAll(mPresenter.getSelectList(groupSortList));
        }
        if (friendSortList != null) {
            selectList.addAll(mPresenter.getSelectList(friendSortList));
        }
    }

    public interface IDismissListener {
        void searchFinish();
    }
}
