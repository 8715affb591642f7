/*
 * Runs the main screen against the replacement server and the account stub. The grid fills with
 * four friends numbered from one, and a tapped cell opens the profile popup with that friend and
 * the cell's centre. Each button opens its own screen, and the reminder is scheduled only on the
 * first open. A failed friends read shows its reason.
 */
package com.cytalor.stalkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.whoviewedmyprofile.facebook.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTest {

	@After
	public void restoreAccount() {
		// Clears the account stub choice that the failure test sets, so it cannot leak into later
		// tests.
		System.clearProperty("simplefb.account");
	}

	/**
	 * Sends a down and an up at the same point 50 ms apart, which makes a short tap rather than a
	 * long press or a drag.
	 */
	static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void gridShowsFriendsAndTapOpensPopup() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RecyclerView grid = (RecyclerView) main.findViewById(R.id.main_grid);
		assertEquals(4, grid.getChildCount());
		// Names carry the list position counting from one, so the first cell starts with "1. " and
		// the fourth with "4. ".
		assertEquals("1. Sam Rivera", text(grid.getChildAt(0), R.id.textview_name));
		assertEquals("4. Pat Silva", text(grid.getChildAt(3), R.id.textview_name));
		await(() -> loadedByGlide(grid.getChildAt(1).findViewById(R.id.imageview1)));

		View cell = grid.getChildAt(1);
		// Five pixels inside the second cell's corner, so the touch lands on that cell and no
		// other.
		tap(grid, cell.getX() + 5, cell.getY() + 5);
		Intent popup = shadowOf(main).getNextStartedActivity();
		assertEquals(RulesAndInfo.class.getName(), popup.getComponent().getClassName());
		Stalker profile = (Stalker) popup.getSerializableExtra("profile");
		assertEquals("Jo Becker", profile.getName());
		assertEquals("Berlin, Germany", profile.getLocation());
		// Matches the centre the screen computes, to within a hundredth of a pixel.
		assertEquals(cell.getX() + cell.getWidth() / 2f, popup.getFloatExtra("x", -1), 0.01);
		assertEquals(cell.getY() + cell.getHeight() / 2f, popup.getFloatExtra("y", -1), 0.01);
		assertEquals("main", popup.getStringExtra("from"));
	}

	@Test
	public void buttonsOpenTheirScreens() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] buttons = { R.id.main_settings, R.id.main_tips, R.id.main_more_apps, R.id.main_facebook };
		Class<?>[] screens = { Settings.class, TipScreen.class, MoreAppActivity.class, Facebook.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			// Each getNextStartedActivity call takes the oldest started intent off the queue, so
			// the clicks are checked in order.
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void firstOpenOnlySetsDailyReminder() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
		long inADay = System.currentTimeMillis() + AlarmManager.INTERVAL_DAY;
		assertEquals(inADay, alarms.getNextScheduledAlarm().triggerAtTime, 60_000);
		assertTrue(new PermanentPreferences(main).isNotificationLocal());

		// Cleared so that only an alarm set by the second open would show up.
		alarms.getScheduledAlarms().clear();
		Robolectric.buildActivity(MainActivity.class).setup();
		// The flag stored by the first open keeps the second open from scheduling again.
		assertNull(alarms.getNextScheduledAlarm());
	}

	@Test
	public void unreadableFriendsShowTheReason() {
		System.setProperty("simplefb.account", "stubs/no-such-account.json");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		// The reason is also the assert message, so a different failure text shows up when this
		// fails.
		assertTrue(dialog.getContentText(), dialog.getContentText().startsWith("The friends could not be read"));
		assertEquals(0, ((RecyclerView) main.findViewById(R.id.main_grid)).getChildCount());
	}
}
