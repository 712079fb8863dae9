/*
 * Background task that gives stored contacts with a blank user mobile the current user's number.
 * It loads every contact from DatabaseManager, assigns the number from UserPrefs to each blank one
 * and re-inserts it, then clears the user-mobile-migrate flag. The result is always null.
 */
package in.weldalix.viplay.database.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import in.weldalix.viplay.database.DatabaseManager;
import in.weldalix.viplay.database.model.ContactDetail2;
import in.weldalix.viplay.prefs.UserPrefs;

import java.util.ArrayList;

public class MigrationTask extends AsyncTask {
    private Context context;
    private DatabaseManager database;
    private UserPrefs prefs;
    private String tag = MigrationTask.class.getName();

    @Override
    protected Object doInBackground(Object[] objects) {
        return migrateData();
    }

    public MigrationTask(Context context) {
        this.context = context;
        database = new DatabaseManager(this.context); // used for storing database
        prefs = new UserPrefs(this.context);
    }

    protected String migrateData(String... pageStrings) {
        try {
            Log.d(tag, "callDataMigration_doInBackground");
            ArrayList<ContactDetail2> userDetails = database.getAllContacts();
            for (int i = 0; i < userDetails.size(); i++) {
                ContactDetail2 t = userDetails.get(i);

                // entries saved without a user are assigned to the current user
                if (t.getUserMobile().trim().isEmpty()) {
                    t.userMobile = prefs.getUserNumber();
                    database.insertContact(t);
                }
            }
            //update User Prefs.
            prefs.setUserMobileMigrate(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
