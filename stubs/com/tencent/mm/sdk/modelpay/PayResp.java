/*
 * Stand-in for the WeChat SDK's PayResp (com.tencent.mm.sdk.modelpay): the answer to a PayReq.
 */
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
	public String prepayId;

	@Override
	public int getType() {
		return 5;
	}

	@Override
	public void toBundle(Bundle b) {
		super.toBundle(b);
		b.putString("_wxresp_pay_prepayid", prepayId);
	}
}
