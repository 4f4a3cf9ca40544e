/*
 * Stand-in for the UnionPay SDK's UPPayAssistEx (com.unionpay), which no package registry serves.
 * It starts the payment activity for a result on the caller's activity.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	private static final int PAY_REQUEST_CODE = 10;

	public static void startPayByJAR(Activity activity, Class<?> payActivityClass, String spId,
			String sysProvider, String tn, String mode) {
		Intent intent = new Intent(activity, payActivityClass);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, PAY_REQUEST_CODE);
	}
}
