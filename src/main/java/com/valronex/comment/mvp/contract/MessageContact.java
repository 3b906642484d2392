/*
 * The presenter's getGodCommentById takes a godId, a long lastTime and a GodMessage. Of the view's
 * two callbacks, loadDataSuccess receives a managerUserId String with a GodCommentBean, and
 * loadDataDelete receives a long lastTime, an id String and a GodMessage.
 */
package com.valronex.comment.mvp.contract;

import com.valronex.comment.bean.GodCommentBean;
import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;
import com.valronex.common.db.module.GodMessage;

public interface MessageContact {
    interface MessgaeView extends IBaseView {
        void loadDataSuccess(String managerUserId, GodCommentBean d);

        void loadDataDelete(long lastTime, String id, GodMessage godMessage);
    }

    interface MessgaePresenter extends IBasePresenter<MessgaeView> {
        void getGodCommentById(String godId, long lastTime, GodMessage gm);
    }
}
