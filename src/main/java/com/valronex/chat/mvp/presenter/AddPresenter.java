/*
 * Presenter for a friend-request screen whose two lists, new requests and search results, live in
 * AddModel. The view reads them through getNewList and getSearchList and redraws on
 * notifyRecycler. Most actions call the model and only ask the view to redraw on success. Accept
 * or refuse instead hands the updated records to the view.
 */
package com.valronex.chat.mvp.presenter;

import com.valronex.chat.bean.FindFriendIdBean;
import com.valronex.chat.bean.FriendAddBean;
import com.valronex.chat.mvp.contract.IAddContract;
import com.valronex.chat.mvp.model.AddModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.db.AddFriendManager;
import com.valronex.common.db.module.AddFriend;

import java.util.List;

public class AddPresenter extends BaseMvpPresenter<IAddContract.IAddView> implements IAddContract.IAddPersenter {
    private AddModel model = new AddModel();

    @Override
    public void requestNewData() {
        model.requestNewData();
        // The view is refreshed as soon as the model call returns, without waiting for any
        // callback.
        getView().notifyRecycler();
    }

    @Override
    public void updateNew() {
        model.updateNew();
    }

    //查找朋友
    @Override
    public void findUser(String keyword) {

        model.findUser(keyword, new IRequestListener<List<FriendAddBean>>() {
            @Override
            public void loadSuccess(List<FriendAddBean> data) {
                // The result list is not passed on; the view only redraws.
                getView().notifyRecycler();
            }

            @Override
            public void loadError() {
                super.loadError();
            }
        });
    }


    //接受或者拒绝
    @Override
    public void acceptOrRefuse(final FriendAddBean bean,final int type, String remark) {
        String userId = bean.getUserId();
        // A locally stored record for this user is required. When none exists the call ends
        // silently, with no request and no view callback.
        final AddFriend addFriend = AddFriendManager.getInstance().queryUserList(userId);
        if (addFriend != null)
            model.updApplyFriend(addFriend, type, remark, new IRequestListener<String>() {
                @Override
                public void loadSuccess(String data) {
                    // The view receives the type, the local record and the list item together.
                    getView().acceptOrRefuseSuccess(type,addFriend, bean);
                }
            });
    }


    //通过id查找朋友
    @Override
    public void findFriendById(String keyword) {
        model.findFriendById(keyword, new IRequestListener<FindFriendIdBean>() {
            @Override
            public void loadSuccess(FindFriendIdBean data) {

            }
        });
    }

    //申请加为好友
    @Override
    public void sendFriendApplay(final FriendAddBean item,String id, String applyContent, String nickName, String resource) {
        // The request is made for id; item is the search entry that is removed once the request
        // succeeds.
        model.sendFriendApplay(id, applyContent, nickName, resource, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String data) {
                //申请成功后
                model.updateNew();
                // The order is fixed: refresh the new-request data, drop the item from the search
                // results, then redraw once.
                model.removeSearch(item);
                getView().notifyRecycler();
            }
        });
    }

    //获取最新数据中的邀请
    @Override
    public List<FriendAddBean> getNewList() {
        return model.getNewList();
    }

    /**
     * 获取搜索的list
     */
    @Override
    public List<FriendAddBean> getSearchList() {
        return model.getSearchList();
    }


}
