package com.valronex.common.base.activity;

import android.os.Bundle;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

/**
 * An activity with a presenter: created and attached before BaseActivity runs initView, initData and
 * initListener, detached in onDestroy.
 */
public abstract class MvpBaseActivity<V extends IBaseView, P extends IBasePresenter<V>> extends BaseActivity {

    public P mPresenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
        super.onCreate(savedInstanceState);
    }

    public abstract P createPresenter();

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
