/*
 * Empty contract: the group QR code view and presenter add nothing to their base interfaces.
 */
package com.valronex.chat.mvp.contract;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

public interface IGroupQrcodeContract {
    interface IGroupQrcodePresenter extends IBasePresenter<IGroupQrcodeView> {
    }

    interface IGroupQrcodeView extends IBaseView {
    }
}
