/*
 * Stand-in for the QQ SDK's UiError (com.tencent.tauth): the error a QQ call answers with.
 */
package com.tencent.tauth;

public class UiError {
	public int errorCode;
	public String errorMessage;
	public String errorDetail;

	public UiError(int code, String message, String detail) {
		errorCode = code;
		errorMessage = message;
		errorDetail = detail;
	}

	@Override
	public String toString() {
		return "errorCode: " + errorCode + ", errorMsg: " + errorMessage + ", errorDetail: " + errorDetail;
	}
}
