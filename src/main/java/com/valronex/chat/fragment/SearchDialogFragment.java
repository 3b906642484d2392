/*
 * Full-screen, transparent search dialog that filters a combined pool of friends, groups and phone
 * contacts as the user types. It opens a chat, a profile, or an SMS/call choice for the chosen
 * result. initData asks the presenter once for contactsList, built from friendList, groupsList and
 * mailList. Each text change sends the keyword and that pool to mPresenter.search, and its result
 * replaces searchList in place. initAdapter creates the adapter on the first response, and after
 * that only updates its keyword and refreshes it.
 */
package com.valronex.chat.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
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

import chat.valronex.base.widget.NoDataRecyclerView;

import com.valronex.chat.R;
import com.valronex.chat.activity.ChatGroupActivity;
import com.valronex.chat.activity.ChatSingleActivity;
import com.valronex.chat.activity.QuickPersonalDetailActivity;
import com.valronex.chat.adpter.SearchAdapter;
import com.valronex.chat.bean.SearchBean;
import com.valronex.chat.mvp.contract.ISearchContract;
import com.valronex.chat.mvp.presenter.SearchPresenter;
import com.valronex.common.base.fragment.MvpBaseDialogFragment;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.db.module.Friend;
import com.valronex.common.db.module.Groups;
import com.valronex.common.listener.IRermissionChangener;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.widget.DialogConfirm;

import java.util.ArrayList;
import java.util.List;

public class SearchDialogFragment extends MvpBaseDialogFragment<ISearchContract.ISearchView, ISearchContract.ISearchPresenter> implements View.OnClickListener, ISearchContract.ISearchView {
    private EditText et_search;
    private ImageView iv_clear;
    private NoDataRecyclerView recyclerView_search;
    private TextView tv_back;
    /**
     * Handed to the presenter in initData together with groupsList and mailList; no other shown
     * code reads these three lists.
     */
    private List<Friend> friendList = new ArrayList<>();//好友
    private List<Groups> groupsList = new ArrayList<>();//群组
    private List<SearchBean> mailList = new ArrayList<>();
    /**
     * The pool every search runs against; it is null until initData has run.
     */
    private List<SearchBean> contactsList;

    /**
     * Shared with the adapter and refilled in place, so the click listener reads the current
     * results.
     */
    private List<SearchBean> searchList = new ArrayList<>();
    private SearchAdapter adapter;

    public static SearchDialogFragment newInstance() {
        Bundle args = new Bundle();
        SearchDialogFragment fragment = new SearchDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ISearchContract.ISearchPresenter createPresenter() {
        return new SearchPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The two-argument inflate attaches to container when container is non-null.
        root = inflater.inflate(R.layout.chat_fragment_search, container);
        return root;
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        // Order matters: initData uses the presenter after the views exist, and initListeners
        // needs et_search and iv_clear from initViews.
        initViews();
        initData();
        initListeners();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog is null when the fragment is not shown as a dialog, and window setup is
        // skipped then.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
            // Adjust-resize lets the keyboard shrink the layout instead of covering the results;
            // the match-parent size and zero dimAmount make the dialog fill the screen with no
            // dimming behind it.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.dimAmount = 0.0f;
            window.setAttributes(lp);
        }
    }

    @Override
    protected void initViews() {
        et_search = (EditText) root.findViewById(R.id.et_search);
        iv_clear = (ImageView) root.findViewById(R.id.iv_clear);
        recyclerView_search = (NoDataRecyclerView) root.findViewById(R.id.recyclerView_search);
        tv_back = (TextView) root.findViewById(R.id.tv_back);

        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        // Focusing the field on open puts the cursor in it immediately.
        et_search.requestFocus();
    }

    @Override
    protected void initData() {
        contactsList = mPresenter.getContactsList(friendList, groupsList, mailList);
    }

