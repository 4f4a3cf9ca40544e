/*
 * Stand-in for the Sina Weibo SDK's Status model: a posted status read from the server's JSON.
 */
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class Status {
	public String id;

	/** Returns null when the text is not a status object. */
	public static Status parse(String jsonString) {
		try {
			JSONObject json = new JSONObject(jsonString);
			Status status = new Status();
			status.id = json.getString("idstr");
			return status;
		} catch (JSONException e) {
			return null;
		}
	}
}
