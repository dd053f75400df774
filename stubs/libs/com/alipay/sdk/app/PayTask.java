// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): no payment is made. payV2 answers
// resultStatus "6001" (cancelled, not paid) unless a test has set another status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static final String NOT_PAID = "6001";

    private static volatile String resultStatus = NOT_PAID;
    private static volatile String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    // Blocking in the real SDK; here it answers at once with keys resultStatus, result and memo.
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        lastOrderInfo = orderInfo;
        String status = resultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", NOT_PAID.equals(status) ? "not paid" : "");
        return result;
    }

    // Test hook: the status every later payV2 answers with, e.g. "9000" for paid; null means "6001".
    public static void setResultStatus(String status) {
        resultStatus = status != null ? status : NOT_PAID;
    }

    // Test hook: the order string of the last payV2 call.
    public static String getLastOrderInfo() {
        return lastOrderInfo;
    }
}
