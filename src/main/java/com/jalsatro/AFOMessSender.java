/*
 * Sends result messages to ActionScript as status events named APP_BAIDU_MAP, each carrying a JSON
 * string with retCode and, for sendMsgBacktoAS, retMsg.
 */
package com.jalsatro;

import com.jalsatro.afoshare.context.AFOFREContext;

import org.json.JSONException;
import org.json.JSONObject;

public class AFOMessSender {
	//向as端发送消息
	public static void sendMsgBacktoAS(int retCode, String retMsg) {
		JSONObject msgbuilder = new JSONObject();
		try {
			msgbuilder.put("retMsg", retMsg);
			msgbuilder.put("retCode", retCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AFOGlobalDef.freContext.dispatchStatusEventAsync(AFOFREContext.APP_BAIDU_MAP, msgbuilder.toString());
	}
	
	//向as端发送消息
	public static void sendParamsBackToAs(int retCode, JSONObject msgbuilder) {
		try {
			// retCode is written into the caller's own object before dispatch, replacing any
			// retCode already there.
			msgbuilder.put("retCode", retCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AFOGlobalDef.freContext.dispatchStatusEventAsync(AFOFREContext.APP_BAIDU_MAP, msgbuilder.toString());
	}
	
}
