/*
 * Shows a full-screen HTML ad from app-private storage in a WebView and reports its click and
 * close back through a JavaScript bridge. onCreate reads the AdType, nurl and rurl extras and uses
 * AdType to pick the folder under getFilesDir() that holds index.html. It then loads that page
 * with caching turned off. When the page finishes loading, the activity defines jetClose and
 * jetClick in it; both call the WebAppInterface registered under the name Androis. A click uploads
 * a Click event and opens rurl with ACTION_VIEW, and a close uploads AdCompleted and finishes the
 * activity.
 */
package com.mitaria.digiadz.exchange;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.mitaria.digiadz.api.AdResult;
import com.mitaria.digiadz.internal.HttpUtils;
import com.mitaria.digiadz.internal.Utils;

import java.io.File;

public class InterstitialAdActivity extends AppCompatActivity {

	/**
	 * This page is loaded from the chosen folder, which must already contain it, because nothing
	 * in this class writes it.
	 */
	static final String FILENAME_HTML = "index.html";
	static final String FILENAME_STATIC = "staticads.zip";
	static final String SUB_PATH_STATIC = "/static/";
	static final String SUB_PATH_VIDEO = "/video/";
	static final String SUB_PATH_REWARDED = "/reward/";

	WebView myWebView;

	static String TAG = InterstitialAdActivity.class.getName();
	String zippath = "";
	/**
	 * Static, so it outlives each instance: an AdType other than 77, 46 or 23 keeps the value from
	 * an earlier launch, or the empty string on the first launch.
	 */
	static String subPath = "";
	int selectAdType = 0;
	String rurl = "";
	String nurl = "";
	/**
	 * Must match the object name used in the injected jetClose and jetClick scripts, or those
	 * calls fail inside the page.
	 */
	private static final String WEB_INTERFACE = "Androis";
	
	/**
	 * This is repeated in onStart and onResume because immersive flags can be cleared while the
	 * activity is in the background, for example after returning from the view opened by a click.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		getSupportActionBar().hide(); // hide the action bar

		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_FULLSCREEN);
	}

	@Override
	protected void onStart() {
		super.onStart();

		getSupportActionBar().hide(); // hide the action bar

		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_FULLSCREEN);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Builds the view tree first, because myWebView is created there and used below.
		setInterstitialContentLayout();
		selectAdType = getIntent().getIntExtra("AdType", 0);
		rurl = getIntent().getStringExtra("rurl");
		nurl = getIntent().getStringExtra("nurl");
		Utils.LogDebug(TAG, "onCreate AdType: 23 nurl: "
				+ nurl + " rurl: " + rurl);
		switch (selectAdType) {
		case 77:

			subPath = SUB_PATH_REWARDED;
			zippath = SUB_PATH_REWARDED + FILENAME_STATIC;
			break;
		case 46:
			subPath = SUB_PATH_VIDEO;
			zippath = SUB_PATH_VIDEO + FILENAME_STATIC;
			break;
		case 23:
			subPath = SUB_PATH_STATIC;
			zippath = SUB_PATH_STATIC + FILENAME_STATIC;
			break;
		}

		// History, form data and cache are cleared and LOAD_NO_CACHE is set, so each launch reads
		// the current index.html from disk instead of a cached copy.
		WebSettings webSettings = myWebView.getSettings();
		myWebView.clearHistory();
		myWebView.clearFormData();
		myWebView.clearCache(true);

		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptEnabled(true);
		myWebView.addJavascriptInterface(new WebAppInterface(this),
				WEB_INTERFACE);
		myWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

			}

			@Override
			public void onPageFinished(WebView view, String url) {

				// Only 23 sends the impression here; VideoPlayActivity sends an impression for 46
				// and 77 when playback completes.
				if (selectAdType == 23) {
					HttpUtils.sendImpression(InterstitialAdActivity.this, nurl);
				}

				// The page functions are defined only after load, so a page that calls jetClose or
				// jetClick earlier finds them undefined.
				myWebView
						.loadUrl("javascript:function jetClose() { Androis.closeInters();}");
				myWebView
						.loadUrl("javascript:function jetClick() { Androis.clickInters();}");

			}
		});
		myWebView.loadUrl(Uri.fromFile(
				new File(getFilesDir().getPath() + subPath + FILENAME_HTML))
				.toString());
	}

	private void setInterstitialContentLayout() {

		RelativeLayout mainLayout = new RelativeLayout(this);
		
		
		RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(mainParams);

		RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);	
		myWebView = new WebView(this);
		myWebView.setLayoutParams(webParams);
		mainLayout.addView(myWebView ,new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		
		
		this.setContentView(mainLayout);
	} 

	class WebAppInterface {
		Context mContext;

		/** Instantiate the interface and set the context */
		WebAppInterface(Context c) {
			mContext = c;

		}

		/** Reports the click and opens the click-through URL */
		@JavascriptInterface
		public void clickInters() {
			// Builds the event and starts the viewer on the UI thread, because this method is
			// entered from the WebView's own thread.
			Utils.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					AdResult result = new AdResult.ResBuilder(selectAdType)
							.eventType("Click")
							.adNetwork("DigiAdz")
							.status(Utils.getStatusStr(true))
							.timestamp(System.currentTimeMillis() + "")
							.message("").build();
					// Wraps the single event as {"data":{"AdEvents":[event],"Type":"AdEvents"}};
					// closeInters sends the same shape.
					HttpUtils.uploadEventsToServer(mContext,
							"{ \"data\":{\"AdEvents\":[" + result.toJsonString()
							+ "],\"Type\":\"AdEvents\"}}");

					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(rurl));
					mContext.startActivity(intent);
				}
			});

		}

		@JavascriptInterface
		public void closeInters() {

			AdResult result = new AdResult.ResBuilder(selectAdType)
					.eventType("AdCompleted")
					.adNetwork("DigiAdz")
					.status(Utils.getStatusStr(true))
					.timestamp(System.currentTimeMillis() + "").message("")
					.build();
			HttpUtils.uploadEventsToServer(mContext,
					"{ \"data\":{\"AdEvents\":[" + result.toJsonString()
					+ "],\"Type\":\"AdEvents\"}}");
			// Runs only after the event is handed to HttpUtils, so a close from the page always
			// reports AdCompleted first.
			finish();
		}
	}

}
