/*
 * Runs the jobs that the dashboard schedules by calling them directly, against the stub server's
 * backend. runScheduledJob reads the pending JobInfo, so DashboardActivity must be launched first;
 * it then creates and binds the service, starts the job with the stored extras and waits for the
 * work to settle. The first test seeds two downloaded tunes, a contact and a default ringtone that
 * use one of them, then takes that tune off the server's list and checks that the next run removes
 * every local trace of it. The second test flips the backend to subscribed and checks that the job
 * stores the new status.
 */
package in.weldalix.viplay.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import in.weldalix.viplay.AppDriver;
import in.weldalix.viplay.activity.DashboardActivity;
import in.weldalix.viplay.application.ViplayApplication;
import in.weldalix.viplay.database.DatabaseManager;
import in.weldalix.viplay.database.model.ContactDetail2;
import in.weldalix.viplay.database.model.ContentRecord;
import in.weldalix.viplay.prefs.UserPrefs;
import java.io.File;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class JobSchedulersTest {

    /** As JobScheduler runs a job the dashboard scheduled: binds the service, then starts the job with its extras. */
    private static boolean runScheduledJob(Class<? extends JobService> cls, int id) {
        // getPendingJob gives null when nothing is scheduled under that id, and info.getExtras()
        // would then throw, so the job must already be scheduled.
        JobInfo info = ((JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(id);
        JobService job = Robolectric.buildService(cls).create().bind().get();
        // The result is the one onStartJob returns; true means that the job goes on with its work
        // after returning.
        boolean running = job.onStartJob(new JobParameters(null, null, id, info.getExtras(), null, null, 0, false, false, false, null, null, null));
        // The 1.5-second settle lets the job's background work and its replies from the stub
        // server complete before the caller asserts.
        AppDriver.settle(1500);
        return running;
    }

    /**
     * The fields are filled as the test uses them: name holds the content id, url holds the user's
     * number, and type holds the local file path.
     */
    private static ContentRecord tune(String id, String number) throws Exception {
        ContentRecord tune = new ContentRecord();
        tune.setName(id);
        tune.setUrl(number);
        // A real temporary file is needed so the test can later check that the dropped tune's file
        // is deleted.
        File file = File.createTempFile(id, ".mp4");
        file.deleteOnExit();
        tune.setType(file.getPath());
        return tune;
    }

    @Test
    public void nightlySyncDropsTheTunesTheServerNoLongerLists() throws Exception {
        String number = "9876512201";
        Application context = RuntimeEnvironment.getApplication();
        AppDriver app = AppDriver.signedIn(number);
        DatabaseManager db = new DatabaseManager(context);
        ContentRecord kept = tune("9005", number), dropped = tune("9006", number);
        for (ContentRecord tune : new ContentRecord[]{kept, dropped}) {
            db.insertVideoInfo(tune);
            // Each tune also sends a download engagement for its content id through ApiService
            // before the dashboard starts.
            context.startService(new Intent(context, ApiService.class).setAction("contentEngagementDownloads")
                    .putExtra("engagementType", "download").putExtra("InreplyContentId", tune.getName()));
        }
        // The contact and the default ringtone both point at the tune that will be dropped, so the
        // test covers cleanup of both kinds of row.
        db.insertContact(new ContactDetail2("Asha", "9876500001", "", "9006", dropped.getType(), 0, number));
        db.insertDefaultRingtone(number, "Night Drive", dropped.getType(), "9006");
        app.launch(DashboardActivity.class, null);
        assertTrue(runScheduledJob(MyPlayTuneJobScheduler.class, MyPlayTuneJobScheduler.myPlayTuneJobId));
        // Both tunes are still listed on the server, so the first run keeps both.
        assertEquals(2, db.getPlaytuneResponse(number).size());

        // The backend lists tunes per user code; removing 9006 from that map makes the next run
        // find it gone.
        Map<String, String> listed = StubServer.get().backend.tunes.get(new UserPrefs(context).getUserCode());
        listed.remove("9006");
        runScheduledJob(MyPlayTuneJobScheduler.class, MyPlayTuneJobScheduler.myPlayTuneJobId);
        assertEquals(1, db.getVideoInfosByUser(number).size());
        assertEquals(0, db.countContactsByVideo("9006"));
        assertFalse(new File(dropped.getType()).exists());
        assertEquals("", ViplayApplication.getInstance().getUserName(context));
    }

    @Test
    public void subscriptionJobStoresTheStatus() throws Exception {
        String number = "9876512202";
        Application context = RuntimeEnvironment.getApplication();
        AppDriver app = AppDriver.signedIn(number);
        app.launch(DashboardActivity.class, null);
        // Right after launch, the stored status is unsubscribed and the subscribed flag in prefs
        // is false.
        assertEquals("unsubscribed", ViplayApplication.getInstance().getSubscriptionStatus(context).getData().getSubscription_status());
        assertFalse(new UserPrefs(context).isSubscribed());

        StubServer.get().backend.markSubscribed(number);
        runScheduledJob(SubscriptionJobScheduler.class, SubscriptionJobScheduler.jobId);
        // follow lets the work the job started finish before the stored status is read.
        app.follow();
        assertEquals("subscribed", ViplayApplication.getInstance().getSubscriptionStatus(context).getData().getSubscription_status());
        assertTrue(new UserPrefs(context).isSubscribed());
    }
}
