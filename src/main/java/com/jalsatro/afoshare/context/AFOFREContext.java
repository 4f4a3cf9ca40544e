/*
 * AIR native-extension context that exposes the plugin's functions and relays Android activity
 * callbacks. The constructor registers it with AndroidActivityWrapper for activity results and
 * state changes, and dispose unregisters it. getFunctions maps the ActionScript event names to
 * FREFunction objects. onActivityResult routes each result by the flags and handles in
 * AFOGlobalDef: to the photo callback, to UnionPay parsing, or else to the Weibo SSO and QQ SDKs.
 * The only state-change work is restarting the background message service on DESTROYED.
 */
package com.jalsatro.afoshare.context;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.jalsatro.AFOErrorDef;
import com.jalsatro.AFOGlobalDef;
import com.jalsatro.AFOLogTags;
import com.jalsatro.afoshare.function.AFOBaiduMap;
import com.jalsatro.afoshare.function.AFOCallNumberFunc;
import com.jalsatro.afoshare.function.AFOCleanAccessToken;
import com.jalsatro.afoshare.function.AFOServiceScoreFunc;
import com.jalsatro.afoshare.function.AFOSinaWBFunc;
import com.jalsatro.afoshare.function.AFOSoftKeyBoardRegist;
import com.jalsatro.afoshare.function.AFOSysMessagePushBackGround;
import com.jalsatro.afoshare.function.AFOTencentQQFunc;
import com.jalsatro.afoshare.function.AFOTencentWBFunc;
import com.jalsatro.afoshare.function.AFOThirdLogin;
import com.jalsatro.afoshare.function.AFOWeiChartFunc;
import com.jalsatro.afoshare.function.AFOWeiChartPay;
import com.jalsatro.afoshare.function.APPAlipayFunc;
import com.jalsatro.afoshare.function.AppNotificationFunc;
import com.jalsatro.afoshare.function.AppUPPay;
import com.jalsatro.afoshare.function.AppUpdateFunc;
import com.jalsatro.recorder.AFORecordVoice;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AFOFREContext extends FREContext implements ActivityResultCallback, StateChangeCallback {
	/**
	 * Kept so that dispose can remove this context from the same wrapper; setting it to null there
	 * makes a second dispose do nothing.
	 */
	private AndroidActivityWrapper aaw = null;
	//该事件名必须和as端一致
	public static final String TENCENT_WB = "tencent_weibo";
	public static final String SINA_WB = "sina_weibo";
	public static final String CLEAN_ACCESS_TOKEN = "clean_access_token";
	public static final String WEI_CHART = "wei_chart";
	public static final String REGIST_SCORE_SERVICE = "regist_score_service";
	public static final String SYSTEM_OPERATION = "system_operation";
	/**
	 * BaseUiListener also uses this as the event name for QQ results.
	 */
	public static final String SHARE_TO_QQ = "share_to_qq";
	public static final String APP_UPDATE = "app_update";
	public static final String APP_NOTIFICATION = "app_notification";
	public static final String APP_ALIPAY = "app_alipay";
	/**
	 * Also the event name of the UnionPay result sent from onActivityResult.
	 */
	public static final String APP_UPPAY = "app_uppay";
	public static final String APP_SOFT_KEYBOARD = "app_soft_keyboard";
	public static final String APP_THIRD_LOGIN = "app_third_login";
	/**
	 * AFOMessSender sends every one of its messages under this name, not only map messages.
	 */
	public static final String APP_BAIDU_MAP = "app_baidu_map";   //与百度地图交互的事件
	public static final String APP_RECORDVOICE = "app_recordVoice";   //与录音相关操作的事件
	public static final String APP_MESSAGEPUSH = "app_MessagePush";	 //与app后台消息接收相关操作的事件
	public static final String WEI_CHART_PAY = "wei_chart_pay";	 //微信支付
	public AFOFREContext(){
	    aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
		aaw.addActivityResultListener(this);
		aaw.addActivityStateChangeListner(this);
	}
	/**
	 * Configuration changes are ignored; the method exists only to satisfy StateChangeCallback.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void dispose() {
		// Level 1 is LVL_INFO, so this message is logged under the default DEBUG_LEVEL.
		AFOLogTags.log("AFOSysMessService", "AFOFREContext dispose", 1);
		if (aaw != null) {
			aaw.removeActivityResultListener(this);
			aaw.removeActivityStateChangeListner(this);
			aaw = null;
		}
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// A new map and new function objects are built on every call.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put(TENCENT_WB, new AFOTencentWBFunc());
		functionMap.put(SINA_WB, new AFOSinaWBFunc());
		functionMap.put(CLEAN_ACCESS_TOKEN, new AFOCleanAccessToken());
		functionMap.put(WEI_CHART, new AFOWeiChartFunc());
		functionMap.put(REGIST_SCORE_SERVICE, new AFOServiceScoreFunc());
		functionMap.put(SYSTEM_OPERATION, new AFOCallNumberFunc());
		functionMap.put(SHARE_TO_QQ, new AFOTencentQQFunc());
		functionMap.put(APP_UPDATE, new AppUpdateFunc());					//版本更新
		functionMap.put(APP_NOTIFICATION, new AppNotificationFunc());		//发送通知栏相关消息
		functionMap.put(APP_ALIPAY, new APPAlipayFunc());					//支付宝支付方法
		functionMap.put(APP_UPPAY, new AppUPPay());							//银联支付 
		functionMap.put(APP_SOFT_KEYBOARD, new AFOSoftKeyBoardRegist());	//软键盘事件监听
		functionMap.put(APP_THIRD_LOGIN, new AFOThirdLogin());				//第三方登录接口
		functionMap.put(APP_BAIDU_MAP, new AFOBaiduMap());					//百度地图
		functionMap.put(APP_RECORDVOICE, new AFORecordVoice());				//录音功能
		functionMap.put(APP_MESSAGEPUSH, new AFOSysMessagePushBackGround());//app后台消息接收
		functionMap.put(WEI_CHART_PAY, new AFOWeiChartPay());//app微信支付
		return functionMap;
	}

	@Override
	public void onActivityStateChanged(AndroidActivityWrapper.ActivityState state) {
		switch (state) {
		case STARTED:
			AFOLogTags.log("AFOSysMessService",
					"onActivityStateChanged:STARTED", 1);
			break;
		case RESTARTED:
			AFOLogTags.log("AFOSysMessService", "RESTARTED", 1);
			break;
		case RESUMED:
			AFOLogTags.log("AFOSysMessService", "RESUMED", 1);
			break;
		case PAUSED:
			AFOLogTags.log("AFOSysMessService", "PAUSED", 1);
			break;
		case STOPPED:
			AFOLogTags.log("AFOSysMessService", "STOPPED", 1);
			break;
		case DESTROYED:
			AFOLogTags.log("AFOSysMessService", "DESTROYED", 1);
			// DESTROYED is the only state that does more than log: it calls startService on the
			// push function's static instance, if one is set.
			if (AFOSysMessagePushBackGround.instance != null) {
				AFOSysMessagePushBackGround.instance.startService();
			}
			break;
		default:
			AFOLogTags.log("AFOSysMessService",
					"onActivityStateChanged:" + state, 1);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("AFOSocialBase", "onActivityResult" + resultCode + "    " + requestCode);
		// The flag is cleared before delegating, so a later result goes to the photo callback only
		// if the flag is set again.
		if(AFOGlobalDef.isChoicePhoto) {
			AFOGlobalDef.isChoicePhoto = false;
			if(AFOGlobalDef.choicePhotoFunc != null) {
				AFOGlobalDef.choicePhotoFunc.onActivityResult(requestCode, resultCode, data);
			}
		}
		// This check is independent of the photo branch, so a photo result that arrives while
		// isUPPayResult is false also reaches the Weibo and QQ handlers below.
		if(AFOGlobalDef.isUPPayResult) {
			AFOGlobalDef.isUPPayResult = false;
			// Without data, no message is sent, although the flag is already cleared. Matching
			// ignores case, so a pay_result of "Cancel" gives 1017.
			if (data != null ) {
				String payResult = data.getStringExtra("pay_result");
				int retCode;
				 // "success" maps to SUCCESS and "cancel" to UPPAY_USER_CANCEL. "fail", any
				 // other value and a missing one map to UPPAY_FAIL.
				 if("success".equalsIgnoreCase(payResult)) {
					 retCode = AFOErrorDef.SUCCESS;
				 } else if("fail".equalsIgnoreCase(payResult)) {
					 retCode = AFOErrorDef.UPPAY_FAIL;
				 } else if("cancel".equalsIgnoreCase(payResult)) {
					 retCode = AFOErrorDef.UPPAY_USER_CANCEL;
				 } else {
					 retCode = AFOErrorDef.UPPAY_FAIL;
				 }
				// The extras Bundle goes in as retMsg, next to the chosen retCode.
				sendMsgBacktoAS(AFOFREContext.APP_UPPAY, retCode ,data.getExtras());
			}
		} else {
			// Both handlers are called when they are set; neither one excludes the other.
			if(AFOGlobalDef.mSsoHandler != null) {
				AFOGlobalDef.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
			if(AFOGlobalDef.mTencent != null) {
				AFOGlobalDef.mTencent.onActivityResult(requestCode,resultCode,data);
				
			}
		}
	}
	
	/**
	 * Dispatches on this context itself rather than through AFOGlobalDef.freContext. A
	 * JSONException is swallowed, and the message is sent with the fields put so far.
	 */
	private void sendMsgBacktoAS(String eventName, int retCode, Object param) {
		JSONObject msgbuilder =new JSONObject();
		try{
			msgbuilder.put("retMsg",param);
			msgbuilder.put("retCode",retCode);
		}catch(JSONException e){
			
		}
		dispatchStatusEventAsync(eventName, msgbuilder.toString());
	}
}
