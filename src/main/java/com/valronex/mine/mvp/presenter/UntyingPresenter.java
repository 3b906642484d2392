/*
 * Presenter for the untying screen: sendSmsCode hands the phone number to UntyingModel, and
 * untying sends the SMS code through the model and reports the outcome to the view.
 */
package com.valronex.mine.mvp.presenter;

import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.mine.mvp.contract.IUntyingContract;
import com.valronex.mine.mvp.modle.UntyingModel;

public class UntyingPresenter extends BaseMvpPresenter<IUntyingContract.IUntyingView> implements IUntyingContract.IUntyingPresenter {

    private UntyingModel model = new UntyingModel();

    @Override
    public void sendSmsCode(String phone) {
        // Fire-and-forget: no listener is passed, so the view gets no result for the SMS request.
        model.sendSms(phone, 5);
    }

    @Override
    public void untying(String smsCode) {
        // The model's listener maps to exactly one view call, success() on loadSuccess and fail()
        // on loadError; the returned string is ignored.
        model.untying(smsCode, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String bean) {
                getView().success();
            }

            @Override
            public void loadError() {
                getView().fail();
            }
        });
    }
}
