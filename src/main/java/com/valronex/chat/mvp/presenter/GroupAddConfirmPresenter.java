/*
 * Drives the screen that confirms a request to join a group. It asks the model to look a group up
 * by an identifier, or to send a join request with a message, and passes each outcome to the
 * attached view. The lookup tells the view about both success and failure. getBean reads what the
 * model holds and does not make a request.
 */
package com.valronex.chat.mvp.presenter;

import chat.valronex.base.bean.GroupBean;

import com.valronex.chat.bean.AddGroupAppleBean;
import com.valronex.chat.mvp.contract.IGroupAddConfirmContract;
import com.valronex.chat.mvp.model.GroupAddConfirmModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;

public class GroupAddConfirmPresenter extends BaseMvpPresenter<IGroupAddConfirmContract.IGroupAddConfirmView> implements IGroupAddConfirmContract.IGroupAddConfirmPresenter {
    private GroupAddConfirmModel model = new GroupAddConfirmModel();

    /**
     * 查询群组
     *
     * @param identify
     */
    @Override
    public void selGroup(String identify) {
        model.selGroup(identify, new IRequestListener<GroupBean>() {
            @Override
            public void loadSuccess(GroupBean groupBean) {
                getView().requestGroupSuccess(groupBean);
            }

            @Override
            public void loadError() {
                // The base listener's error handling runs first, and only then does the view hear
                // that the lookup failed.
                super.loadError();
                getView().requestGroupFail();
            }
        });
    }

    /**
     * 发送用户加群请求
     *
     * @param groupId
     * @param repoMsg
     */
    @Override
    public void addGroupApple(String groupId, String repoMsg) {
        // Only success is overridden here. A failed join request therefore falls to the listener's
        // default loadError, and no view callback is made.
        model.addGroupApple(groupId, repoMsg, new IRequestListener<AddGroupAppleBean>() {
            @Override
            public void loadSuccess(AddGroupAppleBean bean) {
                getView().invateSuccess();
            }
        });
    }

    @Override
    public GroupBean getBean() {
        return model.getBean();
    }
}
