/*
 * Runs a scheduled job that reads the "superStoreID" and "storeID" ints from the job extras, logs
 * them, and finishes the job one second later through a Handler on the thread that called
 * onStartJob. getInt returns 0 for a missing key, so absent extras log as 0 instead of failing.
 * onStopJob returns true, which asks JobScheduler to reschedule a job stopped before that delayed
 * finish.
 */
package in.weldalix.viplay.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Handler;
import android.util.Log;

public class BackgroundAppJobScheduler extends JobService {
    public static int backgroundJobId = 9569;
    private static final String logTag = BackgroundAppJobScheduler.class.getSimpleName();
    boolean jobStarted = false, jobCancelled = false;

    @Override
    public boolean onStartJob(final JobParameters params) {
        Log.d(logTag, "Job started!");
        jobStarted = true;
        final int superStoreId = params.getExtras().getInt("superStoreID");
        int storeId = params.getExtras().getInt("storeID");
        // Returning true below keeps the job open until this delayed jobFinished call. Passing
        // false tells JobScheduler the work is done and needs no rescheduling.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                jobFinished(params, false);
            }
        }, 1000);
        Log.d(logTag, "superStoreID " + superStoreId);
        Log.d(logTag, "storeId " + storeId);
        return jobStarted;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.d(logTag, "Job cancelled before being completed.");
        jobCancelled = true;
        return jobCancelled;
    }
}
