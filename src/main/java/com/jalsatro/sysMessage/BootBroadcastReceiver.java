/*
 * Runs once a minute on the time tick and looks through the running services for
 * AFOSysMessService. If it is running, the service is sent "checkService" so it checks its
 * heartbeat; otherwise it is started with no extra.
 */
package com.jalsatro.sysMessage;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalsatro.AFOLogTags;

public class BootBroadcastReceiver extends BroadcastReceiver {
    @Override 
    public void onReceive(Context context, Intent intent) { 
        AFOLogTags.log("AFOSysMessService", "BootBroadcastReceiver.onReceive()", 1);
        if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
            //通过查询正在运行的service集合来判断有没有在运行
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);  
            boolean isStart = false;  
            // Integer.MAX_VALUE asks for every running service; matching is by class name.
            for(ActivityManager.RunningServiceInfo info:am.getRunningServices(Integer.MAX_VALUE))  
            {  
                if(AFOSysMessService.class.getName().equals(info.service.getClassName() )){  
                    isStart = true;  
                }  
            }
            //如果启动了，则进行心跳检测
            Intent i=new Intent(context,AFOSysMessService.class);  
            if(isStart){
                i.putExtra("jsonParam","checkService");
            } //如果没启动，则启动服务
                // Called in both cases, with the extra set only when the service is already
                // running.
                context.startService(i);  
        }  
    } 
     
}
