/*
 * Completes account setup by saving a nickname, head image and password through SetPasswordModel.
 * comfirm shows loading. When a head image resource is given, it uploads it and uses the returned
 * source; otherwise it uses the CHAT_GO_USER_HEAD constant. Both paths end in setPassword, which
 * dismisses loading and, on success, calls the view's success. randomUserName fetches a generated
 * name for the view.
 */
package com.valronex.mine.mvp.presenter;

import android.util.Log;

import chat.valronex.base.bean.ResourcesBean;

import com.valronex.common.base.presenter.BaseMvpPresenter;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.mine.mvp.contract.ISetPasswordContract;
import com.valronex.mine.mvp.modle.SetPasswordModel;

import java.util.List;

public class SetPasswordPresenter extends BaseMvpPresenter<ISetPasswordContract.ISetPasswordView> implements ISetPasswordContract.ISetPasswordPresenter {

    private SetPasswordModel model = new SetPasswordModel();
    /**
     * Head image used when no resource is passed to comfirm.
     */
    public static final String CHAT_GO_USER_HEAD = "http://files.example/DefaultUserHead";

    @Override
    public void comfirm(ResourcesBean resource, final String nickName, final String password) {
        getView().showLoading();
        // A null resource skips the upload entirely.
        if (resource != null) {
            model.uploadResource(resource, new IRequestListener<List<ResourcesBean>>() {
                @Override
                public void loadSuccess(List<ResourcesBean> resourcesBeans) {
                    Log.d(TAG, "SetPasswordModel loadSuccess: ");
                    // The source of the first returned resource becomes the head image.
                    setPassword(nickName, resourcesBeans.get(0).getSource(), password);
                }

                @Override
                public void loadError() {
                    Log.d(TAG, "SetPasswordModel loadError: ");
                    getView().dismissLoading();
                }
            }, 0, 0);
        } else {
            setPassword(nickName, CHAT_GO_USER_HEAD, password);
        }
    }

    @Override
    public void randomUserName() {
        // Only the success callback is overridden; the generated name goes to the view's
        // randowUserNameData.
        model.randomUserName(new IRequestListener<String>() {
            @Override
            public void loadSuccess(String string) {
                getView().randowUserNameData(string);
            }
        });
    }

    /**
     * Final step shared by both comfirm paths; it clears loading on both outcomes.
     */
    private void setPassword(String nickName, String headImg, String pass) {
        model.setPassword(nickName, headImg, pass, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String s) {
                getView().dismissLoading();
                getView().success();
            }

            @Override
            public void loadError() {
                getView().dismissLoading();
            }
        });
    }

    @Override
    public void cancleRequest() {

    }
}
