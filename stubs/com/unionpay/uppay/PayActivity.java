/*
 * Stand-in for the UnionPay SDK's payment activity (com.unionpay.uppay.PayActivity). Billing
 * answers unpaid: it finishes at once with pay_result "cancel", unless a test sets payResult.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	/** The pay_result the next payment answers; only a test sets "success" or "fail". */
	public static String payResult = "cancel";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", payResult);
		// The transaction number asked for goes back with the answer.
		data.putExtra("tn", getIntent().getStringExtra("tn"));
		setResult(RESULT_OK, data);
		finish();
	}
}
