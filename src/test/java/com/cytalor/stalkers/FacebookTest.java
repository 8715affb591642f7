/*
 * Checks the in-app Facebook web screen. It opens the mobile site with JavaScript on, and its own
 * back button closes it. The system back key steps back through the page history before it closes
 * the screen.
 */
package com.cytalor.stalkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.whoviewedmyprofile.facebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

	@Test
	public void loadsMobileSiteAndBackButtonCloses() {
		Facebook screen = Robolectric.buildActivity(Facebook.class).setup().get();
		WebView web = (WebView) screen.findViewById(R.id.facebook_web_view);
		assertEquals("https://m.facebook.com", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		screen.findViewById(R.id.facebook_back).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void backWalksPageHistoryFirst() {
		Facebook screen = Robolectric.buildActivity(Facebook.class).setup().get();
		WebView web = (WebView) screen.findViewById(R.id.facebook_web_view);
		// A link on the page loads in this view, not in an outside browser.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m.facebook.com/profile"));
		// The page history as the browser keeps it: the site, then a page opened from it.
		shadowOf(web).pushEntryToHistory("https://m.facebook.com");
		shadowOf(web).pushEntryToHistory("https://m.facebook.com/profile");
		// With two entries, the first back steps to the earlier page and leaves the screen open.
		screen.onBackPressed();
		assertFalse(screen.isFinishing());
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		// Only one entry is left now, so there is nowhere back to go and the screen closes.
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}
}
