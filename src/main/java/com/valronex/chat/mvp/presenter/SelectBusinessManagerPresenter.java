/*
 * Presenter for the business-manager selection view with no members of its own, so everything it
 * offers comes from BaseMvpPresenter.
 */
package com.valronex.chat.mvp.presenter;

import com.valronex.chat.mvp.contract.ISelectBusinessManagerContract;
import com.valronex.common.base.presenter.BaseMvpPresenter;

public class SelectBusinessManagerPresenter extends BaseMvpPresenter<ISelectBusinessManagerContract.ISelectBusinessManagerView> implements ISelectBusinessManagerContract.ISelectBusinessManagerPresenter {


}
