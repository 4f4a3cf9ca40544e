/*
 * Handles third-party login requests from ActionScript, chosen by an integer type in the first
 * argument. Type 1 runs a Tencent login that checks the result; types -1 and 0 clear the stored QQ
 * login and log out. An argument that cannot be read as an int is reported as an "app_third_login"
 * event.
 */
package com.jalsatro.afoshare.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.jalsatro.AFOErrorDef;
import com.jalsatro.AFOGlobalDef;
import com.jalsatro.thirdLogin.AFOTLSharePersistentKey;
import com.jalsatro.thirdLogin.AFOTLTencentJustLogin;
import com.tencent.weibo.sdk.android.api.util.SharePersistent;

import org.json.JSONException;
import org.json.JSONObject;

public class AFOThirdLogin implements FREFunction {

	private FREContext _context;
	/**
	 * Created on the first type-1 call and reused by later calls on this object.
	 */
	private AFOTLTencentJustLogin tencentLogin=null;
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		_context=context;
		AFOGlobalDef.freContext = context;
		AFOGlobalDef.appActivity = context.getActivity();
		AFOGlobalDef.appContext = context.getActivity().getApplicationContext();
		int logType;

		try {
			logType = args[0].getAsInt();
		} catch (Exception e) {
			sendBackToFlash(AFOErrorDef.PARAM_ERROR, "第三方登录参数错误");
			return null;
		}

		// Every type of 0 or less gets here, but only -1 and 0 clear anything; for example -2 does
		// nothing, as does any type above 1.
		if(logType<=0){
			clearSharePersistent(logType);
		}else if(logType==1){
			if(tencentLogin==null){
				tencentLogin = new AFOTLTencentJustLogin(context);
			}
			tencentLogin.loginAndCheck();
		}
		return null;
	}

	private void clearSharePersistent(int logType){
		if(logType==-1||logType==0){
			SharePersistent mSharePersistent = SharePersistent.getInstance();
			mSharePersistent.clear(_context.getActivity(), AFOTLSharePersistentKey.AFOTL_QQ_OPENID);
			mSharePersistent.clear(_context.getActivity(), AFOTLSharePersistentKey.AFOTL_QQ_ACCESSTOKEN);
			mSharePersistent.clear(_context.getActivity(), AFOTLSharePersistentKey.AFOTL_QQ_EXPIRESIN);
			// Logout runs only if this object has made a login helper before.
			if(tencentLogin!=null){
				tencentLogin.logout();
			}
		}
	}

	private void sendBackToFlash(int retCode, String retMsg){
		JSONObject json = new JSONObject();
		try {
			json.put("retMsg", retMsg);
			json.put("retCode", retCode);
		} catch (JSONException e) {
		}

		AFOGlobalDef.freContext.dispatchStatusEventAsync("app_third_login", json.toString());
	}

}
