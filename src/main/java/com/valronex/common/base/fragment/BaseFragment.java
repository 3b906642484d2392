package com.valronex.common.base.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.luck.picture.lib.permissions.RxPermissions;
import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.listener.IRermissionChangener;

import com.gyf.immersionbar.ImmersionBar;
import com.valronex.common.R;

/**
 * The fragment base. Subclasses inflate root in onCreateView and call initViews, initData and
 * initListeners, then set isPrepared and call lazyLoad; the visibility hint calls lazyLoad again.
 */
public abstract class BaseFragment extends Fragment {

    protected View root;
    private RxPermissions rxPermissions;
    protected boolean isPrepared;
    protected boolean isVisible;
    /** Set by a page once its first load has run, so lazyLoad does not load it again. */
    protected boolean isFirst;
    protected View status_bar_view;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    /** Sizes status_bar_view (by default the layout's view of that id) to the status bar, so content doesn't slip under it. */
    protected void fitsLayoutOverlap() {
        if (status_bar_view == null && root != null) {
            status_bar_view = root.findViewById(R.id.status_bar_view);
        }
        if (status_bar_view != null && getActivity() != null) {
            ImmersionBar.setStatusBarView(getActivity(), status_bar_view);
        }
    }

    public RxPermissions getRxPermissions() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(getActivity());
        }
        return rxPermissions;
    }

    /** As BaseActivity.requestRermission, on the hosting activity. */
    public void requestRermission(IRermissionChangener listener, String... permissions) {
        BaseActivity.requestRermission(getActivity(), getRxPermissions(), listener, permissions);
    }

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initListeners();

    protected abstract void lazyLoad();
}
