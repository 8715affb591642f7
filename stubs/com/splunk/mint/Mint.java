package com.splunk.mint;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Mint crash-reporting client, which is not served here: it only logs that a
 * session was started. No report leaves the device.
 */
public class Mint {

	/**
	 * The API key is ignored here; the Mint SDK uses it to identify the app.
	 */
	public static void initAndStartSession(Context context, String apiKey) {
		Log.i("Mint", "session started for " + context.getClass().getSimpleName());
	}
}
