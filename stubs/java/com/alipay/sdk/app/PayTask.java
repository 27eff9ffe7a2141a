// Stand-in for Alipay's PayTask (billing): no payment is made; the answer is "6001", user cancelled,
// unless a test sets another through setAnswer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String resultStatus = "6001", result = "", memo = "用户中途取消";

    public PayTask(Activity activity) {
    }

    /** For tests only. */
    public static void setAnswer(String status, String res, String mem) {
        resultStatus = status;
        result = res;
        memo = mem;
    }

    /**
     * Ignores orderInfo; Alipay would open its payment screen.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", resultStatus);
        map.put("result", result);
        map.put("memo", memo);
        return map;
    }
}
