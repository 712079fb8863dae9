/*
 * Tests searching from the dashboard's menu and the paged player that a result opens. openSearch
 * signs in, opens the dashboard and taps its search item. find types a keyword, presses the
 * keyboard's search action, and reads back from the stub server's log which pages of which keyword
 * were requested. openRow taps a result and returns the player. The tests cover paging through
 * every result, the no-result panel and clearing it, playing the tapped video and reaching the
 * subscription check after swiping, and a subscriber on a paid result going to payment.
 */
package in.weldalix.viplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import in.weldalix.viplay.AppDriver;
import in.weldalix.viplay.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;

/** Search from the dashboard, and the search-result player. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Both are set by openSearch, which every test calls first.
     */
    private AppDriver app;
    private SearchActivity search;

    private void openSearch(String number) throws Exception {
        app = AppDriver.signedIn(number);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        app.follow();
        shadowOf(dashboard).clickMenuItem(R.id.action_search);
        search = (SearchActivity) app.follow();
    }

    /** Types the keyword and presses the keyboard's search key; returns the pages requested. */
    private String find(String keyword) {
        // Only the requests made after this count belong to the keyword typed here.
        int before = StubServer.get().requestsTo("/search/globalSearch_1_0").size();
        EditText edit = search.findViewById(R.id.editSearchView);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.follow();
        List<String> pages = new ArrayList<>();
        for (StubServer.Request r : StubServer.get().requestsTo("/search/globalSearch_1_0").subList(before,
                StubServer.get().requestsTo("/search/globalSearch_1_0").size())) {
            // Reduces each request body to keyword, then page. For example, a body with "page":2
            // and "searchKeyword":"e" gives "e 2". The pattern needs page to come before
            // searchKeyword in the JSON.
            pages.add(r.text().replaceAll(".*\"page\":(\\d+).*\"searchKeyword\":\"([^\"]*)\".*", "$2 $1"));
        }
        // Joined with commas in request order, and empty when nothing was sent.
        return String.join(",", pages);
    }

    private SearchVideoviewActivity openRow(int position) {
        RecyclerView list = search.findViewById(R.id.recycler_view_search);
        // Uses the holder bound at that adapter position, so the row must already be bound.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.itemLayout).performClick();
        return (SearchVideoviewActivity) app.follow();
    }

    private String text(int id) {
        return ((TextView) search.findViewById(id)).getText().toString();
    }

    @Test
    public void keywordListsMatchesOfEveryPage() throws Exception {
        openSearch("9876510101");
        // Keyword e fetches pages 1 and 2, and the count text reports seven results.
        assertEquals("e 1,e 2", find("e"));
        assertEquals("7 result for 'e'", text(R.id.txt_searchCount));
        // a new keyword pages from the start again
        assertEquals("n 1,n 2", find("n"));
        // Keyword n leaves six results in the adapter, not seven, so the e results are gone.
        assertEquals(6, ((RecyclerView) search.findViewById(R.id.recycler_view_search)).getAdapter().getItemCount());
    }

    @Test
    public void noMatchShowsNoResultPanelAndEmptyKeywordSendsNothing() throws Exception {
        openSearch("9876510102");
        // An empty keyword sends no request at all.
        assertEquals("", find(""));
        assertEquals("zzz 1", find("zzz"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.linearLayoutNoResult).getVisibility());
        assertTrue(text(R.id.txtResultFoundFor).endsWith("\"zzz\""));
        // Clear hides the no-result panel and empties the keyword field.
        search.findViewById(R.id.searchViewClear).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.linearLayoutNoResult).getVisibility());
        assertEquals("", text(R.id.editSearchView));
    }

    @Test
    public void rowOpensPlayerOnThatVideoAndSetAsPlayTuneAsksToSubscribe() throws Exception {
        openSearch("9876510103");
        find("n");
        // The second n result is content 9002, and the player's current view plays its file.
        SearchVideoviewActivity player = openRow(1);
        assertTrue(player.getCurrentVideoView().uri.toString().endsWith("/9002.mp4"));
        assertTrue(player.getCurrentVideoView().isPlaying());
        // two results on, the page that opened is gone: the button still reaches the subscription check
        ViewPager pager = player.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        pager.setCurrentItem(3);
        app.follow();
        // Kept so the dialog that follows the tap can be shown to be a different one, the plans
        // dialog.
        Dialog dashboards = ShadowDialog.getLatestDialog();
        player.findViewById(R.id.btn_setPlayTune).performClick();
        app.follow();
        Dialog plans = ShadowDialog.getLatestDialog();
        assertNotSame(dashboards, plans);
        // A user who is not subscribed gets the plans dialog with its subscribe button.
        assertTrue(plans.isShowing() && plans.findViewById(R.id.subscribe_btn) != null);
    }

    @Test
    public void subscriberOnPaidResultSwipedToIsSentToPayment() throws Exception {
        // Marked subscribed on the server before signing in, so the player treats the user as a
        // subscriber from the start.
        StubServer.get().backend.markSubscribed("9876510104");
        openSearch("9876510104");
        find("l");
        SearchVideoviewActivity player = openRow(0);
        ((ViewPager) player.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Lets the swiped-to result's engagement report reach the server.
        app.follow();
        // the result swiped to is viewed and billed under its own package
        assertTrue(StubServer.get().backend.engagements.stream().anyMatch(e ->
                e.get("inreplyContentId").getAsString().equals("9102") && e.get("packageId").getAsInt() == 1002));
        player.findViewById(R.id.btn_setPlayTune).performClick();
        // A subscriber on a paid result goes to payment instead of the plans dialog.
        assertTrue(app.follow() instanceof PaymentActivity);
    }
}
