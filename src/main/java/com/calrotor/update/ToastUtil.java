package com.calrotor.update;

import android.content.Context;
import android.widget.Toast;

/**
 * Makes the update flow's toasts; the caller shows them.
 */
public class ToastUtil {
	private Context context;

	public ToastUtil(Context context) {
		this.context = context;
	}

	public Toast showDefultToast(String text) {
		return Toast.makeText(context, text, Toast.LENGTH_SHORT);
	}
}
