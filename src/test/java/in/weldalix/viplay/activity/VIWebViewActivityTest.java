/*
 * Opens the web view screen with a stub-server URL and a heading passed as intent extras. It
 * checks that the URL is loaded and the heading shown, that a page start shows the progress bar,
 * and that refresh reloads the page that last finished rather than the original URL. A second test
 * checks that with no network the offline panel replaces the web view.
 */
package in.weldalix.viplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import in.weldalix.viplay.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VIWebViewActivityTest {

    private final String url = StubServer.get().url() + "web/terms";

    /**
     * setup takes the activity through create, start and resume, so the load and any connectivity
     * check have already happened when it returns.
     */
    private VIWebViewActivity open() {
        return Robolectric.buildActivity(VIWebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), VIWebViewActivity.class)
                .putExtra(VIWebViewActivity.EXTRA_URL, url).putExtra(VIWebViewActivity.EXTRA_HEADING, "Terms of Service")).setup().get();
    }

    @Test
    public void loadsTheUrlAndRefreshesTheFinishedPage() {
        VIWebViewActivity a = open();
        WebView web = a.findViewById(R.id.webView_productReadMore);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());
        assertEquals("Terms of Service", ((TextView) a.findViewById(R.id.text_main_title)).getText().toString());
        View refresh = a.findViewById(R.id.refreshUrlButton);
        // The client's callbacks are called by hand here to step the page lifecycle.
        shadow.getWebViewClient().onPageStarted(web, url, null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.progressBarProductReadMore).getVisibility());
        // The finished URL differs from the loaded one, so the refresh check shows which of the
        // two is reloaded.
        String finished = StubServer.get().url() + "web/privacy";
        shadow.getWebViewClient().onPageFinished(web, finished);
        assertTrue(refresh.isEnabled());
        refresh.performClick();
        assertEquals(finished, shadow.getLastLoadedUrl());
    }

    @Test
    public void offlineShowsThePanelInsteadOfThePage() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The network is cleared before the screen is created, so its first check finds no
        // connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        VIWebViewActivity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutOffline).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.webView_productReadMore).getVisibility());
    }
}
