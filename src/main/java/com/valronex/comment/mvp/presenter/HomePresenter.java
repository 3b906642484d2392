/*
 * Binds IHomeView to BaseMvpPresenter without adding any requests of its own.
 */
package com.valronex.comment.mvp.presenter;

import com.valronex.comment.mvp.contract.IHomeContract;
import com.valronex.common.base.presenter.BaseMvpPresenter;

public class HomePresenter extends BaseMvpPresenter<IHomeContract.IHomeView> implements IHomeContract.IHomePresenter{
}
