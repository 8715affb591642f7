/*
 * Drives SplashScreen from the manifest's launch intent and touches it so it stops waiting, then
 * asserts where each outcome leads. A matching version or a failed check leads to LoginActivity,
 * an installed version name of 0.9 leads to an update dialog, and no network leads to a
 * no-internet dialog. A splash that has finished, or is torn down while its check is held back,
 * shows and starts nothing. launch() keeps its controller in a field so a test can later pause,
 * stop and destroy the same activity.
 */
package com.cytalor.stalkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.whoviewedmyprofile.facebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest extends ServerTest {
	/**
	 * The application id, which differs from this test's Java package; both the launcher lookup
	 * and the expected store link use it.
	 */
	static final String PACKAGE = "com.whoviewedmyprofile.facebook";

	/**
	 * Set by each launch(); leftSplashChecksAndOpensNothing uses it to tear down the activity that
	 * launch() built.
	 */
	ActivityController<SplashScreen> controller;

	/**
	 * Builds the activity from the launcher intent rather than by class, so the assertion also
	 * proves that the manifest's launcher is SplashScreen; the touch then ends the splash wait.
	 */
	SplashScreen launch() {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Intent launch = pm.getLaunchIntentForPackage(PACKAGE);
		assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
		controller = Robolectric.buildActivity(SplashScreen.class, launch).setup();
		touch(controller.get());
		return controller.get();
	}

	/**
	 * One ACTION_DOWN at (0, 0) with no meta state, with the same down time and event time.
	 */
	static void touch(SplashScreen splash) {
		long now = SystemClock.uptimeMillis();
		splash.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	@Test
	public void launcherStartsSplashWithItsTitles() {
		SplashScreen splash = launch();
		assertEquals("Profile Stalkers", ((TextView) splash.findViewById(R.id.splash_title_top)).getText().toString());
		assertEquals("Facebook", ((TextView) splash.findViewById(R.id.splash_title)).getText().toString());
	}

	@Test
	public void currentVersionGoesOnToLogin() throws Exception {
		SplashScreen splash = launch();
		// The splash finishes itself once its check is answered, so the started intent is read
		// only after that.
		await(() -> splash.isFinishing());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void failedVersionCheckGoesOnToLogin() throws Exception {
		// Port 0 binds a free port, and closing the socket at once leaves nothing listening there,
		// so a request through that http proxy port is refused and the version check fails.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			SplashScreen splash = launch();
			await(() -> splash.isFinishing());
			assertEquals(LoginActivity.class.getName(),
					shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		} finally {
			// useAsProxy sets both proxy ports back to the replacement server, so later tests
			// reach it again.
			server.useAsProxy();
		}
	}

	@Test
	public void leftSplashChecksAndOpensNothing() throws Exception {
		// Built without the launch intent and finished before its touch, so this part shows that a
		// finished splash opens no dialog.
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		splash.finish();
		touch(splash);
		// The touch ends the wait at once; the check it posts runs on the next idle.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());

		// The test runs the first held item itself only after teardown, so the check's answer
		// reaches a destroyed activity.
		List<Runnable> fetch = holdBackgroundWork();
		SplashScreen checking = launch();
		await(() -> !fetch.isEmpty());
		Dialog progress = ShadowDialog.getLatestDialog();
		checking.finish();
		controller.pause().stop().destroy();
		// Finishing and destroying the activity must also close the progress dialog that the check
		// showed.
		assertFalse(progress.isShowing());
		fetch.get(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		// The late answer must not start any activity.
		assertNull(shadowOf(checking).getNextStartedActivity());
	}

	@Test
	public void newerServerVersionBlocksWithUpdateDialog() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// The installed version name becomes 0.9 before launch, so the version check compares the
		// server's version with it.
		shadowOf(pm).getInternalMutablePackageInfo(PACKAGE).versionName = "0.9";
		SplashScreen splash = launch();
		// Waits for the update dialog in particular, since another dialog may be the latest one
		// first and only the update dialog has dialog_love.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_love) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Update available",
				((TextView) dialog.findViewById(R.id.dialog_cancel_order_heading)).getText().toString());
		// performClick returns true only when a click listener was set and ran.
		assertTrue(dialog.findViewById(R.id.dialog_love).performClick());
		Intent store = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + PACKAGE, store.getDataString());
		// Opening the store also finishes the splash, so the user cannot go on to login.
		assertTrue(splash.isFinishing());
	}

	@Test
	public void noNetworkShowsNoInternetDialog() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// A null active network makes the device look offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SplashScreen splash = launch();
		await(() -> ShadowDialog.getLatestDialog() != null);
		// The message is read as the first child of the dialog's content frame, so this assertion
		// depends on that layout.
		ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		assertEquals("No internet connection", ((TextView) content.getChildAt(0)).getText().toString());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
