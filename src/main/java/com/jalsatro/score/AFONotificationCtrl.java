/*
 * Posts and cancels status-bar notifications through one shared instance. initService must run
 * first, because it stores the service context, the sound URI and the launch intent that
 * makeBuilder reuses for every notification. Every add method builds its notification through
 * makeBuilder and then calls notify with an ID. Posting again under the same ID replaces the
 * notification already shown.
 */
package com.jalsatro.score;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;

import com.jalsatro.R;

public class AFONotificationCtrl {

	private NotificationManager notifiManager = null;
	private String soundURI = null;

	private ContextWrapper currService;
	private Intent intentMain;

	protected NotificationManager getNotifiManager() {
        if (notifiManager == null)
        	notifiManager = (NotificationManager) currService.getSystemService(Context.NOTIFICATION_SERVICE);
        return notifiManager;
    }

	private static AFONotificationCtrl instance = null;

	/**
	 * Lazily created singleton; the score service and the socket handler both use this instance.
	 */
	public static AFONotificationCtrl getInstance() {
		if (instance == null)
			instance = new AFONotificationCtrl();
		return instance;
	}

	public void initService(ContextWrapper service, String soundURI) {
		currService = service;
		this.soundURI = soundURI;

		getNotifiManager();
		// One Intent is kept and changed by every makeBuilder call, so its data holds the
		// parameters of the last notification built.
		intentMain = new Intent(currService, AFOScoreActivity.class);
	}
	
	public void addNotificationNew(int notifiID, 
			String messTitle, String messContext,
			boolean isFront, boolean trunOnSound, String leterParams, boolean trunOnVibrate) {
		
		Notification.Builder builder = makeBuilder(messTitle, messContext, isFront, trunOnSound, leterParams, trunOnVibrate);
		Notification noti = builder.build();
		getNotifiManager().notify(notifiID, noti);
	}

	public void addNotification(
			String messTitle, String messContext,
			boolean isFront, boolean trunOnSound, String leterParams, boolean trunOnVibrate) {
		
		Notification.Builder builder = makeBuilder(messTitle, messContext, isFront, trunOnSound, leterParams, trunOnVibrate);

		Notification noti = builder.build();
		// This variant always posts under ID 1, so each call replaces the previous one.
		getNotifiManager().notify(1, noti);
	}
	
	public void addAppNotif(String messTitle, String messContext) {
		// The app entry notice is ongoing (isFront is true), silent, and posted under ID 0, which
		// is the ID deleteAppNotif cancels.
		Notification.Builder builder = makeBuilder(messTitle, messContext, true, false, "", false);
		Notification noti = builder.build();
		getNotifiManager().notify(0, noti);
	}
	
	public void deleteAppNotif() {
		getNotifiManager().cancel(0);
	}

	public void deleteAllNotif() {
		getNotifiManager().cancelAll();
	}
	
	private Notification.Builder makeBuilder(
			String messTitle, String messContext,
			boolean isFront, boolean trunOnSound, String leterParams, boolean trunOnVibrate) {
		
		PendingIntent contentIntent;

		intentMain.setAction(Intent.ACTION_MAIN); 	//设置为主Activity
		intentMain.addCategory(Intent.CATEGORY_LAUNCHER); 	//设置为启动器类别
		// leterParams becomes the intent's data URI, for example the JSON from
		// AFONotifiInvokeParam.toJsonString(). The activity started by a tap receives it through
		// getData.
		intentMain.setData(Uri.parse(leterParams)); 	//设置Intent携带参数
		
		//判断是否前台进程
		if (isFront)
			contentIntent = PendingIntent.getActivity(currService, 0, intentMain, PendingIntent.FLAG_UPDATE_CURRENT);
		else 
			contentIntent = PendingIntent.getActivity(currService, 0, intentMain, PendingIntent.FLAG_CANCEL_CURRENT);
		
		Notification.Builder builder = new Notification.Builder(currService);
		builder.setContentTitle(messTitle)
		   .setContentText(messContext)
		   .setContentIntent(contentIntent)
		   .setSmallIcon(R.drawable.ic_launcher);
		
		// Foreground notices stay until code cancels them; other notices disappear when tapped.
		if (isFront) 
			builder.setOngoing(true).setAutoCancel(false);
		else 
			builder.setAutoCancel(true);      //设为点击自动取消通知。 

		if (trunOnSound) {
			// A non-empty soundURI from initService overrides the system default sound.
			if (soundURI != null && !soundURI.isEmpty())
				builder.setSound(Uri.parse(soundURI));
			else 
				builder.setDefaults(Notification.DEFAULT_SOUND);
		}
		
		// The pattern is in milliseconds: wait 300, vibrate 100, pause 300, vibrate 100.
		if (trunOnVibrate) 
			builder.setVibrate(new long[]{300,100,300,100});
		
		return builder;
	}
	
}
