/*
 * Uploads picked local media in two stages: the files are first sent as resources, then the
 * returned resources are registered with the server under the same type. A failure at either stage
 * calls uploadFail, and only completion of the second stage calls uploadSuccess.
 */
package com.valronex.mine.mvp.presenter;

import chat.valronex.base.bean.ResourcesBean;
import chat.valronex.base.utils.ResourcesHelper;

import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.mine.mvp.contract.IDynamicSourceUploadContract;
import com.valronex.mine.mvp.modle.DynamicSourceUploadModel;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class DynamicSourceUploadPresenter extends BaseMvpPresenter<IDynamicSourceUploadContract.IDynamicSourceUploadView> implements IDynamicSourceUploadContract.IDynamicSourceUploadPresenter {
    private DynamicSourceUploadModel model = new DynamicSourceUploadModel();

    @Override
    public void uoloadSource(int type, List<LocalMedia> sourceList) {
        getView().showLoading();
        // The LocalMedia list is converted by ResourcesHelper with type 0 when type is 0, and with
        // type 1 for any other value.
        List<ResourcesBean> list = type == 0 ? new ResourcesHelper.Builder().type(0).data(sourceList).build().obtainList() : new ResourcesHelper.Builder().type(1).data(sourceList).build().obtainList();
        model.uploadResource(list, new IRequestListener<List<ResourcesBean>>() {
                    @Override
                    public void loadSuccess(List<ResourcesBean> res) {
                        // The second request uses the uploaded entries from the first reply, not
                        // the original local list.
                        model.sourceUpload(type, res, new IRequestListener<String>() {
                            @Override
                            public void loadSuccess(String res) {
                                getView().uploadSuccess();
                            }

                            @Override
                            public void loadError() {
                                getView().uploadFail();
                            }
                        });
                    }

                    @Override
                    public void loadError() {
                        getView().uploadFail();
                    }
                }
                , type, 0);
    }
}
