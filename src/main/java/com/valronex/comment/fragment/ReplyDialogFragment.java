/*
 * Shows the replies to one comment in a bottom-anchored, full-screen, transparent dialog with two
 * tabs. The hot tab is page 0 and the new tab is page 1, and each hosts a SubReplyFragment.
 * newInstance stores the comment id and two face flags in the arguments and holds the change
 * listener in a field. onViewCreated then finds the views, builds both pages from those values and
 * wires the tab clicks. The dialog also acts as the pages' OnStateSynchronizeListener. A state
 * change reported by one page is pushed to the page it names, and a new comment switches to page 0
 * and is handed to that page.
 */
package com.valronex.comment.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronex.comment.R;
import com.valronex.comment.bean.GodCommentBean;
import com.valronex.comment.listener.OnStateSynchronizeListener;
import com.valronex.comment.listener.OnSubGodChangener;
import com.valronex.comment.mvp.contract.IReplyContract;
import com.valronex.comment.mvp.presenter.ReplayPresenter;
import com.valronex.common.base.adapter.BaseFragmentPagerAdapter;
import com.valronex.common.base.fragment.MvpBaseDialogFragment;
import com.valronex.common.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ReplyDialogFragment extends MvpBaseDialogFragment<IReplyContract.ReplyView, IReplyContract.ReplayPresenter> implements IReplyContract.ReplyView, View.OnClickListener, OnStateSynchronizeListener {
    public static final String TAG = "TAG_ReplyDialogFragment";
    private View parent;
    /**
     * Index of the selected page, 0 or 1. It starts at 0 and is updated on each page selection.
     */
    private int index;
    private TextView tv_hot, tv_new;
    /**
     * Tab labels ordered to match the pager pages, so a page index is also the index of its label.
     */
    private TextView[] textList;
    private ImageView iv_close;
    private MyViewPager viewPager;
    private List<Fragment> mFragments = new ArrayList<>();
    private View view_main;
    private BaseFragmentPagerAdapter baseFragmentPagerAdapter;
    private String godId;
    private OnSubGodChangener subGodChangener;

    //神评列表id
    public static ReplyDialogFragment newInstance(String godId, OnSubGodChangener change, int isSmilingFace, int isCryingFace) {
        Bundle args = new Bundle();
        args.putString("id", godId);
        args.putInt("isSmilingFace", isSmilingFace);
        args.putInt("isCryingFace", isCryingFace);
        ReplyDialogFragment fragment = new ReplyDialogFragment();
        fragment.setSubGodChangener(change);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public IReplyContract.ReplayPresenter createPresenter() {
        return new ReplayPresenter();
    }


    public void setSubGodChangener(OnSubGodChangener subGodChangener) {
        this.subGodChangener = subGodChangener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.comment_fragment_reply, container);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run after initViews because it sets the adapter on the viewPager found
        // there, and the listeners then attach to those same views.
        initViews();
        initData();
        initListeners();
    }

    @Override
    protected void lazyLoad() {
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.dimAmount = 0;
            window.setAttributes(windowParams);
        }
    }

    @Override
    protected void initViews() {
        parent = root.findViewById(R.id.parent);
        tv_hot = root.findViewById(R.id.tv_hot);
        tv_new = root.findViewById(R.id.tv_new);
        iv_close = root.findViewById(R.id.iv_close);
        viewPager = root.findViewById(R.id.viewPager);
        view_main = root.findViewById(R.id.view_main);
        textList = new TextView[]{tv_hot, tv_new};
    }

    @Override
    protected void initData() {
        godId = getArguments().getString("id");
        initFragmentAdapter();
    }

    @Override
    protected void initListeners() {
        parent.setOnClickListener(this);
        tv_hot.setOnClickListener(this);
        tv_new.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and tab taps both arrive here, so the tab colours stay in step with the
                // visible page.
                index = position;
                viewPager.setCurrentItem(index);
                changeTab();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    private void initFragmentAdapter() {
        int isSmilingFace = getArguments().getInt("isSmilingFace");
        int isCryingFace = getArguments().getInt("isCryingFace");
        // Page 0 and page 1 get the same comment id, listeners and face flags and differ only in
        // their first argument. Both pages get this dialog so either can report changes back
        // through state or addComment.
        SubReplyFragment hotFragment = SubReplyFragment.newInstance(0, godId, subGodChangener, this, isSmilingFace, isCryingFace);
        SubReplyFragment newFragment = SubReplyFragment.newInstance(1, godId, subGodChangener, this, isSmilingFace, isCryingFace);
        mFragments.add(hotFragment);
        mFragments.add(newFragment);
        baseFragmentPagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), mFragments);
        viewPager.setAdapter(baseFragmentPagerAdapter);
        viewPager.setCurrentItem(index);
    }


    private void changeTab() {
        for (int i = 0; i < textList.length; i++) {
            if (i == index) {
                // The selected tab is coloured blue and the other tab gets the default text
                // colour.
                textList[index].setTextColor(getResources().getColor(R.color.common_main_blue));
            } else {
                textList[i].setTextColor(getResources().getColor(R.color.common_text_color_000));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_hot) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.tv_new) {
            viewPager.setCurrentItem(1);
        } else if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.parent) {
            dismiss();
        }
    }

    @Override
    public void state(int nextPage, int type, int state) {
        ((SubReplyFragment) mFragments.get(nextPage)).setSynchronizeData(type, state);
    }

    @Override
    public void addComment(GodCommentBean.EvaluateBean bean) {
        // A new comment is shown on page 0, so the pager moves there before the comment is handed
        // to that page.
        viewPager.setCurrentItem(0);
        ((SubReplyFragment) mFragments.get(0)).setSynchronizeData(bean);
    }
}
