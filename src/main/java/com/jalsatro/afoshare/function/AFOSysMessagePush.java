/*
 * Controls AFOSysMessService from Flash by an action string. "initListener" parses and keeps a
 * JSON config and starts the service with it. "unRegistListener" stops the service. "updateParams"
 * merges one key into the kept config and sends the whole config again. onActivityStateChanged
 * adds the activity state to that config and sends it again. Read or parse errors are reported as
 * PARAM_ERROR through AFOMessSender, and unknown actions are ignored.
 */
package com.jalsatro.afoshare.function;

import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.jalsatro.AFOErrorDef;
import com.jalsatro.AFOGlobalDef;
import com.jalsatro.AFOMessSender;
import com.jalsatro.sysMessage.AFOSysMessService;

import org.json.JSONException;
import org.json.JSONObject;

public class AFOSysMessagePush implements FREFunction {
	/**
	 * Set on each call and null before the first call.
	 */
	public static AFOSysMessagePush instance;
	/**
	 * Kept between calls and null until initListener succeeds; updateParams and
	 * onActivityStateChanged do nothing without it.
	 */
	private JSONObject jsonParam;
	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		instance = this;
		AFOGlobalDef.freContext = context;
		AFOGlobalDef.appActivity = context.getActivity();
		AFOGlobalDef.appContext = context.getActivity()
				.getApplicationContext();
		try {
			String action = args[0].getAsString();
			if (action.equals("initListener")) {
				String jsonStr = args[1].getAsString(); 
				// The string is parsed first, so malformed JSON throws before the service starts
				// and is reported.
				jsonParam = new JSONObject(jsonStr);
				startService("initListener", jsonStr);
			}else if (action.equals("unRegistListener")) {
				Intent intent = new Intent(AFOGlobalDef.appActivity, AFOSysMessService.class);
				AFOGlobalDef.appActivity.stopService(intent);
			} else if(action.equals("updateParams")){
				updateParams(args[1].getAsString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			AFOMessSender.sendMsgBacktoAS(AFOErrorDef.PARAM_ERROR, "参数错误");
		}

		return null;
	}
	protected void updateParams(String asString) {
		if(asString==null || asString.isEmpty() || jsonParam==null){
			return;
		}
		try {
			// For example, {"uAction":"k","uValue":5} sets k to 5 in the kept config, replacing
			// any earlier value.
			JSONObject messParam = new JSONObject(asString);
			String uAction = messParam.getString("uAction");
			Object uValue = messParam.get("uValue");
			jsonParam.put(uAction, uValue);
			
			// Passing null makes startService send the merged config instead of a new string.
			startService("initListener", null);
		} catch (JSONException e) {
			e.printStackTrace();
			AFOMessSender.sendMsgBacktoAS(AFOErrorDef.PARAM_ERROR, "updateParams 参数错误");
		}
		
	}
	protected void startService(String action,String jsonStr){
		Intent intent = new Intent(
				AFOGlobalDef.appActivity,
				AFOSysMessService.class);
		intent.putExtra("action", action);
		// A given string is sent as-is. Otherwise the kept config is serialized, and with neither
		// there is no jsonParam extra at all.
		if(jsonStr!=null && jsonStr!=""){
			intent.putExtra("jsonParam",jsonStr);
		}else if (jsonParam!=null) {
			intent.putExtra("jsonParam",jsonParam.toString());
		}
		
		// Starting a service that is already running hands it this new intent, which is how
		// updates reach it.
		AFOGlobalDef.appActivity.startService(intent);
	}
	public void onActivityStateChanged(int activityState) {
		if(jsonParam!=null){
			try {
				// Adds activityState to the kept config, or replaces it, so later restarts send it
				// too.
				jsonParam.put("activityState", activityState);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			startService("initListener", null);
		}
		
	}
}
