/*
 * Logs a user in with either a password or a verification code, reads the most recently saved
 * account name from local storage, and fetches a user setting that decides the chat conversation
 * mode. Both login calls post to the same URL, differing in loginType and in the credential field,
 * and share one result rule: success needs both a data object and a user object, anything else is
 * an error, and a server error with code "1007" is passed on as a status instead.
 */
package com.valronex.mine.mvp.modle;

import android.util.Log;

import com.valronex.common.base.BaseApplication;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.bean.LoginBean;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonException;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.AbSharedUtil;
import com.valronex.common.utils.AppShareUtils;
import com.valronex.common.utils.SaveListUtil;
import com.valronex.common.utils.StringUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class BaseLoginModel extends SmsModel {

    /**
     * 密码登录
     *
     * @param mobile
     * @param password
     * @param listener
     */
    public void login(String mobile, String password, final IRequestListener<LoginBean.DataBean.UserVOBean> listener) {
        // Tagged with the URL so a pending password login can be cancelled by that tag; the code
        // login below carries no tag.
        OkGo.<CommonResponse<LoginBean.DataBean>>post(Urls.LOGIN)
                .tag(Urls.LOGIN)
                .params("loginType", "30")
                .params("userName", mobile)
                .params("password", password)
                .execute(new JsonCallback<CommonResponse<LoginBean.DataBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<LoginBean.DataBean>> response) {
                        LoginBean.DataBean data = response.body().getData();
                        // A successful HTTP response with missing data or a missing user object
                        // still ends in loadError, so the listener gets exactly one of success or
                        // error here.
                        if (data != null) {
                            LoginBean.DataBean.UserVOBean userVO = data.getUserVO();
                            if (userVO != null) {
                                listener.loadSuccess(userVO);
                                return;
                            }
                        }
                        listener.loadError();
                    }

                    @Override
                    public void onError(Response<CommonResponse<LoginBean.DataBean>> response) {
                        super.onError(response);
                        Throwable exception = response.getException();
                        // Only a CommonException with code "1007" becomes loadStatus("1007"); any
                        // other failure, including other codes or network errors, becomes
                        // loadError.
                        if (exception instanceof CommonException) {
                            String code = ((CommonException) exception).getCode();
                            if (code != null && code.equals("1007")) {
                                listener.loadStatus("1007");
                                return;
                            }
                        }
                        listener.loadError();
                    }
                });
    }


    /**
     * 验证码登录
     *
     * @param mobile
     * @param code
     * @param listener
     */
    public void loginCode(String mobile, String code, final IRequestListener<LoginBean.DataBean.UserVOBean> listener) {
        // Same request as login except loginType "40" and verifyCode in place of password.
        OkGo.<CommonResponse<LoginBean.DataBean>>post(Urls.LOGIN)
                .params("loginType", "40")
                .params("userName", mobile)
                .params("verifyCode", code)
                .execute(new JsonCallback<CommonResponse<LoginBean.DataBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<LoginBean.DataBean>> response) {
                        LoginBean.DataBean data = response.body().getData();
                        if (data != null) {
                            LoginBean.DataBean.UserVOBean userVO = data.getUserVO();
                            if (userVO != null) {
                                listener.loadSuccess(userVO);
                                return;
                            }
                        }
                        listener.loadError();
                    }

                    @Override
                    public void onError(Response<CommonResponse<LoginBean.DataBean>> response) {
                        super.onError(response);
                        Throwable exception = response.getException();
                        if (exception instanceof CommonException) {
                            String code = ((CommonException) exception).getCode();
                            if (code != null && code.equals("1007")) {
                                listener.loadStatus("1007");
                                return;
                            }
                        }
                        listener.loadError();
                    }
                });
    }


    /**
     * 获取到历史账号
     */
    public String getHistoryUser() {
        // The names are persisted as one serialized string; null is returned when nothing is
        // stored, the list is empty, or reading it fails.
        String historyName = null;
        try {
            String name = AbSharedUtil.getString(BaseApplication.app, "user_history_name");
            if (name != null) {
                List<String> dataList = SaveListUtil.String2SceneList(name);
                // Reversing in place puts the last stored name first, so for a stored list
                // ["a","b","c"] the result is "c".
                Collections.reverse(dataList);
                if (dataList != null && dataList.size() > 0) {
                    historyName = dataList.get(0);
                    return historyName;
                }
            }
        } catch (IOException e) {
            // Read errors are printed and the method falls through to return null.
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 请求用户设置，0是聊天，1是消息
     */
    public void getUserSetting() {
        // No listener is involved: the result is applied directly through AppShareUtils, and
        // errors are only logged.
        OkGo.<CommonResponse<String>>get(Urls.GET_USER_SETTING)
                .execute(new JsonCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<String>> response) {
                        String data = response.body().getData();
                        Log.d("tag", "getUserSetting onSuccess: " + response.body());
                        if (data!=null){
                            // The value is inverted when stored: "0" sets conversation mode 1 and
                            // "1" sets mode 0, while null or any other value leaves the mode
                            // unchanged.
                            if (StringUtil.isEquals(data, String.valueOf(0))) {
                                AppShareUtils.setChatConversationMode(1);
                            } else if (StringUtil.isEquals(data, String.valueOf(1))) {
                                AppShareUtils.setChatConversationMode(0);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<CommonResponse<String>> response) {
                        Log.d("tag", "getUserSetting onError: " + response.body());
                    }
                });
    }
}
