/*
 * Contract for editing a group business card. The presenter loads a card by id, uploads a head
 * image, saves the card and updates a remark. The view gets the card, a no-card notice, the
 * uploaded url or the saved card.
 */
package com.valronex.chat.mvp.contract;

import chat.valronex.base.bean.ResourcesBean;

import com.valronex.chat.bean.GetGroupBusinessBean;
import com.valronex.chat.bean.request.EditBusinessBean;
import com.valronex.chat.bean.request.UpdRemarkRequest;
import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

public interface IGroupEditBusinessContract {


    interface IGroupEditBusinessView extends IBaseView {
        void getGroupUserCardSuccess(GetGroupBusinessBean bean);

        void noSetGroupUserCard();
        void uploadSuccess(String url);

        void saveSuccess(GetGroupBusinessBean bean);

    }

    interface IGroupEditBusinessPresenter extends IBasePresenter<IGroupEditBusinessView> {
        void getGroupUserCardDetail(String cardId);

        void uploadHead(ResourcesBean photoPath);

        void saveGroupCard(String cardId, EditBusinessBean name);

        void updRemark(UpdRemarkRequest name);
    }
}
