/*
 * Posts a message to Tencent Weibo, logging in first when no access token is stored. checkIsAuth
 * counts a non-empty "ACCESS_TOKEN" in shared preferences as logged in. auth tries single sign-on
 * through the installed app and falls back to web login when the app is missing or too old. Both
 * paths end in addNews once a token is stored, and onResult reports the outcome under
 * "tencent_weibo".
 */
package com.jalsatro.afoshare.function;

import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.util.Log;

import com.jalsatro.AFOErrorDef;
import com.jalsatro.AFOGlobalDef;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;

public class AFOTencentWBFunc extends AFOSocialBase{

	@Override
	protected boolean checkIsAuth() {

		String accessToken = Util.getSharePersistent(AFOGlobalDef.appActivity.getApplicationContext(), "ACCESS_TOKEN");
		
		return accessToken!=null&&!"".equals(accessToken);
		
	}
	
	/**
	 * SSO 认证；未安装微博或版本不匹配时改用网页授权。
	 * 认证成功后把返回的令牌保存到 SharedPreferences，再发送微博。
	 */
	@Override
	protected void auth(){
		// Long.valueOf throws NumberFormatException if "APP_KEY" is missing or not numeric.
		long appid = Long.valueOf(Util.getConfig().getProperty("APP_KEY"));
		String app_secket = Util.getConfig().getProperty("APP_KEY_SEC");
		Log.d(getTag(), "进入Auth认证:"+appid+"   "+app_secket);

		// Every callback unregisters the helper, so each registration serves a single attempt.
		AuthHelper.register(AFOGlobalDef.appActivity, appid, app_secket, new OnAuthListener() {
			@Override
			public void onWeiBoNotInstalled() {
				Log.d(getTag(), "onWeiBoNotInstalled");
				AuthHelper.unregister(AFOGlobalDef.appActivity);
				authWithWeb();
			}

			@Override
			public void onWeiboVersionMisMatch() {
				Log.d(getTag(), "onWeiboVersionMisMatch");
				AuthHelper.unregister(AFOGlobalDef.appActivity);
				authWithWeb();
			}

			@Override
			public void onAuthFail(int result, String err) {
				Log.d(getTag(), "onAuthFail:"+err+"  result:"+result);
				// Only the numeric failure code is sent, as the message text.
				sendBackToFlash(AFOErrorDef.TENCENTWB_AUTH_FAIL,result+"");
				AuthHelper.unregister(AFOGlobalDef.appActivity);
			}

			@Override
			public void onAuthPassed(String name, WeiboToken token) { // 认证成功
				Log.d(getTag(), "onAuthPassed");
				Util.saveSharePersistent(AFOGlobalDef.appContext, "ACCESS_TOKEN", token.accessToken);
				Util.saveSharePersistent(AFOGlobalDef.appContext, "EXPIRES_IN", String.valueOf(token.expiresIn));
				Util.saveSharePersistent(AFOGlobalDef.appContext, "OPEN_ID", token.openID);
				Util.saveSharePersistent(AFOGlobalDef.appContext, "REFRESH_TOKEN", "");
				Util.saveSharePersistent(AFOGlobalDef.appContext, "CLIENT_ID", Util.getConfig().getProperty("APP_KEY"));
				// The login time is stored in seconds, and REFRESH_TOKEN is cleared.
				Util.saveSharePersistent(AFOGlobalDef.appContext, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis()/1000l));
				AuthHelper.unregister(AFOGlobalDef.appActivity);

				addNews();
			}
		});
		AuthHelper.auth(AFOGlobalDef.appActivity, "");
	}
	
	private void authWithWeb(){
		
		String accessToken = Util.getSharePersistent(AFOGlobalDef.appActivity.getApplicationContext(), "ACCESS_TOKEN");
		
		// A token saved by an earlier login skips the web page and posts at once.
		if(accessToken!=null&&!"".equals(accessToken)){
			addNews();
		}else{
			// 每 500 毫秒检查一次网页授权是否已保存令牌; a poll left from an earlier web auth
			// is dropped, so one token starts one share.
			if(webAuthHandle!=null){
				webAuthHandle.removeCallbacksAndMessages(null);
			}
			// The Handler binds to the calling thread's looper, so the polling runs on that
			// thread.
			webAuthHandle = new Handler();
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					String accessToken = Util.getSharePersistent(AFOGlobalDef.appActivity.getApplicationContext(), "ACCESS_TOKEN");
					if(accessToken!=null&&!"".equals(accessToken)){
						Log.d(getTag(), "Runnable accessToken !=null addNews()");
						// The poll stops only once a token appears; until then it reschedules
						// every 500 ms without limit.
						webAuthHandle.removeCallbacks(this);
						addNews();
					}else{
						Log.d(getTag(), "Runnable accessToken==null ");
						webAuthHandle.postDelayed(this, 500);
					}
				}
			};
			webAuthHandle.postDelayed(runnable, 500);
			Intent intent = new Intent(AFOGlobalDef.appContext,Authorize.class);
			startActivity(intent);
		}
	}
	
	
	@Override
	protected void addNews() {
		Log.d(getTag(), "addNews()");
		// With no token, nothing is posted and no result is sent back.
		String accessToken = Util.getSharePersistent(AFOGlobalDef.appActivity.getApplicationContext(), "ACCESS_TOKEN");

		if(accessToken!=null&&!"".equals(accessToken)){
			AccountModel account = new AccountModel(accessToken);
			WeiboAPI weiboAPI = new WeiboAPI(account);

			// Coordinates stay at 0,0 when no location is available.
			double longitude = 0;
			double latitude = 0;

			Location mLocation = Util.getLocation(AFOGlobalDef.appActivity);
			if(mLocation!=null)
			{
				longitude = mLocation.getLongitude();
				latitude = mLocation.getLatitude();
			}

			//图片url发微博
			if(sendMessVo.isHasImage()){
				// This object receives the SDK callback in onResult, for both the picture and the
				// text post.
				weiboAPI.addPicUrl(AFOGlobalDef.appContext, 
						sendMessVo.getTextContext(), "json", longitude, latitude, sendMessVo.getImageUrl(), 0, 0, AFOTencentWBFunc.this, null,
						4);
			}else{
				weiboAPI.addWeibo(AFOGlobalDef.appContext, sendMessVo.getTextContext(), 
						"json", longitude, latitude, 0, 0, this, null,
						4);
			}
		}
	}
	
	@Override
	public void onResult(Object object) {
		if(object!=null){
			ModelResult result = (ModelResult) object;
			// An expired token is reported as a send error with the server's message rather than
			// starting a new login.
			if(result.isExpires()){
				sendBackToFlash(AFOErrorDef.TENCENTWB_SEND_RETURN_ERROR, result.getError_message());
			}else{
				if(result.isSuccess()){
					sendBackToFlash(AFOErrorDef.SUCCESS);
					Log.d(getTag(), "发送成功"+object.toString());
				}else{
					sendBackToFlash(AFOErrorDef.TENCENTWB_SEND_RETURN_ERROR, result.getError_message());
				}
			}
		}else{
			// A null result gets only the error code, with no message.
			sendBackToFlash(AFOErrorDef.TENCENTWB_SEND_RETURN_ERROR);
		}
	}
	
	@Override
	protected String getSendBackKey() {
		return "tencent_weibo";
	}
}
