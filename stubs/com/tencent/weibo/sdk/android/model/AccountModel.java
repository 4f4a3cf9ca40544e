/*
 * Stand-in for the Tencent Weibo SDK's AccountModel: the signed-in account's access token.
 */
package com.tencent.weibo.sdk.android.model;

public class AccountModel {
	public AccountModel(String accessToken) {
	}
}
