/*
 * Shows Utils' message dialog on a plain Activity and reads it back as Robolectric's latest
 * dialog, checking that it is shown with the app name as title, the given text and an OK button.
 */
package com.cytalor.stalkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void messageDialogShowsAppNameMessageAndOk() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Utils.showMessageDialog(activity, "No friends yet");
		SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Profile stalkers", dialog.getTitleText());
		assertEquals("No friends yet", dialog.getContentText());
		assertEquals("OK", dialog.getConfirmText());
	}
}
