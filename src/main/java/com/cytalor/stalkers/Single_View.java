/*
 * Shows one tip in detail. onCreate reads the title, the tip id and an image count from the
 * launching intent, appends the id to the detail URL and starts TipDetailLoader. The loader shows
 * a non-cancelable progress dialog and POSTs to that URL off the UI thread. Back on the UI thread,
 * it parses the reply with Gson into two texts and an image pager with a dot indicator. The arrow
 * buttons step the pager one page each way, and the back button closes the screen. The loader
 * creates and dismisses the progress dialog, and onDestroy dismisses it again.
 */
package com.cytalor.stalkers;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cytalor.stalkers.model.GetTipsInfo;
import com.splunk.mint.Mint;
import com.whoviewedmyprofile.facebook.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Single_View extends AppCompatActivity {
	ViewPager pager;
	int tipDetailCount;
	JSONObject tipDetailJson;
	/**
	 * Filled by the loader in reply order, one tip image URL per detail entry, then handed to the
	 * pager adapter.
	 */
	ArrayList<String> imageUrls;
	GetTipsInfo tipsInfo;
	ImageView topImage;
	ScrollView scrollView;
	TextView bottomText, topText, imageTipsText;
	RelativeLayout pagerLayout;
	ImageView backButton, rightArrow, leftArrow;
	TextView titleView;
	private ProgressDialog progressDialog;
	private boolean windowFocused = false;
	private String logTag = MainActivity.class.getSimpleName();
	private String tipDetailUrl = "http://tips-server.example/facebooktips/index.php?do=get_tips_detail&title_id=";
	/**
	 * Image count from the intent, kept as text; a value of "0" hides the whole pager block after
	 * loading.
	 */
	String imageCount = "";
	ImagePagerAdapter pagerAdapter;
	ArrayList<String> imageDescriptions = new ArrayList<String>();
	private String[] tipColors = { "#F44336", "#9C27B0", "#2196F3", "#03A9F4", "#00BCD4", "#009688", "#4CAF50", "#8BC34A", "#CDDC39", "#FFEB3B", "#FFC107", "#E91E63", "#FF9800", "#FF5722", "#795548", "#9E9E9E", "#607D8B" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; the platform rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(this, R.layout.content_single__view, null);
		setContentView(view);
		Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");
		Intent i = getIntent();
		String title = i.getStringExtra("Clicked_Item");
		String id = i.getStringExtra("master");
		backButton = (ImageView) findViewById(R.id.tipdetail_back);
		imageCount = i.getStringExtra("count");
		// The action bar is hidden; the layout's own title view and back image take its place.
		getSupportActionBar().hide();
		
		Log.e("key", "key" + title);
		// The id is appended here, before the loader starts at the end of setup, so the request
		// carries the id from the intent.
		tipDetailUrl = tipDetailUrl + id;
		Log.e("url", "url" + tipDetailUrl);
		titleView = (TextView) findViewById(R.id.title_items);
		pager = (ViewPager) findViewById(R.id.pager);
		scrollView = (ScrollView) findViewById(R.id.mScrollView);
		topImage = (ImageView) findViewById(R.id.img);
		imageTipsText = (TextView) findViewById(R.id.image_tips);
		bottomText = (TextView) findViewById(R.id.bottom_text);
		topText = (TextView) findViewById(R.id.top_text);
		rightArrow = (ImageView) findViewById(R.id.right_arrow);
		leftArrow = (ImageView) findViewById(R.id.left_arrow);
		pagerLayout = (RelativeLayout) findViewById(R.id.pagerLayout);
		imageUrls = new ArrayList<>();
		titleView.setText(title);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The pager is as tall as the screen is wide, plus room for the description
		int width = metrics.widthPixels;
		// Example: on a 1080-pixel-wide screen the pager gets 1080 + 200 = 1280 pixels of height,
		// placed below the dot indicator.
		RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width + 200);
		pagerParams.addRule(RelativeLayout.BELOW, R.id.indicator_circle);
		pager.setLayoutParams(pagerParams);
		// The arrows and back button are wired after this call and respond while loading; the
		// pager has no adapter until the reply arrives.
		new TipDetailLoader().execute();
		rightArrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				pager.setCurrentItem(getAdjacentPage(1), true);
			}
		});
		leftArrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				pager.setCurrentItem(getAdjacentPage(-1), true);
			}
		});
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		Utils.applyFontRecursively(Single_View.this, view);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Only the first focus change sets the flag; later calls leave it true.
		if (!windowFocused) {
			windowFocused = true;
		}
	}

	/**
	 * A screen left while the tip loads takes its dialog with it; the later dismiss does nothing.
	 */
	@Override
	protected void onDestroy() {
		progressDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * Sends an empty POST to paramUrl and reads the whole body as UTF-8 text. A malformed URL or
	 * protocol error returns the empty string. Any other I/O failure returns null, including an
	 * error status that makes getInputStream throw. Callers have to handle both. It runs on the
	 * loader's background thread.
	 */
	public String fetchUrl(String paramUrl) {
		String response = "";
		try {
			URL url = new URL(paramUrl);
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
		return response;
	}

	/**
	 * Adds offset to the current page without a bounds check; ViewPager.setCurrentItem clamps, so
	 * from page 0 an offset of -1 asks for -1 and lands on 0.
	 */
	private int getAdjacentPage(int offset) {
		return pager.getCurrentItem() + offset;
	}

	public class TipDetailLoader extends AsyncTask<Void, Void, String> {
		String response = "";
		int imageIndex;
		/**
		 * The loader keeps its own description list, separate from the activity's field of the
		 * same name; this one goes to the adapter and decides whether the indicator shows.
		 */
		ArrayList<String> imageDescriptions = new ArrayList<>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Created on the UI thread before the request starts, so onDestroy finds it set; being
			// non-cancelable, back does not close it while loading.
			progressDialog = new ProgressDialog(Single_View.this);
			progressDialog.setMessage("Please wait...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			response = fetchUrl(tipDetailUrl);
			return response;
		}

		@Override
		protected void onPostExecute(String response) {
			// onPostExecute runs on the UI thread, so all view updates happen in
			// onTipDetailsLoaded.
			onTipDetailsLoaded(response);
		}

		protected void onTipDetailsLoaded(String response) {
			super.onPostExecute(response);
			// Dismissed first, so the dialog closes whatever the reply holds, even when parsing
			// then fails.
			progressDialog.dismiss();
			try {
				// A null reply leaves only the title; an empty reply makes the JSONObject
				// constructor throw, which the catch below swallows.
				if (response != null) {
					tipDetailJson = new JSONObject(response);
					// Only ResponseCode "1" fills the screen; getString throws JSONException when
					// the key is absent.
					if (tipDetailJson.getString("ResponseCode").equals("1")) {
						Gson gson = new GsonBuilder().create();
						tipsInfo = gson.fromJson(response, GetTipsInfo.class);
						if (tipsInfo != null) {
							tipDetailCount = tipsInfo.getTipsDetail().size();
							Log.e("MY", "GETIMAGE" + imageIndex);
							// Each pass overwrites the top and bottom text, so the last entry's
							// texts stay shown, while every entry's image and description are
							// collected. Example: three entries leave entry 3's texts and three
							// pager pages.
							for (int i = 0; i < tipsInfo.getTipsDetail().size(); i++) {
								bottomText.setText(tipsInfo.getTipsDetail().get(i).getBottom_detail());
								topText.setText(tipsInfo.getTipsDetail().get(i).getTop_detail());
								imageUrls.add(tipsInfo.getTipsDetail().get(i).getTip_image());
								imageDescriptions.add(tipsInfo.getTipsDetail().get(i).getImage_desc());
							}
							// Exactly one image leaves nothing to step to, so both arrows go.
							if (imageUrls.size() == 1) {
								rightArrow.setVisibility(View.GONE);
								leftArrow.setVisibility(View.GONE);
							}
							// The intent's "0" hides the pager block even when images arrived; the
							// adapter is still attached below in that case.
							if (imageCount.equalsIgnoreCase("0")) {
								pagerLayout.setVisibility(View.GONE);
							}
							if (imageUrls.isEmpty()) {
								pagerLayout.setVisibility(View.GONE);
							} else {
								pagerAdapter = new ImagePagerAdapter(Single_View.this, imageUrls, imageDescriptions);
								pager.setAdapter(pagerAdapter);
								
								CircleIndicator indicator = (CircleIndicator)findViewById(R.id.indicator_circle);
								
								// One description is added per entry, so this equals the image
								// count; a single page gets no dots.
								if( imageDescriptions.size() > 1 )
									indicator.setViewPager(pager);
								else
									indicator.setVisibility( View.GONE );
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
