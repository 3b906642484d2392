/*
 * Base fragment that ties an MVP presenter to the fragment's lifetime: onCreate builds it through
 * createPresenter and attaches this fragment as its view, and onDestroy detaches it.
 */
package com.valronex.comment.fragment;

import android.os.Bundle;

import com.valronex.common.base.fragment.BaseFragment;
import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

public abstract class BaseVideoFragment<V extends IBaseView, P extends IBasePresenter<V>> extends BaseFragment {

    public P mPresenter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        // A null presenter is allowed; nothing is attached and mPresenter stays null.
        if(mPresenter != null){
            // The cast to V is unchecked, so a subclass must itself implement the view interface.
            mPresenter.attachView((V)this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mPresenter != null){
            mPresenter.detachView();
        }
    }


    /**
     * 创建presenter
     * @return
     */
    public abstract P createPresenter();

    public abstract void changeVideoState(boolean isResume);

    /**
     * fragment返回键
     * @return false :默认返回页面 true:自己界面处理内部返回
     */
    public boolean onSubBackPressed(){
        return false;
    }
}
