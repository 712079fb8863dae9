/*
 * Robolectric test that drives a signed-in user from the dashboard into a category screen and then
 * into the player. It dismisses the dialog the dashboard shows on opening and clicks the first
 * portlet image. It then checks the grid's first page of four items, scrolls to the bottom and
 * checks that exactly one new page-2 request brings the grid to six items. Finally it opens the
 * sixth item and checks the player's title.
 */
package in.weldalix.viplay.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import in.weldalix.viplay.AppDriver;
import in.weldalix.viplay.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @Test
    public void theGridLoadsPageTwoAtTheBottomAndAnItemOpensThePlayer() throws Exception {
        AppDriver app = AppDriver.signedIn("9876509101");
        Activity dashboard = app.launch(DashboardActivity.class, null);
        ShadowDialog.getLatestDialog().dismiss();
        RecyclerView portlets = dashboard.findViewById(R.id.recyclerView_dashboard);
        portlets.getChildAt(0).findViewById(R.id.portlet_img).performClick();
        Activity category = app.follow();
        assertEquals("Trending", ((TextView) category.findViewById(R.id.text_main_title)).getText().toString());
        RecyclerView grid = category.findViewById(R.id.recyclerView_category);
        assertEquals(4, grid.getAdapter().getItemCount());
        // The count is taken before scrolling so that the assertions below can demand exactly one
        // more request to this path, whatever earlier requests the server log already holds.
        int pages = StubServer.get().requestsTo("/portlet/getPortletDetails_1_0").size();
        // Scrolling 2000 pixels goes past the four loaded items, so the grid reaches its bottom
        // and asks for the next page; settle then gives that answer time to arrive.
        grid.smoothScrollBy(0, 2000);
        AppDriver.settle(2000);
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals(pages + 1, StubServer.get().requestsTo("/portlet/getPortletDetails_1_0").size());
        // With pages earlier requests at indexes 0 to pages-1, get(pages) is the one the scroll
        // caused. The trailing comma keeps "page":2 from also matching values like 20.
        assertEquals(true, StubServer.get().requestsTo("/portlet/getPortletDetails_1_0").get(pages).text().contains("\"page\":2,"));
        // Position 5 is the last of the six items; scrolling there first gives it a bound view
        // holder, so findViewHolderForAdapterPosition does not return null.
        grid.scrollToPosition(5);
        AppDriver.settle(200);
        grid.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.category_img).performClick();
        // The click only records the start intent, so the player is built from that intent and
        // brought up by hand.
        ActivityController<VideoViewActivity> player = Robolectric.buildActivity(VideoViewActivity.class, shadowOf(category).getNextStartedActivity()).setup();
        try {
            assertEquals("Night Drive", ((TextView) player.get().findViewById(R.id.text_video_title)).getText().toString());
        } finally {
            // Tearing the player down in finally releases it even when the title assertion fails.
            player.pause().stop().destroy();
        }
    }
}
