package com.valronex.common.base.fragment;

import android.os.Bundle;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

/**
 * A fragment with a presenter, attached in onCreate (before the view is built) and detached in onDestroy.
 */
public abstract class MvpBaseFragment<V extends IBaseView, P extends IBasePresenter<V>> extends BaseFragment {

    public P mPresenter;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
    }

    public abstract P createPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
