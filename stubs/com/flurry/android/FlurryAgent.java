package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics client, which is not served here with these members: each
 * call is written to the log under the tag "FlurryAgent" while logging is on, and nothing is sent.
 */
public class FlurryAgent {
	private static boolean logEnabled;

	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	/**
	 * The API key is ignored here; the Flurry SDK uses it to identify the app.
	 */
	public static void init(Context context, String apiKey) {
		log("init " + context.getPackageName());
	}

	public static void setUserId(String userId) {
		log("setUserId " + userId);
	}

	public static void logEvent(String name, Map<String, String> params, boolean timed) {
		log("logEvent " + name + " " + params + (timed ? " timed" : ""));
	}

	public static void endTimedEvent(String name) {
		log("endTimedEvent " + name);
	}

	public static void onPageView() {
		log("onPageView");
	}

	private static void log(String message) {
		if (logEnabled) {
			Log.i("FlurryAgent", message);
		}
	}
}
