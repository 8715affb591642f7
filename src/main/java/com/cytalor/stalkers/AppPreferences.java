/*
 * Wraps the private SharedPreferences file "UserDetail" with typed getters and setters for user
 * identity strings and for purchase and first-run flags. Each setter calls startEdit to get a
 * fresh Editor, puts one value and commits it synchronously, so the value is written when the call
 * returns. Getters read straight from prefs, not from the public cached fields. Only some setters
 * copy their value into a cached field. clearAll wipes every key in the file, including the
 * purchase flags.
 */
package com.cytalor.stalkers;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
	
	/**
	 * PermanentPreferences declares the same key strings but stores them in a separate file, so
	 * the same key in each class holds a different stored value.
	 */
	public static String PREFS_FILE_NAME = "UserDetail";
	public static String KEY_GROUPS = "groups";
	public static String KEY_GENDER = "gender";
	public static String KEY_USERNAME = "username"; 
	public static String KEY_EMAIL = "useremail";
	public static String KEY_PASSWORD = "userpassword";
	public static String KEY_USER_ID = "userid";
	public static String KEY_COMMENT = "comment";
	public static String KEY_RATING_CHANGED = "ratingchanged";
	
	public static String KEY_FACEBOOK_TOKEN = "facebooktoken";
	public static String KEY_PURCHASE = "purchase";
	public static String KEY_PURCHASE_50 = "purchase50";
	public static String KEY_PURCHASE_100 = "purchase100";
	public static String KEY_PURCHASE_AD = "purchase_ad";
	public static String KEY_PURCHASE_PEOPLE = "purchase_people";
	public static String KEY_PURCHASE_PEOPLE_25 = "purchase_people_25";
	public static String KEY_PURCHASE_PEOPLE_50 = "purchase_people_50";
	
	public static String KEY_FB_SHARING = "fb_sharing";
	public static String KEY_RATE_STAR = "ratestar";
	public static String KEY_FIRST_TIME = "firsttime";
	
	public static String KEY_FB_SHARING_PEOPLE = "fb_sharing_people";
	public static String KEY_RATE_STAR_PEOPLE = "ratestar_people";
	
	public static String KEY_NOTIFICATION_LOCAL = "notification_local";
	public static String KEY_NOTIFICATION_SHOW = "notification_show";
	public static String KEY_LANGUAGE = "LANGAUGE";
	
	
	
	
	/**
	 * Holds the Editor from the most recent startEdit. Each setter reassigns it before use, so no
	 * pending edit carries over between calls.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	Context context;
	
	/**
	 * These fields start empty or false and change only when a setter assigns them (purchased,
	 * token, user id, username, email). No getter reads them, so they don't show values stored by
	 * another instance or an earlier run.
	 */
	public String cachedGroups = "";
	public String cachedGender = "";
	public String cachedUsername = "";
	public String cachedEmail = "";
	public String cachedPassword = "";
	public String cachedUserId = "";
	public String cachedToken = "";
	public String cachedComment = "";
	public boolean cachedRatingChanged = false;
	public boolean cachedFirstTime = false;
	public boolean cachedPurchased = false;
	
	/**
	 * MODE_PRIVATE limits the file to this app. Within one process, getSharedPreferences returns
	 * the same object for the same name, so separate AppPreferences instances see each other's
	 * commits.
	 */
	public AppPreferences(Context context)
	{
		this.context = context;
		prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
	}
	
	
	public void setGender(String gender)
	{
		startEdit();
		editor.putString(KEY_GENDER, gender).commit();
	}
	
	
	public boolean isPurchased()
	{
		// Returns false when the key was never written, as on a fresh install or after clearAll.
		return prefs.getBoolean(KEY_PURCHASE, false);
	}
	
	public void setPurchased(boolean value)
	{
		startEdit();
		editor.putBoolean(KEY_PURCHASE, value).commit();
		cachedPurchased = value;
	}
	
	public String getFacebookToken()
	{
		return prefs.getString(KEY_FACEBOOK_TOKEN, "");
	}
	
	public void setFacebookToken(String value)
	{
		startEdit();
		editor.putString(KEY_FACEBOOK_TOKEN, value).commit();
		cachedToken = value;
	}
	
	public String getUserId()
	{
		return prefs.getString(KEY_USER_ID, "");
	}
	
	public void setUserId(String value)
	{
		startEdit();
		editor.putString(KEY_USER_ID, value).commit();
		cachedUserId = value;
	}
	
	public String getUsername()
	{
		return prefs.getString(KEY_USERNAME, "");
	}
	
	public void setUsername(String value)
	{
		startEdit();
		editor.putString(KEY_USERNAME, value).commit();
		cachedUsername = value;
	}
	
	public String getEmail()
	{
		// The other string getters default to "", but a missing email returns "not available". A
		// caller can't use isEmpty to test whether an email is stored.
		return prefs.getString(KEY_EMAIL, "not available");
	}
	
	public void setEmail(String value)
	{
		startEdit();
		editor.putString(KEY_EMAIL, value).commit();
		cachedEmail = value;
	}

	
	/**
	 * Every write must go through this first. On a new instance editor is null until startEdit
	 * runs, so a put without it would throw NullPointerException.
	 */
	public void startEdit()
	{
		editor = prefs.edit();
	}
	
	/**
	 * Removes every key in "UserDetail", so afterwards isFirstTime returns true again and every
	 * purchase flag reads false. The cached fields keep their old values.
	 */
	public void clearAll()
	{
		editor = prefs.edit();
		editor.clear();
		editor.commit();
		
		
	}
	
	public boolean isPurchase50()
	{
		return prefs.getBoolean(KEY_PURCHASE_50, false);
	}
	
	public void setPurchase50(boolean value)
	{
		startEdit();
		editor.putBoolean(KEY_PURCHASE_50, value).commit();
		
	}
	
	public boolean isPurchase100()
	{
		return prefs.getBoolean(KEY_PURCHASE_100, false);
	}
	
	public void setPurchase100(boolean value)
	{
		startEdit();
		editor.putBoolean(KEY_PURCHASE_100, value).commit();
		
	}
	
	public boolean isPurchaseAd()
	{
		return prefs.getBoolean(KEY_PURCHASE_AD, false);
	}
	
	public void setPurchaseAd(boolean value)
	{
		startEdit();
		editor.putBoolean(KEY_PURCHASE_AD, value).commit();
		
	}
	
	public boolean isPurchasePeople()
	{
		return prefs.getBoolean(KEY_PURCHASE_PEOPLE, false);
	}
	
	public void setPurchasePeople(boolean value)
	{
		startEdit();
		editor.putBoolean(KEY_PURCHASE_PEOPLE, value).commit();
		
	}
	
	public boolean isPurchasePeople25()
	{
		return prefs.getBoolean(KEY_PURCHASE_PEOPLE_25, false);
	}
	
	public void setPurchasePeople25(boolean value)
	{
		startEdit();
		editor.putBoolean(KEY_PURCHASE_PEOPLE_25, value).commit();
		
	}
	
	public boolean isPurchasePeople50()
	{
		return prefs.getBoolean(KEY_PURCHASE_PEOPLE_50, false);
	}
	
	public void setPurchasePeople50(boolean value)
	{
		startEdit();
		editor.putBoolean(KEY_PURCHASE_PEOPLE_50, value).commit();
		
	}
	
	public boolean isFirstTime()
	{
		// Defaults to true, so a first launch reports true until setFirstTime(false) has been
		// stored.
		return prefs.getBoolean(KEY_FIRST_TIME, true);
	}
	
	public void setFirstTime(boolean value)
	{
		startEdit();
		editor.putBoolean(KEY_FIRST_TIME, value).commit();
	}
	
	public void markFbSharingPeople()
	{
		startEdit();
		// Only ever writes true. Apart from clearAll, no method here resets it, and no getter here
		// reads it.
		editor.putBoolean(KEY_FB_SHARING_PEOPLE, true).commit();
	}
}
