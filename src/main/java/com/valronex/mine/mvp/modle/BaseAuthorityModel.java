/*
 * Sends circle-filter permission requests for a list of operation ids and a type, and turns the
 * server's filter list back into local contact objects. Adding and deleting post the ids and type
 * and forward the returned data to the listener. Reading first delivers any cached answer for that
 * type and then the network answer, each time resolving operation ids against the friend list
 * loaded locally.
 */
package com.valronex.mine.mvp.modle;

import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.mvp.model.BaseContactModel;
import chat.valronex.base.mvp.model.BaseFriendModel;

import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.mine.bean.SelectCircleFilterBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class BaseAuthorityModel {
    /**
     * Both helpers are created lazily inside the select callback and then kept for later calls on
     * this instance.
     */
    private BaseFriendModel friendModel;
    private BaseContactModel model;
    /**
     * 添加权限
     *
     * @param operationIds
     * @param type
     * @param listener
     */
    public void insetCircleFilter(String operationIds, int type, final IRequestListener<String> listener) {
        // Only onSuccess is overridden here, so the listener hears from this call only when the
        // request succeeds; operationIds is sent as one string.
        OkGo.<CommonResponse<String>>post(Urls.INSET_CIRCLE_FILTER)
                .params("operationIds", operationIds)
                .params("type", type)
                .execute(new JsonCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<String>> response) {
                        listener.loadSuccess(response.body().getData());
                    }
                });
    }


    /**
     * 删除权限
     *
     * @param operationIds
     * @param type         录⼊ 1公开发布,2不让他看,3不看他的
     * @param listener
     */
    public void deleteCircleFilter(String operationIds, int type, final IRequestListener<String> listener) {
        // Same request form as the insert call, against the delete URL; the listener is again
        // called only from onSuccess.
        OkGo.<CommonResponse<String>>post(Urls.DELETE_CIRCLE_FILTER)
                .params("operationIds", operationIds)
                .params("type", type)
                .execute(new JsonCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<String>> response) {
                        listener.loadSuccess(response.body().getData());
                    }
                });
    }

    /**
     * 获取权限
     * 　@param type  录⼊ 1公开发布,2不让他看,3不看他的
     */
    public void selectCircleFilter(final int type, final IRequestListener<List<ContactSortBean>> listener) {
        OkGo.<CommonResponse<List<SelectCircleFilterBean>>>get(Urls.SELECT_CIRCLE_FILTER)
                .cacheKey(Urls.SELECT_CIRCLE_FILTER + type)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .params("type", type)
                .execute(new JsonCallback<CommonResponse<List<SelectCircleFilterBean>>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<List<SelectCircleFilterBean>>> response) {
                        List<SelectCircleFilterBean> data = response.body().getData();
                        if (data != null) {
                            List<String> idList = new ArrayList<>();
                            // Entries that are null or have no operation id are skipped; for data
                            // [{id "5"}, {id null}] the id list is ["5"].
                            for (SelectCircleFilterBean bean : data) {
                                if (bean != null && bean.getOperationId() != null) {
                                    idList.add(bean.getOperationId());
                                }
                            }
                            if (idList.size() > 0) {
                                if (friendModel == null) {
                                    friendModel = new BaseFriendModel();
                                }
                                if(model ==null){
                                    model =new BaseContactModel();
                                }
                                // The selected contacts come from the friend list held locally;
                                // the server response only supplies the ids to pick.
                                List<ContactSortBean> allList = friendModel.getFriendList();
                                List<ContactSortBean> selectList = model.getIdSelectList(idList, allList);
                                listener.loadSuccess(selectList);
                                return;
                            }
                        }
                        // Null data or no usable ids yields loadSuccess(null) rather than an empty
                        // list, so callers must handle null.
                        listener.loadSuccess(null);
                    }

                    @Override
                    public void onCacheSuccess(Response<CommonResponse<List<SelectCircleFilterBean>>> response) {
                        super.onCacheSuccess(response);
                        // Cached responses go through the same id-to-contact mapping as live ones.
                        onSuccess(response);
                    }

                    @Override
                    public void onError(Response<CommonResponse<List<SelectCircleFilterBean>>> response) {
                        super.onError(response);
                        listener.loadError();
                    }
                });
    }

}
