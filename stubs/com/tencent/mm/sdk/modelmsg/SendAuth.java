/*
 * Stand-in for the WeChat SDK's SendAuth (com.tencent.mm.sdk.modelmsg): the answer to a WeChat
 * sign-in (an authorization code).
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
	public static class Resp extends BaseResp {
		public String code;

		@Override
		public int getType() {
			return 1;
		}

		@Override
		public void toBundle(Bundle b) {
			super.toBundle(b);
			b.putString("_wxresp_auth_code", code);
		}

		@Override
		public void fromBundle(Bundle b) {
			super.fromBundle(b);
			code = b.getString("_wxresp_auth_code");
		}
	}
}
