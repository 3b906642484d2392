/*
 * Fetches the current account's detail record from FIND_GOD_US_DETAIL, sending no parameters, and
 * passes it to the listener; any failure becomes a plain loadError.
 */
package com.valronex.comment.mvp.model;

import com.valronex.comment.bean.PersonDetailBean;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 *@description:补充资料
 *
 */

public class InformSetModel  {


    //我是谁接口
    public void findGodUsDetail(final IRequestListener<PersonDetailBean> listener){
        OkGo.<CommonResponse<PersonDetailBean>>get(Urls.FIND_GOD_US_DETAIL)
                .execute(new JsonCallback<CommonResponse<PersonDetailBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<PersonDetailBean>> response) {
                        // The data field goes to loadSuccess unchecked, so a response with no data
                        // arrives as null.
                        PersonDetailBean findGodUserDetailBean = response.body().getData();
                        listener.loadSuccess(findGodUserDetailBean);
                    }

                    @Override
                    public void onError(Response<CommonResponse<PersonDetailBean>> response) {
                        super.onError(response);
                        listener.loadError();
                    }
                });
    }
}
