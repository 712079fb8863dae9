/*
 * Runs as a scheduled job that only starts ApiService with the status action and the job's store
 * id, then reports itself finished.
 */
package in.weldalix.viplay.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

/**
 * Job that refreshes the stored subscription status through ApiService's status action. No
 * screen is named, so ApiService stores the answer and the subscribed flag, and tells no screen.
 */
public class SubscriptionJobScheduler extends JobService {
    public static int jobId = 9566;
    private static final String logTag = SubscriptionJobScheduler.class.getSimpleName();

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.d(logTag, "Job started!");
        Intent intent = new Intent(this, ApiService.class);
        intent.setAction("subscriptionstatusairtelservice");
        intent.putExtra("screen", "");
        // The job's extras key is storeID while the Intent key is storeId. getInt gives 0 if the
        // job was built without that key.
        intent.putExtra("storeId", params.getExtras().getInt("storeID"));
        // From Android O a background start must use startForegroundService, and ApiService then
        // has to call startForeground soon or the system raises an error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
        // The work is handed off to ApiService, so the job ends at once and keeps no wakelock.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // The job is not rescheduled if the system stops it early.
        return false;
    }
}
