/*
 * Holds static state shared by the map activity and its callers, and sends results to the AS side.
 * Callers set inputs such as showTargetDatas, routePlanIndex, routePlanType and isPickupLocation
 * before the activity starts; the activity reads and clears some of them. Both send methods turn a
 * JSON object into a string and dispatch it as a status event named "app_baidu_map".
 */
package com.jalsatro.baiduMap;

import android.graphics.Bitmap;

import com.adobe.fre.FREContext;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//活动变量
public class AFOBaiduMapVar {
		//扩展上下文
		public static FREContext context;
		
		public static String MCODE= 
		"YOUR_SHA1_FINGERPRINT" + ";" + 
		"YOUR_PACKAGE_NAME";
		//用户位置
		public static LatLng myLatLng;
		//默认头像文件
		public static Bitmap userLocationBitmap = null;
		//百度地图活动
		public static AFOBaiduMapActivity baiduMapActivity = null;
		//显示地址列表
		public static ArrayList<AFOBaiduTargetVO> showTargetDatas = null;
		//显示自定义标注
		public static BitmapDescriptor defaultMarkBitMapDes = null;
		//路线规划列表
		public static List lastSearchRouteLineList = null;
		//路线规划索引
		public static int routePlanIndex = -1;
		//路线规划类型
		public static String routePlanType = null;
		//是否是要获取上下车地址
		public static boolean isPickupLocation = false;	
		

		/**
		 * 将信息反馈到AS
		 */
		public static void sendMsgBacktoAS(int code,String msg){
			JSONObject retJsonObj = new JSONObject();
			try{
				retJsonObj.put("retMsg", msg);
				retJsonObj.put("retCode", code);
			}catch(JSONException e){
				e.printStackTrace();
			}
			// The context must be set before any send; every send goes through it.
			context.dispatchStatusEventAsync("app_baidu_map", retJsonObj.toString());
		}
		/**
		 * 将参数供给AS
		 */
		public static void sendParamsBackToAs(int code, JSONObject msg){
			try {
				// Adds retCode to the caller's own object rather than to a new one.
				msg.put("retCode", code);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			context.dispatchStatusEventAsync("app_baidu_map", msg.toString());
		}
}
