/*
 * Clears the saved login token for one account, chosen by a string from Flash. "tencent_weibo"
 * clears the Tencent SDK's shared persistent store, "sina_weibo" clears the token kept by
 * AccessTokenKeeper, and any other code does nothing.
 */
package com.jalsatro.afoshare.function;

import android.app.Activity;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.jalsatro.AccessTokenKeeper;
import com.tencent.weibo.sdk.android.api.util.Util;

public class AFOCleanAccessToken implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		String accountCode;
		try {
			// A missing or unreadable argument is logged and the call returns without clearing
			// anything.
			accountCode = args[0].getAsString();
		} catch (Exception e) {
			Log.e(getTag(), e.toString());
			return null;
		}
		
		Activity curActivity = context.getActivity();
		if(accountCode.equals("tencent_weibo")){
			
			Log.i(getTag(),"AFOCleanAccessToken: "+accountCode);
			
			Util.clearSharePersistent(curActivity);
		}else if(accountCode.equals("sina_weibo")){
			
			Log.i(getTag(),"AFOCleanAccessToken: "+accountCode);

			AccessTokenKeeper.clear(curActivity);
		}
		
		return null;
	}
	protected String getTag(){
		return "AFOSocialBase";
	}

}
