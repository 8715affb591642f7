/*
 * Checks the profile popup against the replacement server. It scales in, shows the profile's
 * location, hides its loading dialog once the picture is in, and closes on a tap. It also hides
 * the dialog when the picture fails to load.
 */
package com.cytalor.stalkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.whoviewedmyprofile.facebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RulesAndInfoTest extends ServerTest {

	/**
	 * Builds the intent the way the main screen does, with a fixed tap centre of 120, 300, and
	 * leaves the lifecycle steps to the caller.
	 */
	static ActivityController<RulesAndInfo> popup(String userId) {
		Stalker profile = new Stalker();
		profile.setStranger(true);
		profile.setUserId(userId);
		profile.setName("Jo Becker");
		profile.setLocation("Berlin, Germany");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RulesAndInfo.class)
				.putExtra("profile", profile).putExtra("x", 120f).putExtra("y", 300f).putExtra("from", "main");
		return Robolectric.buildActivity(RulesAndInfo.class, intent);
	}

	@Test
	public void showsLocationAndPictureAndTapCloses() throws Exception {
		ActivityController<RulesAndInfo> controller = popup("100003").create();
		RulesAndInfo popup = controller.get();
		// The scale-in is already set on the layout after create alone.
		assertTrue(popup.findViewById(R.id.main_layout).getAnimation() instanceof ScaleAnimation);
		controller.start().postCreate(null).resume().visible();
		assertEquals("Berlin, Germany", ((TextView) popup.findViewById(R.id.rules_textview_name)).getText().toString());
		Dialog loading = ShadowDialog.getLatestDialog();
		// The dialog was taken before the picture arrived, so the next line checks that the
		// picture's arrival hid it.
		await(() -> loadedByGlide((ImageView) popup.findViewById(R.id.rules_image_full)));
		assertFalse(loading.isShowing());
		popup.findViewById(R.id.rules_linear_fullscreen).performClick();
		assertTrue(popup.isFinishing());
	}

	@Test
	public void failedPictureStillClosesLoadingDialog() throws Exception {
		// Id 999 gives a picture load that fails.
		popup("999").setup();
		Dialog loading = ShadowDialog.getLatestDialog();
		await(() -> !loading.isShowing());
	}
}
