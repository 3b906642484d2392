/*
 * Declares a QR code presenter with no members of its own, so everything it does comes from
 * BaseMvpPresenter.
 */
package com.valronex.chat.mvp.presenter;

import com.valronex.chat.mvp.contract.IGroupQrcodeContract;
import com.valronex.common.base.presenter.BaseMvpPresenter;

public class GroupQrcodePresenter extends BaseMvpPresenter<IGroupQrcodeContract.IGroupQrcodeView> implements IGroupQrcodeContract.IGroupQrcodePresenter {

}
