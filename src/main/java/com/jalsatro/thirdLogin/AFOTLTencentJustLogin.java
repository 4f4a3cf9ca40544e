/*
 * Logs the user into QQ and reports the open ID and token to the AIR side as an "app_third_login"
 * event, without fetching the profile. loginAndCheck reuses the session saved in shared
 * preferences while its deadline lies at least a second ahead. Otherwise it starts an SDK login,
 * and the login listener saves the new session. sendLoginInfoToFlash then reads that session back
 * from preferences, not from the SDK instance. logout calls only the SDK's logout and leaves the
 * saved values in place.
 */
package com.jalsatro.thirdLogin;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.jalsatro.AFOErrorDef;
import com.jalsatro.AFOGlobalDef;
import com.jalsatro.BaseUiListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.weibo.sdk.android.api.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class AFOTLTencentJustLogin
{
	private Tencent mTencent = null;         
	
 	private FREContext _context;
 	
 	public AFOTLTencentJustLogin(FREContext aContext)
 	{
 		_context = aContext;
 		
        //上下文使用application本身
         mTencent = Tencent.createInstance(AFOGlobalDef.TENCENT_APP_KEY, AFOGlobalDef.appContext);
 	}
 	 /**
 	  * Saves the session before reporting, because sendLoginInfoToFlash reads the open ID and
 	  * token from preferences.
 	  */
 	 IUiListener listener = new BaseUiListener() {
 	    	
 	    	@Override
 	        public void onCancel() {
 	           Log.d("AFOTLTencent","BaseUiListener.onCancel");
 	        }
 	    	
 	        @Override
 	        public void onError(UiError e) {
 	        	 Log.d("AFOTLTencent","BaseUiListener.onError" + e.toString());
 	        	 sendBackToFlash(AFOErrorDef.TL_FAIL,e.toString());
 	        }

			@Override
			public void onComplete(Object response) {
				Log.d("AFOTLTencent","BaseUiListener.onComplete");
				//存储qq相关信息
		        Util.saveSharePersistent(_context.getActivity(), AFOTLSharePersistentKey.AFOTL_QQ_ACCESSTOKEN, mTencent.getAccessToken());
		        String openID = mTencent.getOpenId();
		        Util.saveSharePersistent(_context.getActivity(), AFOTLSharePersistentKey.AFOTL_QQ_OPENID, openID);
		        
		        // Absolute deadline in milliseconds; isTokenTimeout later subtracts the current
		        // time from it.
		        long expiresin = System.currentTimeMillis() + mTencent.getExpiresIn() * 1000L;
		        Util.saveSharePersistent(_context.getActivity(), AFOTLSharePersistentKey.AFOTL_QQ_EXPIRESIN, expiresin);
		        
		        sendLoginInfoToFlash();	
			}

			@Override
			protected void sendBackToFlash(int aCode,String aMess) {
				JSONObject json = new JSONObject();
				try {
					json.put("retMsg", aMess);
					json.put("retCode", aCode);
					// Failures carry logType "QQ", the same tag that success messages use.
					json.put("logType", "QQ");
				} catch (JSONException e) {
				}
				AFOGlobalDef.freContext.dispatchStatusEventAsync("app_third_login", json.toString());
			}
 	 };
 	 
 	 /**
 	  * Reports right away from the saved session when it is still valid; otherwise the report
 	  * comes later from the login listener.
 	  */
 	 public void loginAndCheck()
 	 {
 		 if(isTokenTimeout())
 		 {
 			 login();
 		 }
 		 else
 		 {
 			 sendLoginInfoToFlash();
 		 }
 	 }
 	 
 	 public void logout()
 	 {
 		 // The instance is created in the constructor, and the saved preference values are not
 		 // cleared here, so a later loginAndCheck can still report them until they expire.
 		 if( mTencent != null)
 		 {
 			 mTencent.logout(AFOGlobalDef.appContext);
 		 }
 	 }
 	 
 	 /**
 	  * Sends SUCCESS with the saved open ID and token; on a JSONException the partly filled object
 	  * is still dispatched.
 	  */
 	 protected void sendLoginInfoToFlash()
 	 {
 		JSONObject json = new JSONObject();
    	try 
    	{
    		String openID = Util.getSharePersistent(_context.getActivity(),AFOTLSharePersistentKey.AFOTL_QQ_OPENID);
            String accessToken = Util.getSharePersistent(_context.getActivity(),AFOTLSharePersistentKey.AFOTL_QQ_ACCESSTOKEN);

			json.put("retCode",AFOErrorDef.SUCCESS);
			json.put("logType", "QQ");  
			json.put("retMsg","成功");
			json.put("openid",openID);
			json.put("token",accessToken);
			
		} 
    	catch (JSONException e) 
		{	
			Log.d("AFOTLTencent","sendLoginInfoToFlash JsonError" + e);
		}
        AFOGlobalDef.freContext.dispatchStatusEventAsync("app_third_login", json.toString());
 	 }
 	   	
	private Boolean isTokenTimeout()
	{
		
		/**
		 * 从持久存储加载当前登录的账号信息
		 */
        String openID = Util.getSharePersistent(_context.getActivity(),AFOTLSharePersistentKey.AFOTL_QQ_OPENID);
        String accessToken = Util.getSharePersistent(_context.getActivity(),AFOTLSharePersistentKey.AFOTL_QQ_ACCESSTOKEN);
        long expires_save = Util.getSharePersistentLong(_context.getActivity(), AFOTLSharePersistentKey.AFOTL_QQ_EXPIRESIN);
          
        // Less than 1000 ms left divides to 0 and is treated as expired.
        long expires_in = (expires_save - System.currentTimeMillis()) / 1000;
        
    	Boolean sessionValid = (expires_in > 0) && openID != null && accessToken != null && !openID.isEmpty() && !accessToken.isEmpty();
        return !sessionValid;
		
	}
	
	private void login()
	{
        String openID = Util.getSharePersistent(_context.getActivity(),AFOTLSharePersistentKey.AFOTL_QQ_OPENID);
        String accessToken = Util.getSharePersistent(_context.getActivity(),AFOTLSharePersistentKey.AFOTL_QQ_ACCESSTOKEN);
        long expires_save = Util.getSharePersistentLong(_context.getActivity(), AFOTLSharePersistentKey.AFOTL_QQ_EXPIRESIN);
          
        long expires_in = (expires_save - System.currentTimeMillis()) / 1000;
        
     	// The saved values go into the SDK before login only when both are non-empty.
     	if (openID != null && accessToken != null && !openID.isEmpty() && !accessToken.isEmpty()) 
     	{
            mTencent.setOpenId(openID);
            mTencent.setAccessToken(accessToken, String.valueOf(expires_in));
        }
     	
		// The result arrives in listener, which saves the session and reports it.
		mTencent.login(AFOGlobalDef.appActivity, "get_simple_userinfo", listener);	
	}

        
 }
