/*
 * Contract for creating a group. The presenter marks selected ids, lists friends, uploads a head
 * image and creates the group. The view shows or hides loading and gets a CreateGroupBean or an
 * error.
 */
package com.valronex.chat.mvp.contract;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.chat.bean.CreateGroupBean;
import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 创建群组
 */
public interface ICreateGroupContract {

    interface ICreateGroupView extends IBaseView {
        void createSuccess(CreateGroupBean bean);
        void error();
        void showLoading();
        void dismissLoading();
    }

    interface ICreateGroupPresenter extends IBasePresenter<ICreateGroupView> {
        void setIdSelectList(List<String> ids, List<ContactSortBean> list);

        List<ContactSortBean> getFriendList();

        void setHeadData(ArrayList<ContactSortBean> data);

        void createGroup(ArrayList<ContactSortBean> sortBeans, String url);

        /**
         * Takes the member list too, like createGroup, which takes a String url instead of a File.
         */
        void uploadGroupHead(File file, ArrayList<ContactSortBean> sortBeans);
    }
}
