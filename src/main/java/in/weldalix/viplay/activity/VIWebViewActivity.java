/*
 * Shows a web page, passed by intent extra, inside a WebView with a toolbar heading and a bottom
 * bar of back, forward and refresh buttons. onCreate reads the extras, then setupViews configures
 * the WebView, starts loading and disables all three buttons. The inner WebPageClient turns them
 * back on in onPageFinished once history and a current URL are known. Loss of network, checked at
 * start and again on load errors, swaps the WebView for an offline layout. Links with certain
 * schemes are handed to other apps through an ACTION_VIEW intent.
 */
package in.weldalix.viplay.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import in.weldalix.viplay.R;
import in.weldalix.viplay.utils.DeviceUtils;

public class VIWebViewActivity extends BaseToolbarActivity implements View.OnClickListener {

    /**
     * Intent extra keys: callers put the page URL under EXTRA_URL and the toolbar text under
     * EXTRA_HEADING.
     */
    public static String EXTRA_URL = "com.airtel.viplay.VIWebViewActivity#weburl";
    public static String EXTRA_HEADING = "com.airtel.viplay.VIWebViewActivity#webheading";

    private Context activityContext;
    private WebView webView;
    private String url;
    /**
     * Never changed in this class, so the bottom navigation bar stays visible.
     */
    private boolean showBottomBar = true;
    private ImageButton backButton;
    private ImageButton forwardButton;
    private ImageButton refreshButton;
    private LinearLayout bottomLayout;
    /**
     * Set only in onPageFinished, so it stays null until a page finishes; that is why refresh
     * starts disabled.
     */
    private String currentUrl;
    private ProgressBar progressBar;
    private LinearLayout offlineLayout;
    private String heading = "";

    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        activityContext = this;
        // The heading is read only when the URL extra is present; without it url stays null and
        // heading stays empty, and a missing heading extra alone makes heading null.
        if (getIntent().hasExtra(EXTRA_URL)) {
            url = getIntent().getStringExtra(EXTRA_URL);
            heading = getIntent().getStringExtra(EXTRA_HEADING);
        }
        // setupViews must run before setSupportActionBar because it is what assigns the toolbar
        // field.
        setupViews();

        setSupportActionBar(toolbar);
        setupToolbar(VIWebViewActivity.this, toolbar, heading, getResources().getColor(R.color.black), R.drawable.back);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Loading starts here, before the network check, so when offline the load is still requested
     * and the views are then hidden.
     */
    private void setupViews() {

        offlineLayout = findViewById(R.id.layoutOffline);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        backButton = findViewById(R.id.backUrlButton);
        forwardButton = findViewById(R.id.forwardUrlButton);
        refreshButton = findViewById(R.id.refreshUrlButton);
        webView = findViewById(R.id.webView_productReadMore);
        progressBar = findViewById(R.id.progressBarProductReadMore);
        bottomLayout = findViewById(R.id.linearLayoutBottom);
        // LOAD_NO_CACHE fetches each page from the network. JavaScript and DOM storage are on for
        // script-driven pages, and wide viewport with overview mode fits wide pages to the screen
        // width.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.setWebViewClient(new WebPageClient());
        webView.loadUrl(url);
        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        // All three buttons start disabled and at half alpha; onPageFinished enables whichever
        // apply.
        backButton.setEnabled(false);
        forwardButton.setEnabled(false);
        refreshButton.setEnabled(false);
        dimButton(backButton);
        dimButton(forwardButton);
        dimButton(refreshButton);
        if (!showBottomBar) bottomLayout.setVisibility(View.GONE);

        // When there is no connection at start, a toast is shown and the WebView and spinner give
        // way to the offline layout.
        if (!DeviceUtils.isNetworkConnected(this)) {
            DeviceUtils.showToast(this, getString(R.string.no_internet));
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            offlineLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Changes only alpha; enabled state is set separately by the callers.
     */
    public void dimButton(ImageButton button) {
        button.setAlpha(0.5f);
    }

    public void undimButton(ImageButton button) {
        button.setAlpha(1f);
    }

    @Override
    public void onClick(View view) {

        // One listener serves all three buttons, so they are told apart by view id.
        switch (view.getId()) {
            case R.id.backUrlButton:
                if (webView.canGoBack())
                    webView.goBack();
                break;
            case R.id.forwardUrlButton:
                if (webView.canGoForward())
                    webView.goForward();
                break;
            case R.id.refreshUrlButton:
                // Reloads the last finished URL rather than the starting one; an empty URL does
                // nothing.
                if (currentUrl.length() > 0) {
                    webView.loadUrl(currentUrl);
                }
                break;
        }
    }

    /**
     * Ties page load events to the spinner, the bottom buttons and the offline layout.
     */
    private final class WebPageClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        // tel:, mailto, market: and geo: links go to other apps; everything else loads in place.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // Matching lowercases the URL first, so "TEL:" matches too; "mailto" is tested
                // without a colon. Returning true means the WebView never navigates on its own:
                // other URLs are loaded here explicitly with loadUrl.
                if (url != null && (url.toLowerCase().startsWith("tel:") || url.toLowerCase().startsWith("mailto") || url.toLowerCase().startsWith("market:") || url.toLowerCase().startsWith("geo:"))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    // The spinner shown by onPageStarted is hidden because no page will load for a
                    // handed-off link.
                    progressBar.setVisibility(View.GONE);
                } else {
                    view.loadUrl(url);
                }
                return true;
            } catch (Exception ignored) {
                // If starting the intent throws, for example when no app handles the scheme, the
                // error is dropped and the navigation still counts as handled, so nothing visible
                // happens.
                return true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            currentUrl = url;
            progressBar.setVisibility(View.GONE);

            // Every finished page recomputes the buttons: back and forward follow the WebView
            // history, and refresh needs a non-empty URL. The else branches change only alpha and
            // leave enabled state as it was.
            if (webView.canGoBack()) {
                undimButton(backButton);
                backButton.setEnabled(true);
            } else {
                dimButton(backButton);
            }
            if (webView.canGoForward()) {
                undimButton(forwardButton);
                forwardButton.setEnabled(true);
            } else {
                dimButton(forwardButton);
            }

            if (currentUrl.length() > 0) {
                undimButton(refreshButton);
                refreshButton.setEnabled(true);
            } else {
                dimButton(refreshButton);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            progressBar.setVisibility(View.GONE);

            // After a load error the network is checked again. Offline shows the offline layout;
            // online keeps the WebView shown and the offline layout hidden, so a later successful
            // load restores the normal view.
            if (!DeviceUtils.isNetworkConnected(VIWebViewActivity.this)) {
                DeviceUtils.showToast(VIWebViewActivity.this, getString(R.string.no_internet));
                webView.setVisibility(View.GONE);
                offlineLayout.setVisibility(View.VISIBLE);
            } else {
                webView.setVisibility(View.VISIBLE);
                offlineLayout.setVisibility(View.GONE);
            }
        }
    }
}
