/*
 * Stores settings in the private SharedPreferences file "UserDetailParmanent", separate from the
 * "UserDetail" file that AppPreferences writes and clears, so values here survive
 * AppPreferences.clearAll. Each setter gets a fresh Editor from startEdit, puts one value and
 * commits synchronously. Getters read straight from prefs with a fixed default. The key strings
 * match those in AppPreferences but name different stored values, because the files differ. No
 * method here writes any of the public cached fields.
 */
package com.cytalor.stalkers;

import android.content.Context;
import android.content.SharedPreferences;

public class PermanentPreferences {
	
	
	
	public static String PREFS_FILE_NAME = "UserDetailParmanent";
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
	
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	Context context;
	
	public String cachedGroups = "";
	public String cachedGender = "";
	public String cachedUsername = "";
	public String cachedEmail = "";
	public String cachedPassword = "";
	public String cachedUserId = "";
	public String cachedComment = "";
	public String cachedToken = "";
	public boolean cachedRatingChanged = false;
	public boolean cachedPurchase50 = false;
	public boolean cachedPurchase100 = false;
	
	/**
	 * Within one process, getSharedPreferences returns the same object for a given name, so
	 * several instances share each other's commits.
	 */
	public PermanentPreferences(Context context)
	{
		this.context = context;
		prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
	}
	
	/**
	 * Each setter calls this itself, so callers need not. Without it, editor would be null on a
	 * new instance.
	 */
	public void startEdit()
	{
		editor = prefs.edit();
	}
	
	public void setPurchase50(boolean value)
	{
		startEdit();
		// Writes only to this file. AppPreferences.isPurchase50 reads its own file and won't see
		// this value.
		editor.putBoolean(KEY_PURCHASE_50, value).commit();
		
	}
	
	
	public void setPurchase100(boolean value)
	{
		startEdit();
		editor.putBoolean(KEY_PURCHASE_100, value).commit();
		
	}
	
	
	
	public boolean isFbSharing()
	{
		return prefs.getBoolean(KEY_FB_SHARING, false);
	}
	
	public void setFbSharing(boolean value)
	{
		startEdit();
		editor.putBoolean(KEY_FB_SHARING, value).commit();
		
	}
	
	public boolean isRateStar()
	{
		return prefs.getBoolean(KEY_RATE_STAR, false);
	}
	
	public void setRateStar(boolean value )
	{
		startEdit();
		editor.putBoolean(KEY_RATE_STAR, value).commit();
		
	}
	
	/**
	 * Only ever writes true, and no getter here reads this key.
	 */
	public void markRateStarPeople()
	{
		startEdit();
		editor.putBoolean(KEY_RATE_STAR_PEOPLE, true).commit();
	}
	
	public void setNotificationLocal(boolean value)
	{
		startEdit();
		// Same one-key write as the chained setters, split into a put followed by a commit.
		editor.putBoolean(KEY_NOTIFICATION_LOCAL, value);
		editor.commit();
	}
	
	/**
	 * Returns a Boolean autoboxed from the primitive result, so it is never null. It defaults to
	 * false.
	 */
	public Boolean isNotificationLocal()
	{
		return prefs.getBoolean(KEY_NOTIFICATION_LOCAL, false);
		
	}
	
	public void setNotificationShow(boolean value)
	{
		startEdit();
		editor.putBoolean(KEY_NOTIFICATION_SHOW, value);
		editor.commit();
	}
	
	public Boolean isNotificationShow()
	{
		// Defaults to true, so this reads true until false has been stored.
		return prefs.getBoolean(KEY_NOTIFICATION_SHOW, true);
		
	}
	
	public void setLanguage(String lang)
	{
		startEdit();
		editor.putString(KEY_LANGUAGE, lang);
		editor.commit();
	}
	
	public String getLanguage()
	{
		// Returns "-2" when no language has been stored.
		return prefs.getString(KEY_LANGUAGE, "-2");
		
	}
}
