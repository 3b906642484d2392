package com.valronex.common.http;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.sun.net.httpserver.HttpServer;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.bean.LoginBean;
import com.valronex.common.http.bean.BaseUrl;
import com.valronex.common.http.callback.DialogCallback;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonException;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.AppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A JsonCallback request parses the server's envelope, a failure code arrives as a CommonException, and a
 * DialogCallback's waiting dialog closes with the answer or, closed early, cancels the request.
 */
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
        server.createContext("/user/slow", exchange -> {
            try {
                Thread.sleep(Long.parseLong(exchange.getRequestURI().getQuery().substring(3)));
            } catch (InterruptedException ignored) {
            }
            byte[] bytes = "{\"success\":true,\"code\":\"200\",\"data\":\"done\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            } catch (java.io.IOException ignored) {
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

    /** Runs a DialogCallback request answered after ms; cancels its waiting dialog first when cancel is set. */
    private List<String> withDialog(long ms, boolean cancel) throws InterruptedException {
        AppManager.getInstance().addActivity(Robolectric.buildActivity(Activity.class).setup().get());
        final List<String> got = new ArrayList<>();
        OkGo.<CommonResponse<String>>get(BaseUrl.getURL() + "user/slow").params("ms", ms).tag("slow")
                .execute(new DialogCallback<CommonResponse<String>>("请稍候", "slow") {
                    @Override
                    public void onSuccess(Response<CommonResponse<String>> response) {
                        got.add(response.body().getData());
                    }

                    @Override
                    public void cancleRequst() {
                        super.cancleRequst();
                        got.add("cancelled");
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        if (cancel) dialog.cancel();
        for (int i = 0; i < 80 && (dialog.isShowing() || got.isEmpty()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(cancel ? ms + 200 : 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return got;
    }

    @Test
    public void dialogCallbackClosesItsDialogWhenTheAnswerArrives() throws Exception {
        assertEquals(Arrays.asList("done"), withDialog(0, false));
    }

    @Test
    public void cancellingTheDialogCancelsTheRequest() throws Exception {
        assertEquals(Arrays.asList("cancelled"), withDialog(500, true));
    }
}
