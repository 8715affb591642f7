/*
 * Runs the splash screen and the update gate before login. Three text views animate in, then a
 * background thread waits up to splashDelay milliseconds and posts a check to the UI thread; a
 * touch cuts the wait short by notifying that thread. With a network, VersionCheckTask fetches the
 * server's version off the UI thread and compares it with the installed versionName. It opens
 * LoginActivity when the app is current and a non-cancelable update dialog otherwise; without a
 * network a no-internet dialog appears. The splash thread and onTouchEvent share splashThread as
 * their lock, and latestVersion is written by the fetch and read after it.
 */
package com.cytalor.stalkers;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.splunk.mint.Mint;
import com.whoviewedmyprofile.facebook.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends Activity {
	/**
	 * The version task names the activity through this in its Intent, where a plain this would be
	 * the task itself.
	 */
	final SplashScreen activity = this;
	TextView splashTitle, splashTitleTop, splashMessage;
	/**
	 * Stays null until VersionCheckTask starts, which is why onDestroy checks it before
	 * dismissing.
	 */
	ProgressDialog progressDialog;
	/**
	 * Milliseconds the splash waits before the check, 4000 being four seconds; the thread also
	 * sleeps this long once more afterwards.
	 */
	protected int splashDelay = 4000;
	/**
	 * Empty means unknown, and onVersionLoaded then treats the server version as the installed
	 * one; onCreate resets it each time.
	 */
	String latestVersion = "";

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Asks for a 32-bit RGBA window format once the window exists.
		getWindow().setFormat(PixelFormat.RGBA_8888);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; the platform rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(this, R.layout.splash_screen_new, null);
		setContentView(view);
		Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");
		latestVersion = "";
		splashTitle = (TextView) findViewById(R.id.splash_title);
		splashTitleTop = (TextView) findViewById(R.id.splash_title_top);
		splashMessage = (TextView) findViewById(R.id.splash_message);

		Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "SEGUISB.ttf");
		splashTitle.setTypeface(typeface);
		splashTitleTop.setTypeface(typeface);
		startAnimations();
		// Waits for the splash delay (cut short by a touch), then checks for an update
		splashThread = new Thread() {
			@Override
			public void run() {
				try {
					// Inside this Thread subclass, this is splashThread itself, the same object
					// onTouchEvent locks, so its notifyAll ends the wait early. A touch that lands
					// before the wait begins is lost, and the full delay runs.
					synchronized (this) {
						wait(splashDelay);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					// This is in finally, so the check is still posted after an interrupt. The
					// network test and dialogs must run on the UI thread, and only while the
					// splash is still open.
					runOnUiThread(new Runnable() {
						public void run() {
							// The user may have left during the delay; the task and dialogs are
							// then skipped for a finishing activity.
							if (isFinishing()) {
								return;
							}
							if (isNetworkAvailable(getApplicationContext())) {
								new VersionCheckTask().execute();
							} else {
								showNoInternetDialog();
							}
						}
					});

					try {
						// Nothing follows this second pause; it only keeps the thread alive for
						// another splashDelay milliseconds.
						sleep(splashDelay);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		splashThread.start();
		Utils.applyFontRecursively(SplashScreen.this, view);
	}

	private void startAnimations() {
		// All three animations start together and run for 2000 ms; only the third listener does
		// anything.
		YoYo.with(Techniques.StandUp).duration(2000).withListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		}).playOn(splashTitleTop);
		YoYo.with(Techniques.StandUp).duration(2000).withListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		}).playOn(splashTitle);
		YoYo.with(Techniques.StandUp).duration(2000).withListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The image stays hidden until the message's animation ends, then fades in over
				// 1500 ms.
				findViewById(R.id.imageView1).setVisibility(View.VISIBLE);
				YoYo.with(Techniques.FadeInDown).duration(1500).playOn(findViewById(R.id.imageView1));
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		}).playOn(splashMessage);
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		// Only a finger going down wakes the thread; every event is still consumed by returning
		// true.
		if (evt.getAction() == MotionEvent.ACTION_DOWN) {
			// Holds the same lock the splash thread waits on; calling notifyAll without holding it
			// throws IllegalMonitorStateException.
			synchronized (splashThread) {
				splashThread.notifyAll();
			}
		}
		return true;
	}

	private Thread splashThread;

	@Override
	protected void onDestroy() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Builds the update prompt from the shared skip-dialog layout, filling its views with update
	 * texts. Back and outside taps cannot close it, and the skip and feedback buttons are made
	 * invisible, leaving the update button as the only visible action.
	 */
	public void showUpdateDialog() {
		final Dialog dialog = new Dialog(SplashScreen.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View view = View.inflate(this, R.layout.dialog_skip, null);
		dialog.setContentView(view);
		ImageView downloadIcon = (ImageView) dialog.findViewById(R.id.downloadicon);
		downloadIcon.setImageDrawable(Utils.tintDrawable(this, R.drawable.dialog_icon, R.color.app_theme_red));
		TextView heading = (TextView) dialog.findViewById(R.id.dialog_cancel_order_heading);
		TextView message = (TextView) dialog.findViewById(R.id.dialog_cancel_order_message);
		TextView message2 = (TextView) dialog.findViewById(R.id.dialog_cancel_order_message_2);
		heading.setText(getString(R.string.update_app));
		message.setText(getString(R.string.update_msg));
		message2.setText(getString(R.string.update_msg_2));
		TextView skipButton = (TextView) dialog.findViewById(R.id.dialog_later);
		skipButton.setText("Skip");
		skipButton.setVisibility(View.INVISIBLE);
		TextView updateButton = (TextView) dialog.findViewById(R.id.dialog_love);
		updateButton.setText(getString(R.string.update));
		skipButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent();
				// Skip leads to MainActivity, unlike the current-version path, which opens
				// LoginActivity.
				myIntent.setClass(SplashScreen.this, MainActivity.class);
				startActivity(myIntent);
				finish();
			}
		});
		updateButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String appPackage = getPackageName();
				try {
					// The market scheme opens the store app; if no app handles it,
					// ActivityNotFoundException falls back to the store web page. The splash then
					// finishes, so returning from the store does not show it again.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackage)));
				}
				dialog.dismiss();
				finish();
			}
		});
		View feedbackButton = dialog.findViewById(R.id.dialog_work);
		feedbackButton.setVisibility(View.INVISIBLE);
		feedbackButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent email = new Intent(Intent.ACTION_SEND);
				email.setType("plain/text");
				email.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
				email.putExtra(Intent.EXTRA_SUBJECT, "improvement");
				email.putExtra(Intent.EXTRA_TEXT, "");
				startActivity(email);
			}
		});
		dialog.show();
		Utils.applyFontRecursively(SplashScreen.this, view);
	}

	public boolean isNetworkAvailable(Context context) {
		final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// False when there is no manager, no active network, or the network is not connected.
		return manager != null && manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isConnected();

	}

	public void showNoInternetDialog() {
		Dialog dialog = new Dialog(SplashScreen.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_internet);
		// Back closes it but an outside tap does not; closing leaves the splash open, and nothing
		// in this class starts the check again.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Runs on the task's background thread. It sends an empty POST with the package name as app_id
	 * and stores the reply's "version" string in latestVersion. A failed request, a null or empty
	 * body, bad JSON or a missing key each leave latestVersion unchanged, which is empty after
	 * onCreate.
	 */
	public void fetchLatestVersion() {
		String response = "";
		try {
			URL url = new URL("http://tips-server.example/applications/action.php?do=getApplications_version&app_id=" + getPackageName());
			System.out.println("http://tips-server.example/applications/action.php?do=getApplications_version&app_id=" + getPackageName());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			int responseCode = conn.getResponseCode();
			System.out.println("Response Code: " + responseCode);
			InputStream serverResponseStream = new BufferedInputStream(conn.getInputStream());
			response = IOUtils.toString(serverResponseStream, "UTF-8");
		} catch (MalformedURLException | ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			response = null;
		}
		if (response != null) {
			try {
				JSONObject versionJson = new JSONObject(response);
				System.out.println("tip json" + versionJson);
				latestVersion = versionJson.getString("version");
			} catch (JSONException e) {
			}
		}
	}

	public class VersionCheckTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Built on the UI thread before the fetch starts; unlike the tip screens, this dialog
			// can be cancelled with back.
			progressDialog = new ProgressDialog(SplashScreen.this);
			progressDialog.setMessage("Please wait");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// AsyncTask runs onPostExecute after this returns and makes its writes visible there,
			// so onVersionLoaded sees the value stored in latestVersion.
			fetchLatestVersion();
			return null;
		}

		@Override
		protected void onPostExecute(Void results) {
			onVersionLoaded(results);
		}

		/**
		 * Versions are compared as floats. "1.10" parses to 1.1, which ranks below "1.9". An
		 * unknown latest version counts as the installed one. Nothing happens once the splash has
		 * been left.
		 */
		protected void onVersionLoaded(Void version) {
			super.onPostExecute(version);
			// Dismissed before the finishing check, so the dialog closes even when the splash has
			// been left.
			progressDialog.dismiss();
			if (isFinishing()) {
				return;
			}
			PackageManager manager = getPackageManager();
			PackageInfo info = null;
			try {
				info = manager.getPackageInfo(getPackageName(), 0);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			// versionName has to parse as a float. Example: installed "2.0" against server "2.1"
			// opens the update dialog, while against "2.0" or "1.9" login opens.
			float installedVersion = Float.valueOf(info.versionName);
			float serverVersion = latestVersion.isEmpty() ? installedVersion : Float.valueOf(latestVersion);
			System.out.println("Version: " + installedVersion);
			System.out.println("Version Server: " + serverVersion);
			if (installedVersion >= serverVersion) {
				Intent mainIntent = new Intent();
				mainIntent.setClass(activity, LoginActivity.class);
				startActivity(mainIntent);
				finish();
			} else {
				showUpdateDialog();
			}
		}
	}
}
