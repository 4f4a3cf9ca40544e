/*
 * Static state shared by the whole plugin: the FREContext and activity, SDK handles and app IDs
 * for Weibo, QQ and WeChat, and one-shot flags. AFOMessSender and BaseUiListener dispatch through
 * freContext directly, so it must hold a context before they run.
 */
package com.jalsatro;

import android.app.Activity;
import android.content.Context;

import com.adobe.fre.FREContext;
import com.jalsatro.afoshare.function.AFOChoiceImage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

public class AFOGlobalDef {
	public static FREContext freContext=null;
	public static Activity appActivity = null;
	
	public static AFOChoiceImage choicePhotoFunc = null;   //选择相册的回调方法
	/**
	 * AFOFREContext.onActivityResult reads this flag and resets it to false; while it is true,
	 * that method parses the result as a UnionPay payment.
	 */
	public static Boolean isUPPayResult = false;   //银联支付回调
	public static Boolean isChoicePhoto = false;   //是否为选择相册时的结果回调
	
	// WeiBoSDK
	public static final String APP_KEY      = "YOUR_WEIBO_APP_KEY";
	public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	public static final String SCOPE = "";
	public static SsoHandler mSsoHandler  = null;
	public static Context appContext=null;
	public static final String TENCENT_APP_KEY = "YOUR_QQ_APP_ID";
	public static Tencent mTencent = null;
	//weichat Id
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	//weiChat Package
	public static IWXAPI wxApi = null;
}
