/*
 * Thin static wrappers that forward event logging, timed-event ending and page-view counting to
 * the Flurry agent.
 */
package com.cytalor.stalkers;

import com.flurry.android.FlurryAgent;

import java.util.Map;

/**
 * Screens report their events and resumes to Flurry through these calls.
 */
public class Analytics {

	/**
	 * A timed event lasts until endEvent is called with the same name.
	 */
	public static void startEvent(String name, Map<String, String> params, boolean timed) {
		// Passes the flag through, so with timed false the event is logged once, with no duration.
		FlurryAgent.logEvent(name, params, timed);
	}

	public static void trackResume() {
		// Each call counts one page view.
		FlurryAgent.onPageView();
	}

	public static void endEvent(String name) {
		FlurryAgent.endTimedEvent(name);
	}
}
