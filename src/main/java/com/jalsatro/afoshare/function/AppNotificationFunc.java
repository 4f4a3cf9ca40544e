/*
 * Posts or clears Android status-bar notifications for an AIR extension call. call reads
 * positional string arguments: a title, where the exact title "deleteAll" cancels every
 * notification of the app; otherwise body text, an icon file path, a URI for the tap intent, a
 * sound URI and a persistent flag. It builds an intent that relaunches the host activity, wraps it
 * in a PendingIntent, configures a Notification.Builder and posts the result under an id picked by
 * the persistent flag. FRE and illegal-state errors are only printed, and call returns null.
 */
package com.jalsatro.afoshare.function;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.jalsatro.R;

public class AppNotificationFunc implements FREFunction
{

    private final String TAG = "app_notification";
    private FREContext  _context;

    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        Log.d(TAG, "进入AppNotificationFunc.call");
        _context = context;
        try
        {
            //获得通知管理器
            NotificationManager notificationManager =
                    (NotificationManager) _context.getActivity()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // The first argument doubles as a command, so the "deleteAll" branch never reads the
            // other five arguments.
            String messTitle = args[0].getAsString();
            //清空状态栏的全部消息
            if (messTitle.equals("deleteAll"))
            {
                notificationManager.cancelAll();
            }
            else
            {
                Log.d(TAG, "messTitle:" + messTitle);
                //发送过来的消息内容
                String messContext = args[1].getAsString();
                Log.d(TAG, "messContext:" + messContext);
                //发送图标的全路径
                String imgPath = args[2].getAsString();
                Log.d(TAG, "imgPath:" + imgPath);
                //点打通知后传递过去的地址
                String uriData = args[3].getAsString();
                Log.d(TAG, "uriData:" + uriData);
                //通知铃声
                String soundUri = args[4].getAsString();
                //是否为常驻通知
                boolean notificationType = args[5].getAsBool();
                Bitmap aBitmap = null;
                // An empty path skips decoding; a path that cannot be decoded also leaves aBitmap
                // null, so setLargeIcon is skipped in both cases.
                if (!imgPath.equals(""))
                {
                    //获取位图
                    aBitmap = getLocalBitmap(imgPath);
                }
                //震动的模式,分别为:延迟,震动,停止,震动,单位:毫秒
                long[] vibratePattern =
                {
                    300,
                    100,
                    300,
                    100
                };

                //起一个intent,主要用于点击通知消息时激活APP 
                Intent notifyIntent = new Intent(_context.getActivity()
                        .getApplicationContext(), _context
                        .getActivity().getClass());
                Log.d(TAG, _context.getActivity().getClass().toString());
                // The explicit component targets the host activity's class, and ACTION_MAIN with
                // CATEGORY_LAUNCHER make the tap behave like opening the app from the launcher
                // while the URI rides along as intent data.
                notifyIntent.setAction(Intent.ACTION_MAIN);
                notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                //把通知链接地址加到Intent中
                notifyIntent.setData(Uri.parse(uriData));
                PendingIntent contentIntent = null;
                // Both branches use request code 0, so an equal intent (same URI) maps to one
                // PendingIntent: FLAG_UPDATE_CURRENT keeps it and swaps in the new intent's
                // extras, while FLAG_CANCEL_CURRENT cancels the earlier one, so a tap on an older
                // notification with that intent no longer fires.
                if (notificationType)
                {
                    contentIntent = PendingIntent.getActivity(_context.getActivity()
                            .getApplicationContext(), 0, notifyIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                }
                else
                {//FLAG_CANCEL_CURRENT  
                    contentIntent = PendingIntent.getActivity(_context.getActivity()
                            .getApplicationContext(), 0, notifyIntent,
                            PendingIntent.FLAG_CANCEL_CURRENT);
                }

                //起一个通知
                Notification.Builder builder = new Notification.Builder(_context.getActivity());

                builder.setContentTitle(messTitle) //导航消息标题
                        .setContentText(messContext) // 通知内容
                        .setContentIntent(contentIntent) //意图
                        .setSmallIcon(R.drawable.ic_launcher); //本地图标,必须设置,否则发送不成功
                if (aBitmap != null)
                {
                    builder.setLargeIcon(aBitmap); //大图标
                }
                //点击消息通知是否自动清除(true:是)
                if (notificationType)
                {
                    // An ongoing notification cannot be swiped away; it goes only through
                    // cancelAll via "deleteAll" or when replaced by another persistent notify
                    // under id 1.
                    builder.setOngoing(true) //常驻状态栏  
                            .setAutoCancel(false);  //不自动删除,且用户无法删除，需要程序控制 
                }
                else
                {
                    builder.setAutoCancel(true) //自动删除
                            .setVibrate(vibratePattern); //震动
                }
                //铃声
                if ("".equals(soundUri))
                {
                    // An empty sound URI falls back to the system default sound only; the default
                    // vibration and lights are not requested.
                    builder.setDefaults(Notification.DEFAULT_SOUND);
                }
                else
                {
                    builder.setSound(Uri.parse(soundUri)); //自定义铃声
                }
                Notification notification = builder.build();
                //显示通知标识  
                int notifyid = 0;
                // Persistent notifications use id 1 and the others id 0, so each kind replaces its
                // own predecessor: two transient calls leave one transient notification on screen,
                // beside at most one persistent one.
                if (notificationType)
                {
                    notifyid = 1;
                }

                //发送通知
                notificationManager.notify(notifyid, notification);
            }

        }
        catch (IllegalStateException e)
        {
            // Each caught error is only printed; nothing is reported back to AIR, and a missing
            // argument (fewer than six) is not caught here.
            e.printStackTrace();
        }
        catch (FRETypeMismatchException e)
        {
            e.printStackTrace();
        }
        catch (FREInvalidObjectException e)
        {
            e.printStackTrace();
        }
        catch (FREWrongThreadException e)
        {
            e.printStackTrace();
        }

        return null;
    }

	/**
     * 根据文件路径加载图片方法
     * @param url 文件路径
     * @return 位图
     */
    private Bitmap getLocalBitmap(String url)
    {
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(url);
    }
}
