/*
 * Reads and saves the current user's card in a group. saveGroupCard posts every card field. On
 * success it compares the new remark and head image with the locally stored GroupMember. When
 * either differs, it also fires updRemark, and then it writes the new values into the local row.
 * getGroupUserCardDetail passes server code 4203 to loadStatus rather than treating it as an
 * error.
 */
package com.valronex.chat.mvp.model;

import chat.valronex.base.mvp.model.UploadModel;

import com.valronex.chat.bean.GetGroupBusinessBean;
import com.valronex.chat.bean.request.EditBusinessBean;
import com.valronex.chat.bean.request.UpdRemarkRequest;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.db.GroupmemberManager;
import com.valronex.common.db.module.GroupMember;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonException;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.LogUtils;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class GroupEditBusinessModel extends UploadModel {

    public void getGroupUserCardDetail(String groupId, IRequestListener<GetGroupBusinessBean> listener) {
        // With a null listener no request is sent.
        if (listener == null)
            return;
        OkGo.<CommonResponse<GetGroupBusinessBean>>get(Urls.GET_GROUP_US_CARD_DETAIL)
                .params("groupId", groupId)
                .execute(new JsonCallback<CommonResponse<GetGroupBusinessBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<GetGroupBusinessBean>> response) {
                        // The data payload is passed through as is, even when null.
                        listener.loadSuccess(response.body().getData());
                    }

                    @Override
                    public void onError(Response<CommonResponse<GetGroupBusinessBean>> response) {
                        // 错误码 4203 交给 loadStatus 处理
                        Throwable exception = response.getException();
                        if (exception instanceof CommonException) {
                            String code = ((CommonException) exception).getCode();
                            // Code 4203 goes to loadStatus with the code string, so the caller can
                            // tell it apart from a failure. The default error handling is skipped.
                            if (code != null && code.equals("4203")) {
                                listener.loadStatus(code);
                                return;
                            }
                        }
                        super.onError(response);
                        listener.loadError();
                    }
                });
    }

    /**
     * 保存群名片
     */
    public void saveGroupCard(final String groupId, final EditBusinessBean bean, IRequestListener<GetGroupBusinessBean> listener) {
        // With a null listener nothing is saved.
        if (listener == null)
            return;

        // The userId comes from UserUtils, not from the bean; each field of EditBusinessBean is
        // sent as a form parameter.
        OkGo.<CommonResponse<GetGroupBusinessBean>>post(Urls.SAVE_GROUP_CARD)
                .params("groupId", groupId)
                .params("userId", UserUtils.getUserId())
                .params("remark", bean.getRemark())
                .params("groupUserHeadImage", bean.getGroupUserHeadImage())
                .params("groupArea", bean.getGroupArea())
                .params("groupTag", bean.getGroupTag())
                .params("groupPhone", bean.getGroupPhone())
                .params("groupEmail", bean.getGroupEmail())
                .params("isAllowAdd", bean.getIsAllowAdd())
                .params("groupSign", bean.getGroupSign())
                .params("groupAppeal", bean.getGroupAppeal())
                .execute(new JsonCallback<CommonResponse<GetGroupBusinessBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<GetGroupBusinessBean>> response) {
                        // 保存群名片成功之后， 本地的群用户数据 如果和原先不一样就更新
                        GroupMember userList = GroupmemberManager.getInstance().queryUserList(groupId, UserUtils.getUserId());
                        if (userList != null) {
                            // Both flags end up true when the stored value equals the new one,
                            // that is, when nothing changed.
                            boolean isUploadHead = false, isUploadName = false;
                            // 如果当前头像和新头像相同， 默认不上传图片
                            if (StringUtil.isEquals(userList.getGroupHeadImage(), bean.getGroupUserHeadImage())) {
                                isUploadHead = true;
                            }
                            // 备注名不一样 也需要上传
                            if (StringUtil.isEquals(userList.getGroupRemarkName(), bean.getRemark())) {
                                isUploadName = true;
                            }
                            LogUtils.d("saveGroupCard  isUploadHead =  " + isUploadHead);
                            LogUtils.d("saveGroupCard  isUploadName =  " + isUploadName);
                            LogUtils.d("saveGroupCard  getRemark =  " + bean.getRemark());
                            LogUtils.d("saveGroupCard  getGroupUserHeadImage =  " + bean.getGroupUserHeadImage());
                            // updRemark is sent when at least one value changed. For example, the
                            // same head image with a new remark gives isUploadHead true and
                            // isUploadName false, so the request goes out carrying both values.
                            // The save does not wait for its result.
                            if (!isUploadHead || !isUploadName) {
                                UpdRemarkRequest request = new UpdRemarkRequest(groupId, UserUtils.getUserId(), bean.getRemark(), bean.getGroupUserHeadImage());
                                updRemark(request);
                            }
                            // The local row is overwritten with the new values whether or not
                            // updRemark was sent.
                            userList.setGroupRemarkName(bean.getRemark());
                            userList.setGroupHeadImage(bean.getGroupUserHeadImage());
                            GroupmemberManager.getInstance().updateUser(userList);
                        }

                        listener.loadSuccess(response.body().getData());
                    }

                    @Override
                    public void onError(Response<CommonResponse<GetGroupBusinessBean>> response) {
                        super.onError(response);
                        listener.loadError();
                    }
                });
    }

    /**
     * 修改群名片
     */
    public void updRemark(UpdRemarkRequest request) {
        // Unlike GroupDetailModel.UpdRemark, this also sends the head image. There is no listener:
        // success does nothing, and failures get only JsonCallback's default handling.
        OkGo.<CommonResponse<String>>post(Urls.UPD_REMARK)
                .params("groupId", request.getGroupId())
                .params("userId", request.getUserId())
                .params("remark", request.getRemark())
                .params("groupUserHeadImage", request.getGroupUserHeadImage())
                .execute(new JsonCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<String>> response) {
                    }
                });
    }
}
