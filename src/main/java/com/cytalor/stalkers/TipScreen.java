/*
 * Lists the tips from the server and opens one on tap. onCreate starts TipsLoader, which shows a
 * progress dialog and POSTs for the tip list off the UI thread. It turns each JSON entry into a
 * Tip in the shared tips list and then attaches a TipsAdapter over that list. A tap sends the
 * tapped tip's master id, name and image count to Single_View under the extra keys it reads.
 */
package com.cytalor.stalkers;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;

import com.splunk.mint.Mint;
import com.twotoasters.jazzylistview.JazzyListView;
import com.whoviewedmyprofile.facebook.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipScreen extends AppCompatActivity {
	/**
	 * Filled on the loader's background thread; the adapter is created only after loading ends, so
	 * the list is not shown while it grows.
	 */
	ArrayList<Tip> tips;
	TipsAdapter tipListAdapter;
	private JazzyListView listView;
	ProgressDialog progressDialog;
	final TipScreen self = this;
	protected int delay = 4000;
	private int columnCount = 8;
	ImageView backButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(this, R.layout.tiplistview, null);
		setContentView(view);
		Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");
		tips = new ArrayList<>();
		backButton = (ImageView) findViewById(R.id.tip_back);
		listView = (JazzyListView) findViewById(android.R.id.list);
		// Title, up arrow and color are set and the bar is then hidden at once, so none of them
		// show; the back image closes the screen instead.
		getSupportActionBar().setTitle("Facebook Tips");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getApplicationContext(), R.color.app_green)));
		getSupportActionBar().hide();
		listView.setTransitionEffect(2);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(TipScreen.this, Single_View.class);
				// position indexes tips directly; "master", "Clicked_Item" and "count" are the
				// keys Single_View reads.
				i.putExtra("master", tips.get(position).getMasterId());
				i.putExtra("Clicked_Item", tips.get(position).getName());
				i.putExtra("count", tips.get(position).getImageCount());
				startActivity(i);
			}
		});
		new TipsLoader().execute();
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Utils.applyFontRecursively(TipScreen.this, view);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, the home arrow included, acts as back.
		onBackPressed();
		return true;
	}

	/**
	 * A screen left while the tips load takes its dialog with it; the later dismiss does nothing.
	 */
	@Override
	protected void onDestroy() {
		progressDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * Runs on the loader's background thread and sends an empty POST for the tip list, adding one
	 * Tip per entry of the "Tips" array. A failed request adds nothing. A JSON error stops parsing
	 * but keeps entries added before it: if the third entry lacks "name", the first two stay and
	 * the list shows two tips.
	 */
	public void loadTips() {
		String response = "";
		try {
			URL url = new URL("http://tips-server.example/facebooktips/index.php?do=get_tips");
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
				JSONObject tipsJson = new JSONObject(response);
				System.out.println("tip json" + tipsJson);
				JSONArray tipsArray = tipsJson.getJSONArray("Tips");
				for (int i = 0; i < tipsArray.length(); i++) {
					JSONObject tipObject = tipsArray.getJSONObject(i);
					Tip tip = new Tip();
					tip.setName(tipObject.getString("name"));
					tip.setMasterId(tipObject.getString("tip_master_id"));
					tip.setImageCount(tipObject.getString("image_count"));
					tips.add(tip);
				}
				System.out.println("tip size " + tips.size());
			} catch (JSONException e) {
			}
		}
	}

	public class TipsLoader extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set on the UI thread before loading starts, which onDestroy relies on.
			progressDialog = new ProgressDialog(TipScreen.this);
			progressDialog.setMessage("Please wait");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			loadTips();
			return null;
		}

		@Override
		protected void onPostExecute(Void results) {
			onTipsLoaded(results);
		}

		protected void onTipsLoaded(Void results) {
			super.onPostExecute(results);
			// Dismissed before the adapter is attached, even when loadTips added nothing, in which
			// case the list is empty.
			progressDialog.dismiss();
			tipListAdapter = new TipsAdapter(TipScreen.this, tips);
			listView.setAdapter(tipListAdapter);
		}
	}
}
