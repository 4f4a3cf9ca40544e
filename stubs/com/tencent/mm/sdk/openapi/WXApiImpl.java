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
	private Context mContext;

	WXApiImpl(Context context) {
		mContext = context;
	}

	@Override
	public boolean registerApp(String appId) {
		return true;
	}

	@Override
	public boolean isWXAppInstalled() {
		try {
			mContext.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Any installed WeChat is taken to support this API. */
	@Override
	public boolean isWXAppSupportAPI() {
		return true;
	}

	/** A share succeeds; a payment answers with WXAPIFactory.payErrCode. */
	@Override
	public boolean sendReq(BaseReq req) {
		BaseResp resp;
		if (req instanceof PayReq) {
			PayResp payResp = new PayResp();
			payResp.errCode = WXAPIFactory.payErrCode;
			payResp.prepayId = ((PayReq) req).prepayId;
			resp = payResp;
		} else {
			resp = new SendMessageToWX.Resp();
			resp.errCode = BaseResp.ErrCode.ERR_OK;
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

	/** Rebuilds the answer that was put in the intent's extras and hands it to handler.onResp. */
	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		Bundle extras = intent.getExtras();
		BaseResp resp;
		switch (extras.getInt("_wxresp_type")) {
			case 1:
				resp = new SendAuth.Resp();
				break;
			case 2:
				resp = new SendMessageToWX.Resp();
				break;
			default: // 5
				resp = new PayResp();
				break;
		}
		resp.fromBundle(extras);
		handler.onResp(resp);
		return true;
	}
}
