/*
 * Saves a map of entries for one page to the local database on a background thread, bracketed by
 * PageListener calls. onPageSelected(position) runs on the UI thread before the work.
 * doInBackground inserts one ContactDetail2 per map entry, tagged with pageId, category and the
 * user number read at construction. Afterwards finishSave drops the database and map references
 * and calls onPageScrolled(position). An empty map still produces both callbacks.
 */
package in.weldalix.viplay.database.tasks;

import android.content.Context;
import android.os.AsyncTask;

import in.weldalix.viplay.database.DatabaseManager;
import in.weldalix.viplay.database.model.ContactDetail2;
import in.weldalix.viplay.listener.PageListener;
import in.weldalix.viplay.prefs.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class SaveEntriesTask extends AsyncTask {

    private Context context;
    private HashMap<String, String> entries;
    private String pageId, category, userId = "";
    private DatabaseManager database;
    private PageListener listener;
    private int position;

    public SaveEntriesTask(Context context, PageListener listener, HashMap<String, String> entries,
                           String pageId, String category, int position) {
        this.context = context;
        this.entries = entries;
        this.pageId = pageId;
        this.category = category;
        database = new DatabaseManager(context); // used for storing database
        this.listener = listener;
        this.position = position;
        userId = new UserPrefs(context).getUserNumber();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // A failing listener is only logged, so the save still runs.
            listener.onPageSelected(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return insertEntries();
    }

    @Override
    protected void onPostExecute(Object o) {
        finishSave((String) o);
    }

    protected String insertEntries(String... pageStrings) {

        // store every entry in the local database for the current user
        for (Map.Entry<String, String> entry : entries.entrySet()) {

            // The value goes first and the key second; String.valueOf turns a null key or value
            // into the text null.
            ContactDetail2 test = new ContactDetail2(String.valueOf(entry.getValue()),
                    String.valueOf(entry.getKey()),
                    "", pageId, category, 0, userId);
            database.insertContact(test);
        }
        return null;
    }

    protected void finishSave(String result) {
        super.onPostExecute(result);
        database = null;
        entries = null;
        listener.onPageScrolled(position);
    }
}
