/*
 * Runs the Facebook sign-in screen: a three-page image pager, a tap on the logo to log in, and a
 * redirect to MainActivity once a token exists. onCreate records device version info, configures
 * SimpleFacebook for web-only login, and wires the logo to start login. The SDK's result arrives
 * through onActivityResult. loginListener then stores the token and requests profile fields, and
 * profileListener saves them to AppPreferences and opens MainActivity. onResume skips the screen
 * when a token is already stored, unless a login started by the tap is under way.
 */
package com.cytalor.stalkers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginBehavior;
import com.splunk.mint.Mint;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnProfileListener;
import com.whoviewedmyprofile.facebook.R;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class LoginActivity extends Activity {
	boolean loginInProgress = false, alreadyLoggedIn = false;

	ProgressDialog progressDialog;
	ViewPager viewPager;
	CircleIndicator pageIndicator;
	ImageView logoImage;
	public AppPreferences session;
	SharedPreferences prefs;
	/**
	 * Cleared on the login tap so that, when the login result stores the token before onResume
	 * runs, navigation is left to profileListener after the profile is saved.
	 */
	boolean checkSessionOnResume = true;
	String androidId = "", osVersion = "";
	Permission[] permissions = { Permission.USER_ABOUT_ME, Permission.EMAIL };

	/** Images shown in the login pager */
	public static final int[] loginImages = { 
			R.drawable.login_1,
			R.drawable.login_2, 
			R.drawable.login_3 };
	/**
	 * Same length as loginImages; createPage overwrites all three entries with string resources
	 * before a page reads its entry.
	 */
	public static final String[] loginMessages = { "", "", "" };

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_newdesign);
		logoImage = (ImageView) findViewById(R.id.imageview_login);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait");
		Analytics.startEvent("login", null, true);
		FacebookSdk.sdkInitialize(this);
		Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");

		androidId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		osVersion = android.os.Build.VERSION.RELEASE;
		alreadyLoggedIn = false;
		checkSessionOnResume = true;
		viewPager = (ViewPager) findViewById(R.id.activity_main_viewPager);
		pageIndicator = (CircleIndicator) findViewById(R.id.indicator);
		viewPager.setAdapter(new ImagePagerAdapter());
		pageIndicator.setViewPager(viewPager);

		// Builds a string like "android 6.0,M": the release name plus the name of every
		// VERSION_CODES constant equal to the running SDK level.
		versionInfo = new StringBuilder();
		versionInfo.append("android ").append(
				android.os.Build.VERSION.RELEASE);

		// Append the name of the running API level
		Field[] fields = android.os.Build.VERSION_CODES.class.getFields();
		for (Field field : fields) {

			String fieldName = field.getName();
			int fieldValue = -1;

			try {
				// The constants are static, so the instance argument is ignored; a field that is
				// not an int throws, stays at -1 and never matches a real SDK level.
				fieldValue = field.getInt(new Object());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			if (fieldValue == android.os.Build.VERSION.SDK_INT) {
				versionInfo.append(",").append(fieldName);
			}
		}
		DeviceInfo.versionInfo = versionInfo;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_SIGNATURES);
			// Logs the Base64 of a SHA digest of each certificate the package is signed with;
			// either caught exception only skips this logging.
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.e("MY KEY HASH:",
						Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}

		// Set before getInstance, which uses this configuration; WEB_ONLY makes login run through
		// a web dialog instead of an installed Facebook app.
		SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder()
				.setAppId(
						getResources().getString(R.string.facebook_app_id))
				.setNamespace(getResources().getString(R.string.fb_name_space))
				.setPermissions(permissions).setLoginBehavior(LoginBehavior.WEB_ONLY).build();

		SimpleFacebook.setConfiguration(configuration);

		facebookManager = SimpleFacebook.getInstance(this);
		session = new AppPreferences(this);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefs.getString("FBIDs", "");

		logoImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Must be cleared before login() starts, since returning from the login flow
				// triggers onResume.
				checkSessionOnResume = false;
				facebookManager.login(loginListener);
			}
		});
		Utils.initFonts(getApplicationContext());
		Utils.applyFontRecursively(this,
				getWindow().getDecorView().getRootView().findViewById(R.id.login_app_name_1));

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (checkSessionOnResume) {
			System.out.println("onresume ");
			// A non-empty stored token counts as a session; setting alreadyLoggedIn keeps
			// profileListener from opening MainActivity a second time.
			if (session.getFacebookToken().length() > 0) {
				System.out.println("onresume login");
				alreadyLoggedIn = true;
				Intent intent = new Intent(LoginActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			} else {
				System.out.println("onresume logout");
			}
		}
		facebookManager = SimpleFacebook.getInstance(this);
		Analytics.trackResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The SDK needs the login screen's result to complete login; with no manager the attempt
		// is reported as failed.
		if (facebookManager != null)
			try {
				facebookManager.onActivityResult(requestCode, resultCode,
						data);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(),
						"Could not access facebook account.", Toast.LENGTH_SHORT)
						.show();
			}
		else {
			Toast.makeText(getApplicationContext(),
					"Could not sign in to Facebook.", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing when the activity is destroyed would leak its window, e.g. if the
		// screen closes while the profile request is pending.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		Analytics.endEvent("login");
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	SimpleFacebook facebookManager;
	StringBuilder versionInfo;

	/**
	 * Supplies one page per entry of loginImages (three), creating a fresh view for each position
	 * and using that view itself as the page key.
	 */
	class ImagePagerAdapter extends PagerAdapter {

		View pageView = null;
		LayoutInflater inflater = null;

		@Override
		public int getCount() {
			return loginImages.length;
		}

		@Override
		public Object instantiateItem(View view, int position) {
			return createPage(view, position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity works here because instantiateItem returns the page view itself as the key
			// object.
			return view == object;
		}

		@Override
		public void destroyItem(View pager, int position, Object view) {
			((ViewPager) pager).removeView((View) view);
		}

		/**
		 * Each call inflates a new page, so pageView and inflater only hold the most recent one.
		 * Both arrays are indexed by position, e.g. position 1 shows login_2 with login_message_2.
		 */
		public View createPage(View pager, int position) {
			inflater = LayoutInflater.from(LoginActivity.this);
			pageView = inflater.inflate(R.layout.view_pager_image_new_2, null);
			ImageView imageView = (ImageView) pageView
					.findViewById(R.id.view_pager_imageview);
			TextView messageText = (TextView) pageView.findViewById(R.id.text_desc);
			imageView.setImageResource(loginImages[position]);
			// Refilled on every call so the static array holds the current strings before the
			// lookup by position.
			loginMessages[0] = getResources().getString(
					R.string.login_message_1);
			loginMessages[1] = getResources()
					.getString(R.string.login_message_2);
			loginMessages[2] = getResources()
					.getString(R.string.login_message_3);
			messageText.setText(loginMessages[position]);
			((ViewPager) pager).addView(pageView, 0);
			Utils.applyFontRecursively(LoginActivity.this, pageView);
			return pageView;

		}

	}

	OnLoginListener loginListener = new OnLoginListener() {

		@Override
		public void onLogin(String accessToken,
				List<Permission> acceptedPermissions,
				List<Permission> declinedPermissions) {
			// The dialog stays up across the profile request and is dismissed in profileListener.
			progressDialog.show();
			// The token is saved before the profile request, so a later onResume finds a session
			// even before the profile is stored.
			session.setFacebookToken(accessToken);
			System.out.println("access token received");
			System.out.println("onLogin() is called.");
			// fields to retrieve for the profile
			Profile.Properties properties = new Profile.Properties.Builder()
					.add("name").add("email")
					.add("id").add("location")
					.add("hometown").add("gender").build();
			facebookManager.getProfile(properties, profileListener);
		}

		// Login errors and refusals are only printed, leaving the user on the pager to tap again.
		@Override
		public void onException(Throwable throwable) {
			System.out.println("onException() is called.");
		}

		@Override
		public void onFail(String reason) {
			System.out.println("onFail() is called." + reason);
		}
	};
	// Detail profile listener

	OnProfileListener profileListener = new OnProfileListener() {

		@Override
		public void onComplete(Profile response) {
			System.out.println("onProfileListener() is called.");
			try {
				System.out.println("FAcebook ID: " + response.getId());

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			try {
				System.out.println("FAcebook Name: " + response.getName());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				System.out.println("FAcebook Email: " + response.getEmail());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				System.out.println("FAcebook HomeTown: "
						+ response.getHometown());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				System.out.println("FAcebook Location: "
						+ response.getLocation());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Built from the ID only for the log line; the URL is not stored.
			String profilePicture = "http://graph.facebook.com/"
					+ response.getId() + "/picture?type=large";
			System.out.println("FAcebook Picture Url: " + profilePicture);
			// Stores ID, name, gender and email; location and hometown are only printed above.
			session.setUserId(response.getId());
			session.setUsername(response.getName());
			session.setGender(response.getGender());
			session.setEmail(response.getEmail());
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Skipped when onResume has already redirected, which avoids starting a second
			// MainActivity.
			if (!alreadyLoggedIn) {
				Intent i = new Intent(LoginActivity.this, MainActivity.class);
				startActivity(i);
				finish();
			}
		}
	};
}
