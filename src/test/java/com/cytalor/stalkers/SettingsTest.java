/*
 * Checks the settings screen with a signed-in account stored before each test. It shows the
 * account's name, email, version and picture, and the reminder switch follows the stored
 * preference. The language dialog stores and applies the chosen code, then reopens the main
 * screen.
 */
package com.cytalor.stalkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;

import com.whoviewedmyprofile.facebook.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends ServerTest {
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signIn() {
		AppPreferences session = new AppPreferences(app);
		session.setUserId("100001");
		session.setUsername("Alex Morgan");
		session.setEmail("alex.morgan@mail.example");
	}

	@Test
	public void showsAccountAndStoresReminderSwitch() throws Exception {
		// Stored as off first, so an unchecked switch shows that the stored value was read.
		new PermanentPreferences(app).setNotificationShow(false);
		Settings screen = Robolectric.buildActivity(Settings.class).setup().get();
		View root = screen.getWindow().getDecorView();
		assertEquals("Alex Morgan", text(root, R.id.name));
		assertEquals("alex.morgan@mail.example", text(root, R.id.email));
		assertEquals("Profile stalkers v1.0", text(root, R.id.settings_textview_version));
		await(() -> loadedByGlide((ImageView) screen.findViewById(R.id.imageview_profile)));
		SwitchCompat reminder = (SwitchCompat) screen.findViewById(R.id.switch_compat1);
		assertFalse(reminder.isChecked());
		// One click turns it on, and the new state is stored at once.
		reminder.performClick();
		assertTrue(new PermanentPreferences(app).isNotificationShow());
	}

	/**
	 * A radio of 0 presses Done with no choice made.
	 */
	Settings chooseLanguage(int radio) {
		Settings screen = Robolectric.buildActivity(Settings.class).setup().get();
		screen.findViewById(R.id.setting_relative_langauge).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (radio != 0) {
			dialog.findViewById(radio).performClick();
		}
		dialog.findViewById(R.id.dialog_setting_text_done).performClick();
		return screen;
	}

	@Test
	public void chosenLanguageIsStoredAppliedAndMainReopened() {
		Settings screen = chooseLanguage(R.id.dialog_setting_radio_german);
		// The German choice is stored as code "0", the same code the application start maps to
		// German.
		assertEquals("0", new PermanentPreferences(app).getLanguage());
		assertEquals("de", app.getResources().getConfiguration().locale.getLanguage());
		Intent main = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// With CLEAR_TOP, an open main screen has the activities above it cleared instead of
		// getting a second copy on top.
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void doneWithoutChoiceKeepsSavedLanguage() {
		new PermanentPreferences(app).setLanguage("3");
		chooseLanguage(0);
		// Pressing Done alone keeps code "3" and still applies it, which gives French.
		assertEquals("3", new PermanentPreferences(app).getLanguage());
		assertEquals("fr", app.getResources().getConfiguration().locale.getLanguage());
	}
}
