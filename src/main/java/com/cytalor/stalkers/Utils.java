/*
 * Static UI helpers: loading and applying the bundled font, showing a message dialog, naming the
 * screen-density bucket and tinting a drawable. The public static fields are shared process-wide.
 * Only initFonts sets typeface, and applyFontRecursively loads its own Typeface from assets on
 * each call instead of reading typeface.
 */
package com.cytalor.stalkers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.whoviewedmyprofile.facebook.R;

public class Utils {

	public static int selectedIndex = -1;
	public static AlertDialog dialog;
	public static boolean autoDismiss = true;
	public static float offsetX = 0;
	public static float offsetY = 0;
	/**
	 * Asset file name, looked up relative to the app's assets folder.
	 */
	public static String FONT_FILE_NAME = "SEGUISB.ttf";

	public static Typeface typeface;

	/**
	 * Loads FONT_FILE_NAME once for the screens that start after it.
	 */
	public static void initFonts(Context context) {
		typeface = Typeface.createFromAsset(context.getAssets(), FONT_FILE_NAME);
	}

	public static void applyBoldFont(TextView aTextView, Activity activity) {

		Typeface tf = Typeface.createFromAsset(activity.getAssets(),
				"segoeuib.ttf");

		aTextView.setTypeface(tf);
	}

	public static void showMessageDialog(Activity activity, String msg) {

		// The AlertDialog is only prepared; the SweetAlert dialog is the one shown
		dialog = new AlertDialog.Builder(activity).create();
		dialog.setMessage(msg);

		dialog.setButton(activity.getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}

				});
		
		  // The visible dialog shows msg under the profile_stalker_small title, with an OK confirm
		  // button.
		  new SweetAlertDialog(activity)
	      .setTitleText(activity.getResources().getString(R.string.profile_stalker_small))
	      .setContentText(msg).setConfirmText(activity.getResources().getString(R.string.ok))
	      .show();
	}

	/**
	 * Depth-first walk over the view tree. Each ViewGroup recurses into its children, and each
	 * TextView leaf, which includes EditText and Button, gets the typeface. Every recursive call
	 * loads the typeface from assets again.
	 */
	public static void applyFontRecursively(Context context, View view) {

		final Typeface tf = Typeface.createFromAsset(context.getAssets(), "SEGUISB.ttf");
		try {
			if (view instanceof ViewGroup) {

				ViewGroup group = (ViewGroup) view;

				for (int i = 0; i < group.getChildCount(); i++) {
					applyFontRecursively(context, group.getChildAt(i));
				}
			} else if (view instanceof TextView) {
				((TextView) view).setTypeface(tf);
			} else if (view instanceof EditText) {
				((TextView) view).setTypeface(tf);
			} else if (view instanceof Button) {
				((TextView) view).setTypeface(tf);
			}
		} catch (Exception e) {
			// An exception is caught in the call where it happens, so the parent's loop continues
			// with the next sibling.
			e.printStackTrace();
		}
	}

	public static String getDensityBucket(Context context) {
		final float density = context.getResources().getDisplayMetrics().density;
		String bucket = "";
		// Returns the highest bucket whose threshold density reaches. For example, density 2.625
		// gives "xhdpi", and anything below 1.5, including 1.0, gives "ldpi".
		if (density >= 3.0) {
			bucket = "xxhdpi";
		} else if (density >= 2.0) {
			bucket = "xhdpi";
		} else if (density >= 1.5) {
			bucket = "hdpi";
		} else {
			bucket = "ldpi";
		}

		System.out.println("Utils: Density: " + density);
		return bucket;
	}
	
	public static Drawable tintDrawable(Activity activity, int drawableResId, int colorResId) {
        Drawable drawable = activity.getResources().getDrawable(drawableResId);
        int color = activity.getResources().getColor(colorResId);
        // SRC_ATOP keeps the drawable's alpha and paints the color over its opaque pixels, so the
        // shape stays and only its color changes.
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        return drawable;
    }
	
}
