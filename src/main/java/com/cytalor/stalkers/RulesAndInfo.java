/*
 * Full-screen view of one Stalker passed in the intent. It scales the content in from a tap point,
 * loads the profile photo with Glide behind a loading dialog, and closes on a tap on the backdrop
 * or main area. onCreate needs the extras "profile" (a serializable Stalker), floats "x" and "y",
 * and the string "from"; a missing bundle or "from" throws. Glide's listener dismisses the dialog
 * whether the load succeeds or fails. An analytics event named "fullscreen" is started in onCreate
 * and ended in onDestroy.
 */
package com.cytalor.stalkers;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.splunk.mint.Mint;
import com.whoviewedmyprofile.facebook.R;

public class RulesAndInfo extends Activity {
    ImageView photo;
    TextView nameView, mutualView, checkActivityView;
    Dialog loadingDialog;
    LinearLayout fullscreenLayout;
    RelativeLayout mainLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View view = View
                .inflate(this, R.layout.rules_and_info, null);
        setContentView(view);
        Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");
        Analytics.startEvent("fullscreen", null, true);
        fullscreenLayout = (LinearLayout) findViewById(R.id.rules_linear_fullscreen);
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        Bundle bundleExtra = getIntent().getExtras();
        Stalker profile = (Stalker) bundleExtra.getSerializable("profile");
        nameView = (TextView) findViewById(R.id.rules_textview_name);
        mutualView = (TextView) findViewById(R.id.rules_textview_mutual);
        photo = (ImageView) findViewById(R.id.rules_image_full);
        checkActivityView = (TextView) findViewById(R.id.rules_textview_like);
        // ProgressDialog.show displays the dialog at once. Its content is then replaced by a
        // custom layout, so the title and message passed here are covered by that layout.
        loadingDialog = ProgressDialog
                .show(RulesAndInfo.this,
                        getResources().getString(R.string.download_files),
                        getResources()
                                .getString(
                                        R.string.wait));
        View progress = View.inflate(this, R.layout.progress_rules,
                null);
        loadingDialog.setContentView(progress);

        Utils.applyFontRecursively(this, progress);
        // A tap on the full-screen layout closes this screen.
        fullscreenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("rules finish call");
                finish();
            }
        });

        float xCoordinatesFull;
        float yCoordinatesFull;
        xCoordinatesFull = getIntent().getExtras().getFloat("x");
        yCoordinatesFull = getIntent().getExtras().getFloat("y");

        System.out.println("x " + xCoordinatesFull);
        System.out.println("y " + yCoordinatesFull);

        // Scales from zero to full size on both axes around the pivot (x, y), in pixels relative
        // to mainLayout. For example, x=100 and y=200 make the view grow out of that point over
        // 1000 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, xCoordinatesFull, yCoordinatesFull);
        scaleAnimation.setDuration(1000);
        mainLayout.startAnimation(scaleAnimation);
        // Requests a 300x300 picture for the profile's user id.
        String imageUrl = "https://graph.facebook.com/" + profile.getUserId() + "/picture?width=300&height=300";
        nameView.setText(profile.getLocation());
        if (profile.isHidden()) {
            mutualView.setVisibility(View.GONE);
            mutualView.setText(profile.getStatus() + " is a mutual friend");
        }
        loadingDialog.show();
        // Both callbacks return false, so Glide still does its own handling: the failure drawable
        // on error, or setting the image into photo on success.
        Glide.with(this).load(imageUrl)
                .placeholder(R.drawable.round_bg_user)
                .listener(new RequestListener<String, GlideDrawable>() {

                    @Override
                    public boolean onException(Exception e, String url, Target<GlideDrawable> target, boolean isFirst) {
                        loadingDialog.dismiss();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable drawable, String url, Target<GlideDrawable> target, boolean fromCache, boolean isFirst) {

                        loadingDialog.dismiss();
                        return false;
                    }

                })
                .into(photo);

        if (getIntent().getExtras().getString("from").equalsIgnoreCase("profile")) {
            checkActivityView.setVisibility(View.GONE);
        } else {
            checkActivityView.setVisibility(View.GONE);
        }
        // The profile name is filled into the string resource through its format argument.
        checkActivityView.setText(getResources().getString(R.string.check_activity, profile.getName()));
        checkActivityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // A tap on the main clickable area also closes the screen, the same as a tap on the
        // full-screen layout.
        findViewById(R.id.main_clickable_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Utils.applyFontRecursively(this, view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the startEvent call in onCreate, so the event spans the screen's whole life.
        Analytics.endEvent("fullscreen");
    }
}
