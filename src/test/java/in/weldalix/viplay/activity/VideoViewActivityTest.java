/*
 * Plays a category's videos in the swipeable player and counts the "view" engagement requests on
 * the stub server for each content id. A tap on the first category item starts the player; swiping
 * to page two reports the second video; letting the clip run its full length shows the replay
 * control, which starts playback again. The player controller is kept in a field so close can take
 * it through pause, stop and destroy after the test.
 */
package in.weldalix.viplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import in.weldalix.viplay.AppDriver;
import in.weldalix.viplay.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {

    private ActivityController<VideoViewActivity> player;

    /** Leaving the player releases it for the next one (VideoViewActivity.released). */
    @After
    public void close() {
        if (player != null) player.pause().stop().destroy();
    }

    /**
     * This counts view reports for one content id by a plain substring match on request bodies. It
     * relies on the key order and the lack of spaces in the sent JSON; for example, "9101" matches
     * a body containing "engagementType":"view","inreplyContentId":"9101".
     */
    private static int views(String contentId) {
        int n = 0;
        for (StubServer.Request r : StubServer.get().requestsTo("/customContent/likeShareComment_1_0")) {
            if (r.text().contains("\"engagementType\":\"view\",\"inreplyContentId\":\"" + contentId + "\"")) n++;
        }
        return n;
    }

    @Test
    public void swipesToTheNextVideoReportsItsViewAndOffersReplayAtTheEnd() throws Exception {
        AppDriver app = AppDriver.signedIn("9876509201");
        // The extras select the Devotional category on the stub server.
        Intent devotional = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class)
                .putExtra("title", "Devotional").putExtra("storeId", 11).putExtra("pageId", 101).putExtra("portlet_id", 502);
        Activity category = app.launch(CategoryActivity.class, devotional);
        // These are baselines, since the request log already holds reports from earlier tests.
        int first = views("9101"), second = views("9102");
        ((RecyclerView) category.findViewById(R.id.recyclerView_category)).getChildAt(0).findViewById(R.id.category_img).performClick();
        // The player is built from the intent the category screen tried to start.
        player = Robolectric.buildActivity(VideoViewActivity.class, shadowOf(category).getNextStartedActivity()).setup();
        app.follow();
        assertEquals(first + 1, views("9101"));
        ViewPager pager = player.get().findViewById(R.id.viewpager);
        // A smooth scroll to page 1 makes the second video current, and follow lets its view
        // report go out.
        pager.setCurrentItem(1, true);
        app.follow();
        assertEquals(second + 1, views("9102"));
        VideoView video = player.get().getCurrentVideoView();
        assertTrue(video.isPlaying());
        // Settling for the video's full duration ends playback, so the replay view on the video's
        // parent becomes visible.
        AppDriver.settle(VideoView.durationMs);
        View replay = ((View) video.getParent()).findViewById(R.id.video_replay);
        assertEquals(View.VISIBLE, replay.getVisibility());
        replay.performClick();
        assertTrue(video.isPlaying());
    }
}
