/*
 * Settings screen showing the signed-in user's name, email and photo, the app version, a
 * notification switch and the current language. Values come from two preference stores:
 * AppPreferences for the user and PermanentPreferences for language and notifications. Tapping the
 * language row opens a dialog of five radio buttons. Taps there change only the pending
 * selectedLanguage; Done saves it, applies the matching locale, starts MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP and finishes this screen. The switch writes its state to preferences on
 * each change.
 */
package com.cytalor.stalkers;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.splunk.mint.Mint;
import com.whoviewedmyprofile.facebook.R;

import java.util.Locale;

public class Settings extends AppCompatActivity {
    TextView emailView, nameView;
    ImageView profileImage, backButton;
    SwitchCompat notificationSwitch;
    /**
     * Pending choice from the language dialog. Each opening of the dialog starts it at the saved
     * code, so Done without a tap keeps the saved language.
     */
    String selectedLanguage = "-1";
    /**
     * Holds the language code and the notification flag; the session store holds the user's name,
     * email and id.
     */
    PermanentPreferences languagePrefs;
    RelativeLayout languageRow;
    TextView selectedLanguageView, versionView;
    AppPreferences session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View view = View
                .inflate(this, R.layout.setting_screen, null);
        setContentView(view);

        languageRow = (RelativeLayout) findViewById(R.id.setting_relative_langauge);
        // The bar is hidden; the layout's back image provides the way out instead.
        getSupportActionBar().hide();
        getSupportActionBar().setTitle(getString(R.string.action_settings));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getApplicationContext(), R.color.app_green)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Mint.initAndStartSession(this, "YOUR_SETTINGS_MINT_API_KEY");
        profileImage = (ImageView) findViewById(R.id.imageview_profile);
        backButton = (ImageView) findViewById(R.id.setting_imaegeview_back);
        notificationSwitch = (SwitchCompat) findViewById(R.id.switch_compat1);
        selectedLanguageView = (TextView) findViewById(R.id.langauge_selected);
        versionView = (TextView) findViewById(R.id.settings_textview_version);
        emailView = (TextView) findViewById(R.id.email);
        nameView = (TextView) findViewById(R.id.name);
        languagePrefs = new PermanentPreferences(Settings.this);
        session = new AppPreferences(this);
        String language = languagePrefs.getLanguage();
        nameView.setText(session.getUsername());
        emailView.setText(session.getEmail());
        final String imageUrl = "https://graph.facebook.com/" + session.getUserId() + "/picture?type=large";
        Glide.with(Settings.this)
                .load(imageUrl)
                .placeholder(R.drawable.round_bg_user)
                .into(profileImage);
        System.out.println("local " + language);
        // Codes follow the same mapping as the startup code in MyApplication: -1 English, 0
        // German, 1 Portuguese, 2 Spanish, 3 French. Any other value, such as the unseeded "-2",
        // leaves the label as the layout set it.
        if (language.equalsIgnoreCase("-1")) {
            selectedLanguageView.setText("English");


        } else if (language.equalsIgnoreCase("0")) {
            selectedLanguageView.setText("German");

        } else if (language.equalsIgnoreCase("1")) {
            selectedLanguageView.setText("Portuguese");

        } else if (language.equalsIgnoreCase("2")) {
            selectedLanguageView.setText("Spanish");

        } else if (language.equalsIgnoreCase("3")) {
            selectedLanguageView.setText("French");

        }
        languageRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showLanguageDialog();
            }
        });

        // The switch is set before its listener is attached below, so this initial setChecked does
        // not write back to preferences.
        if (languagePrefs.isNotificationShow()) {
            notificationSwitch.setChecked(true);
        } else {
            notificationSwitch.setChecked(false);

        }

        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Appends " v" and the package's versionName to the short app-name string.
        versionView.setText(getString(R.string.profile_stalker_small) + " v" + info.versionName);
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                System.out.println("checked " + isChecked);
                if (isChecked) {
                    // Each toggle is saved at once; there is no separate save step.
                    languagePrefs.setNotificationShow(true);
                } else {
                    languagePrefs.setNotificationShow(false);

                }
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Utils.applyFontRecursively(this, view);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the up arrow included, acts as Back and is reported as handled.
        onBackPressed();
        return true;
    }

    /**
     * Builds a new dialog on each call. Each radio click handler checks its own button and clears
     * the other four, so exactly one stays checked, and it records that button's code as pending.
     */
    @SuppressWarnings("deprecation")
    private void showLanguageDialog() {
        final Dialog dialog = new Dialog(Settings.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Color 0 is fully transparent, so only the inflated layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.setting_dialog, null);

        dialog.setContentView(dialogView);

        final LinearLayout dialogRoot = (LinearLayout) dialogView
                .findViewById(R.id.setting_dialog_root);
        // Inflated with no parent, the root gets no layout params from its XML, so its width and
        // height are set here from dimension resources.
        dialogRoot.setLayoutParams(new FrameLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.langauge_width),
                (int) getResources().getDimension(R.dimen.langauge_height)));

        final RadioButton english = (RadioButton) dialogView
                .findViewById(R.id.dialog_setting_radio_english);

        final RadioButton spanish = (RadioButton) dialogView
                .findViewById(R.id.dialog_setting_radio_spanish);
        final RadioButton portuguese = (RadioButton) dialogView
                .findViewById(R.id.dialog_setting_radio_portugese);
        final RadioButton french = (RadioButton) dialogView
                .findViewById(R.id.dialog_setting_radio_french);
        final RadioButton german = (RadioButton) dialogView
                .findViewById(R.id.dialog_setting_radio_german);
        // English is cleared first; the stored code then checks its own button below.
        english.setChecked(false);

        String language = languagePrefs.getLanguage();
        selectedLanguage = language;
        System.out.println("local Language: " + language);
        if (language.equalsIgnoreCase("-1")) {
            english.setChecked(true);

        } else if (language.equalsIgnoreCase("0")) {
            german.setChecked(true);
        } else if (language.equalsIgnoreCase("1")) {
            portuguese.setChecked(true);
        } else if (language.equalsIgnoreCase("2")) {
            spanish.setChecked(true);
        } else if (language.equalsIgnoreCase("3")) {
            french.setChecked(true);
        }
        View done = dialogView
                .findViewById(R.id.dialog_setting_text_done);
        done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Saved before anything else, so MainActivity and the next process start read the
                // new code. For example, picking Spanish saves "2" and applies "es".
                languagePrefs.setLanguage(selectedLanguage);
                // Same code-to-locale mapping as MyApplication.onCreate. A code outside -1..3 is
                // saved but applies no locale.
                if (selectedLanguage.equalsIgnoreCase("-1")) {


                    setAppLocale(getApplicationContext(), "en");


                } else if (selectedLanguage.equalsIgnoreCase("0")) {


                    setAppLocale(getApplicationContext(), "de");
                } else if (selectedLanguage.equalsIgnoreCase("1")) {

                    setAppLocale(getApplicationContext(), "pt");
                } else if (selectedLanguage.equalsIgnoreCase("2")) {

                    setAppLocale(getApplicationContext(), "es");
                } else if (selectedLanguage.equalsIgnoreCase("3")) {

                    setAppLocale(getApplicationContext(), "fr");
                }
                // FLAG_ACTIVITY_CLEAR_TOP clears any screens above an existing MainActivity, so
                // the app comes back through MainActivity after the locale change; this screen
                // then finishes.
                Intent dialogIntent = new Intent(getApplicationContext(), MainActivity.class);
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(dialogIntent);
                finish();
            }
        });
        // Shown before the radio listeners are attached. All of this runs in one main-thread call,
        // so no tap can arrive before the listeners exist.
        dialog.show();
        // Nothing is saved here; the pending code waits for Done and is lost if the dialog is
        // closed another way.
        english.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                english.setChecked(true);
                spanish.setChecked(false);
                portuguese.setChecked(false);
                french.setChecked(false);
                german.setChecked(false);
                selectedLanguage = "-1";

            }
        });
        spanish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                spanish.setChecked(true);

                portuguese.setChecked(false);
                french.setChecked(false);
                german.setChecked(false);
                english.setChecked(false);
                selectedLanguage = "2";

            }
        });
        portuguese.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                spanish.setChecked(false);
                portuguese.setChecked(true);
                french.setChecked(false);
                german.setChecked(false);
                english.setChecked(false);
                selectedLanguage = "1";

            }
        });
        french.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                spanish.setChecked(false);
                portuguese.setChecked(false);
                french.setChecked(true);
                german.setChecked(false);
                english.setChecked(false);

                selectedLanguage = "3";
            }
        });
        german.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                spanish.setChecked(false);
                portuguese.setChecked(false);
                french.setChecked(false);
                german.setChecked(true);
                english.setChecked(false);

                selectedLanguage = "0";
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {

            }
        });

    }

    /**
     * Same steps as MyApplication.setAppLocale: it sets the default locale and updates the given
     * context's resources, so resources fetched after this call use the new locale.
     */
    public void setAppLocale(Context context, String localeCode) {
        Locale myLocale = new Locale(localeCode);
        Locale.setDefault(myLocale);

        Resources appResources = context.getResources();
        Configuration appConfiguration = appResources.getConfiguration();

        appConfiguration.locale = myLocale;


        DisplayMetrics displayMetrics = appResources.getDisplayMetrics();
        appResources.updateConfiguration(appConfiguration, displayMetrics);
    }

}
