/*
 * The presenter's getGodVideo takes an isRefresh int. The view receives either a GodCommentBean
 * list or a Throwable, each paired with an isRefresh int.
 */
package com.valronex.comment.mvp.contract;

import com.valronex.comment.bean.GodCommentBean;
import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

import java.util.List;

public interface IVideoContract {
    interface IVideoView extends IBaseView {
        void updateloadData(int isRefresh, List<GodCommentBean> bean);
        void loadDataFail(int isRefresh, Throwable throwable);
    }

    interface IVideoPresenter extends IBasePresenter<IVideoView> {
        void getGodVideo(int isRefresh);
    }
}
