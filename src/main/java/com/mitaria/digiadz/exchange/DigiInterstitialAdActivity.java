/*
 * Full-screen activity that shows an interstitial ad stored as an HTML page under the app's files
 * directory. onCreate builds a WebView, reads the ad type and the click (rurl) and impression
 * (nurl) URLs from the launching intent, picks the subfolder for that type, and loads its
 * index.html. When the page finishes loading, it may send the impression and it defines jetClose
 * and jetClick. Those functions call the Androis bridge, which reports events and then opens the
 * click URL or finishes the activity.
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

public class DigiInterstitialAdActivity extends AppCompatActivity {
    static final String FILENAME_STATIC = "staticads.zip";
    static final String FILENAME_HTML = "index.html";
    static final String SUB_PATH_STATIC = "/static/";
    static final String SUB_PATH_VIDEO = "/video/";
    static final String SUB_PATH_REWARDED = "/reward/";
    private static final String WEB_INTERFACE = "Androis";
    /**
     * Static, so it keeps the folder chosen by the last launch; an unrecognised AdType reuses that
     * folder, or an empty path if there was no earlier launch.
     */
    static String subPath = "";
    WebView myWebView;
    String zippath = "";
    /**
     * Ad type code from the intent extra AdType, defaulting to 0; it is also the type reported in
     * click and completion events.
     */
    int selectAdType = 0;
    static String TAG = DigiInterstitialAdActivity.class.getCanonicalName();
    /**
     * Click-through and impression URLs from the intent; each is null if its extra is missing.
     */
    String rurl = "";
    String nurl = "";

    /**
     * Hides the action bar and enters sticky immersive fullscreen every time the activity resumes;
     * onStart applies the same settings, so both transitions end in fullscreen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getSupportActionBar().hide();
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

    }

    @Override
    protected void onStart() {
        super.onStart();
        getSupportActionBar().hide();
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the WebView settings below, because it creates myWebView.
        setInterstitialContentLayout();
        selectAdType = getIntent().getIntExtra("AdType", 0);
        rurl = getIntent().getStringExtra("rurl");
        nurl = getIntent().getStringExtra("nurl");
        Utils.LogDebug(TAG, "onCreate AdType: 23 nurl: " + nurl + " rurl: " + rurl);
        // 23: static, 46: video, 77: rewarded
        if (selectAdType == 23) {
            subPath = SUB_PATH_STATIC;
            zippath = SUB_PATH_STATIC + FILENAME_STATIC;
        } else if (selectAdType == 46) {
            subPath = SUB_PATH_VIDEO;
            zippath = SUB_PATH_VIDEO + FILENAME_STATIC;
        } else if (selectAdType == 77) {
            subPath = SUB_PATH_REWARDED;
            zippath = SUB_PATH_REWARDED + FILENAME_STATIC;
        }

        // History, form data and cache are cleared and caching is disabled so that the page is
        // read from the file each time.
        WebSettings webSettings = myWebView.getSettings();
        myWebView.clearHistory();
        myWebView.clearFormData();
        myWebView.clearCache(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        // Exposes WebAppInterface as Androis; the names in the JavaScript injected in
        // onPageFinished must match.
        myWebView.addJavascriptInterface(new DigiInterstitialAdActivity.WebAppInterface(this), WEB_INTERFACE);
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Only the static type (23) sends the nurl impression on page load. Defining jetClose
            // and jetClick after the load lets the page's own script call them to reach the
            // bridge.
            @Override
            public void onPageFinished(WebView view, String url) {
                if (selectAdType == 23) {
                    HttpUtils.sendImpression(DigiInterstitialAdActivity.this, nurl);
                }
                myWebView.loadUrl("javascript:function jetClose() { Androis.closeInters();}");
                myWebView.loadUrl("javascript:function jetClick() { Androis.clickInters();}");
            }
        });
        // Builds a file URI; for AdType 46, for example, this is the files directory followed by
        // /video/index.html.
        myWebView.loadUrl(Uri.fromFile(new File(getFilesDir().getPath() + subPath + FILENAME_HTML)).toString());
    }

    /**
     * JavaScript bridge for the interstitial page; its methods run on the WebView's bridge thread
     * rather than the main thread.
     */
    class WebAppInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void clickInters() {
            // Reports a Click event tagged with the ad type and opens rurl. NEW_TASK lets the
            // start work from any context, and this activity is not finished here, so it stays
            // behind the viewer.
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdResult adResult = new AdResult.ResBuilder(selectAdType).eventType("Click").adNetwork("DigiAdz").status(Utils.getStatusStr(true)).timestamp(System.currentTimeMillis() + "").message("").build();
                        HttpUtils.uploadEventsToServer(mContext, "{ \"data\":{\"AdEvents\":[" + adResult.toJsonString() + "],\"Type\":\"AdEvents\"}}");
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(rurl));
                        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mContext.startActivity(browserIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void closeInters() {
            // Reports AdCompleted for the ad type and closes the activity; if the upload throws,
            // finish() is skipped and the ad stays on screen.
            try {
                AdResult adResult = new AdResult.ResBuilder(selectAdType).eventType("AdCompleted").adNetwork("DigiAdz").status(Utils.getStatusStr(true)).timestamp(System.currentTimeMillis() + "").message("").build();
                HttpUtils.uploadEventsToServer(mContext, "{ \"data\":{\"AdEvents\":[" + adResult.toJsonString() + "],\"Type\":\"AdEvents\"}}");
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates myWebView inside a full-size RelativeLayout and makes that layout the content view;
     * onCreate depends on this having run first.
     */
    private void setInterstitialContentLayout() {
        RelativeLayout background = new RelativeLayout(this);
        RelativeLayout.LayoutParams backgroundLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        background.setLayoutParams(backgroundLP);
        myWebView = new WebView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        myWebView.setLayoutParams(layoutParams);
        background.addView(myWebView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        setContentView(background);
    }

}
