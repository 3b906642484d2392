package com.valronex.common.base.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.luck.picture.lib.permissions.RxPermissions;
import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.listener.IRermissionChangener;

/**
 * The dialog fragment base. Subclasses inflate root in onCreateView and call initViews, initData and
 * initListeners from onViewCreated.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected View root;
    private RxPermissions rxPermissions;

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
