/*
 * Sends one DEAL_GROUP_APPLE request per group application, all with the same type, and reports
 * success once every request has come back as done. The appleCount field is the countdown shared
 * by all the callbacks of a batch. getIdList builds a string of user ids from the same kind of
 * invite list.
 */
package com.valronex.chat.mvp.model;

import com.valronex.chat.bean.push.PushGroupInvite;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonException;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class GroupInviteConfirmModel {

    /**
     * Number of requests in the current batch not yet finished; it is reset at the start of each
     * dealGroupApple call.
     */
    private int appleCount;

    public void dealGroupApple(ArrayList<PushGroupInvite> ids, int type, IRequestListener<String> listener) {
        // Counted before any request is sent, using the same null filter as the send loop, so the
        // count matches the requests. For example, three invites with one null id give a count of
        // 2.
        appleCount = 0;
        for (PushGroupInvite invite : ids) {
            if (invite != null && invite.getId() != null)
                appleCount++;
        }

        for (final PushGroupInvite id : ids) {
            if (id == null || id.getId() == null)
                continue;

            OkGo.<CommonResponse<String>>get(Urls.DEAL_GROUP_APPLE)
                    .params("id", id.getId())
                    .params("type", type)
                    .execute(new JsonCallback<CommonResponse<String>>() {
                        @Override
                        public void onSuccess(Response<CommonResponse<String>> response) {
                            --appleCount;
                            // Only the callback that brings the count to zero notifies the
                            // listener, passing that last response's data.
                            if (appleCount == 0) {
                                ToastUtils.showShort("已同意");
                                listener.loadSuccess(response.body().getData());
                            }
                        }

                        @Override
                        public void onError(Response<CommonResponse<String>> response) {
                            Throwable exception = response.getException();
                            if (exception instanceof CommonException) {
                                String code = ((CommonException) exception).getCode();
                                // 错误码 4205 也按已处理计数
                                if (code != null && code.equals("4205")) {
                                    --appleCount;
                                    if (appleCount == 0) {
                                        ToastUtils.showShort("已同意");
                                        listener.loadSuccess(null);
                                    }
                                    return;
                                }
                            }
                            // Other errors call loadError at once without decrementing, so that
                            // batch never reaches zero; each failing request calls loadError
                            // separately.
                            super.onError(response);
                            listener.loadError();
                        }
                    });
        }
    }


    public String getIdList(List<PushGroupInvite> ids) {
        List<String> list = new ArrayList<>();
        for (PushGroupInvite invite : ids) {
            if (invite == null)
                continue;
            // Null entries are skipped. An isInvate of 0 takes createdBy; any other value takes
            // invateId.
            list.add(invite.getIsInvate() == 0 ? invite.getCreatedBy() : invite.getInvateId());
        }
        return StringUtil.dataToString(list);
    }
}
