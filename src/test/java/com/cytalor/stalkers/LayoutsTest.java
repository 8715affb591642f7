/*
 * Inflates every layout file in the app's resource folder under the app theme, so a layout that
 * cannot be built with that theme fails here.
 */
package com.cytalor.stalkers;

import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.whoviewedmyprofile.facebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

	@Test
	public void everyAppLayoutInflatesWithTheAppTheme() throws Exception {
		LayoutInflater inflater = LayoutInflater.from(
				new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
		// The path is relative to the working directory, so the test must run from the module
		// folder.
		for (String file : new File("src/main/res/layout").list()) {
			String name = file.replace(".xml", "");
			// Finds each layout's id from its file name and uses that name as the failure message.
			assertNotNull(name, inflater.inflate(R.layout.class.getField(name).getInt(null), null));
		}
	}
}
