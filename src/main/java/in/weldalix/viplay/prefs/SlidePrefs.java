package in.weldalix.viplay.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/*To handle slide shared preference operations in local storage*/
public class SlidePrefs {
    private SharedPreferences preferences;
    private String slidePrefsName = "slidepref";
    private String slideWidthKey = "slidewidth";
    private Context mContext;


    public SlidePrefs(Context context)
    {
        mContext = context;
        // This is a separate file from UserPrefs, so clearing one leaves the other untouched.
        preferences = mContext.getSharedPreferences(slidePrefsName, Context.MODE_PRIVATE);
    }

    /*This method will return the saved slide width
     * @return: int: saved slide width, 0 if not set
     */
    public int getSlideWidth()
    {
        return preferences.getInt(slideWidthKey, 0);
    }

    /*This method will save the slide width
     * @param : slideWidth: int : slide width
     */
    public void setSlideWidth(int slideWidth)
    {
        // commit() writes synchronously and blocks the calling thread until the disk write
        // finishes. Its boolean success result is ignored.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(slideWidthKey, slideWidth);
        editor.commit();
    }
}
