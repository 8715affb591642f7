/*
 * Shows a two-column grid of other apps fetched from a remote JSON endpoint. onCreate builds the
 * grid and starts LoadAppsTask. The task shows a progress dialog, runs loadApps off the main
 * thread to fill the shared apps list, then dismisses the dialog and attaches a MoreAppsAdapter
 * over that list on the main thread. The list is written only in the background and read only
 * after onPostExecute, so the adapter gets the finished list. The back image and the action bar's
 * up item both close the screen.
 */
package com.cytalor.stalkers;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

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

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppActivity extends AppCompatActivity {
    Context appContext;
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    ImageView backButton;
    RecyclerView.LayoutManager layoutManager;
    ArrayList<AppInfo> apps;
    /**
     * Columns in the grid layout; with 2, twenty apps fill ten rows.
     */
    int columnCount = 2;
    /**
     * Created in onPreExecute, so it exists from the execute() call in onCreate onward; it is
     * dismissed when loading ends and again in onDestroy.
     */
    ProgressDialog progressDialog;
    int itemLimit = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View view = View.inflate(this, R.layout.activity_more_app, null);
        setContentView(view);
        appContext = getApplicationContext();

        Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view1);
        layoutManager = new GridLayoutManager(appContext, columnCount);
        recyclerView.setLayoutManager(layoutManager);
        backButton = (ImageView) findViewById(R.id.moreapp_back);
        // Starts empty and must exist before the task starts, because loadApps only appends to it.
        apps = new ArrayList<AppInfo>();

        // The bar is hidden, so the title and up arrow set below appear only if it is shown again;
        // the layout's back image does the closing.
        getSupportActionBar().hide();
        getSupportActionBar().setTitle(getString(R.string.more_apps));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getApplicationContext(), R.color.app_green)));
        // execute() runs onPreExecute at once on this thread, so the dialog is up before onCreate
        // returns; the fetch itself runs on a background thread.
        new LoadAppsTask().execute();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This listener never intercepts, so taps and scrolls still reach the items and the grid
        // as usual.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

                // Implementation not needed
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                // Implementation not needed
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
     * A screen left while the apps load takes its dialog with it; the later dismiss does nothing.
     */
    @Override
    protected void onDestroy() {
        progressDialog.dismiss();
        super.onDestroy();
    }

    public class LoadAppsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built with the activity rather than the application context, because a dialog needs
            // the activity's window.
            progressDialog = new ProgressDialog(MoreAppActivity.this);
            progressDialog.setMessage("Please wait");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The network call runs here, off the main thread, so the UI stays responsive while it
            // waits.
            loadApps();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // The adapter is created only after the list is complete; after a failed fetch the
            // list is empty and the grid shows nothing.
            adapter = new MoreAppsAdapter(getApplicationContext(), apps);
            recyclerView.setAdapter(adapter);

        }
    }

    /**
     * Fetches the app list with a POST and appends one AppInfo per entry to apps. Network failures
     * are printed and leave apps unchanged. A JSON error stops parsing at the bad entry but keeps
     * the entries already added.
     */
    public void loadApps() {
        HttpURLConnection urlConnection = null;
        String response = "";
        try {
            URL url = new URL("https://apps.example/applications/action.php?do=getApplications_new");
            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setRequestMethod("POST");
            // getResponseCode() sends the request. The code is only printed, so an error status
            // still reaches getInputStream, which throws IOException for 4xx and 5xx responses.
            int responseCode = urlConnection.getResponseCode();

            System.out.println("Response Code: " + responseCode);
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            // Reads the whole response body into one UTF-8 string.
            response = IOUtils.toString(in, "UTF-8");

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {


            e.printStackTrace();
            // Only an I/O failure sets null. The other two catches keep the empty string, which
            // JSONObject rejects, so all three failures end with no apps added.
            response = null;

        }
        JSONObject json;
        if (response != null) {
            try {
                json = new JSONObject(response);
                System.out.println("tip json" + json);


                // Expects an object with an "apps" array, and each element must carry all six
                // string keys, or getString throws and the loop stops. For example, three entries
                // where the second lacks "ratings" leave one AppInfo in apps.
                JSONArray appJsonArray = json.getJSONArray("apps");
                for (int i = 0; i < appJsonArray.length(); i++) {
                    JSONObject appObject = appJsonArray.getJSONObject(i);
                    AppInfo appInfo = new AppInfo();
                    appInfo.setCategory(appObject.getString("app_id"));
                    appInfo.setDescription(appObject.getString("name"));
                    appInfo.setAppId(appObject.getString("play_url"));
                    appInfo.setImageUrl(appObject.getString("image_path"));
                    appInfo.setAppName(appObject.getString("app_name"));
                    appInfo.setRating(appObject.getString("ratings"));
                    apps.add(appInfo);
                }

                System.out.println("tip size " + apps.size());
            } catch (JSONException e) {
            }

        }
    }
}
