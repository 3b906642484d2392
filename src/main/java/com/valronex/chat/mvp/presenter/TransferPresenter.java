/*
 * Presenter that submits a money transfer through its model, with the amount, payment result,
 * receiver, blessing text and pay type. On success the view gets the server message together with
 * the blessing captured from this call; on error it gets fail().
 */
package com.valronex.chat.mvp.presenter;

import com.valronex.chat.mvp.contract.ITransferContract;
import com.valronex.chat.mvp.model.TransferModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.lib.alipay.PayResult;

public class TransferPresenter extends BaseMvpPresenter<ITransferContract.ITransferView> implements ITransferContract.ITransferPresenter {

    private TransferModel transferModel=new TransferModel();

    @Override
    public void transfer(String amount,PayResult payResult,int paytype,String receiveId,String blessing) {
        // The model's parameter order differs from this method's: paytype comes after receiveId
        // and blessing.
        transferModel.transfer(amount,payResult,receiveId,
                blessing,paytype,new IRequestListener<String>(){
                    @Override
                    public void loadSuccess(String msg) {
                        getView().success(msg,blessing);
                    }

                    @Override
                    public void loadError() {
                        getView().fail();
                    }
                });
    }
}
