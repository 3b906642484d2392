package com.valronex.common.http;

import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.sun.net.httpserver.HttpServer;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.bean.LoginBean;
import com.valronex.common.http.bean.BaseUrl;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonException;
import com.valronex.common.http.callback.response.CommonResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A JsonCallback request parses the server's envelope, and a failure code arrives as a CommonException. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class JsonCallbackTest {

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // answers with the envelope the API server uses; a known phone logs in, any other is frozen (1007)
        server.createContext("/user/login", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String phone = query.substring(query.indexOf("phone=") + 6);
            String body = phone.equals("13800000001")
                    ? "{\"success\":true,\"code\":\"200\",\"data\":{\"userVO\":{\"id\":\"7\",\"phone\":\"" + phone + "\"}}}"
                    : "{\"success\":false,\"code\":\"1007\",\"message\":\"账号已冻结\"}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("fennoro.server.port", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("fennoro.server.port");
    }

    private List<Object> login(String phone) throws InterruptedException {
        final List<Object> got = new ArrayList<>();
        OkGo.<CommonResponse<LoginBean.DataBean>>get(BaseUrl.getURL() + "user/login").params("phone", phone)
                .execute(new JsonCallback<CommonResponse<LoginBean.DataBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<LoginBean.DataBean>> response) {
                        got.add(response.body().getData().getUserVO().getPhone());
                    }

                    @Override
                    public void onError(Response<CommonResponse<LoginBean.DataBean>> response) {
                        super.onError(response);
                        got.add(response.getException());
                    }
                });
        for (int i = 0; i < 200 && got.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got;
    }

    @Test
    public void successDeliversTheParsedResponse() throws Exception {
        assertEquals("13800000001", login("13800000001").get(0));
    }

    @Test
    public void serverErrorCodeArrivesAsCommonException() throws Exception {
        Object error = login("13800000002").get(0);
        assertTrue(error instanceof CommonException);
        assertEquals("1007", ((CommonException) error).getCode());
        assertEquals("账号已冻结", ((CommonException) error).getMessage());
    }
}
