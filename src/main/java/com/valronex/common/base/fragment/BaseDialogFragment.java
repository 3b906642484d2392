package com.valronex.common.base.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * The dialog fragment base. Subclasses inflate root in onCreateView and call initViews, initData and
 * initListeners from onViewCreated.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected View root;

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initListeners();

    protected abstract void lazyLoad();
}
