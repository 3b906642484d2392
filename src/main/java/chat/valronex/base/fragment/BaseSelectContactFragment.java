/*
 * Shows one contact list in a recycler with a side letter bar, and keeps the two in step both
 * ways. Dragging the bar scrolls to the first contact whose pinyin starts with the chosen letter,
 * and scrolling highlights the letter of the first fully visible row. Checks in the list are
 * passed on to the ISelectChangeListener given to newInstance. The owner can call notifyAdapter
 * after changing the shared contacts.
 */
package chat.valronex.base.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import chat.valronex.base.R;
import chat.valronex.base.adapter.MailOrFriendAdapter;
import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.widget.NoDataRecyclerView;

import com.valronex.common.base.fragment.BaseFragment;
import com.valronex.common.widget.LetterView;

import java.util.ArrayList;
import java.util.List;

public class BaseSelectContactFragment extends BaseFragment {
    private List<ContactSortBean> contactList;
    private MailOrFriendAdapter adapter;
    private NoDataRecyclerView recyclerView;
    private LetterView letterview;
    private boolean isCheckSelect;
    private ISelectChangeListener listener;

    /**
     * The list goes into the arguments, while the listener is kept only on the instance.
     */
    public static BaseSelectContactFragment newInstance(boolean isCheckSelect, ArrayList<ContactSortBean> contactList, ISelectChangeListener listener) {

        Bundle args = new Bundle();
        BaseSelectContactFragment fragment = new BaseSelectContactFragment();
        args.putBoolean("boolean_intent", isCheckSelect);
        args.putParcelableArrayList("data", contactList);
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    /**
     * 注册监听
     */
    public void setListener(ISelectChangeListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.base_fragment_recycler_letter, container, false);
        // initViews also runs initData, which creates the adapter, so the adapter exists before
        // initListeners attaches the selection callback to it.
        initViews();
        initListeners();
        isPrepared = true;
        lazyLoad();
        // If the view already has a parent, it is detached first so it can be returned to the
        // caller.
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        return root;
    }

    @Override
    protected void initViews() {
        recyclerView = root.findViewById(R.id.recycler);
        letterview = root.findViewById(R.id.letterview);
        initData();
    }

    @Override
    protected void initData() {
        isCheckSelect = getArguments().getBoolean("boolean_intent", false);
        contactList = getArguments().getParcelableArrayList("data");
        initAdapter();
    }

    private void initAdapter() {
        adapter = new MailOrFriendAdapter(getActivity(), contactList, isCheckSelect);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.isShowNoData();
    }

    /**
     * 刷新联系人列表
     */
    public void notifyAdapter() {
        // Before the view is created the adapter is null, so this call is skipped.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            recyclerView.isShowNoData();
        }
    }

    @Override
    protected void initListeners() {
        //监听右侧字母导航条的手势移动
        letterview.setOnWordsChangeListener(new LetterView.onWordsChangeListener() {

            @Override
            public void wordsChange(String words) {
                updateRecyclerView(words);
            }
        });

        //监听recyclerview滚动
        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                int position = RecyclerView.NO_POSITION;
                //获取可见的第一个view
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

                    //获取可见的第一个view
                    position = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                }

                // NO_POSITION means no row is fully visible, for example during a fast fling, and
                // the letter bar is then left unchanged.
                if (contactList.size() == 0 || position == RecyclerView.NO_POSITION) {
                    return;
                }

                ContactSortBean indexBean = contactList.get(position);
                if (indexBean == null || TextUtils.isEmpty(indexBean.getPinyin())) {
                    return;
                }

                // Only the first pinyin character is sent to the bar. For example, a pinyin of
                // "zhang" highlights "z".
                String firstLetter = indexBean.getPinyin().substring(0, 1);
                letterview.setTouchIndex(firstLetter);
            }
        });

        adapter.setItemSelectener(new MailOrFriendAdapter.ItemSelectener() {
            @Override
            public void selectItem(View itemview, int pos, ContactSortBean mailBookBean, boolean isSeclect) {
                // The listener is called directly, with no null check, so newInstance must be
                // given one.
                listener.notify(mailBookBean, isSeclect);
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    private void updateRecyclerView(String words) {
        // This is a linear scan that stops at the first match. The whole selected word is
        // compared, case-sensitively, with a one-character prefix, so a letter with no matching
        // contact leaves the list where it is.
        for (int index = 0; index < contactList.size(); index++) {
            ContactSortBean contactBean = contactList.get(index);
            if (contactBean != null && words != null && contactBean.getPinyin() != null
                    && !contactBean.getPinyin().isEmpty()) {
                String tempI = words;
                String tempJ = contactBean.getPinyin().substring(0, 1);
                if (tempI.equals(tempJ)) {
                    //平滑滚动到指定的条目
                    recyclerView.getRecyclerView().smoothScrollToPosition(index);
                    break;
                }
            }
        }
    }

    /**
     * 通知选中Item的变化
     */
    public interface ISelectChangeListener {
        void notify(ContactSortBean item, boolean isSelect);
    }
}
