/*
 * Binds IManagerView to BaseMvpPresenter and declares no requests or state of its own.
 */
package com.valronex.comment.mvp.presenter;

import com.valronex.comment.mvp.contract.IManagerContract;
import com.valronex.common.base.presenter.BaseMvpPresenter;

public class ManagerPresenter extends BaseMvpPresenter<IManagerContract.IManagerView> implements IManagerContract.IManagerPresenter {
}
