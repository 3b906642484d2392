/*
 * Handles new-friend requests: accepting or refusing an application and looking up a user by id.
 * Accept/refuse and the one-argument lookup go through FindFriendModel; the first reports to a
 * caller-supplied listener and the second to the view. The two-argument lookup posts straight to
 * the server with OkGo and reports only to the listener it is given.
 */
package com.valronex.chat.mvp.presenter;

import com.valronex.chat.bean.FindFriendIdBean;
import com.valronex.chat.mvp.contract.INewFriendContract;
import com.valronex.chat.mvp.model.FindFriendModel;
import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.db.module.AddFriend;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class NewFriendPresenter extends BaseMvpPresenter<INewFriendContract.NewFriendView> implements INewFriendContract.NewFriendPresenter {
    private FindFriendModel model = new FindFriendModel();

    @Override
    public void acceptOrRefuse(AddFriend friend, int i, String s, IRequestListener<String> listener) {
        // The int and string arguments and the listener are passed to updApplyFriend untouched.
        model.updApplyFriend(friend, i, s, listener);
    }

    @Override
    public void findFriendById(String friendId) {
        model.findFriendById(friendId, new IRequestListener<FindFriendIdBean>() {
            @Override
            public void loadSuccess(FindFriendIdBean findFriendIdBean) {
                getView().findFriendSuccess(findFriendIdBean);
            }

            // A failed lookup leaves the view unchanged.
            @Override
            public void loadError() {

            }
        });
    }

    /**
     * Sends the current user's id and the friend's id as form parameters, then turns the
     * CommonResponse into a single listener call.
     */
    public void findFriendById(String friendId, IRequestListener<FindFriendIdBean> listener) {
        OkGo.<CommonResponse<FindFriendIdBean>>post(Urls.FIND_FREND_BY_ID)
                .params("userId", UserUtils.getUserId())
                .params("friendId", friendId)
                .execute(new JsonCallback<CommonResponse<FindFriendIdBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<FindFriendIdBean>> response) {
                        FindFriendIdBean bean = response.body().getData();
                        // A reply with no data counts as a failure, so each reply produces exactly
                        // one of loadSuccess or loadError.
                        if (bean != null) {
                            listener.loadSuccess(bean);
                        } else {
                            listener.loadError();
                        }
                    }

                    @Override
                    public void onError(Response<CommonResponse<FindFriendIdBean>> response) {
                        // Runs JsonCallback's own error handling before telling the listener.
                        super.onError(response);
                        listener.loadError();
                    }
                });
    }
}
