/*
 * Checks the more-apps screen against the replacement server. The grid fills with two apps, the
 * first shows its name, rating and icon, and tapping it opens its store page. Leaving while the
 * load is held back still closes the dialog and lets the load finish.
 */
package com.cytalor.stalkers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.whoviewedmyprofile.facebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreAppActivityTest extends ServerTest {

	@Test
	public void fillsGridFromServerAndOpensStorePage() throws Exception {
		MoreAppActivity screen = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
		RecyclerView grid = (RecyclerView) screen.findViewById(R.id.recycler_view1);
		// Waits for the server's two entries, since the list arrives after setup returns.
		await(() -> grid.getChildCount() == 2);
		MoreAppsAdapter.MoreAppsViewHolder first = (MoreAppsAdapter.MoreAppsViewHolder) grid
				.findViewHolderForAdapterPosition(0);
		assertEquals("Photo Frames", first.nameText.getText().toString());
		assertEquals("4.5", first.ratingText.getText().toString());
		await(() -> loadedByGlide(first.iconImage));

		first.itemContainer.performClick();
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store page is addressed by the app's package id.
		assertEquals("market://details?id=com.example.photoframes", store.getDataString());
	}

	@Test
	public void leavingWhileLoadingClosesTheDialog() throws Exception {
		MoreAppActivity screen = leaveWhileLoading(Robolectric.buildActivity(MoreAppActivity.class));
		// The load still sets the adapter after the screen is destroyed.
		await(() -> screen.adapter != null);
	}
}
