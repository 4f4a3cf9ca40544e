/*
 * Holds the push-connection settings and protocol numbers that travel as a JSON string: the
 * constructor parses such a string, and getJsonString builds one.
 */
package com.jalsatro.sysMessage;

import com.jalsatro.AFOLogTags;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AFOMessagePushParam {

	public String uID = "";
	public String serverIP = "";
	public int serverPort = 0;
	public int connectVersion = 0;
	public int p_PushDataSwitch = 0;
	public int p_PUSH_LS_LIVE_DATA_CHANGE = 0;
	public int p_REGIST_SYS_MESS_PUSH = 0;
	public int p_SYS_MESS_PUSH = 0;
	public int p_FORCE_LOGOUT = 0;
	public String soundUri = "";
	public JSONArray attentionTeamList;
	public boolean useZip = true;

	public int activityState = -1;
	public int configValue = 0;
	public int debugLvl = 2;
	
	//构造函数
	public AFOMessagePushParam(String jsonString) {
		try {
			JSONObject data = new JSONObject(jsonString);

			// Each get* call throws when its key is missing or has the wrong type, and the catch
			// only logs. Fields read before the failure keep their parsed values, and the rest
			// keep their defaults. For example, a missing "useZip" leaves useZip true,
			// attentionTeamList null and configValue 0.
			uID = data.getString("uID");
			serverIP = data.getString("serverIP");
			soundUri = data.getString("soundUri");
			serverPort = data.getInt("serverPort");
			connectVersion = data.getInt("connectVersion");
			p_PushDataSwitch = data.getInt("p_PushDataSwitch");
			p_PUSH_LS_LIVE_DATA_CHANGE = data.getInt("p_PUSH_LS_LIVE_DATA_CHANGE");
			p_REGIST_SYS_MESS_PUSH = data.getInt("p_REGIST_SYS_MESS_PUSH");
			p_SYS_MESS_PUSH = data.getInt("p_SYS_MESS_PUSH");
			p_FORCE_LOGOUT = data.getInt("p_FORCE_LOGOUT");
			useZip = data.getBoolean("useZip");
			attentionTeamList = data.getJSONArray("attentionTeamList");
			configValue = data.getInt("configValue");
			// activityState and debugLvl are optional; when absent they keep -1 and 2.
			if (data.has("activityState"))
				activityState = data.getInt("activityState");
			if (data.has("debugLvl"))
				debugLvl = data.getInt("debugLvl");
		} catch (JSONException e) {
			AFOLogTags.log("AFOSysMessService", "ERROR initWithJsonString():", 3);
			e.printStackTrace();
		}
	}

	//传参，传值由此获取
	public String getJsonString() {
		// Writes every key the constructor requires, plus activityState. debugLvl is not written,
		// so a copy built from this string has debugLvl 2.
		JSONObject data = new JSONObject();
		try {
			data.put("uID", uID);
			data.put("serverIP", serverIP);
			data.put("soundUri", soundUri);
			data.put("serverPort", serverPort);
			data.put("connectVersion", connectVersion);
			data.put("p_PushDataSwitch", p_PushDataSwitch);
			data.put("p_PUSH_LS_LIVE_DATA_CHANGE", p_PUSH_LS_LIVE_DATA_CHANGE);
			data.put("p_REGIST_SYS_MESS_PUSH", p_REGIST_SYS_MESS_PUSH);
			data.put("p_SYS_MESS_PUSH", p_SYS_MESS_PUSH);
			data.put("p_FORCE_LOGOUT", p_FORCE_LOGOUT);
			data.put("useZip", useZip);
			data.put("attentionTeamList", attentionTeamList);
			data.put("configValue", configValue);
			data.put("activityState", activityState);
		} catch (Exception e) {	
			// Errors are printed, and the partly filled object is still returned as a string.
			e.printStackTrace();
		}
		
		return data.toString();
	}
	
}
