/*
 * Android service that hosts one AFOSocketListener and keeps it alive. onCreate registers a
 * BootBroadcastReceiver for the per-minute time tick, and that receiver sends "checkService" start
 * commands. onStartCommand either checks the existing listener's heartbeat or creates a listener
 * on a worker thread, because initial() blocks in its select loop. onDestroy tears down the
 * listener and the receiver.
 */
package com.jalsatro.sysMessage;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.jalsatro.AFOLogTags;

/**
 * 系统消息服务
 */
public class AFOSysMessService extends Service {

    /**
     * Assigned on the worker thread in SocketListenerThread, not on the main thread.
     */
    private AFOSocketListener socketListener;
    private BootBroadcastReceiver receiver;
    /**
     * Passed to the listener as its context.
     */
    private AFOSysMessService instance;

    @Override
    public void onCreate() {
        super.onCreate();
        //动态注册监听时间的广播接收器
        instance=this;
        // ACTION_TIME_TICK arrives once a minute and is delivered only to receivers registered in
        // code, so it is registered here.
        IntentFilter intentFilter=new IntentFilter(Intent.ACTION_TIME_TICK);
        receiver=new BootBroadcastReceiver();
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        AFOLogTags.log("AFOSysMessService", "onBind", 1);
        // Returning null means the service can only be started, never bound.
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        AFOLogTags.log("AFOSysMessService", "onStartCommand() executed:" + flags + "," + startId,1);
        // 将服务置于前台
        startForeground(0, null);
        if(intent!=null){
            String jsonParam = intent.getStringExtra("jsonParam");
            intent.putExtra("startAction","bySystem");
            // "checkService" comes from BootBroadcastReceiver; any other value is treated as the
            // listener's configuration JSON.
            if("checkService".equals(jsonParam)){
                if(socketListener!=null) {
                    socketListener.checkSocketListener();
                }
                else AFOLogTags.log("AFOSysMessService", "onStartCommand() checkService:socketListener==null",3);
            }else if(socketListener==null||socketListener.messParam==null){
                // A start while a listener runs (as on DESTROYED) keeps that one listener.
                SocketListenerThread listenerThread = new SocketListenerThread(jsonParam);
                // A listener whose messParam is null, for example after a null jsonParam, is
                // replaced on the next start.
                listenerThread.start();
            }
        }else{
            AFOLogTags.log("AFOSysMessService", "intent is null",2);
        }
        //这里若是返回START_REDELIVER_INTENT，则若是在服务没有执行完毕，强制停止，则会在有资源时再次执行。
        return START_REDELIVER_INTENT;
    }

    
    
    @Override
    public void onDestroy() {
        AFOLogTags.log("AFOSysMessService", "onDestroy() executed",1);
        // Closes the socket and selector, which ends both the listener and heartbeat threads.
        if(socketListener!=null)socketListener.destroy();
        stopForeground(true);
        if(receiver!=null)unregisterReceiver(receiver);
        super.onDestroy();
    }
    //在子线程中启动Socket监听
    class SocketListenerThread extends Thread{
        private String jsonParam;
        public SocketListenerThread(String jsonParam){
            this.jsonParam=jsonParam;
        }
        /**
         * initial() blocks this thread in the select loop for the listener's whole lifetime.
         */
        public void run() {
            socketListener=new AFOSocketListener();
            socketListener.initial(instance, jsonParam);
        }
    }
}
