/*
 * Stand-in for the WeChat SDK's SendAuth (com.tencent.mm.sdk.modelmsg): WeChat sign-in request and
 * its answer (an authorization code).
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
	public static class Req extends BaseReq {
		public String scope;
		public String state;

		@Override
		public int getType() {
			return 1;
		}
	}

	public static class Resp extends BaseResp {
		public String code;
		public String state;

		@Override
		public int getType() {
			return 1;
		}

		@Override
		public void toBundle(Bundle b) {
			super.toBundle(b);
			b.putString("_wxresp_auth_code", code);
			b.putString("_wxresp_auth_state", state);
		}

		@Override
		public void fromBundle(Bundle b) {
			super.fromBundle(b);
			code = b.getString("_wxresp_auth_code");
			state = b.getString("_wxresp_auth_state");
		}
	}
}
