/*
 * Presenter requests take a user id String, a page with a userId, or a
 * PersonDetailBean.GodUserBean for adding or removing attention. View callbacks receive the detail
 * bean, a GodCommentBean list with an isRefresh int, or a failure with its page. The two attention
 * outcomes carry no arguments.
 */
package com.valronex.comment.mvp.contract;

import com.valronex.comment.bean.GodCommentBean;
import com.valronex.comment.bean.PersonDetailBean;
import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

import java.util.List;

public interface IPersondetailContract {
    interface IPersondetailView extends IBaseView {
        void updateloadData(PersonDetailBean data);

        /**
         * This overloads updateloadData. The other form takes a PersonDetailBean, and this one
         * takes an isRefresh int and a GodCommentBean list.
         */
        void updateloadData(int isRefresh, List<GodCommentBean> dataList);

        void loadDataFail(int page, Throwable e);

        void deleteGodAttention();

        void insertGodAttentionSuccess();
    }

    interface IPersondetailPresenter extends IBasePresenter<IPersondetailContract.IPersondetailView> {
        void findGodUserDetail(String id);

        void findGodUserGodComment(int page, String userId);

        void deleteGodAttention(PersonDetailBean.GodUserBean godUser);

        void insertGodAttention(PersonDetailBean.GodUserBean godUser);


    }
}
