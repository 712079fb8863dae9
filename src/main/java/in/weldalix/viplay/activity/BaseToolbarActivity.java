/*
 * Base activity that fills in a custom toolbar's title and back arrow and reports every resume and
 * pause to the application class. Subclasses get foreground and background tracking just by
 * extending it. They call setupToolbar after setContentView, once the toolbar view exists.
 */
package in.weldalix.viplay.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import in.weldalix.viplay.R;
import in.weldalix.viplay.application.ViplayApplication;

public class BaseToolbarActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The title and arrow are looked up inside the given toolbar by id, so its layout must contain
     * text_main_title and img_left_arrow. Tapping the arrow runs onBackPressed, as the hardware
     * back key would.
     */
    public void setupToolbar(final Context context, Toolbar toolbar, String toolbarTitle, int titleTextColor, int backIconRes) {
        ButterKnife.bind(toolbar, this);
        ((TextView) toolbar.findViewById(R.id.text_main_title)).setTextColor(titleTextColor);
        ((TextView) toolbar.findViewById(R.id.text_main_title)).setText(toolbarTitle);

        ((ImageView) toolbar.findViewById(R.id.img_left_arrow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ((ImageView) toolbar.findViewById(R.id.img_left_arrow)).setImageResource(backIconRes);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each subclass reports foreground here and background in onPause, both after the super
        // call.
        ViplayApplication.onAppForeground();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ViplayApplication.onAppBackground();
    }
}
