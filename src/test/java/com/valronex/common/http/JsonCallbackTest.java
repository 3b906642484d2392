package com.valronex.common.http;

import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valronex.chat.bean.RedpacketBean;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.bean.LoginBean;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonException;
import com.valronex.common.http.callback.response.CommonResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A JsonCallback request to the server stand-in parses its envelope; an error code arrives as a CommonException. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class JsonCallbackTest {

    private static <T> List<Object> await(List<Object> got) throws InterruptedException {
        for (int i = 0; i < 400 && got.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got;
    }

    @Test
    public void successDeliversTheParsedResponse() throws Exception {
        final List<Object> got = new ArrayList<>();
        OkGo.<CommonResponse<RedpacketBean>>get(Urls.SELCONFIG)
                .execute(new JsonCallback<CommonResponse<RedpacketBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<RedpacketBean>> response) {
                        got.add(response.body().getData().getPayState());
                    }
                });
        assertEquals(1, await(got).get(0));
    }

    @Test
    public void serverErrorCodeArrivesAsCommonException() throws Exception {
        final List<Object> got = new ArrayList<>();
        OkGo.<CommonResponse<LoginBean.DataBean>>post(Urls.LOGIN).params("userName", "13900000000")
                .params("password", "x")
                .execute(new JsonCallback<CommonResponse<LoginBean.DataBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<LoginBean.DataBean>> response) {
                        got.add(response.body());
                    }

                    @Override
                    public void onError(Response<CommonResponse<LoginBean.DataBean>> response) {
                        super.onError(response);
                        got.add(response.getException());
                    }
                });
        Object error = await(got).get(0);
        assertTrue(error instanceof CommonException);
        assertEquals("1001", ((CommonException) error).getCode());
        assertEquals("用户不存在", ((CommonException) error).getMessage());
    }
}
