/*
 * Posts a daily reminder notification that opens MainActivity, then arms the next alarm to keep
 * the cycle going. onReceive builds the notification with a back stack and shows it only when
 * PermanentPreferences allows. It then always calls scheduleAlarm, so turning notifications off
 * silences the reminder without stopping the schedule. scheduleAlarm sets a one-shot wakeup alarm
 * for the same time tomorrow that broadcasts the display-notification action.
 */
package com.cytalor.stalkers;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.whoviewedmyprofile.facebook.R;

import java.util.Calendar;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class AlarmReceiver extends BroadcastReceiver {
	// Trigger the notification

	@Override
	public void onReceive(Context context, Intent intent) {

		Intent viewIntent = new Intent(context, MainActivity.class);
		// Puts the parent chain declared for MainActivity under the target, so Back from the
		// opened screen goes up through those parents.
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addParentStack(MainActivity.class);

		stackBuilder.addNextIntent(viewIntent);
		PendingIntent viewPendingIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new NotificationCompat.Builder(
				context).setContentTitle(context.getResources().getString(R.string.profile_stalkers))
				.setContentText(context.getResources().getString(R.string.lets_check))
				.setTicker(context.getResources().getString(R.string.profile_stalkers))
				.setSmallIcon(R.drawable.icon)
				.setContentIntent(viewPendingIntent).build();

		// ID to allow you to update the notification later on.
		PermanentPreferences prefs = new PermanentPreferences(context);
		// A fixed ID means each day's notification replaces one still on screen instead of
		// stacking beside it.
		final int NOTIFICATION_ID = 127;
		SharedPreferences settings = context.getSharedPreferences(
				"UserDetail", Context.MODE_PRIVATE);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// These prints read the UserDetail file only for logging; whether to show depends on
		// PermanentPreferences alone.
		System.out.println("contains "+settings.contains("notification_show"));
		System.out.println("notification alarm "+settings.getBoolean("notification_show", true));
		if(prefs.isNotificationShow()){
		notificationManager.notify(NOTIFICATION_ID, notification);
		}
		scheduleAlarm(context);
	}

	/**
	 * Schedules the next notification broadcast one day from now.
	 */
	public void scheduleAlarm(Context context) {

		// Use the alarm manager system service to register the alarm
		AlarmManager alarmMgr = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		// Set the alarms intent.
		Intent intent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		Calendar calendar = Calendar.getInstance();
		// Request code 200 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call,
		// so set() replaces any pending alarm instead of adding a second one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				context, 200, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Adds one calendar day in local time, e.g. a run at 09:00 today gives 09:00 tomorrow.
		calendar.add(Calendar.DATE, 1);

		alarmMgr.set(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(),
				pendingIntent);

	}
}
