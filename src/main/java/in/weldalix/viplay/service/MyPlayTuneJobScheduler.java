/*
 * Runs a scheduled job that fetches the user's video list from the server and brings the local
 * database and cached video files in line with it. onStartJob stores its parameters in jobParams,
 * since the asynchronous Retrofit callback needs them to call jobFinished, and then sends the
 * request. On an OK response the list is stored. When the stored-list query returns non-null,
 * records and files for videos the server no longer lists are also removed, and user data is
 * cleared if the list is empty. A network failure asks for a reschedule, and so does onStopJob.
 */
package in.weldalix.viplay.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import in.weldalix.viplay.api.ApiClient;
import in.weldalix.viplay.application.ViplayApplication;
import in.weldalix.viplay.database.DatabaseManager;
import in.weldalix.viplay.database.model.ContentRecord;
import in.weldalix.viplay.prefs.UserPrefs;
import in.weldalix.viplay.utils.AppConstants;
import in.weldalix.viplay.model.request.MyPlaytuneRequest;
import in.weldalix.viplay.model.response.PortletDetailsResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPlayTuneJobScheduler extends JobService {
    public static int myPlayTuneJobId = 9563;
    private static final String logTag = MyPlayTuneJobScheduler.class.getSimpleName();
    boolean jobStarted = false, jobCancelled = false;
    private JobParameters jobParams;

    @Override
    public boolean onStartJob(final JobParameters params) {
        Log.d(logTag, "Job started!");
        jobStarted = true;
        // getInt yields 0 for a missing key; only superStoreId goes into the request body.
        final int superStoreId = params.getExtras().getInt("superStoreID");
        int storeId = params.getExtras().getInt("storeID");
        // The request runs asynchronously. jobFinished is called once the response or failure
        // has been handled, without a reschedule on success; a failure asks for one.
        jobParams = params;
        requestMyPlaytune(this, storeId, superStoreId);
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

    //This method is used for reqeusting My playtune data  from server
    private void requestMyPlaytune(final Context context, int storeId, int superStoreId) {
        // The request carries the locale (country and language from AppConstants, version "2.1",
        // platform "android", empty segment), the super store id and the user code from prefs.
        MyPlaytuneRequest myPlaytuneRequest = new MyPlaytuneRequest();
        MyPlaytuneRequest.LocaleBean locale = new MyPlaytuneRequest.LocaleBean();
        locale.setCountry(AppConstants.countryCode);
        locale.setLanguage(AppConstants.localeTag);
        locale.setVersion("2.1");
        locale.setPlatform("android");
        locale.setSegment("");
        myPlaytuneRequest.setLocale(locale);
        myPlaytuneRequest.setSuperStoreId(superStoreId);
        myPlaytuneRequest.setUserCode(new UserPrefs(this).getUserCode());
        Call<PortletDetailsResponse> myPlaytuneResponseApiCall = ApiClient.getService().getSubscriptionHistory("application/json", myPlaytuneRequest);

        myPlaytuneResponseApiCall.enqueue(new Callback<PortletDetailsResponse>() {
            @Override
            public void onResponse(Call<PortletDetailsResponse> apiCall, Response<PortletDetailsResponse> response) {
                try {
                    // Retrofit returns a null body for a non-success HTTP status, so such a
                    // response stores nothing and still finishes without a reschedule.
                    PortletDetailsResponse responseData = response.body();
                    if (responseData != null) {
                        if (responseData.getCode() == AppConstants.statusOk) {
                            // Caches the whole response in the application object before the
                            // database is updated.
                            ViplayApplication.getInstance().setPortletDetails(responseData);
                            List dbPlaytuneList = new DatabaseManager(context).getPlaytuneResponse(new UserPrefs(context).getUserNumber());
                            List<PortletDetailsResponse.DataBean.ContentDataBean> contentDataBeans = responseData.getData().getContent_data();
                            // A null stored list means only the insert is done. Otherwise the
                            // insert is followed by reconciling the local video records against
                            // the new list.
                            if (dbPlaytuneList != null) {
                                new DatabaseManager(context).insertPlaytuneResponse(contentDataBeans, new UserPrefs(context).getUserNumber());
                                ArrayList<ContentRecord> videoInfoList = new DatabaseManager(context).getVideoInfosByUser(new UserPrefs(context).getUserNumber());
                                Map<String, PortletDetailsResponse.DataBean.ContentDataBean> map = new HashMap<>();
                                UserPrefs prefs = new UserPrefs(context);
                                if (videoInfoList != null && videoInfoList.size() > 0) {
                                    try {
                                        for (int i = 0; i < contentDataBeans.size(); i++) {
                                            // Maps each server entry by its id; a repeated id
                                            // keeps the last entry. Local records are matched by
                                            // their name against these ids.
                                            map.put(contentDataBeans.get(i).getId(), contentDataBeans.get(i));
                                        }
                                        // drop local videos that are no longer in the server list
                                        for (int i = 0; i < videoInfoList.size(); i++) {
                                            ContentRecord videoDataBean = videoInfoList.get(i);
                                            String id = videoDataBean.getName();
                                            if (!map.containsKey(id)) {

                                                // As in the call screen's cleanup, the removed video
                                                // matching getUserName has the default ringtone row
                                                // reset with empty values before its contact and
                                                // video rows are deleted.
                                                if (ViplayApplication.getInstance().getUserName(context).equalsIgnoreCase(id)) {
                                                    new DatabaseManager(context).insertDefaultRingtone(prefs.getUserNumber(), "", "", "");
                                                    new DatabaseManager(context).deleteContactByVideo(id, prefs.getUserNumber());
                                                    new DatabaseManager(context).deleteVideoInfo(id, prefs.getUserNumber());
                                                } else {
                                                    new DatabaseManager(context).deleteContactByVideo(id, prefs.getUserNumber());
                                                    new DatabaseManager(context).deleteVideoInfo(id, prefs.getUserNumber());
                                                }
                                                // The record's type value is passed as the path of
                                                // the cached video file to delete.
                                                deleteVideoFile(videoDataBean.getType());
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                try {
                                    // An empty server list clears all stored data for the user,
                                    // after the per-video cleanup above.
                                    if (contentDataBeans.size() == 0) {
                                        new DatabaseManager(context).clearUserData(new UserPrefs(context).getUserNumber());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                new DatabaseManager(context).insertPlaytuneResponse(contentDataBeans, new UserPrefs(context).getUserNumber());
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(logTag, "onResponse: ", e);

                } finally {
                    // Runs after every response path, including non-OK codes and exceptions, and
                    // never asks for a reschedule, so only network failures retry.
                    jobFinished(jobParams, false);
                }
            }

            @Override
            public void onFailure(Call<PortletDetailsResponse> apiCall, Throwable throwable) {
                String error = throwable.toString();
                if (error.contains("SocketTimeoutException")) {
                }
                // Passing true asks JobScheduler to run the job again under its backoff policy;
                // the timeout check above does not change that.
                jobFinished(jobParams, true);
            }
        });

    }

    //This method is used for deleteing those files ringtone files which are no longer available
    //in my playtune for that user
    private void deleteVideoFile(String videoUrl) {
        // A missing file is skipped, and the result of delete is not checked.
        try {
            File file = new File(videoUrl);
            if (file.exists()) {
                file.delete();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
