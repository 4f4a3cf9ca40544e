/*
 * Stand-in for the WeChat SDK's IWXAPI implementation: does WeChat's part at once, answering each
 * request by starting the app's <package>.wxapi.WXEntryActivity with the answer as extras.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

class WXApiImpl implements IWXAPI {
	private static final String WECHAT_PACKAGE = "com.tencent.mm";
	private static int sCodeCount = 0;

	private Context mContext;
	private String mAppId;

	WXApiImpl(Context context, String appId) {
		mContext = context;
		mAppId = appId;
	}

	@Override
	public boolean registerApp(String appId) {
		if (!isWXAppInstalled()) {
			return false;
		}
		mAppId = appId;
		return true;
	}

	@Override
	public boolean isWXAppInstalled() {
		try {
			mContext.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Any installed WeChat is taken to support this API. */
	@Override
	public boolean isWXAppSupportAPI() {
		return isWXAppInstalled();
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (req == null || !isWXAppInstalled()) {
			return false;
		}
		BaseResp resp;
		if (req instanceof SendAuth.Req) {
			SendAuth.Req auth = (SendAuth.Req) req;
			SendAuth.Resp authResp = new SendAuth.Resp();
			sCodeCount++;
			authResp.errCode = BaseResp.ErrCode.ERR_OK;
			authResp.state = auth.state;
			authResp.code = mAppId + "_" + auth.state + "_" + sCodeCount;
			resp = authResp;
		} else if (req instanceof SendMessageToWX.Req) {
			SendMessageToWX.Req send = (SendMessageToWX.Req) req;
			resp = new SendMessageToWX.Resp();
			if (send.message == null || send.message.mediaObject == null) {
				resp.errCode = BaseResp.ErrCode.ERR_COMM;
				resp.errStr = "no message to share";
			} else {
				resp.errCode = BaseResp.ErrCode.ERR_OK;
			}
		} else if (req instanceof PayReq) {
			PayResp payResp = new PayResp();
			payResp.errCode = WXAPIFactory.payErrCode;
			payResp.prepayId = ((PayReq) req).prepayId;
			resp = payResp;
		} else {
			return false;
		}
		resp.transaction = req.transaction;

		Bundle extras = new Bundle();
		resp.toBundle(extras);
		String pkg = mContext.getPackageName();
		Intent intent = new Intent();
		intent.setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtras(extras);
		mContext.startActivity(intent);
		return true;
	}

	/** Rebuilds the answer that sendReq put in the intent's extras and hands it to handler.onResp. */
	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		Bundle extras = intent == null ? null : intent.getExtras();
		if (extras == null || handler == null) {
			return false;
		}
		BaseResp resp;
		switch (extras.getInt("_wxresp_type", 0)) {
			case 1:
				resp = new SendAuth.Resp();
				break;
			case 2:
				resp = new SendMessageToWX.Resp();
				break;
			case 5:
				resp = new PayResp();
				break;
			default:
				return false;
		}
		resp.fromBundle(extras);
		handler.onResp(resp);
		return true;
	}
}
