/*
 * Contract for uploading picked LocalMedia items. The view gets loading, success and failure
 * callbacks, none of which carries a value.
 */
package com.valronex.mine.mvp.contract;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface IDynamicSourceUploadContract {
    interface IDynamicSourceUploadView extends IBaseView {
        void uploadSuccess();

        void uploadFail();

        void showLoading();

        void dismissLoading();
    }

    interface IDynamicSourceUploadPresenter extends IBasePresenter<IDynamicSourceUploadView> {
        /**
         * Takes an int type and the list of LocalMedia items to send.
         */
        void uoloadSource(int type, List<LocalMedia> dataList);
    }


}
