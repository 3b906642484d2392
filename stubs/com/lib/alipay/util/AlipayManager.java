// Stand-in for the Alipay wrapper's com.lib.alipay.util.AlipayManager (billing): no payment service can
// be had here, so every payment answers unpaid and every authorisation answers unauthorised, on the
// caller's Handler as the wrapper does (what 1 for a payment, 2 for an authorisation, obj a result Map).
package com.lib.alipay.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

public class AlipayManager {
    /** Alipay's status for a payment that did not go through. */
    static final String UNPAID = "4000";
    /** Set by tests only (same package): the result map to answer with instead of unpaid. */
    static Map<String, String> answer;

    private static final AlipayManager INSTANCE = new AlipayManager();

    public static AlipayManager getInstance() {
        return INSTANCE;
    }

    /** Pays an order built by the server; answers unpaid. */
    public void pay(Handler handler, Activity activity, String orderInfo) {
        reply(handler, 1, "未支付");
    }

    /** Pays an amount; answers unpaid. */
    public void pay(String amount, Handler handler, Activity activity) {
        reply(handler, 1, "未支付");
    }

    /** Asks the user to authorise the app; answers unauthorised. */
    public void authorization(Handler handler, int scene, Activity activity, String userId) {
        reply(handler, 2, "未授权");
    }

    private void reply(Handler handler, int what, String memo) {
        Map<String, String> result = new HashMap<>();
        if (answer != null) {
            result.putAll(answer);
        } else {
            result.put("resultStatus", UNPAID);
            result.put("result", "");
            result.put("memo", memo);
        }
        Message msg = Message.obtain(handler, what, result);
        handler.sendMessage(msg);
    }
}
