/*
 * Stand-in for the Tencent Weibo SDK's ModelResult: the outcome of an API request.
 */
package com.tencent.weibo.sdk.android.model;

public class ModelResult {
	private boolean success;
	private String error_message;
	private Object obj;

	public ModelResult(boolean success, String error_message, Object obj) {
		this.success = success;
		this.error_message = error_message;
		this.obj = obj;
	}

	public boolean isSuccess() {
		return success;
	}

	/** The stand-in's tokens do not expire. */
	public boolean isExpires() {
		return false;
	}

	public String getError_message() {
		return error_message;
	}

	@Override
	public String toString() {
		return String.valueOf(obj);
	}
}
