package com.jalsatro.afoshare.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.jalsatro.AFOErrorDef;
import com.jalsatro.AFOGlobalDef;
import com.jalsatro.afoshare.context.AFOFREContext;
import com.jalsatro.alipay.AlipayThread;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝支付
 * args[0] is the signed order info string. The payment runs on an AlipayThread, which reports
 * 1015 when it starts and then 1000 (paid), 1020 (cancelled) or 1016 (failed) on "app_alipay".
 * The thread is created here, so its result Handler belongs to the calling (main) thread.
 */
public class APPAlipayFunc implements FREFunction
{

	private FREContext _context;

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		_context = context;
		AFOGlobalDef.freContext = context;
		AFOGlobalDef.appActivity = context.getActivity();
		AFOGlobalDef.appContext = context.getActivity().getApplicationContext();

		String orderInfo;
		try
		{
			orderInfo = args[0].getAsString();
		}
		catch (Exception e)
		{
			// A missing or non-string order reports 1009 and starts no payment.
			sendMsgBacktoAS(AFOErrorDef.PARAM_ERROR, "参数错误,tags:" + e.getMessage());
			return null;
		}

		AlipayThread payThread = new AlipayThread();
		payThread.orderInfo = orderInfo;
		payThread.TAG = AFOFREContext.APP_ALIPAY;
		payThread.freContext = context;
		payThread.start();

		return null;
	}

	/**
	 * 发送消息给AIR
	 * @param code
	 * @param msg
	 */
	private void sendMsgBacktoAS(final int code, final String msg)
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("retMsg", msg);
			json.put("retCode", code);
		}
		catch (JSONException e)
		{
		}
		_context.dispatchStatusEventAsync(AFOFREContext.APP_ALIPAY, json.toString());
	}
}
