/*
 * Stand-in for the WeChat SDK's BaseResp (com.tencent.mm.sdk.modelbase): WeChat's answer, carried
 * back to the app's WXEntryActivity as Intent extras (toBundle / fromBundle).
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_SENT_FAILED = -3;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
	public String transaction;

	public abstract int getType();

	/** Puts this answer into b; "_wxresp_type" tells IWXAPI.handleIntent which answer to rebuild. */
	public void toBundle(Bundle b) {
		b.putInt("_wxresp_type", getType());
		b.putInt("_wxresp_errcode", errCode);
		b.putString("_wxresp_transaction", transaction);
	}

	public void fromBundle(Bundle b) {
		errCode = b.getInt("_wxresp_errcode");
	}
}
