/*
 * Bridges an ActionScript caller to a background message service and to local notifications,
 * choosing the work from the action string in the first argument. "initListener" parses and keeps
 * the JSON config, sound URI and debug level; "updateParams" changes one key of that config;
 * "startService" saves the user ID and starts AFOSysMessService with the config;
 * "unRegistListener" stops that service; and "notification" posts a notification. Both
 * "updateParams" and "startService" do nothing until "initListener" has stored a config. Any
 * exception during a call is reported back as PARAM_ERROR.
 */
package com.jalsatro.afoshare.function;

import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.jalsatro.AFOErrorDef;
import com.jalsatro.AFOGlobalDef;
import com.jalsatro.AFOLogTags;
import com.jalsatro.AFOMessSender;
import com.jalsatro.score.AFONotificationCtrl;
import com.jalsatro.sysMessage.AFOSysMessService;
import com.tencent.weibo.sdk.android.api.util.Util;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class AFOSysMessagePushBackGround implements FREFunction {

	/**
	 * Overwritten on every call, so it holds the most recently invoked instance.
	 */
	public static AFOSysMessagePushBackGround instance;
	private JSONObject jsonParam;

	/**
	 * Maps each notification key string to the ID it was first given, so repeated keys reuse one
	 * ID.
	 */
	protected Hashtable<String,Integer> notifiIDMap = new Hashtable<String, Integer>();

	/**
	 * Next ID to hand out; it stays within 10000 to 29999.
	 */
	protected int currNotifiID = 10000;
	/**
	 * Read by the next notification, which then clears it, so the controller is set up once per
	 * "initListener".
	 */
	protected String soundUri=null;
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		instance = this;
		
		AFOGlobalDef.freContext = context;
		AFOGlobalDef.appActivity = context.getActivity();
		AFOGlobalDef.appContext = context.getActivity().getApplicationContext();

		try {

			// An unknown action matches no branch and the call returns null with no reply.
			String action = args[0].getAsString();
			if(action.equals("initListener"))
			{
				String jsonStr = args[1].getAsString();
				AFOLogTags.DEBUG_LEVEL= args[2].getAsInt();

				jsonParam = new JSONObject(jsonStr);
				// jsonParam is already assigned when this runs, so a config without "soundUri"
				// stays stored without "debugLvl" and the catch reports PARAM_ERROR.
				soundUri = jsonParam.getString("soundUri");
				jsonParam.put("debugLvl", AFOLogTags.DEBUG_LEVEL);
			}else if(action.equals("unRegistListener")){
				Intent intent = new Intent(AFOGlobalDef.appActivity,AFOSysMessService.class);
				AFOGlobalDef.appActivity.stopService(intent);
			}else if(action.equals("updateParams")){
				updateParams(args[1].getAsString());
			}else if(action.equals("startService")){
				startService();
			}else if(action.equals("notification")){
				String notifiParam = args[1].getAsString();
				String content = args[2].getAsString();
				boolean sound = args[3].getAsBool();
				String param = args[4].getAsString();
				boolean vibrate = args[5].getAsBool();

				if(soundUri!=null){
					//初始化通知控制器
					AFONotificationCtrl.getInstance().initService(AFOGlobalDef.appActivity,soundUri);
					soundUri=null;
				}
				AFONotificationCtrl.getInstance().addNotificationNew(
						getNotifiID(notifiParam), "足球社区", content,false, sound , param, vibrate);
			}

		} catch (Exception e) {
			e.printStackTrace();
			AFOMessSender.sendMsgBacktoAS(AFOErrorDef.PARAM_ERROR, "参数错误");
		}

		return null;
	}



	/**
	 * Example: keys "a" then "b" get 10000 and 10001, and "a" again returns 10000. After 29999 is
	 * issued the counter wraps to 10000, and map entries are kept, so a new key can share an ID
	 * with an old one.
	 */
	protected int getNotifiID(String param){
		Integer result = notifiIDMap.get(param);
		if(result==null){
			if(currNotifiID>=30000){
				currNotifiID = 10000;
			}
			result = currNotifiID++;
			notifiIDMap.put(param, result);
		}
		return result;
	}


	protected void updateParams(String paramsJson) {
		// Null or empty input, or a call before "initListener", is ignored silently.
		if((paramsJson!=null)&&(!paramsJson.isEmpty())&&(jsonParam!=null)){
			try {
				JSONObject messParam = new JSONObject(paramsJson);
				String uAction = messParam.getString("uAction");
				Object uValue = messParam.get("uValue");

				// uValue keeps its JSON type, and an existing key is replaced.
				jsonParam.put(uAction,uValue);
			} catch (JSONException e) {
				e.printStackTrace();
				AFOMessSender.sendMsgBacktoAS(AFOErrorDef.PARAM_ERROR, "updateParams 参数错误");
			}
		}
	}

	public void startService(){
		//启动服务
		if(jsonParam!=null){
			String uID = "";
			try {
				// A missing "uID" is only logged, and the empty string is saved in its place.
				uID=jsonParam.getString("uID");
			} catch (Exception e) {
				e.printStackTrace();
			}
			Util.saveSharePersistent(AFOGlobalDef.appActivity, "messPushUID", uID);

			Intent intent = new Intent(AFOGlobalDef.appActivity,AFOSysMessService.class);
			intent.putExtra("jsonParam", jsonParam.toString());
			AFOGlobalDef.appActivity.startService(intent);
		}
	}
}
