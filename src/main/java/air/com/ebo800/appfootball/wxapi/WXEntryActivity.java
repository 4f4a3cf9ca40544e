/*
 * Receives WeChat SDK callbacks and relays their outcome to the Flash side as status events.
 * onCreate passes the launching intent to the shared wxApi, which calls back onReq or onResp on
 * this activity. onResp separates login responses from all other results, builds a JSON message
 * and dispatches it through the shared freContext, then closes the activity.
 */
package air.com.ebo800.appfootball.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.jalsatro.AFOErrorDef;
import com.jalsatro.AFOGlobalDef;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        AFOGlobalDef.wxApi.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.i("AFOSocialBase", "air.AppFootball.debug.wxapi.onReq:"+req.openId);
	}
	
	protected void sendBackToFlash(int retCode, String retMsg, String action){
	    // Built by string concatenation, so for example retCode 5 and retMsg "-1" give
	    // {"retMsg":"-1","retCode":5}.
	    String mesgJson = "{\"retMsg\":\""+retMsg+"\",\"retCode\":"+retCode+"}";
	    AFOGlobalDef.freContext.dispatchStatusEventAsync(action, mesgJson);
	}
	
	@Override
	public void onResp(BaseResp resp) {
		Log.i("AFOSocialBase", "air.AppFootball.debug.wxapi.onResp:"+resp.errCode + " type = " + resp.getType());
		
		// type 1 is the SendAuth (login) response
		if (resp.getType() == 1) {
			SendAuth.Resp notify = (SendAuth.Resp) resp;
			// Only errCode 0 is handled here, so a cancelled or denied login sends no event to
			// Flash.
			switch (notify.errCode) {
				case 0: // 用户同意
					sendLoginInfoToFlash(notify.code);
					break;
			}
		} else {
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					sendBackToFlash(AFOErrorDef.SUCCESS, "", "wei_chart");
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					sendBackToFlash(AFOErrorDef.WEI_XIN_USER_CANCEL, "", "wei_chart");
					break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					sendBackToFlash(AFOErrorDef.WEI_XIN_AUTH_FAIL, "", "wei_chart");
					break;
				// Unlisted error codes pass the raw errCode as the message text so Flash can see
				// the exact value.
				default:
					sendBackToFlash(AFOErrorDef.WEI_XIN_SEND_RETURN_ERROR, "" + resp.errCode, "wei_chart");
					break;
			}
		}
		// Runs for every response type, closing this activity once the result has been relayed.
		finish();
	}
	
	protected void sendLoginInfoToFlash(String code) {
		// A null code sends nothing, so Flash gets no login event in that case.
		if (code == null) {
			return;
		}
		
		JSONObject json = new JSONObject(); 
		try {
			json.put("retCode", AFOErrorDef.SUCCESS);
			json.put("logType","WEICHAT");
			json.put("code",code);
			json.put("retMsg", "成功");
		 } catch (JSONException e) {
			// The event below is still dispatched with whatever fields were set before the
			// failure.
			Log.d("AFOTLTencent", "sendLoginInfoToFlash JsonError" + e);
		}
		
		// Login results use the "app_third_login" event type, not the "wei_chart" type used for
		// the other responses.
		AFOGlobalDef.freContext.dispatchStatusEventAsync("app_third_login", json.toString());
	}
}
