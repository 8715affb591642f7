/*
 * Shows the mobile Facebook site inside the app with JavaScript on, keeping all navigation in the
 * embedded WebView. The hardware Back key steps back through the page history and leaves the
 * screen only when there is none. The on-screen back button closes the screen at once.
 */
package com.cytalor.stalkers;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.whoviewedmyprofile.facebook.R;

public class Facebook extends Activity {
	
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		
		View contentView = View.inflate(this, R.layout.activity_facebook,
				null);
		setContentView(contentView);
		
		webView = (WebView) findViewById(R.id.facebook_web_view);
		// Links and redirects load in this view, so Back can walk its history.
		webView.setWebViewClient(new WebViewClient());
		
		WebSettings settings = webView.getSettings();
		settings.setLoadsImagesAutomatically(true);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.loadUrl("https://m.facebook.com");
		findViewById(R.id.facebook_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				
			}
		});

	}
	
	@Override
	public void onBackPressed() {
		// With no history left, the default Back behaviour finishes the activity.
		if (webView.canGoBack()) {
	        webView.goBack();
	    } else {
	        super.onBackPressed();
	    }
	}

}
