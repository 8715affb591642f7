/*
 * Opens the tip detail screen against the replacement server with a tip id, title and image count,
 * waits for the detail answer, then checks the texts, the image pager and its arrows. One image
 * hides the arrows and the indicator, and no images hides the pager. An unknown tip leaves
 * everything empty.
 */
package com.cytalor.stalkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.whoviewedmyprofile.facebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SingleViewTest extends ServerTest {

	/**
	 * Waits until the screen has kept the detail answer, so the checks see the drawn result.
	 */
	Single_View open(String id, String title, String count) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Single_View.class)
				.putExtra("master", id).putExtra("Clicked_Item", title).putExtra("count", count);
		Single_View screen = Robolectric.buildActivity(Single_View.class, intent).setup().get();
		await(() -> screen.tipDetailJson != null);
		return screen;
	}

	@Test
	public void showsTitleTextsAndImagePager() throws Exception {
		Single_View screen = open("11", "Hide your friends list", "3");
		View root = screen.getWindow().getDecorView();
		assertEquals("Hide your friends list", text(root, R.id.title_items));
		assertEquals("Choose Only me.", text(root, R.id.top_text));
		assertEquals("Only you can see the list now.", text(root, R.id.bottom_text));
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		// Three pages, matching the count of 3 sent in the intent.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.right_arrow).getVisibility());
		screen.findViewById(R.id.right_arrow).performClick();
		// The right arrow moves one page forward and the left arrow one page back.
		assertEquals(1, pager.getCurrentItem());
		screen.findViewById(R.id.left_arrow).performClick();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.indicator_circle).getVisibility());
		// The first page has a tip, so its image goes to the first image view.
		await(() -> pager.getChildCount() > 0
				&& ((SubsamplingScaleImageView) pager.getChildAt(0).findViewById(R.id.imageView)).hasImage());
	}

	@Test
	public void singleImageHidesArrowsAndNoImagesHidesPager() throws Exception {
		Single_View single = open("12", "Guard your profile picture", "1");
		assertEquals(View.GONE, single.findViewById(R.id.right_arrow).getVisibility());
		assertEquals(View.GONE, single.findViewById(R.id.left_arrow).getVisibility());
		assertEquals(View.GONE, single.findViewById(R.id.indicator_circle).getVisibility());
		// With one image the pager itself stays; only the paging controls go.
		assertEquals(View.VISIBLE, single.findViewById(R.id.pagerLayout).getVisibility());

		Single_View none = open("13", "Turn on login alerts", "0");
		// Count 0 hides the whole pager area, yet the texts still show.
		assertEquals(View.GONE, none.findViewById(R.id.pagerLayout).getVisibility());
		assertEquals("Open Settings, then Security.", text(none.getWindow().getDecorView(), R.id.top_text));
	}

	@Test
	public void unknownTipLeavesScreenWithoutDetails() throws Exception {
		Single_View screen = open("99", "Gone", "2");
		// The count of 2 alone builds no pager: with no details there is no adapter and there are
		// no image urls.
		assertEquals("", text(screen.getWindow().getDecorView(), R.id.top_text));
		assertNull(((ViewPager) screen.findViewById(R.id.pager)).getAdapter());
		assertTrue(screen.imageUrls.isEmpty());
	}

	@Test
	public void leavingWhileLoadingClosesTheDialog() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Single_View.class)
				.putExtra("master", "11").putExtra("Clicked_Item", "Hide your friends list").putExtra("count", "3");
		// Same extras as the first test, built here because leaveWhileLoading needs a controller
		// that has not been set up yet.
		Single_View screen = leaveWhileLoading(Robolectric.buildActivity(Single_View.class, intent));
		// The held load still completes after the screen is gone.
		await(() -> screen.tipDetailJson != null);
	}
}
