/*
 * Gives share functions a fixed flow. call stores the FRE context and the activities in
 * AFOGlobalDef, builds sendMessVo from the arguments, and then checkIsAuth decides between addNews
 * and auth. The base hooks do nothing and checkIsAuth returns false, so subclasses override them.
 * sendBackToFlash sends {retMsg, retCode} as a status event, using getSendBackKey as the event
 * code.
 */
package com.jalsatro.afoshare.function;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.jalsatro.AFOGlobalDef;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AFOSocialBase implements HttpCallback ,FREFunction{

	protected Handler webAuthHandle;
	protected AFOSendMessVO sendMessVo;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		Log.d(getTag(),"AFOSocialBase.call");
		// These must be set before the hooks run, because subclasses read AFOGlobalDef.appActivity
		// and sendBackToFlash uses freContext.
		AFOGlobalDef.freContext = context;
		AFOGlobalDef.appActivity = context.getActivity();
		AFOGlobalDef.appContext = context.getActivity()
				.getApplicationContext();
		
		// A new value object is made on each call, so fields from an earlier share do not carry
		// over.
		makeSendMessVo(args);
		
		if(checkIsAuth()){
			addNews();
		}else{
			auth();
		}
		
		return null;
	}
	
	protected void makeSendMessVo(FREObject[] values){
		sendMessVo = new AFOSendMessVO();
		try {
			// If reading args[0] throws, the image is not read either, and the defaults stay: text
			// "" and image null.
			sendMessVo.setTextContext(values[0].getAsString());
			sendMessVo.setImageUrl(values[1].getAsString()); 
		} catch (IllegalStateException e) {
			Log.e(getTag(),e.toString());
		} catch (FRETypeMismatchException e) {
			Log.e(getTag(),e.toString());
		} catch (FREInvalidObjectException e) {
			Log.e(getTag(),e.toString());
		} catch (FREWrongThreadException e) {
			Log.e(getTag(),e.toString());
		}
	}
	
	protected boolean checkIsAuth(){
		// With the base defaults, call goes to the empty auth, so a plain AFOSocialBase does
		// nothing visible.
		return false;
	}
	
	protected void auth(){
		
	}
	
	//子类可重写
	protected String getTag(){
		return "AFOSocialBase";
	}
	
	protected void addNews(){
		
	}
	
	protected void startActivity(Intent intent){
		AFOGlobalDef.appActivity.startActivity(intent);
	}
	
	@Override
	public void onResult(Object object) {
		
	}
	
	protected void sendBackToFlash(int retCode){
		// A code-only result uses an empty message.
		sendBackToFlash(retCode,"");
	}
	
	//子类需要重写
	protected String getSendBackKey(){
		// The base uses "" as the event code.
		return "";
	}
	
	protected void sendBackToFlash(int retCode,String retMsg){
		JSONObject json = new JSONObject();
		try {
			json.put("retMsg", retMsg);
			json.put("retCode",retCode);
		} catch (JSONException e) {
			
		}
		// Uses whatever freContext was stored last by any function that sets it.
		AFOGlobalDef.freContext.dispatchStatusEventAsync(getSendBackKey(), json.toString());
	}
}
