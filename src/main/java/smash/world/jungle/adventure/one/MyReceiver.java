/*
 * Handles broadcasts: on device boot it reads the saved play data from private storage, estimates
 * when the game was last closed, and posts a notification if more than one time unit has passed
 * since then. Any other broadcast just has its msg extra logged. showNotification is public and
 * static, and builds a notification that opens the launcher activity.
 */
package smash.world.jungle.adventure.one;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import smash.world.jungle.adventure.one.audio.PlayDataManager;
import smash.world.jungle.adventure.one.resource.StringResource;

public class MyReceiver extends BroadcastReceiver {

    private boolean isRegistered = false;

    /**
     * Reads only the first line of the save file; if opening or reading fails, data stays null and
     * null is passed to loadPlayData.
     */
    private static PlayDataManager loadSaveData(Context context) {
        String data = null;

        try {
            FileInputStream stream = context.openFileInput(".playdbnew");
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"), 8);
            data = reader.readLine();
        } catch (IOException e) {
        }

        PlayDataManager playDataManager = PlayDataManager.getInstanceWithoutInit();
        playDataManager.loadPlayData(data);
        return playDataManager;
    }

    public static void showNotification(Context context,String title,String content){
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.drawable.ic_launcher);
        mBuilder.setContentTitle(title);
        // Auto-cancel makes the notification dismiss itself when tapped.
        mBuilder.setAutoCancel(true);
        mBuilder.setContentText(content);

        //点击启动游戏
        Intent startIntent = new Intent(context, AndroidLauncher.class);
        startIntent.setAction("android.intent.action.MAIN");
        startIntent.addCategory("android.intent.category.LAUNCHER");
        // The launch intent carries the MAIN action and LAUNCHER category, the same pair the
        // home-screen icon uses, so tapping opens the app's entry activity.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, startIntent, 0); // 此处是点击之后的响应
        mBuilder.setContentIntent(contentIntent);
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = mBuilder.getNotification();
        //默认声音
        notification.defaults |= Notification.DEFAULT_SOUND;
        //默认震动
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        //指示灯
        notification.defaults |= Notification.DEFAULT_LIGHTS;

        // Uses one fixed id, so each new notification from this method replaces the previous one
        // instead of stacking.
        notificationManager.notify(99999, notification);//id用于管理通知
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            {
                Log.i("MyReceiver","BOOT COMPLETED");
                PlayDataManager playDataManager = loadSaveData(context);
                // The last close time is estimated as the last open time plus the seconds played
                // in that session.
                Date lastdate = new Date(playDataManager.playData.lastOpenTimeNode + playDataManager.playData.thisplaySecond * 1000L);
                Date timenow =  new Date();
                int timeUnit = smash.world.jungle.adventure.one.audio.TimeConfig.TimeUnit.index;
                long[] times = new long[5];
                Calendar ca = Calendar.getInstance();
                ca.setTimeZone(TimeZone.getTimeZone("UTC"));
                ca.setTime(lastdate);
                long milliseconds1 = ca.getTimeInMillis();
                ca.setTime(timenow);
                long milliseconds2 = ca.getTimeInMillis();
                // The Calendar round trip returns the same epoch milliseconds in any time zone,
                // and abs makes the order of the two dates irrelevant.
                long diff = Math.abs(milliseconds2 - milliseconds1);

                // Splits the gap into whole days, hours, minutes, seconds and milliseconds; for
                // example 90061500 ms gives 1 day, 1 hour, 1 minute, 1 second and 500 ms.
                long days = diff / (24 * 60 * 60 * 1000);
                diff = diff % (24 * 60 * 60 * 1000);
                long hours = diff / (60 * 60 * 1000);
                diff = diff % (60 * 60 * 1000);
                long minutes = diff / (60 * 1000);
                diff = diff % (60 * 1000);
                long seconds = diff / 1000;
                long millseconds = diff % 1000;

                times[0] = days;
                times[1] = hours;
                times[2] = minutes;
                times[3] = seconds;
                times[4] = millseconds;
                // Picks one component by the configured unit, where 1 means days and 5 means
                // milliseconds; each component is a remainder, so with unit 2 a gap of 1 day 3
                // hours yields 3.
                long delta = times[timeUnit - 1];

                Log.i("MyReceiver","last close time "+lastdate +" delta days = " +delta);
                // The comparison is strictly greater than one, so with the day unit the
                // notification needs at least two whole days.
                if(delta >  1 ){
                    showNotification(context,"Super Ted", StringResource.noti_longtimenosee);
                }
            }
        }else{
            Log.i("MyReceiver",intent.getStringExtra("msg"));
        }
    }
}
