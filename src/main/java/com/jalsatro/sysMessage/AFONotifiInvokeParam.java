package com.jalsatro.sysMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class AFONotifiInvokeParam {

	/**
	 * 回调ID
	 * 
	 * 取值	说明
	 * messPush				推送系统消息
	 * jiShiBiFen			及时比分
	 */
	public String callBackID = "";
	
	/**
	 * 回调参数
	 * 
	 * 系统消息					json string
	 * 及时比分					0/1 	0：选中比赛停止推送， 1：选中比赛开始推送
	 */
	public String callbackParam = "1";
	
	public String toJsonString() {
		JSONObject data = new JSONObject();
		try {
			data.put("callBackID", callBackID);
			data.put("callbackParam", callbackParam);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data.toString();
	}
	
}
