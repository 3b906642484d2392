package server;

import android.app.Activity;
import android.os.Handler;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** Test fixture for red packets: packets and shares as earlier use left them, and an Alipay where the user pays. */
public class RedSeed {
    public static final String PAYEE = "2088000000000001";

    /** A packet a user paid for, made at the given time; returns its id. */
    public static String packet(String from, String money, int number, int orderFlag, long createdDate) throws Exception {
        return Seed.server().add("packet", "operationId", from, "money", money, "number", number, "orderFlag", orderFlag,
                "remark", "恭喜发财，万事如意", "status", 0, "createdDate", createdDate).s("id");
    }

    /** A share of a packet that a user took. */
    public static void taken(String packetId, String userId, String money) throws Exception {
        ApiServer.Row u = Seed.server().one("user", "id", userId);
        Seed.server().add("grab", "packetId", packetId, "userId", userId, "createdBy", userId, "userName", u.s("userName"),
                "headerImg", "", "money", money);
    }

    /**
     * Test-only Alipay for a user who pays and authorises: the stand-in still answers unpaid/unauthorised on the screen's
     * handler, and this hook, put in as that handler's callback, turns the answer into Alipay's paid one (for the server's
     * last unpaid order, or for a new trade when trade is set) or authorised one, and marks the payment on the server as
     * Alipay's notice would.
     */
    public static void pays(Activity screen, boolean trade) throws Exception {
        ApiServer s = Seed.server();
        Field handler = screen.getClass().getDeclaredField("handler"), callback = Handler.class.getDeclaredField("mCallback");
        handler.setAccessible(true);
        callback.setAccessible(true);
        callback.set(handler.get(screen), (Handler.Callback) msg -> {
            @SuppressWarnings("unchecked") Map<String, String> answer = (Map<String, String>) msg.obj;
            answer.put("resultStatus", "9000");
            if (msg.what == 2) {
                answer.put("result", "result_code=200&user_id=" + PAYEE);
            } else if (trade) {
                String no = s.add("order", "paid", true, "tradeNo", "T" + ApiServer.randomToken()).s("tradeNo");
                answer.put("result", "{\"alipay_trade_app_pay_response\":{\"trade_no\":\"" + no + "\"}}");
            } else {
                List<ApiServer.Row> open = s.find("order", o -> !Boolean.TRUE.equals(o.get("paid")));
                ApiServer.Row o = open.get(open.size() - 1);
                o.put("paid", true);
                answer.put("result", "{\"alipay_fund_coupon_order_app_pay_response\":{\"amount\":\"" + o.s("amount")
                        + "\",\"out_order_no\":\"" + o.s("outOrderNo") + "\",\"auth_no\":\"A" + o.s("outOrderNo") + "\"}}");
            }
            return false;
        });
    }
}
