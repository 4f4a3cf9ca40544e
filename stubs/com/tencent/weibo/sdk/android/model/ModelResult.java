/*
 * Stand-in for the Tencent Weibo SDK's ModelResult: the outcome of an API request.
 */
package com.tencent.weibo.sdk.android.model;

public class ModelResult {
	private boolean success;
	private boolean expires;
	private String error_message;
	private Object obj;

	public ModelResult(boolean success, boolean expires, String error_message, Object obj) {
		this.success = success;
		this.expires = expires;
		this.error_message = error_message;
		this.obj = obj;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isExpires() {
		return expires;
	}

	public String getError_message() {
		return error_message;
	}

	@Override
	public String toString() {
		return success ? String.valueOf(obj) : error_message;
	}
}
