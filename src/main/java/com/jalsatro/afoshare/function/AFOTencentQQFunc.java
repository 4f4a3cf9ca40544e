/*
 * Shares a link to a QQ friend or to Qzone through the Tencent SDK. makeSendMessVo adds the URL,
 * title and target to the shared value object, checkIsAuth lets every share through without a
 * separate login step, and addNews builds the request bundle and sends it. The listener turns the
 * SDK's result into a JSON status event named "share_to_qq".
 */
package com.jalsatro.afoshare.function;

import android.os.Bundle;
import android.util.Log;

import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.jalsatro.AFOErrorDef;
import com.jalsatro.AFOGlobalDef;
import com.jalsatro.BaseUiListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AFOTencentQQFunc extends AFOSocialBase{



	private Tencent mTencent=null;

	
	@Override
	protected void makeSendMessVo(FREObject[] values) {
		super.makeSendMessVo(values);
		
		// The extra fields are read only when exactly five arguments arrive; with any other count
		// they stay as the superclass call left them.
		if(values.length==5){
			try {
				sendMessVo.setWebUrl(values[2].getAsString());
				sendMessVo.setTextTitle(values[3].getAsString());
				sendMessVo.setShareTo(values[4].getAsInt());
			} catch (IllegalStateException e) {
				Log.e(getTag(), e.toString());
			} catch (FRETypeMismatchException e) {
				Log.e(getTag(), e.toString());
			} catch (FREInvalidObjectException e) {
				Log.e(getTag(), e.toString());
			} catch (FREWrongThreadException e) {
				Log.e(getTag(), e.toString());
			}
		}
	}

	@Override
	protected boolean checkIsAuth() {
		return true;
	}

	@Override
	protected void addNews() {
		// A new SDK instance is created for every share and also published through AFOGlobalDef.
		mTencent = Tencent.createInstance(AFOGlobalDef.TENCENT_APP_KEY, AFOGlobalDef.appContext);

		AFOGlobalDef.mTencent = mTencent;

		final Bundle params = new Bundle();

		params.putString("title", sendMessVo.getTextTitle());
		params.putString("summary", sendMessVo.getTextContext());
		params.putString("targetUrl", sendMessVo.getWebUrl());
		params.putString("appName", "足球社区");
		
		// Target 1 sends to a QQ friend with a single image URL string; any other value goes to
		// Qzone, which takes the image as a one-element list.
		if(sendMessVo.getShareTo()==1){// 发送到QQ好友
			Log.d(getTag(), "shareToQQ");
			params.putInt("req_type", 1);
			params.putString("imageUrl", sendMessVo.getImageUrl());
			mTencent.shareToQQ(AFOGlobalDef.appActivity, params, sharedResultListener);

		}else{// 分享到空间
			Log.d(getTag(), "shareToQzone");
			params.putInt("req_type", 1);
			ArrayList<String> imageUrls = new ArrayList<String>();
			imageUrls.add(sendMessVo.getImageUrl());
			params.putStringArrayList("imageUrl", imageUrls);
			
			mTencent.shareToQzone(AFOGlobalDef.appActivity, params, sharedResultListener);
		}
	}
	
	IUiListener sharedResultListener = new BaseUiListener(){
		@Override
		public void onCancel() {
			// Cancel is only logged, so the caller gets no event for it.
			Log.d("AFOSocialBase","BaseUiListener.onCancel");
		}

		@Override
		public void onComplete(Object response) {
			Log.d("AFOSocialBase","BaseUiListener.onComplete"+response.toString());

			sendBackToFlash(AFOErrorDef.SUCCESS, "发送成功");
			
		}

		@Override
		public void onError(UiError error) {
			sendBackToFlash(AFOErrorDef.QQ_FAIL,error.errorMessage);
		}
		
		@Override
		protected void sendBackToFlash(int retCode, String retMsg){
			// A JSONException is swallowed, and the event is still sent with whatever fields were
			// added.
			JSONObject json = new JSONObject();
			try {
				json.put("retMsg", retMsg);
				json.put("retCode", retCode);
			} catch (JSONException e) {
			}
			AFOGlobalDef.freContext.dispatchStatusEventAsync("share_to_qq", json.toString());

		}
		
	};

}
