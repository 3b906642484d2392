/*
 * Hosts a news portal screen under a search box. onCreateView inflates the layout, initViews binds
 * the views and embeds a NewsPortalFragment in horizon_container, and initListeners wires the
 * controls. Typing shows or hides the clear icon. Pressing Enter hides the keyboard and, when the
 * box is not empty, opens WebViewActivity on a search-page URL built from the encoded text. The
 * left icon hides the keyboard and finishes the host activity, and the clear icon empties the box.
 */
package com.valronex.horizon.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valronex.common.router.RouterMap;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import chat.valronex.base.activity.WebViewActivity;

import com.valronex.common.base.fragment.BaseFragment;
import com.valronex.common.utils.CommonUtils;
import com.valronex.horizon.R;
import com.yidian.newssdk.exportui.NewsPortalFragment;

@Route(path = RouterMap.HORIZON_HORIZON)
public class HorizonFragment extends BaseFragment implements View.OnClickListener {

    private ImageView iv_left;
    private ImageView iv_clear;
    private EditText et_search;
    private NewsPortalFragment fragmentNavi;


    private boolean isPrepared;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // root is a field inherited from BaseFragment; initViews and initListeners read from it,
        // so it must be assigned before they run.
        root = inflater.inflate(R.layout.hozizon_fragment_horizon, container, false);
        initViews();
        initListeners();
        isPrepared = true;
        lazyLoad();
        // A View may have only one parent, so a root that is still attached elsewhere is detached
        // before it is handed back.
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fitsLayoutOverlap();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        iv_left = root.findViewById(R.id.iv_left);
        iv_clear = root.findViewById(R.id.iv_clear);
        et_search = root.findViewById(R.id.et_search);

        // status_bar_view is an inherited field, filled here from this fragment's layout.
        status_bar_view = root.findViewById(R.id.status_bar_view);
        //获得NewsPortalFragment的实例
        fragmentNavi = new NewsPortalFragment();
        // commitNowAllowingStateLoss runs the replace synchronously, so the child fragment is
        // attached before onCreateView returns, and it does not throw if state was already saved.
        getChildFragmentManager().beginTransaction().replace(R.id.horizon_container, fragmentNavi).commitNowAllowingStateLoss();

    }

    @Override
    protected void initListeners() {
        iv_left.setOnClickListener(this);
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
                String content = s.toString();
                // s.toString() does not yield null here, so only the empty check decides: typing
                // any character shows the clear icon and deleting the last one hides it.
                if (content == null || content.equals("")) {
                    iv_clear.setVisibility(View.GONE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }
        });
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down Enter event acts, so one press starts one search and the
                // matching key-up is ignored.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    CommonUtils.hideSoftInput(getActivity(), et_search);
                    if (!TextUtils.isEmpty(et_search.getText().toString())) {
                        Intent intent = new Intent(getContext(), WebViewActivity.class);
                        // Uri.encode percent-escapes the query, e.g. "a b" becomes "a%20b", so
                        // spaces and symbols stay inside the wd parameter.
                        intent.putExtra("url", "https://www.baidu.com/s?wd=" + Uri.encode(et_search.getText().toString()));
                        startActivity(intent);
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still receives
                // it.
                return false;
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            CommonUtils.hideSoftInput(getActivity(), et_search);
            getActivity().finish();
        } else if (id == R.id.iv_clear) {
            // Setting empty text fires afterTextChanged, which hides the clear icon again.
            et_search.setText("");
        }
    }
}
