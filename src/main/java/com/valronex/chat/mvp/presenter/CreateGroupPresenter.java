/*
 * Creates a group from selected contacts in three chained steps. setHeadData builds a head image
 * file from the selection, uploadGroupHead uploads it, and createGroup sends the members with the
 * uploaded image URL. The selection list is carried through the callbacks to the last step. A
 * failure at any step calls the view's error(), and only the final step reports success.
 */
package com.valronex.chat.mvp.presenter;

import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.bean.ResourcesBean;

import com.valronex.chat.bean.CreateGroupBean;
import com.valronex.chat.mvp.contract.ICreateGroupContract;
import com.valronex.chat.mvp.model.CreateGroupModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreateGroupPresenter extends BaseMvpPresenter<ICreateGroupContract.ICreateGroupView> implements ICreateGroupContract.ICreateGroupPresenter {

    private CreateGroupModel model = new CreateGroupModel();

    @Override
    public List<ContactSortBean> getFriendList() {
        return model.getFriendList();
    }

    @Override
    public void setIdSelectList(List<String> idList, List<ContactSortBean> list) {
        model.setIdSelectList(idList, list);
    }

    @Override
    public void setHeadData(final ArrayList<ContactSortBean> selectList) {
        model.setHeadData(selectList, new IRequestListener<File>() {
            @Override
            public void loadSuccess(File data) {
                // Each step starts on the previous step's success, so a single setHeadData call
                // runs the whole chain.
                uploadGroupHead(data, selectList);
            }

            @Override
            public void loadError() {
                getView().error();
            }
        });
    }

    //上传群头像
    @Override
    public void uploadGroupHead(File data, final ArrayList<ContactSortBean> selectList) {
        // The upload bean is built from the image file's absolute path, with the two fixed values
        // 100 and 100.
        ResourcesBean bean = new ResourcesBean(100, 100, data.getAbsolutePath());
        model.uploadResource(bean, new IRequestListener<List<ResourcesBean>>() {
            @Override
            public void loadSuccess(List<ResourcesBean> data) {
                // An empty upload result counts as a failure, because there is no URL to create
                // the group with.
                if (data!=null&&data.size()>0){
                    createGroup(selectList, data.get(0).getSource());
                }else {
                    getView().error();
                }
            }

            @Override
            public void loadError() {
                getView().error();
            }
        }, 0, 0);

    }

    //请求创建群
    @Override
    public void createGroup(ArrayList<ContactSortBean> list, String headUrl) {
        // This method can also be called directly with an existing head URL, which skips the image
        // steps.
        model.CreateGroup(list, headUrl, new IRequestListener<CreateGroupBean>() {
            @Override
            public void loadSuccess(CreateGroupBean data) {
                getView().createSuccess(data);
            }

            @Override
            public void loadError() {
                getView().error();
            }
        });

    }
}
