package com.cytalor.stalkers;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.whoviewedmyprofile.facebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Test
	public void launcherStartsSplashWithItsTitles() {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Intent launch = pm.getLaunchIntentForPackage("com.whoviewedmyprofile.facebook");
		assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
		assertEquals("Profile Stalkers", ((TextView) splash.findViewById(R.id.splash_title_top)).getText().toString());
		assertEquals("Facebook", ((TextView) splash.findViewById(R.id.splash_title)).getText().toString());
	}
}
