/*
 * Fetches the QQ user's profile and reports it to the AIR side as an "app_third_login" status
 * event. getUserInfo first checks the session saved in shared preferences. If that session has
 * expired or is incomplete, it starts an SDK login, and the login listener saves the new open ID,
 * token and expiry before requesting the profile. Otherwise it loads the saved session into the
 * SDK instance and requests the profile directly. The expiry is saved as an absolute time in
 * milliseconds and turned back into seconds left each time it is read.
 */
package com.jalsatro.thirdLogin;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.jalsatro.AFOErrorDef;
import com.jalsatro.AFOGlobalDef;
import com.jalsatro.BaseUiListener;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.weibo.sdk.android.api.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class AFOTLTencent
{
	/**
	 * Holds the open ID and token that getUserInfoMess reads through getQQToken, so it must carry
	 * a session before the profile request.
	 */
	private Tencent mTencent = null;         
	
 	private FREContext _context;
 	
 	public AFOTLTencent(FREContext aContext)
 	{
 		_context = aContext;
 		
        //上下文使用application本身
         mTencent = Tencent.createInstance(AFOGlobalDef.TENCENT_APP_KEY, AFOGlobalDef.appContext);
 	}
 	
 	 /**
 	  * Handles the login result, and on success persists the session before the profile request so
 	  * that later getUserInfo calls can skip the login.
 	  */
 	 IUiListener listener = new BaseUiListener() {
 	    	
 	    	@Override
 	        public void onCancel() {
 	           Log.d("AFOTLTencent","BaseUiListener.onCancel");
 	        }
 	    	
 	        @Override
 	        public void onError(UiError e) {
 	        	 Log.d("AFOTLTencent","BaseUiListener.onError" + e.toString());
 	        	 // Login errors go back with retCode and retMsg only, with no logType, unlike the
 	        	 // profile listener.
 	        	 sendBackToFlash(AFOErrorDef.TL_FAIL,e.toString());
 	        }

			@Override
			public void onComplete(Object response) {
				Log.d("AFOTLTencent","BaseUiListener.onComplete");
				//存储qq相关信息
		        Util.saveSharePersistent(_context.getActivity(), AFOTLSharePersistentKey.AFOTL_QQ_ACCESSTOKEN, mTencent.getAccessToken());
		        String openID = mTencent.getOpenId();
		        Util.saveSharePersistent(_context.getActivity(), AFOTLSharePersistentKey.AFOTL_QQ_OPENID, openID);
		        
		        // Saves a deadline, not a duration: 7776000 s with now at 1000 ms gives
		        // 7776001000. The 1000L keeps the multiplication in long.
		        long expiresin = System.currentTimeMillis() + mTencent.getExpiresIn() * 1000L;
		        Util.saveSharePersistent(_context.getActivity(), AFOTLSharePersistentKey.AFOTL_QQ_EXPIRESIN, expiresin);
		        
		        getUserInfoMess();
			}
 	        
			@Override
 	        protected void sendBackToFlash(int aCode,String aMess)
 	        {
 	        	JSONObject json = new JSONObject();
 	        	try 
 	        	{
					json.put("retMsg", aMess);
					json.put("retCode", aCode);
				} 
 	        	catch (JSONException e) 
				{
				}
 	            // Dispatches through the global freContext rather than _context, and a
 	            // JSONException only leaves fields out of the message.
 	            AFOGlobalDef.freContext.dispatchStatusEventAsync("app_third_login", json.toString());
 	        }
 	    };
 	    
 	 /**
 	  * Reports the profile request, tagging every message with logType "QQ".
 	  */
 	 IUiListener getUserInfoListener = new BaseUiListener() {
 	    	@Override
 	        public void onCancel() {
 	           Log.d("AFOTLTencent","BaseUiListener.onCancel");
 	        }
 	    	
 	        @Override
 	        public void onError(UiError e) {
 	        	 Log.d("AFOTLTencent","BaseUiListener.onError" + e.toString());
 	        	 //出错的时候发回错误码
 	        	 sendBackToFlash(AFOErrorDef.TL_FAIL,e.toString());
 	        }

			@Override
			protected void sendBackToFlash(int aCode, String aMess) {
				JSONObject json = new JSONObject();
 	        	try 
 	        	{
					json.put("retMsg", aMess);
					json.put("retCode", aCode);
					json.put("logType","QQ");
				} 
 	        	catch (JSONException e) 
				{
				}
 	            AFOGlobalDef.freContext.dispatchStatusEventAsync("app_third_login", json.toString());
				
			}

			@Override
			public void onComplete(Object response) {
				// The whole SDK response, turned to text, goes back as retMsg with the SUCCESS
				// code.
				sendBackToFlash(AFOErrorDef.SUCCESS,response.toString());
			}
	 };
	/**
	 * Either logs in first, or reuses the saved session, then requests the profile; both paths end
	 * in getUserInfoListener.
	 */
	public void getUserInfo()
	{
		if(isTokenTimeout())
		{
			login();	
		}
		else
		{
			// The SDK instance is new, so the stored session is put into it first.
			mTencent.setOpenId(Util.getSharePersistent(_context.getActivity(),AFOTLSharePersistentKey.AFOTL_QQ_OPENID));
			// The seconds left are recomputed from the saved deadline and passed as a string.
			mTencent.setAccessToken(Util.getSharePersistent(_context.getActivity(),AFOTLSharePersistentKey.AFOTL_QQ_ACCESSTOKEN),
					String.valueOf((Util.getSharePersistentLong(_context.getActivity(), AFOTLSharePersistentKey.AFOTL_QQ_EXPIRESIN) - System.currentTimeMillis()) / 1000));
			getUserInfoMess();
		}
	}
	
	/**
	 * Returns true when the open ID or token is null or empty, or when the saved deadline is not
	 * at least a whole second ahead.
	 */
	private Boolean isTokenTimeout()
	{
		
		/**
		 * 从持久存储加载当前登录的账号信息
		 */
        String openID = Util.getSharePersistent(_context.getActivity(),AFOTLSharePersistentKey.AFOTL_QQ_OPENID);
        String accessToken = Util.getSharePersistent(_context.getActivity(),AFOTLSharePersistentKey.AFOTL_QQ_ACCESSTOKEN);
        long expires_save = Util.getSharePersistentLong(_context.getActivity(), AFOTLSharePersistentKey.AFOTL_QQ_EXPIRESIN);
          
        // Integer division drops part seconds: 999 ms left gives 0, which counts as expired; a
        // missing deadline read as 0 gives a negative value.
        long expires_in = (expires_save - System.currentTimeMillis()) / 1000;
        
    	Boolean sessionValid = (expires_in > 0) && openID != null && accessToken != null && !openID.isEmpty() && !accessToken.isEmpty();
        return !sessionValid;
		
	}
	
	/**
	 * Preloads any saved open ID and token into the SDK even when expired, then starts login with
	 * the "get_simple_userinfo" scope on the app activity.
	 */
	private void login()
	{
	      //从持久存储加载当前登录的账号信息
        String openID = Util.getSharePersistent(_context.getActivity(),AFOTLSharePersistentKey.AFOTL_QQ_OPENID);
        String accessToken = Util.getSharePersistent(_context.getActivity(),AFOTLSharePersistentKey.AFOTL_QQ_ACCESSTOKEN);
        long expires_save = Util.getSharePersistentLong(_context.getActivity(), AFOTLSharePersistentKey.AFOTL_QQ_EXPIRESIN);
          
        long expires_in = (expires_save - System.currentTimeMillis()) / 1000;
        
     	if (openID != null && accessToken != null && !openID.isEmpty() && !accessToken.isEmpty()) 
     	{
            mTencent.setOpenId(openID);
            // When the session has expired this is negative, for example a deadline 5 s ago passes
            // "-5".
            mTencent.setAccessToken(accessToken, String.valueOf(expires_in));
        }
     	
		mTencent.login(AFOGlobalDef.appActivity, "get_simple_userinfo", listener);	
	}
	
	private void getUserInfoMess()
	{
		UserInfo mUserInfo = new UserInfo(_context.getActivity().getApplicationContext(), mTencent.getQQToken());
    	mUserInfo.getUserInfo(getUserInfoListener);
	}
     	
        
 }
