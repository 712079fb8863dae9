package in.weldalix.viplay.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;

import in.weldalix.viplay.R;
import in.weldalix.viplay.listener.IndexListener;
import in.weldalix.viplay.model.IntroScreenModel;

import java.util.ArrayList;

/**
 *
 * this can be called through {@link RollPagerView} to show UI for list of {@link IntroScreenModel}
 * Set this adapter to {@link RollPagerView} for using it
 * {@link IndexListener} can be used for getting callbacks for curson index change
 *
 */
public class IntroPagerAdapter extends LoopPagerAdapter {
    private static final String TAG = "in.weldalix.viplay.adapter.b";
    Context context;
    IndexListener listener;
    ArrayList<IntroScreenModel> screens;
    LayoutInflater inflater;
    private int shownIndex = -1;

    /**
     * The roll view goes to the looping base class. screens supplies both the page content and
     * getRealCount.
     */
    public IntroPagerAdapter(Context context, RollPagerView rollPagerView, ArrayList<IntroScreenModel> screens, IndexListener listener) {
        super(rollPagerView);
        this.listener = listener;
        this.context = context;
        this.screens = screens;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(ViewGroup view, int i) {
        View v = inflater.inflate(R.layout.item_introscreen, view, false);
        ImageView imageView = (ImageView) v.findViewById(R.id.img_introscreen);
        TextView texttitle = (TextView) v.findViewById(R.id.text_introtitle);
        TextView textText = (TextView) v.findViewById(R.id.text_introtext);
        try {
            imageView.setImageResource(screens.get(i).getImageid());
            texttitle.setText(screens.get(i).getIntroTitle());
            textText.setText(screens.get(i).getIntroText());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    /**
     * The pager builds the pages beside the shown one ahead of time, so the shown page is
     * reported here, once each time it changes, and not from getView.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        int i = position % getRealCount();
        if (i == shownIndex) {
            return;
        }
        shownIndex = i;
        try {
            // Only indexes 0, 1 and 2 pass a screen tag. Any other index skips this call and goes
            // straight to the listener.
            if (i == 0) {
                com.mitaria.jetanalytics.a.a().a("Page Visit", "", "", "", "", "", "SCR_Walkthrough1", "","Walkthrough 1 Start", "");
            } else if (i == 1) {
                com.mitaria.jetanalytics.a.a().a("Page Visit", "", "", "", "", "", "SCR_Walkthrough2", "", "Walkthrough 2 Start", "");

            } else if (i == 2) {

                com.mitaria.jetanalytics.a.a().a("Page Visit", "", "", "", "", "", "SCR_Walkthrough3", "", "Walkthrough 3 Start", "");
            }
            listener.onIndexChanged(i);
        }catch (Exception e){
            Log.e(TAG, "setPrimaryItem: ",e );
        }
    }

    @Override
    public int getRealCount() {
        return screens.size();
    }

}
