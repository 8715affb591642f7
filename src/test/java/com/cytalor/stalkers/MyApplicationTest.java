/*
 * Reruns the application start with a stored user id and language code, then checks which locale
 * is applied and which user id is passed to Flurry.
 */
package com.cytalor.stalkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	/**
	 * Stores both values first, then reruns onCreate with a cleared log, so only that run's Flurry
	 * calls are seen.
	 */
	static String restart(String userId, String language) {
		Application app = RuntimeEnvironment.getApplication();
		new AppPreferences(app).setUserId(userId);
		new PermanentPreferences(app).setLanguage(language);
		ShadowLog.clear();
		app.onCreate();
		return app.getResources().getConfiguration().locale.getLanguage();
	}

	@Test
	public void reportsHashedUserIdAndAppliesStoredLanguage() {
		assertEquals("de", restart("100001", "0"));
		String calls = ShadowLog.getLogsForTag("FlurryAgent").toString();
		assertTrue(calls, calls.contains("setUserId " + MyApplication.hashSha256("100001")));
		// The id is reported as 64 lowercase hex digits, never as itself.
		assertTrue(MyApplication.hashSha256("100001").matches("[0-9a-f]{64}"));
		assertFalse(calls.contains("setUserId 100001"));
		assertEquals("fr", restart("", "3"));
		// An empty user id sends no user id at all.
		assertFalse(ShadowLog.getLogsForTag("FlurryAgent").toString().contains("setUserId"));
	}

	@Test
	public void unknownLanguageCodeLeavesLocale() {
		Locale before = RuntimeEnvironment.getApplication().getResources().getConfiguration().locale;
		// Code 7 maps to no language, so the locale stays as it was.
		assertEquals(before.getLanguage(), restart("100001", "7"));
	}
}
