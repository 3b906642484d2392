/*
 * Pairs a view extending ILoadingBaseView rather than IBaseView with a presenter that uploads a
 * file given by Uri and type. Completion reaches the view with a ResourcesBean and a thumbnail
 * Uri, while friend and group lists come back synchronously.
 */
package com.valronex.chat.mvp.contract;

import android.net.Uri;

import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.bean.ResourcesBean;

import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.ILoadingBaseView;

import java.util.List;

public interface ISendResourceContract {
    interface ISendResourceView extends ILoadingBaseView {
        void success(ResourcesBean resourcesBean, Uri thumbUri);
    }

    interface ISendResourcePresenter extends IBasePresenter<ISendResourceView> {
        void upload(Uri fileUri, int type);

        List<ContactSortBean> getFriendList();

        List<ContactSortBean> getGroupList();
    }
}
