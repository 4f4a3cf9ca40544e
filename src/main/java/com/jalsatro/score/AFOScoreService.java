/*
 * Runs the live-score listener in the background and keeps an app notice in the status bar. On
 * each start command it resets the notifications and builds the watched match list and connection
 * settings from the intent extras. It then shuts down any previous listener and starts
 * APPScoreListener on a new thread.
 */
package com.jalsatro.score;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.calrotor.app.concern.MatchScore;
import com.calrotor.app.main.APPScoreListener;

import java.util.ArrayList;
import java.util.List;

public class AFOScoreService extends Service {

	private AFOListenerVO listenerVO;
	
	/**
	 * Reads the listenerVO field when it runs, so it uses whichever settings the latest start
	 * command stored.
	 */
	Runnable runnable = new Runnable(){

		@Override
		public void run() {
			Log.d("afo_score_service", "runnable.run");
			
			//初始化分数监听
			APPScoreListener.initial(
					listenerVO.host, listenerVO.port, listenerVO.version, 
					listenerVO.protocol, listenerVO.sprotocol, listenerVO.no, listenerVO.pu);
			APPScoreListener.listen(listenerVO.concernList);
			APPScoreListener.start();
		}
		
	};
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("afo_score_service", "onCreate() executed");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("afo_score_service", "onStartCommand() executed:"+flags+","+startId);
		
		//初始化通知服务类
		AFONotificationCtrl.getInstance().initService(this, intent.getStringExtra("soundURI"));
		
		//清除所有通知
		AFONotificationCtrl.getInstance().deleteAllNotif();
		//添加app启动项目
		AFONotificationCtrl.getInstance().addAppNotif(
				intent.getStringExtra("title"), intent.getStringExtra("content"));
		
		List<MatchScore> teams = new ArrayList<MatchScore>();
		
		// Each string in teamList becomes a MatchScore with that match ID.
		ArrayList<String> teamList = intent.getStringArrayListExtra("teamList");
		for (int i=0; i<teamList.size(); i++) {
			MatchScore score = new MatchScore();
			score.setMatchID(teamList.get(i));
			teams.add(score);
		}
		
		//结束上一次的监听
		if (listenerVO != null) {
			APPScoreListener.shutdown();
		}
		//新的监听vo对象
		listenerVO = new AFOListenerVO();
		listenerVO.concernList = teams;

		//配置监听vo
		listenerVO.host = intent.getStringExtra("host");
		// Missing extras fall back to these defaults, not to the field values in AFOListenerVO; a
		// missing host gives null.
		listenerVO.port = intent.getIntExtra("port", 6233);
		listenerVO.version = intent.getIntExtra("version", 10000);
		listenerVO.protocol = intent.getIntExtra("protocol", 9);
		listenerVO.sprotocol = intent.getIntExtra("sprotocol", 8388617);
		listenerVO.no = intent.getIntExtra("no", 0);
		listenerVO.pu = intent.getIntExtra("pu", 1);
		
		new Thread(runnable).start();
		
	    // START_REDELIVER_INTENT makes the system deliver the last intent again if the process is
	    // killed, so the listener is rebuilt with the same settings.
	    return START_REDELIVER_INTENT;
	}
	
	@Override
	public void onDestroy() {
		Log.d("afo_score_service", "onDestroy() executed");
		//删除所有通知
		AFONotificationCtrl.getInstance().deleteAllNotif();
		//关闭推送数据
		APPScoreListener.shutdown();
		super.onDestroy();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		Log.d("afo_score_service", "onBind");
		return null;
	}
	
}
