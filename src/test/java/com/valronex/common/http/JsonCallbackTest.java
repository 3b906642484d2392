/*
 * Sends real OkGo requests through JsonCallback and DialogCallback. Some go to BaseUrl.getURL
 * paths after Seed.server is called in setup. Others go to a JDK HttpServer on loopback that
 * sleeps for the requested milliseconds before answering a fixed success envelope. Callbacks are
 * posted to the main looper, so each test polls: it sleeps briefly, idles the looper, then checks
 * the collected list. The dialog tests register a set-up activity with AppManager before the
 * request and then inspect the latest dialog Robolectric saw shown.
 */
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
import java.util.Map;

import server.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A JsonCallback request to the API server stand-in parses its envelope, a failure code arrives as a CommonException, and a
 * DialogCallback's waiting dialog closes with the answer or, closed early, cancels the request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class JsonCallbackTest {

    /**
     * Loopback server for the dialog tests, created in startServers and stopped in stopServers for
     * each test.
     */
    private HttpServer slow;

    @Before
    public void startServers() throws Exception {
        Seed.server();
        // a loopback server that answers after the asked delay, for the waiting dialog
        slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/", exchange -> {
            try {
                // The query is ms=<n>: substring(3) drops the three characters of "ms=", so ms=300
                // sleeps 300 ms before answering.
                Thread.sleep(Long.parseLong(exchange.getRequestURI().getQuery().substring(3)));
            } catch (InterruptedException ignored) {
            }
            // Every answer is the same envelope with data "done", and its byte length is sent as
            // the content length.
            byte[] bytes = "{\"success\":true,\"code\":\"200\",\"data\":\"done\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            } catch (java.io.IOException ignored) {
            }
        });
        slow.start();
    }

    @After
    public void stopServers() {
        // stop(0) closes the server without waiting for open exchanges.
        slow.stop(0);
    }

    /**
     * Polls up to 200 rounds of 25 ms, about 5 s, idling the main looper each round so posted
     * callbacks run, and stops once got has an element; on timeout the caller's get(0) fails.
     */
    private static void await(List<?> got) throws InterruptedException {
        for (int i = 0; i < 200 && got.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void successDeliversTheParsedResponse() throws Exception {
        final List<Object> got = new ArrayList<>();
        OkGo.<CommonResponse<Map<String, Object>>>get(BaseUrl.getURL() + "user/webRequest/config/selConfig")
                .execute(new JsonCallback<CommonResponse<Map<String, Object>>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<Map<String, Object>>> response) {
                        // Only the envelope's data map is kept; the assertion needs it to contain
                        // payState.
                        got.add(response.body().getData());
                    }
                });
        await(got);
        assertTrue(got.toString(), ((Map<?, ?>) got.get(0)).containsKey("payState"));
    }

    @Test
    public void serverErrorCodeArrivesAsCommonException() throws Exception {
        final List<Object> got = new ArrayList<>();
        // This login must be answered with failure code 1001, which JsonCallback must turn into an
        // onError call carrying a CommonException.
        OkGo.<CommonResponse<LoginBean.DataBean>>post(BaseUrl.getURL() + "user/appRequest/user/login")
                .params("userName", "13800000009").params("password", "secret")
                .execute(new JsonCallback<CommonResponse<LoginBean.DataBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<LoginBean.DataBean>> response) {
                        got.add(response.body());
                    }

                    @Override
                    public void onError(Response<CommonResponse<LoginBean.DataBean>> response) {
                        // The base onError runs first, then the exception is recorded.
                        super.onError(response);
                        got.add(response.getException());
                    }
                });
        await(got);
        assertTrue(got.toString(), got.get(0) instanceof CommonException);
        assertEquals("1001", ((CommonException) got.get(0)).getCode());
    }

    /** Runs a DialogCallback request answered after ms; cancels its waiting dialog first when cancel is set. */
    private List<String> withDialog(long ms, boolean cancel) throws InterruptedException {
        // Registers a freshly set-up activity with AppManager before the DialogCallback is
        // created.
        AppManager.getInstance().addActivity(Robolectric.buildActivity(Activity.class).setup().get());
        final List<String> got = new ArrayList<>();
        // The request goes to /slow with ms as its query, which the loopback handler reads as its
        // delay; the request and the DialogCallback share the tag slow.
        OkGo.<CommonResponse<String>>get("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + slow.getAddress().getPort() + "/slow").params("ms", ms).tag("slow")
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
        // One idle lets the dialog show before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        if (cancel) dialog.cancel();
        // Waits up to 80 rounds of 25 ms, about 2 s, until the dialog has closed and something was
        // recorded.
        for (int i = 0; i < 80 && (dialog.isShowing() || got.isEmpty()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After a cancel the server delay plus 200 ms is waited out and the looper idled again, so
        // an answer that still arrived would reach onSuccess before the list is returned.
        Thread.sleep(cancel ? ms + 200 : 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return got;
    }

    @Test
    public void dialogCallbackClosesItsDialogWhenTheAnswerArrives() throws Exception {
        // The 300 ms answer arrives within the wait, closes the dialog and records only done.
        assertEquals(Arrays.asList("done"), withDialog(300, false));
    }

    @Test
    public void cancellingTheDialogCancelsTheRequest() throws Exception {
        // Cancelling at once records cancelled, and no done follows within the 500 + 200 = 700 ms
        // waited afterwards.
        assertEquals(Arrays.asList("cancelled"), withDialog(500, true));
    }
}
