/*
 * QQ SDK listener that reports outcomes to ActionScript as SHARE_TO_QQ events. Completion sends
 * SUCCESS and an error sends QQ_FAIL with the SDK's message. Cancellation only logs, so
 * ActionScript gets no event for it.
 */
package com.jalsatro;

import android.util.Log;

import com.jalsatro.afoshare.context.AFOFREContext;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseUiListener implements IUiListener{

	public void onComplete(Object response) {
		Log.d("AFOSocialBase", "BaseUiListener.onComplete" + response.toString());
		sendBackToFlash(AFOErrorDef.SUCCESS,"发送成功");
	} 

	public void onError(UiError e) { 
		sendBackToFlash(AFOErrorDef.QQ_FAIL, e.errorMessage);
	} 
	
	public void onCancel() { 
		Log.d("AFOSocialBase", "BaseUiListener.onCancel");
	} 
	
	/**
	 * A JSONException leaves the object with whatever was put before it, and the event is still
	 * dispatched.
	 */
	protected void sendBackToFlash(int resCode,String retMsg){
		JSONObject msgbuilder =new JSONObject();
		try{
			msgbuilder.put("retMsg",retMsg);
			msgbuilder.put("retCode", resCode);
		}catch(JSONException e){
			
		}
		AFOGlobalDef.freContext.dispatchStatusEventAsync(AFOFREContext.SHARE_TO_QQ, msgbuilder.toString());
	}
}
