/*
 * Shares to WeChat, either as a webpage link or as an image, to a chat or to Moments.
 * makeSendMessVo needs exactly six arguments and reports PARAM_ERROR otherwise. checkIsAuth
 * creates the WeChat API held in AFOGlobalDef on first use (AFOWeiChartPay uses the same object),
 * checks that WeChat is installed and supports the API, and registers the app. addNews then picks
 * the message type, and results are sent back under "wei_chart".
 */
package com.jalsatro.afoshare.function;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.jalsatro.AFOErrorDef;
import com.jalsatro.AFOGlobalDef;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AFOWeiChartFunc extends AFOSocialBase {

	@Override
	protected void makeSendMessVo(FREObject[] values) {
		super.makeSendMessVo(values);

		if(values.length==6){
			try {
				sendMessVo.setWebUrl(values[2].getAsString());
				sendMessVo.setTextTitle(values[3].getAsString());
				sendMessVo.setShareType(values[4].getAsInt());
				sendMessVo.setShareTo(values[5].getAsInt());
				// Returning here skips the error below; a wrong count, or any read failure after
				// logging, falls through to PARAM_ERROR.
				return;
			} catch (IllegalStateException e) {
				Log.e(getTag(), e.toString());
			} catch (FRETypeMismatchException e) {
				Log.e(getTag(), e.toString());
			} catch (FREInvalidObjectException e) {
				Log.e(getTag(), e.toString());
			} catch (FREWrongThreadException e) {
				Log.e(getTag(), e.toString());
			}
		}
		sendBackToFlash(AFOErrorDef.PARAM_ERROR);
	}

	@Override
	protected boolean checkIsAuth() {
		Log.i(getTag(), "checkIsAuth");
		if(AFOGlobalDef.wxApi==null){
			AFOGlobalDef.wxApi = WXAPIFactory.createWXAPI(AFOGlobalDef.appActivity, "YOUR_WECHAT_APP_ID",true);
		}
		boolean result = false;
		// If creation gives null, false is returned without any message sent back.
		if(AFOGlobalDef.wxApi!=null){
			if(!AFOGlobalDef.wxApi.isWXAppInstalled()){
				sendBackToFlash(AFOErrorDef.WEI_XIN_UNINSTALLED);//没有安装微信
			}else if(!AFOGlobalDef.wxApi.isWXAppSupportAPI()){
				sendBackToFlash(AFOErrorDef.WEI_XIN_VERSION_ERROR);//不支持APi
			}else{
				result = true;
			}
		}
		if(result){
			// Registration is repeated on every successful check.
			AFOGlobalDef.wxApi.registerApp("YOUR_WECHAT_APP_ID");
		}
		return result;
	}

	@Override
	protected void addNews() {
		Log.i(getTag(), sendMessVo.toString());
		// Type 1 sends a webpage and type 2 an image; any other type sends nothing.
		if(sendMessVo.getShareType()==1){
			addWebpageNews();
		}else if(sendMessVo.getShareType()==2){
			addImageNews();
		}
		
	}

	// APP分享内容到朋友
	protected void addImageNews(){
		/////////////////发送图片内容
		WXMediaMessage msg = new WXMediaMessage();
		WXImageObject imgObj = new WXImageObject();
		// The image goes by local file path, with the text content as its description.
		imgObj.imagePath=sendMessVo.getImageUrl();
		msg.mediaObject = imgObj;
		msg.description=sendMessVo.getTextContext();

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the transaction ID, so two requests in the
		// same millisecond share it.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Target 1 posts to Moments, and every other value goes to a chat.
		req.scene = sendMessVo.getShareTo()==1?SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;//这是发送给微信还是朋友
		AFOGlobalDef.wxApi.sendReq(req);
	}

	protected void addWebpageNews(){
		WXWebpageObject webpage = new WXWebpageObject(); 
		webpage.webpageUrl = sendMessVo.getWebUrl();
		WXMediaMessage msg = new WXMediaMessage(webpage); 
		msg.title=sendMessVo.getTextTitle();
		msg.description=sendMessVo.getTextContext();

		if(sendMessVo.isHasImage()){
			Bitmap bmp =getLocalBitmap(sendMessVo.getImageUrl());
			if(bmp!=null){
				// The thumbnail is forced to 150x150 regardless of aspect ratio, and the decoded
				// original is recycled unless it is already the thumbnail. If decoding fails, the
				// page is sent without a thumbnail.
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
				if(thumbBmp!=bmp){
					bmp.recycle();
				}
				msg.setThumbImage(thumbBmp);
			}
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = sendMessVo.getShareTo()==1?SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;//这是发送给微信还是朋友

		Log.i(getTag(), "api.sendReq");
		AFOGlobalDef.wxApi.sendReq(req);
	}

	protected Bitmap getLocalBitmap(String path) {
		Log.i(getTag(), "图片路径:"+path);
		// Returns null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(path);
	}

	@Override
	protected String getSendBackKey() {
		return "wei_chart";
	}
}
