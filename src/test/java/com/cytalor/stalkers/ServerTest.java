/*
 * Base for tests that talk to the replacement server. The server starts once per test class and
 * becomes the JVM's proxy, so the app's requests reach it; it is closed after the class. The
 * static helpers let tests wait on the main looper for network and Glide results, and hold back
 * AsyncTask work so a test can leave a screen mid-load. They also give the package a signing
 * certificate.
 */
package com.cytalor.stalkers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/**
 * Runs the replacement server as the JVM's proxy for a test class, and waits for the app's
 * background work.
 */
public abstract class ServerTest {
	/**
	 * Shared by every test in a class; startServer sets it and stopServer closes it.
	 */
	static ReplacementServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = ReplacementServer.start();
		server.useAsProxy();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.close();
	}

	/**
	 * Glide is one per process: a load that an ended test left running would take in the next
	 * test's load of the same picture, and never end.
	 */
	@After
	public void dropGlide() {
		ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
	}

	/**
	 * An installed app always has a signing certificate; Robolectric's package has none.
	 */
	static void signPackage() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("0102") };
	}

	/**
	 * Whether Glide has put a loaded picture, not the placeholder, into the view.
	 */
	static boolean loadedByGlide(ImageView view) {
		Drawable drawable = view.getDrawable();
		// A crossfade wraps the result in a two-layer drawable: layer 1 is the new picture and
		// layer 0 is what was shown before.
		if (drawable instanceof TransitionDrawable) {
			drawable = ((TransitionDrawable) drawable).getDrawable(1);
		}
		return drawable instanceof GlideDrawable;
	}

	/**
	 * Keeps the app's AsyncTask work in the returned list, to be run when the test says.
	 */
	static List<Runnable> holdBackgroundWork() {
		List<Runnable> work = new ArrayList<>();
		// From here on, each task's work is added to the list instead of running.
		ShadowPausedAsyncTask.overrideExecutor(work::add);
		return work;
	}

	/**
	 * Leaves the screen while its load is held back, checks that its loading dialog went with it,
	 * then lets the load end.
	 */
	static <T extends Activity> T leaveWhileLoading(ActivityController<T> controller) {
		List<Runnable> load = holdBackgroundWork();
		controller.setup();
		Dialog loading = ShadowDialog.getLatestDialog();
		// Leaves before any held work has run, so the load is still pending.
		controller.pause().stop().destroy();
		assertFalse(loading.isShowing());
		// Expects the load to be the first held task and runs it after destroy, so the caller can
		// check what a late result does.
		load.get(0).run();
		return controller.get();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Runs the main looper until the condition holds, for twenty seconds at most.
	 */
	static void await(BooleanSupplier condition) throws InterruptedException {
		// The condition is checked before each sleep, so one that already holds returns at once;
		// 1000 passes of 20 ms give the twenty seconds.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test if the condition never held.
		assertTrue(condition.getAsBoolean());
	}
}