    @Override
    protected void initListeners() {
        iv_clear.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter or the IME send action only hides the keyboard and consumes the event; no
                // search is needed here because every text change already searches.
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_SEND) {
                    CommonUtils.hideSoftInput(getContext(), et_search);
                    return true;
                }
                return false;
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
            public void afterTextChanged(final Editable editable) {
                String keyword = editable.toString();
                iv_clear.setVisibility(TextUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);
                // An empty keyword clears the results without calling the presenter; adapter can
                // still be null if no search has answered yet.
                if (TextUtils.isEmpty(keyword)) {
                    searchList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    recyclerView_search.setVisibility(View.VISIBLE);
                    mPresenter.search(keyword, contactsList, new IRequestListener<List<SearchBean>>() {
                        @Override
                        public void loadSuccess(List<SearchBean> data) {
                            searchList.clear();
                            if (data != null) searchList.addAll(data);
                            // Both success and error go through initAdapter, so whichever response
                            // comes first creates the adapter.
                            initAdapter(keyword);
                            recyclerView_search.isShowNoData();
                        }

                        @Override
                        public void loadError() {
                            searchList.clear();
                            initAdapter(keyword);
                            recyclerView_search.isShowNoData();
                        }
                    });
                }
            }
        });
    }

    private void initAdapter(final String keyword) {
        if (adapter == null) {
            // One-time setup on the first response; later responses take the else branch and reuse
            // the adapter.
            recyclerView_search.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView_search.setHasFixedSize(true);
            adapter = new SearchAdapter(getActivity(), searchList, keyword);
            recyclerView_search.setAdapter(adapter);
            adapter.setItemClickener(new SearchAdapter.OnItemClickener() {
                @Override
                public void itemClick(int position) {
                    // Guards against a click arriving after the results were cleared.
                    if (searchList == null || searchList.size() <= 0) return;
                    SearchBean bean = searchList.get(position);
                    // Every branch passes the bean id under the extra "id"; types other than 1, 3,
                    // 4 and 5 do nothing.
                    int type = bean.getType();
                    if (type == 1) {//单聊
                        Intent intent = new Intent(getActivity(), ChatSingleActivity.class);
                        intent.putExtra("id", bean.getId());
                        startActivity(intent);
                    } else if (type == 4) {//联系人
                        Intent intent = new Intent(getActivity(), QuickPersonalDetailActivity.class);
                        intent.putExtra("id", bean.getId());
                        startActivity(intent);
                    } else if (type == 3) {//群聊
                        Intent intent = new Intent(getActivity(), ChatGroupActivity.class);
                        intent.putExtra("id", bean.getId());
                        startActivity(intent);
                    } else if (type == 5) {//手机联系人
                        showInviteDialog(bean);
                    }
                }
            });
        } else {
            // Passes the new keyword to the existing adapter before refreshing it.
            adapter.setKeyword(keyword);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 选择短信或电话（通讯录）
     */
    private void showInviteDialog(SearchBean searchBean) {
        // Each button asks for its own permission first; getContent() supplies the number in the
        // smsto: or tel: URI. ACTION_CALL places the call directly, which is why it needs
        // CALL_PHONE, while ACTION_SENDTO opens a messaging screen.
        if (searchBean == null) return;
        new DialogConfirm.Builder(getContext())
                .content("请选择您的通讯方式")
                .left("发短信", new DialogConfirm.IClickListener() {
                    @Override
                    public void click() {
                        requestRermission(new IRermissionChangener() {
                            @Override
                            public void success() {
                                Intent sms_intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + searchBean.getContent()));
                                startActivity(sms_intent);
                            }
                        }, Manifest.permission.SEND_SMS);
                    }
                })
                .right("打电话", new DialogConfirm.IClickListener() {
                    @Override
                    public void click() {
                        requestRermission(new IRermissionChangener() {
                            @Override
                            public void success() {
                                Intent callintent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + searchBean.getContent()));
                                startActivity(callintent);
                            }
                        }, Manifest.permission.CALL_PHONE);
                    }
                })
                .show();
    }

    /**
     * Nothing loads lazily here; initData prepares the search pool as soon as the view exists.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_clear) {
            // Setting empty text triggers afterTextChanged, which hides this icon and clears the
            // results.
            et_search.setText("");
        } else if (view.getId() == R.id.tv_back) {
            // Hides the keyboard before dismissing so it does not stay open over the screen below.
            CommonUtils.hideSoftInput(getContext(), et_search);
            dismiss();
        }
    }
}
