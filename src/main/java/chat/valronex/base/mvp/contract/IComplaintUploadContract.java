/*
 * MVP contract for uploading a complaint: the presenter takes a key, type, user id, reason and
 * picked media, and the view gets loading show/dismiss calls and a success callback.
 */
package chat.valronex.base.mvp.contract;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface IComplaintUploadContract {
    interface IComplaintUploadPresenter extends IBasePresenter<IComplaintUploadView> {
        void uploadImage(String key, int type, int mUserId, String reason, List<LocalMedia> mList);
    }

    interface IComplaintUploadView extends IBaseView {
        void showLoading();

        void dismissLoading();

        void success();
    }
}
