/*
 * Builds one map target from an FREObject given by the AS side, reading coordinates, name, address
 * and an optional icon. The icon bitmap becomes a marker descriptor; when both size properties are
 * present and positive, it is first cut to that size. Any exception is printed and swallowed, so
 * fields not yet read keep their defaults and the icon stays null.
 */
package com.jalsatro.baiduMap;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREObject;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.jalsatro.Tools;

//目的地址值
public class AFOBaiduTargetVO {
	/** 纬度 */
	public double latitude;
	/** 经度 */
	public double longitude;
	//目的地名
	public String targetName;
	//目的地地址
	public String targetAddress;
	//定位标签
	public BitmapDescriptor iconBitmap = null;
	//定位文件大小
	public int iconBitmap_w = 0;
	public int iconBitmap_h = 0;
	public AFOBaiduTargetVO(FREObject datas){
		try {
			latitude = datas.getProperty("latitude").getAsDouble();
			longitude = datas.getProperty("longitude").getAsDouble();
			targetName = datas.getProperty("targetName").getAsString();
			targetAddress = datas.getProperty("targetAddress").getAsString();
			//大小
			FREObject bmW = datas.getProperty("iconBitmap_w");
			FREObject bmH = datas.getProperty("iconBitmap_h");
			// Both size properties must exist; otherwise the sizes stay 0 and the icon keeps its
			// own size.
			if(bmW !=null && bmH !=null){
				iconBitmap_w = bmW.getAsInt();
				iconBitmap_h = bmH.getAsInt();
			}
 			//图标数据
			FREObject freObj = datas.getProperty("iconBitmap");
			if(freObj != null){
				FREBitmapData freBitMapData = (FREBitmapData) freObj;
				if(freBitMapData != null){
					Bitmap bitmap = Tools.getBitmapFromFreBitmapdata(freBitMapData);
					if(iconBitmap_h>0 && iconBitmap_w>0){
						// Crops the bitmap about its centre to the requested aspect ratio, then
						// scales it; for example, a 100 × 50 bitmap with size 40 × 40 keeps its
						// central 50 × 50 area, which is then scaled to 40 × 40.
						bitmap = ThumbnailUtils.extractThumbnail(bitmap,iconBitmap_w,iconBitmap_h);
					}
					iconBitmap = BitmapDescriptorFactory.fromBitmap(bitmap);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
