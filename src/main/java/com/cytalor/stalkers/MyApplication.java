/*
 * Runs once per process start. It registers the analytics agent with a hashed user id, then
 * applies the app's saved language. onCreate reads the stored language code, seeds it from the
 * device locale on first run, and maps the code to a locale passed to setAppLocale. hashSha256 and
 * bytesToHex turn the user id into a lowercase hex SHA-256 digest, so the agent receives the
 * digest and not the raw id.
 */
package com.cytalor.stalkers;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class MyApplication extends Application {
    public static int launchCount = 0;
    AppPreferences session;

    public void onCreate() {
        super.onCreate();
        session = new AppPreferences(MyApplication.this);
        String userId = session.getUserId();

        FlurryAgent.setLogEnabled(true);
        // An empty stored id skips setting a user id instead of hashing an empty string.
        if (userId.length() > 0) {
            FlurryAgent.setUserId(hashSha256(userId));
        }
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
        PermanentPreferences languagePrefs = new PermanentPreferences(getApplicationContext());
        String currentLanguage = languagePrefs.getLanguage();


        System.out.println("latest lang " + currentLanguage);
        if (currentLanguage.equalsIgnoreCase("-2")) {
            // Nothing stored yet: the device's language is stored when it is one of the five.
            currentLanguage = Locale.getDefault().getLanguage();
            // Any other device language leaves "-2" stored. This branch then runs again on every
            // start, and no locale is applied below.
            if (currentLanguage.equalsIgnoreCase("en")) {
                languagePrefs.setLanguage("-1");
            } else if (currentLanguage.equalsIgnoreCase("de")) {
                languagePrefs.setLanguage("0");
            } else if (currentLanguage.equalsIgnoreCase("pt")) {
                languagePrefs.setLanguage("1");
            } else if (currentLanguage.equalsIgnoreCase("es")) {
                languagePrefs.setLanguage("2");
            } else if (currentLanguage.equalsIgnoreCase("fr")) {
                languagePrefs.setLanguage("3");
            }

        }

        // Stored language codes: -1 en, 0 de, 1 pt, 2 es, 3 fr
        currentLanguage = languagePrefs.getLanguage();
        System.out.println("latest lang new" + currentLanguage);
        if (currentLanguage.equalsIgnoreCase("-1")) {

            setAppLocale(getApplicationContext(), "en");


        } else if (currentLanguage.equalsIgnoreCase("0")) {


            setAppLocale(getApplicationContext(), "de");
        } else if (currentLanguage.equalsIgnoreCase("1")) {

            setAppLocale(getApplicationContext(), "pt");
        } else if (currentLanguage.equalsIgnoreCase("2")) {

            setAppLocale(getApplicationContext(), "es");
        } else if (currentLanguage.equalsIgnoreCase("3")) {

            setAppLocale(getApplicationContext(), "fr");
        }


    }

    /**
     * Changes the process default locale and the given context's resource configuration in place;
     * updateConfiguration makes later lookups from these resources use the new language.
     */
    public static void setAppLocale(Context context, String localeCode) {
        Locale myLocale = new Locale(localeCode);
        Locale.setDefault(myLocale);

        Resources appResources = context.getResources();
        Configuration appConfiguration = appResources.getConfiguration();

        appConfiguration.locale = myLocale;


        DisplayMetrics displayMetrics = appResources.getDisplayMetrics();
        appResources.updateConfiguration(appConfiguration, displayMetrics);
    }

    /**
     * Returns 64 lowercase hex characters, or an empty string if SHA-256 is unavailable.
     * getBytes() uses the platform default charset, so the same id only gives the same digest
     * under the same charset.
     */
    public static String hashSha256(String base) {
        String result = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");

            digest.update(base.getBytes());

            result = bytesToHex(digest.digest());
            Log.i("Hashing", "result is " + result);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }


        return result;
    }

    private static String bytesToHex(byte[] in) {
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < in.length; i++) {
            // Masking with 0xFF turns a signed byte into 0..255 before formatting. For example,
            // byte -1 gives "ff", and byte 10 gives "a", which the padding below turns into "0a".
            final String temp = Integer.toHexString(0xFF & in[i]);
            if (temp.length() == 1) {
                sb.append('0');
            }
            sb.append(temp);
        }
        return sb.toString();
    }
}
