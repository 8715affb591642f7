/*
 * Each pass builds the activity that the previous screen started and nudges it forward: it touches
 * the splash, taps login, or waits on the main grid's first image. It then prints and draws that
 * screen. The loop ends at MainActivity, or as soon as a screen starts nothing.
 */
package com.cytalor.stalkers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.whoviewedmyprofile.facebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start command (see README): runs the app in Robolectric from the manifest's launcher
 * activity, with the replacement server and the sign-in stand-in's account, follows each screen
 * it opens up to the main screen, and prints each screen's activity and texts and saves a PNG of
 * it in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends ServerTest {

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		signPackage();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// screen numbers the PNG files from 1; a null intent ends the loop.
		for (int screen = 1; intent != null; screen++) {
			// asSubclass throws ClassCastException if the started class is not an Activity.
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			// Cleared here so that a MainActivity pass, which reads no next intent, ends the loop.
			intent = null;
			if (activity instanceof SplashScreen) {
				long now = SystemClock.uptimeMillis();
				activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
				await(() -> activity.isFinishing());
			} else if (activity instanceof LoginActivity) {
				activity.findViewById(R.id.imageview_login).performClick();
			} else if (activity instanceof MainActivity) {
				RecyclerView grid = (RecyclerView) activity.findViewById(R.id.main_grid);
				// An empty grid ends the wait at once; otherwise it waits until loadedByGlide
				// holds for the first cell's imageview1.
				await(() -> grid.getChildCount() == 0 || loadedByGlide(grid.getChildAt(0).findViewById(R.id.imageview1)));
			}
			show(activity, screen);
			if (!(activity instanceof MainActivity)) {
				// getNextStartedActivity removes the intent it returns, so each started screen is
				// followed only once.
				intent = shadowOf(activity).getNextStartedActivity();
			}
		}
	}

	/**
	 * Draws the decor view at its laid-out size; a window with width or height 0 would make
	 * createBitmap throw.
	 */
	static void show(Activity activity, int screen) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getSimpleName());
		printTexts(root);
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// Cross-fades start at their first drawing: draw, let them end, and draw again.
		root.draw(new Canvas(picture));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		root.draw(new Canvas(picture));
		// For example, the second screen visited gives target/screens/2-LoginActivity.png, so the
		// files sort in the order they were visited.
		File file = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			// The quality 100 is ignored for PNG, which is lossless.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   saved " + file);
	}

	/**
	 * Walks depth-first in child order; an INVISIBLE or GONE view is skipped together with all its
	 * children, and empty texts are not printed.
	 */
	static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
