/*
 * Presenter that turns a picked content Uri into a ResourcesBean, uploads it through its model and
 * reports the first returned resource to the view together with the original Uri. Type 0 adds the
 * image's width and height, type 1 adds the video thumbnail's size and a duration, and any other
 * type uploads only the path. A loading indicator is shown before any work and dismissed on both
 * success and error. A null or empty result list counts as a failure and only shows a toast.
 */
package com.valronex.chat.mvp.presenter;

import android.net.Uri;

import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.bean.ResourcesBean;

import com.valronex.chat.mvp.contract.ISendResourceContract;
import com.valronex.chat.mvp.model.SendResourceModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.utils.ResourceUtils;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UriUtils;

import java.util.List;

public class SendResourcePresenter extends BaseMvpPresenter<ISendResourceContract.ISendResourceView> implements ISendResourceContract.ISendResourcePresenter {
    private SendResourceModel model=new SendResourceModel();
    @Override
    public void upload(Uri uri,int type) {
        getView().showLoading();

        // The size helpers and the bean below take a file path, so the Uri is resolved once here.
        String path= UriUtils.PathByUri(uri);

        ResourcesBean bean=new ResourcesBean(path);

        if(type==0){
            // The helper returns width at index 0 and height at index 1.
            int[] widthHeight=ResourceUtils.getImageWidthHeight(path);
            bean.setWidth(widthHeight[0]);
            bean.setHeight(widthHeight[1]);
        }else if(type==1){
            int[] widthHeight=ResourceUtils.getVideoThumbnailWidthHeight(path);
            bean.setWidth(widthHeight[0]);
            bean.setHeight(widthHeight[1]);
            // Videos carry the file's real length in milliseconds, or this fixed string when it cannot be read.
            String duration=ResourceUtils.getVideoDuration(path);
            bean.setDuration(duration!=null?duration:"5000");
        }

        model.uploadResource(bean, new IRequestListener<List<ResourcesBean>>(){
            @Override
            public void loadSuccess(List<ResourcesBean> list) {
                getView().dismissLoading();
                // A list that is present but empty takes the same toast branch as a null list.
                if(list!=null&&list.size()>0){
                    // Only the first element is passed on, and any further entries are ignored.
                    getView().success(list.get(0),uri);
                }else{
                    ToastUtils.showShort("发送失败");
                }
            }

            @Override
            public void loadError() {
                getView().dismissLoading();
                ToastUtils.showShort("发送失败");
            }

            @Override
            public void loadStatus(Object... os) {
                super.loadStatus(os);
            }
        },type, 0);
    }
    @Override
    public List<ContactSortBean> getFriendList() {
        return model.getFriendList();
    }
    @Override
    public List<ContactSortBean> getGroupList() {
        return model.getGroupList();
    }
}
