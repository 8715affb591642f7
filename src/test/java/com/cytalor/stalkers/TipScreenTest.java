/*
 * Checks TipScreen against the replacement server's tips. The list fills once loading ends, its
 * rows are numbered from 1, and a tap starts Single_View with extras for the tapped tip. A second
 * test leaves the screen while it is still loading.
 */
package com.cytalor.stalkers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.whoviewedmyprofile.facebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipScreenTest extends ServerTest {

	@Test
	public void listsServerTipsNumberedAndOpensTheTappedOne() throws Exception {
		TipScreen screen = Robolectric.buildActivity(TipScreen.class).setup().get();
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		await(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		// Position 1 is the second row, so its number reads 2.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("2", text(row, R.id.number));
		assertEquals("Guard your profile picture", text(row, R.id.text));

		// The position and id of 1 match the row built above, so the extras belong to the second
		// tip.
		list.performItemClick(row, 1, 1);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(Single_View.class.getName(), detail.getComponent().getClassName());
		assertEquals("12", detail.getStringExtra("master"));
		assertEquals("Guard your profile picture", detail.getStringExtra("Clicked_Item"));
		assertEquals("1", detail.getStringExtra("count"));
	}

	@Test
	public void leavingWhileLoadingClosesTheDialog() throws Exception {
		TipScreen screen = leaveWhileLoading(Robolectric.buildActivity(TipScreen.class));
		// Awaiting tipListAdapter lets the load finish after the screen was left, so its
		// completion on a left screen is exercised.
		await(() -> screen.tipListAdapter != null);
	}
}
