/*
 * Starts a WeChat payment from a six-string array in the first argument: partner ID, prepay ID,
 * package, nonce, timestamp and signature, in that order. It first makes sure the shared WeChat
 * API in AFOGlobalDef exists, that WeChat is installed and supports the API, and registers the
 * app. Failures are reported through AFOMessSender. The payment result is not handled in this
 * function.
 */
package com.jalsatro.afoshare.function;

import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.jalsatro.AFOErrorDef;
import com.jalsatro.AFOGlobalDef;
import com.jalsatro.AFOMessSender;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AFOWeiChartPay implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		AFOGlobalDef.freContext = context;
		AFOGlobalDef.appActivity = context.getActivity();
		AFOGlobalDef.appContext = context.getActivity().getApplicationContext();

		// When the check fails, the caller has already been told why and no request is built.
		if(checkAndRegisterApp()){
			FREArray array = (FREArray)args[0];
			makePay(array);
		}

		return null;
	}

	private void makePay(FREArray array){
		if(AFOGlobalDef.wxApi!=null){

			PayReq request = new PayReq();
			request.appId = "YOUR_WECHAT_APP_ID";

			// A missing element or a non-string value stops the request before it is sent and is
			// reported as a payment parameter error.
			try {
				request.partnerId = array.getObjectAt(0).getAsString();
				request.prepayId = array.getObjectAt(1).getAsString();
				request.packageValue = array.getObjectAt(2).getAsString();
				request.nonceStr = array.getObjectAt(3).getAsString();
				request.timeStamp = array.getObjectAt(4).getAsString();
				request.sign = array.getObjectAt(5).getAsString();
				AFOGlobalDef.wxApi.sendReq(request);
			} catch (Exception e) {
				e.printStackTrace();
				AFOMessSender.sendMsgBacktoAS(AFOErrorDef.PARAM_ERROR, "支付参数错误");
			}

		}
	}

	/**
	 * Same checks as the share path, except that a null API here also sends back an error message.
	 */
	protected boolean checkAndRegisterApp() {  
		Log.i("AFOWeiChartPay", "checkAndRegisterApp()");
		if(AFOGlobalDef.wxApi==null){
			AFOGlobalDef.wxApi = WXAPIFactory.createWXAPI(AFOGlobalDef.appActivity, "YOUR_WECHAT_APP_ID",true);
		}
		boolean result;
		if(AFOGlobalDef.wxApi!=null){
			if(!AFOGlobalDef.wxApi.isWXAppInstalled()){
				result = false;
				AFOMessSender.sendMsgBacktoAS(AFOErrorDef.WEI_XIN_UNINSTALLED, "没有安装微信");//没有安装微信
			}else if(!AFOGlobalDef.wxApi.isWXAppSupportAPI()){
				result = false;
				AFOMessSender.sendMsgBacktoAS(AFOErrorDef.WEI_XIN_VERSION_ERROR, "微信版本不支持");//不支持APi
			}else{
				result = true;
			}
		}else
		{
			result=false;
			AFOMessSender.sendMsgBacktoAS(AFOErrorDef.WEI_XIN_UNINSTALLED, "createWXAPI 失败");
		}

		if(result){
			AFOGlobalDef.wxApi.registerApp("YOUR_WECHAT_APP_ID");
		}

		return result;
	}  


}
