/*
 * Shows a three-page full-screen walkthrough in a RollPagerView and moves on to PermissionActivity
 * when the next button is tapped. The pager adapter reports page changes through onIndexChanged,
 * which stores the page in currentPage. The button and back handlers read currentPage to log which
 * walkthrough page the user left from. The button also records in UserPrefs that the walkthrough
 * was seen before switching screens, while back only logs and finishes.
 */
package in.weldalix.viplay.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitaria.jetanalytics.AnalyticsManager;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import in.weldalix.viplay.R;
import in.weldalix.viplay.adapter.IntroPagerAdapter;
import in.weldalix.viplay.listener.IndexListener;
import in.weldalix.viplay.prefs.UserPrefs;
import in.weldalix.viplay.utils.DeviceUtils;
import in.weldalix.viplay.model.IntroScreenModel;

import java.util.ArrayList;

public class IntroActivity extends AppCompatActivity implements IndexListener {
	@BindView(R.id.rollpagerview)
	RollPagerView mRollPagerView;
	@BindView(R.id.btn_NextScreen)
	RelativeLayout btn_NextScreen;

	private static final String TAG = IntroActivity.class.getName();

	/**
	 * Zero-based page index set by the adapter; it starts at Java's default 0, matching the first
	 * page.
	 */
	private int currentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both calls must come before setContentView; requesting a window feature after content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_intro);
		ButterKnife.bind(this);
		// set page indicator colors
		mRollPagerView.setHintView(new ColorPointHintView(this,
				Color.parseColor("#ED1C24"), Color.parseColor("#6f4042")));
		// Falls back to 0 if the dp conversion throws, leaving the indicator unpadded.
		int pading_left_right = 0;
		try {
			pading_left_right = (int) DeviceUtils.dpToPx(100);
		} catch (Exception e) {
			e.printStackTrace();
		}

		mRollPagerView.setHintPadding(0, 0, 0, pading_left_right);
		mRollPagerView.setAnimationDurtion(2000);
		// The activity is passed as the IndexListener, so page changes update currentPage.
		IntroPagerAdapter adapter = new IntroPagerAdapter(this, mRollPagerView,
				createScreens(), this);
		mRollPagerView.setAdapter(adapter);
		btn_NextScreen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Only pages 0 to 2 log a skip event; any other index logs nothing but still
					// navigates.
					if (currentPage == 0) {
						AnalyticsManager.getInstance().logEvent("Page Visit",
								"", "", "", "",
								"",
								"SCR_Walkthrough1",
								"", "Skipped on Walkthrough 1", "");
					} else if (currentPage == 1) {
						AnalyticsManager.getInstance().logEvent("Page Visit",
								"", "", "", "",
								"",
								"SCR_Walkthrough2",
								"", "Skipped on Walkthrough 2", "");
					} else if (currentPage == 2) {
						AnalyticsManager.getInstance().logEvent("Page Visit",
								"", "", "", "",
								"",
								"SCR_Walkthrough3",
								"", "Skipped on Walkthrough 3", "");
					}
				} catch (Exception ex) {
					Log.e(TAG, "onClick: ", ex);
				}

				UserPrefs prefs = new UserPrefs(IntroActivity.this);
				// Stored before navigation because this activity finishes right after starting the
				// next one.
				prefs.setWalkThroughScreen(true);
				Intent intent = new Intent(IntroActivity.this,
						PermissionActivity.class);
				IntroActivity.this.startActivity(intent);
				IntroActivity.this.finish();
				// Called right after startActivity and finish so the custom enter and exit
				// animations replace the default transition.
				IntroActivity.this.overridePendingTransition(
						in.weldalix.viplay.R.anim.activity_in, in.weldalix.viplay.R.anim.activity_out);
				try {
					AnalyticsManager.getInstance().logEvent("Page Visit",
							"", "", "", "",
							"",
							"SCR_Permissions",
							"", "Start", "");
				} catch (Exception ex) {
					Log.e(TAG, "onClick: ", ex);
				}
			}
		});
	}



	/**
	 * create Intro screen and load data
	 */
	private ArrayList<IntroScreenModel> createScreens() {
		// Builds one model per page from the parallel title and description arrays; each array
		// needs at least three entries or indexing throws ArrayIndexOutOfBoundsException.
		ArrayList<IntroScreenModel> introScreenModels = new ArrayList<>();
		Resources resources = getResources();
		String[] screen_title = resources
				.getStringArray(R.array.walk_through_title);
		String[] screen_description = resources
				.getStringArray(R.array.walk_through_description);

		// The switch pairs each index 0 to 2 with its image.
		int screen_count = 3;

		for (int i = 0; i < screen_count; i++) {
			switch (i) {
				case 0:
					introScreenModels.add(new IntroScreenModel(screen_title[i],
							screen_description[i], R.drawable.onboard_img_one));
					break;
				case 1:
					introScreenModels.add(new IntroScreenModel(screen_title[i],
							screen_description[i], R.drawable.onboard_img_two));
					break;
				case 2:
					introScreenModels.add(new IntroScreenModel(screen_title[i],
							screen_description[i], R.drawable.onboard_img_three));
					break;
				default:
					break;
			}

		}
		return introScreenModels;
	}

	@Override
	public void onBackPressed() {
		try {
			if (currentPage == 0) {
				AnalyticsManager.getInstance().logEvent("Page Visit",
						"", "", "", "",
						"",
						"SCR_Walkthrough1",
						"", "Walkthrough 1 Exit", "");
			} else if (currentPage == 1) {
				AnalyticsManager.getInstance().logEvent("Page Visit",
						"", "", "", "",
						"",
						"SCR_Walkthrough2",
						"", "Walkthrough 2 Exit", "");
			} else if (currentPage == 2) {
				AnalyticsManager.getInstance().logEvent("Page Visit",
						"", "", "", "",
						"",
						"SCR_Walkthrough3",
						"", "Walkthrough 3 Exit", "");
			}
		} catch (Exception e) {
			Log.e(TAG, "onBackPressed: ", e);
		}

		finish();
	}

	@Override
	public void onIndexChanged(int position) {
		this.currentPage = position;
	}

}
