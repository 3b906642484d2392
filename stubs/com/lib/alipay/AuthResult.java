// Stand-in for the Alipay wrapper's com.lib.alipay.AuthResult: the status of an authorisation result
// map, and the result_code and user_id read from its "result" string (key=value pairs joined by &).
package com.lib.alipay;

import java.util.Map;

public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String user_id;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            String key = pair.substring(0, eq);
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("user_id")) {
                user_id = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getUser_id() {
        return user_id;
    }
}
