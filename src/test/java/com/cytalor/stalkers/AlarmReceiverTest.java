/*
 * Checks the daily reminder alarm under Robolectric. Scheduling sets an alarm, and firing it posts
 * the reminder unless the user switched reminders off. In both cases a new alarm is set a day
 * later. fireAlarm is the shared step that plays the alarm manager's part.
 */
package com.cytalor.stalkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
	Application app = RuntimeEnvironment.getApplication();
	ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	ShadowNotificationManager notifications = shadowOf(
			(NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

	/**
	 * Fires the pending reminder alarm, as the alarm manager does when its time comes.
	 */
	void fireAlarm() throws Exception {
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// Cleared before sending, so any alarm scheduled afterwards is the one the receiver set
		// for the next day.
		alarms.getScheduledAlarms().clear();
		alarm.operation.send();
		// Runs the broadcast that the pending intent delivers on the main looper.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void alarmPostsReminderAndSetsTomorrows() throws Exception {
		new AlarmReceiver().scheduleAlarm(app);
		fireAlarm();
		Notification notification = notifications.getNotification(127);
		assertEquals("Profile Stalkers", shadowOf(notification).getContentTitle().toString());
		assertEquals("Let's check who visited your profile", shadowOf(notification).getContentText().toString());
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		// Allows a minute either way, since the receiver reads the clock a little earlier than
		// this line does.
		assertEquals(System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
				alarms.getNextScheduledAlarm().triggerAtTime, 60_000);
	}

	@Test
	public void switchedOffReminderPostsNothingButKeepsChain() throws Exception {
		new PermanentPreferences(app).setNotificationShow(false);
		new AlarmReceiver().scheduleAlarm(app);
		fireAlarm();
		// Id 127 is where the first test finds the reminder; null here means nothing was posted.
		assertNull(notifications.getNotification(127));
		assertEquals(System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
				alarms.getNextScheduledAlarm().triggerAtTime, 60_000);
	}
}
