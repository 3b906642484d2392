/*
 * Uploads media for a message through BaseChatModel and drives a MyMediaMessageUploader with the
 * outcome. The uploader receives progress updates, then a thumbnail URI followed by the source URI
 * on success, or an error call on failure.
 */
package com.valronex.chat.mvp.presenter;

import android.net.Uri;

import chat.valronex.base.bean.ResourcesBean;

import com.valronex.chat.bean.ImgBean;
import com.valronex.chat.bean.message.MyMediaMessageUploader;
import com.valronex.chat.mvp.contract.ISecretContract;
import com.valronex.chat.mvp.model.BaseChatModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

import java.util.List;

public class SecretPresenter extends BaseMvpPresenter<ISecretContract.ISecretView> implements ISecretContract.ISecretPresenter {

    private BaseChatModel model = new BaseChatModel();

    @Override
    public ImgBean getSendImage() {
        return model.getSendImage();
    }

    @Override
    public void sendResource(ResourcesBean bean, MyMediaMessageUploader uploader, int type) {
        // type selects the thumbnail rule below and is also passed on to uploadResource.
        model.uploadResource(bean, new IRequestListener<List<ResourcesBean>>() {
            @Override
            public void loadSuccess(List<ResourcesBean> o) {
                // A null or empty result calls neither success nor error on the uploader.
                if (o != null && o.size() > 0) {
                    // Types 0 and 1 use the thumbnail field, and type 2 uses the source itself as
                    // its thumbnail. Any other type sets no thumbnail but still reports success.
                    if (type == 0 || type == 1) {
                        uploader.setSecretThumUri(Uri.parse(o.get(0).getThumbnail()));
                    } else if (type == 2) {
                        uploader.setSecretThumUri(Uri.parse(o.get(0).getSource()));
                    }
                    uploader.success(Uri.parse(o.get(0).getSource()));
                }
            }

            @Override
            public void loadError() {
                uploader.error();
            }

            @Override
            public void loadStatus(Object... msg) {
                super.loadStatus(msg);
                // msg[0] must be a Double holding a fraction; for example, 0.425 times 100 is
                // 42.5, which the int cast truncates to 42.
                uploader.update((int) ((double) msg[0] * 100));
            }
        }, type, 1);
    }
}
