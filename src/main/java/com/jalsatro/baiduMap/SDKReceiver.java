/*
 * Forwards each received map SDK broadcast to the AS side with code 2004. The key-check error and
 * the network error get fixed messages; any other action is sent as its raw action string.
 */
package com.jalsatro.baiduMap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.mapapi.SDKInitializer;

/**
 * 接收百度地图 SDK 广播,
 * 将 key 验证出错、网络出错等信息反馈到AS
 *
 */
public class SDKReceiver extends BroadcastReceiver {
  
  @Override
  public void onReceive(Context context, Intent intent) {
      String s = intent.getAction();
      if (s.equals(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR)) {
    	  AFOBaiduMapVar.sendMsgBacktoAS(2004,"key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置");
      } else if (s.equals(SDKInitializer.SDK_BROADCAST_ACTION_STRING_NETWORK_ERROR)) {
    	  AFOBaiduMapVar.sendMsgBacktoAS(2004,"网络出错");
      } else {
    	  AFOBaiduMapVar.sendMsgBacktoAS(2004,s);
      }
  }
}
