/*
 * Shares to Sina Weibo using the hooks of AFOSocialBase. After the base call builds sendMessVo,
 * checkIsAuth reads a saved token. If the token is valid, addNews posts at once. Otherwise auth
 * runs SSO, and a successful login saves the token and then calls addNews. addNews posts text
 * alone, text with an image, or, when a link is given, first shortens the link and lets
 * shortListener post the text with the short URL appended. mAccessToken, mStatusesAPI and
 * sendMessVo are shared between addNews and the async listeners, and results reach Flash under the
 * key "sina_weibo".
 */
package com.jalsatro.afoshare.function;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.jalsatro.AFOErrorDef;
import com.jalsatro.AFOGlobalDef;
import com.jalsatro.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.sina.weibo.sdk.openapi.legacy.ShortUrlAPI;
import com.sina.weibo.sdk.openapi.models.Status;
import com.sina.weibo.sdk.utils.LogUtil;
import com.tencent.weibo.sdk.android.api.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AFOSinaWBFunc extends AFOSocialBase{
	/**
	 * Set by checkIsAuth or by AuthListener.onComplete, and read by addNews.
	 */
	private Oauth2AccessToken mAccessToken;
	private SsoHandler mSsoHandler;
	private StatusesAPI mStatusesAPI;
	private WeiboAuth mWeiboAuth;
	
	@Override
	protected String getSendBackKey(){
		// Used as the event code of every status event this class sends to Flash.
		return "sina_weibo";
	}
	
	@Override
	protected void makeSendMessVo(FREObject[] values) {
		// The base reads the text from args[0] and the image from args[1], and this adds the link
		// from args[2]. If the link read fails, webUrl stays null, so an image post goes out
		// without a link.
		super.makeSendMessVo(values);
		try {
			sendMessVo.setWebUrl(values[2].getAsString());
		} catch (IllegalStateException e) {
			Log.e(AFOSinaWBFunc.this.getTag(),e.toString());
		} catch (FRETypeMismatchException e) {
			Log.e(AFOSinaWBFunc.this.getTag(),e.toString());
		} catch (FREInvalidObjectException e) {
			Log.e(AFOSinaWBFunc.this.getTag(),e.toString());
		} catch (FREWrongThreadException e) {
			Log.e(AFOSinaWBFunc.this.getTag(),e.toString());
		}
	}

	@Override
	protected boolean checkIsAuth() {
		mAccessToken = AccessTokenKeeper.readAccessToken(AFOGlobalDef.appActivity);
		// An expired or unusable token returns false, so call goes to auth and the user logs in
		// again.
		return mAccessToken != null && mAccessToken.isSessionValid();
	}

	@Override
	protected void auth() {
		mWeiboAuth = new WeiboAuth(AFOGlobalDef.appActivity, AFOGlobalDef.APP_KEY, AFOGlobalDef.REDIRECT_URL, AFOGlobalDef.SCOPE);
		mSsoHandler = new SsoHandler(AFOGlobalDef.appActivity, mWeiboAuth);
		//记录当前ssoHandler 以供接收返回的控制权
		mSsoHandler.authorize(new AuthListener());
		// The handler is stored only after authorize has been started.
		AFOGlobalDef.mSsoHandler = mSsoHandler;
	}
	
	@Override
	protected void addNews() {
		Log.d(getTag(),"AFOSinaWBFunc.addNews");
		// Created before the token check because shortListener posts through this same field after
		// the shortening finishes.
		mStatusesAPI = new StatusesAPI(mAccessToken);
		if (mAccessToken == null || !mAccessToken.isSessionValid()) {
			Log.d(getTag(),"AFOSinaWBFunc.addNews:mAccessToken 有错误");
			sendBackToFlash(AFOErrorDef.SINA_ACCESS_TOKEN_ERROR);
		}else{
			String longitude = null, latitude = null;
			// Location is optional; when none is found, null latitude and longitude are passed to
			// the API.
			Location mLocation = Util.getLocation(AFOGlobalDef.appActivity);
			if (mLocation != null) {
				// The double becomes text by concatenation; for example, 116.4 becomes "116.4".
				longitude = mLocation.getLongitude() + "";
				latitude = mLocation.getLatitude() + "";
			}
			// Without an image the web link is ignored and only the text is posted.
			if(sendMessVo.isHasImage()){
				ShortUrlAPI shortAPI = new ShortUrlAPI(mAccessToken);
				// With an image and no link (empty or not read), the post goes out at once. With a
				// link, it is first shortened, and shortListener uploads after appending the short URL.
				if(TextUtils.isEmpty(sendMessVo.getWebUrl())){
			        mStatusesAPI.uploadUrlText(sendMessVo.getTextContext(), sendMessVo.getImageUrl(), "", latitude, longitude, mListener);
				}else{
					// The shorten call takes an array, here with a single element.
					String[] url_long = {sendMessVo.getWebUrl()};
					shortAPI.shorten(url_long, shortListener);
				}
			}else{
		        mStatusesAPI.update(sendMessVo.getTextContext(), latitude, longitude, mListener);
			}
		}
	}
	
	/**
	 * Receives the SSO result and ends in exactly one of three ways: a post, or a failure code
	 * sent to Flash.
	 */
	class AuthListener implements WeiboAuthListener {

		  @Override
		  public void onComplete(Bundle values) {
		    Log.i(getTag(), "onComplete:" + values.toString());
		    // 从 Bundle 中解析 Token
		    mAccessToken = Oauth2AccessToken.parseAccessToken(values);
		    if (mAccessToken.isSessionValid()) {
		      // 保存 Token
		      AccessTokenKeeper.writeAccessToken(AFOGlobalDef.appActivity, mAccessToken);
		      Log.i(getTag(), "授权成功");
		      addNews();
		    } else {
		      // When the session is invalid, any code in the bundle is added to the message sent
		      // to Flash.
		      String code = values.getString("code");
		      String message = "授权失败";
		      if (!TextUtils.isEmpty(code)) {
		        message = message + "\nObtained the code: " + code;
		      }
		      Log.i(getTag(), message);
		      sendBackToFlash(AFOErrorDef.SINA_AUTH_FAIL,message);		      
		    }
		  }

		  @Override
		  public void onCancel() {
		    Log.i(getTag(), "取消授权");
		    // A cancel is reported with an empty retMsg.
		    sendBackToFlash(AFOErrorDef.SINA_USER_CANCEL_AUTH);
		  }

		  @Override
		  public void onWeiboException(WeiboException e) {
			Log.i(getTag(), "授权发生错误 : " + e.getMessage());
		    sendBackToFlash(AFOErrorDef.SINA_AUTH_EXCEPTION,e.getMessage());
		  }
		  
	}

	/**
	 * Posts only after a short URL has been read. Each failure path logs and returns without
	 * posting.
	 */
	private RequestListener shortListener = new RequestListener(){

		@Override
		public void onWeiboException(WeiboException exception) {
			Log.d(getTag(), "微博 短连接转换失败: " + exception.getMessage());
		}

		@Override
		public void onComplete(String response) {
			if(TextUtils.isEmpty(response)){
				Log.d(getTag(), "微博 短连接转换失败response == " + response);
				return ;
			}
			
	        LogUtil.i(getTag(), "微博 短连接转换:" + response);
	        try {
				JSONObject bodyJ = new JSONObject(response);
				// Expects a response shaped like {"urls":[{"url_short":...}]} and uses the first
				// entry. A missing key throws JSONException, which is caught below.
				JSONArray urlJA = bodyJ.getJSONArray("urls");
				if(urlJA == null || urlJA.length() == 0){
					Log.d(getTag(), "微博 短连接转换失败: "+response);
					return;
				}
				JSONObject urlObj = urlJA.getJSONObject(0);
				if(urlObj == null){
					Log.d(getTag(), "微博 短连接转换失败: urlObj == null");
					return;
				}
				String tin_url = urlObj.getString("url_short");
				String longitude = null, latitude = null;
				Location mLocation = Util.getLocation(AFOGlobalDef.appActivity);
				if (mLocation != null) {
					longitude = mLocation.getLongitude() + "";
					latitude = mLocation.getLatitude() + "";
				}
		        // The short URL is joined straight onto the text with no separator; for example,
		        // text "Goal" and short URL S give "GoalS".
		        mStatusesAPI.uploadUrlText(sendMessVo.getTextContext()+tin_url, sendMessVo.getImageUrl(), "", latitude, longitude, mListener);
			} catch (JSONException e) {
				Log.d(getTag(), "微博 短连接转换失败JSONException == "+e);
				e.printStackTrace();
			}

		}

	};
	/**
	 * Shared by all three post calls in addNews and shortListener, so every post result comes back
	 * through here.
	 */
	private RequestListener mListener = new RequestListener() {
	      @Override
	      public void onComplete(String response) {
	        if (!TextUtils.isEmpty(response)) {
	          LogUtil.i(getTag(), response);
	          // Success is detected only by the response starting with {"created_at"; any other
	          // reply is sent to Flash as-is with SINA_SEND_RETURN_ERROR.
	          if (response.startsWith("{\"created_at\"")) {
	            // 调用 Status#parse 解析字符串成微博对象
	            Status status = Status.parse(response);
	            Log.d(getTag(), "发送一条微博成功, id = " + status.id);
	            sendBackToFlash(AFOErrorDef.SUCCESS);
	          } else {
	        	Log.d(getTag(), "发送失败: "+response);
		        sendBackToFlash(AFOErrorDef.SINA_SEND_RETURN_ERROR,response);
	          }
	        }else{
	        	Log.d(getTag(), "发送失败response == " + response);
		        sendBackToFlash(AFOErrorDef.SINA_SEND_RETURN_ERROR,response);
	        }
	      }

	      @Override
	      public void onWeiboException(WeiboException e) {
	    	Log.d(getTag(), "发送失败response == " + e.getMessage());    
	        // The exception message becomes retMsg.
	        sendBackToFlash(AFOErrorDef.SINA_SEND_EXCEPTION,e.getMessage());  
	      }
	    };
}
