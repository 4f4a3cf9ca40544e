/*
 * Stand-in for the Alipay SDK's AliPay (com.alipay.android.app.sdk), which no package registry
 * serves. Billing answers unpaid: user cancelled (6001), unless a test sets resultStatus.
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {
	/** The resultStatus the next pay() answers; only a test sets another one (9000 = paid). */
	public static String resultStatus = "6001";

	public AliPay(Activity activity, Handler handler) {
	}

	/** Answers at once, in Alipay's form, with the order info echoed in result. */
	public String pay(String orderInfo) {
		String status = resultStatus;
		String memo;
		if ("9000".equals(status)) {
			memo = "支付成功";
		} else if ("6001".equals(status)) {
			memo = "用户中途取消";
		} else {
			memo = "支付失败";
		}
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + orderInfo + "}";
	}
}
