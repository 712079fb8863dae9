/*
 * Plays a stored video ad full screen with a circular countdown of the seconds left, then hands
 * over to DigiInterstitialAdActivity. onCreate reads AdType, Nurl and Rurl, picks the video file
 * by AdType, builds the layout and registers error, completion and prepared listeners. onResume
 * starts or resumes playback, and once the video is prepared a CountDownTimer updates the ring and
 * the number every second. On completion it reports the view and impression, and for 77 it also
 * pays the reward through DigiAdXchange.sJetAdsListener, before finishing and starting the next
 * activity. onPause saves the position and stops the timer so that onResume can seek back.
 */
package com.mitaria.digiadz.exchange;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.mitaria.digiadz.internal.ConfigUtils;
import com.mitaria.digiadz.internal.HttpUtils;
import com.mitaria.digiadz.internal.Utils;
import com.mitaria.digiadz.model.DigiAdzRewarded;

public class VideoPlayActivity extends AppCompatActivity {

	/**
	 * These files are expected under getFilesDir(); nothing here creates them.
	 */
	private static final String FILENAME_VIDEO = "videoads.mp4";
	private static final String FILENAME_REWARDED = "rewardedads.mp4";
	private static final String SUB_PATH_VIDEO = "/video/";
	private static final String SUB_PATH_REWARDED = "/reward/";

	/**
	 * Diameter in dp of the countdown circle and ring.
	 */
	private static final int PROGRESS_SIZE = 48;
	/**
	 * Tick period of the countdown in milliseconds, one tick per displayed second.
	 */
	private static final int PROGRESS_INTERVAL = 1000;

	private VideoView myVideoView;

	private Thread videoTimer;
	private CountDownTimer countDownTimer;

	private String vidpath = "";
	private int adtype = 0;
	private String nurl = "";
	private String rurl = "";
	/**
	 * Playback position in ms saved by onPause; 0 makes onResume start from the beginning, and any
	 * other value is sought to first.
	 */
	private int lastPosition =0;
	

	/**
	 * True from onPrepared until an error occurs; it also ends the loop in startProgressThread.
	 */
	private boolean running;
	/**
	 * Video length in ms, read in onPrepared and kept once it is nonzero.
	 */
	private int duration = 0;

	/**
	 * Seconds remaining at the last update; because it is static, onCreate resets it before each
	 * ad.
	 */
	private static int mProgress = 0;

	private MediaPlayer mediaPlayer;
	private ProgressBar progbar;
	private TextView textView;
	private ImageButton skipbtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		try {
			adtype = getIntent().getIntExtra("AdType", 0);
			// Callers must use the capitalised keys Nurl and Rurl; the outgoing intents below
			// write lowercase nurl and rurl for the next activity.
			nurl = getIntent().getStringExtra("Nurl");
			rurl = getIntent().getStringExtra("Rurl");
			mProgress = 0;
			// An AdType other than 46 or 77 leaves vidpath empty, so the path given to
			// setVideoPath is the files directory itself.
			switch (adtype) {
			case 46:
				vidpath = SUB_PATH_VIDEO + FILENAME_VIDEO;
				break;
			case 77:
				vidpath = SUB_PATH_REWARDED + FILENAME_REWARDED;
				break;
			}
			// Must run before setVideoPath because it creates myVideoView.
			setVideoContentLayout();

			myVideoView.setVideoPath(getFilesDir().getPath() +   vidpath);
			myVideoView.requestFocus();
			// Any playback error stops the countdown and closes the ad without reporting
			// completion or starting the next activity.
			myVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					running = false;
					if (countDownTimer != null) {
						countDownTimer.cancel();
					}
					finish();
					return true;
				}
			});
					// Both types report 100 percent and the impression, but only 77 also builds a
					// DigiAdzRewarded from ConfigUtils and hands it to the listener. Reporting
					// errors are caught, so the activity still finishes and the next one still
					// starts.
					myVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							try {
								if (adtype == 46) {
									Utils.sendVideoCompleted(
											getApplicationContext(),
											46,
											"DigiAdz", 100);
									HttpUtils.sendImpression(
											getApplicationContext(), nurl);
								} else if (adtype == 77) {
									Utils.sendVideoCompleted(
											getApplicationContext(),
											77,
											"DigiAdz", 100);
									HttpUtils.sendImpression(
											getApplicationContext(), nurl);

									if (DigiAdXchange.sJetAdsListener != null) {
										DigiAdzRewarded digiAdzRewarded = new DigiAdzRewarded();
										digiAdzRewarded
												.setRewardAmount(ConfigUtils
														.getRewardAmount());
										digiAdzRewarded
												.setRewardCurrencyName(ConfigUtils
														.getRewardCurrencyName());
										digiAdzRewarded
												.setRewardVerifier(ConfigUtils
														.getRewardVerifier());

										DigiAdXchange.sJetAdsListener
												.onAdRewarded(adtype,
														digiAdzRewarded);
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
							finish();

							Intent intent = new Intent(VideoPlayActivity.this,
									DigiInterstitialAdActivity.class);
							intent.putExtra("AdType", adtype);
							intent.putExtra("nurl", nurl);
							intent.putExtra("rurl", rurl);
							startActivity(intent);
						}
					});

			// Only registers the prepared listener; playback itself begins in onResume, which runs
			// after onCreate.
			playVideo();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void playVideo() {
		
		myVideoView
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						mediaPlayer = mp;
						running = true;
						// The guard keeps the first measured length if the player is prepared
						// again.
						if (duration == 0) {
							duration = myVideoView.getDuration();
						}

						// The bar counts in whole seconds; for example, a 30500 ms video gives a
						// max of 30.
						progbar.setMax(duration / 1000);
						progbar.setProgress(mProgress);
						// Each preparation starts a new timer for the unplayed part.
						statTimer();
					}
				});

	}

	/**
	 * A background thread posts a UI update once a second while running is true and the position
	 * is below duration. When the computed seconds reach 0, the posted runnable reports completion
	 * as type 46 and sends the impression.
	 */
	private void startProgressThread() {

		videoTimer = new Thread(new Runnable() {
			@Override
			public void run() {

				do {
					textView.post(new Runnable() {
						@Override
						public void run() {

							// Seconds left; for example, duration 30000 and position 12400 give
							// 17600 / 1000 = 17.
							int p = (duration - myVideoView.getCurrentPosition()) / 1000;

							progbar.setProgress(p);

							textView.setText("" + p);

							mProgress = p;

							if (p == 0) {
								Utils.sendVideoCompleted(
										getApplicationContext(),
										46,
										"DigiAdz", 100);
								HttpUtils.sendImpression(getApplicationContext(),
										nurl);
							}
						}
					});
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} while (running
						&& (myVideoView.getCurrentPosition() < duration));
			}
		});
		videoTimer.start();
	}

	private void statTimer() {
		try {
			// Counts only the part not yet played; for example, 30000 ms with lastPosition 12000
			// gives an 18000 ms timer.
			countDownTimer = new CountDownTimer(duration - lastPosition,
					PROGRESS_INTERVAL) {
				public void onTick(long millisUntilFinished) {
					try {
						// The cast applies before the division, so an 18000 ms timer first shows
						// 17 or 18, depending on how many ms have already passed.
						int p = (int) millisUntilFinished / 1000;

						progbar.setProgress(p);

						textView.setText("" + p);

						mProgress = p;
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				// Nothing happens at zero; the completion listener, not the timer, ends the ad.
				public void onFinish() {

				}
			};
			countDownTimer.start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// back is ignored while the ad is playing
	}

	/**
	 * Called from the skip button. It reports completion as type 46 with p equal to remaining
	 * seconds over total seconds, divided by 100 in integer arithmetic, then navigates like the
	 * completion path. A duration under 1000 ms makes duration / 1000 zero, so the division throws
	 * and the catch skips both reporting and navigation.
	 */
	private void forceStopVideoAd() {
		try {
			int p = (mProgress / (duration / 1000)) / 100;
			Utils.sendVideoCompleted(getApplicationContext(),
					46,
					"DigiAdz", p);

			HttpUtils.sendImpression(getApplicationContext(), nurl);

			finish();

			Intent intent = new Intent(VideoPlayActivity.this,
					DigiInterstitialAdActivity.class);
			intent.putExtra("AdType", adtype);
			intent.putExtra("nurl", nurl);
			intent.putExtra("rurl", rurl);
			startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a black FrameLayout with the video filling it, a countdown badge at the top left and
	 * a close button at the top right.
	 */
	private void setVideoContentLayout() {
		FrameLayout main = new FrameLayout(this);
		main.setBackgroundColor(Color.BLACK);
		FrameLayout.LayoutParams mainParam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		main.setLayoutParams(mainParam);

		myVideoView = new VideoView(this);
		FrameLayout.LayoutParams videoParam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		videoParam.gravity = Gravity.CENTER;
		myVideoView.setLayoutParams(videoParam);
		main.addView(myVideoView);

		RelativeLayout progBarLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams progParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		progParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		progParam.addRule(RelativeLayout.ALIGN_TOP);
		progParam
				.setMargins(ConfigUtils.getPixelsFromDPs(this, 10),ConfigUtils.getPixelsFromDPs(this, 10), 10, 10);
		progBarLayout.setLayoutParams(progParam);

		ImageView startImage = new ImageView(this);

		RelativeLayout.LayoutParams startImageParam = new RelativeLayout.LayoutParams(
				ConfigUtils.getPixelsFromDPs(this, PROGRESS_SIZE),ConfigUtils.getPixelsFromDPs(this, PROGRESS_SIZE));
		startImageParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		startImage.setLayoutParams(startImageParam);
		GradientDrawable startImageDr = new GradientDrawable();
		startImageDr.setShape(GradientDrawable.OVAL);
		startImageDr.setColor(Color.argb(130, 255, 255, 255));
		startImageDr.setStroke(2, Color.argb(130, 0, 0, 0));
		startImage.setImageDrawable(startImageDr);

		progbar = new ProgressBar(this, null,
				android.R.attr.progressBarStyleHorizontal);
		GradientDrawable catdrawable = new GradientDrawable();
		catdrawable.setShape(GradientDrawable.RING);
		catdrawable.setColor(Color.argb(130, 0, 0, 0));
		progbar.setProgressDrawable(catdrawable);
		// The progress bar shares startImage's params, so the ring is drawn at the same size and
		// centre over the translucent circle; textView is added last so the number sits on top.
		progbar.setLayoutParams(startImageParam);

		textView = new TextView(this);
		RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		textParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		textView.setLayoutParams(textParam);
		textView.setTextColor(Color.RED);
		textView.setTypeface(null, Typeface.BOLD);
		textView.setTextSize(12);
		textView.setPadding(2, 0, 2, 0);

		progBarLayout.addView(startImage);
		progBarLayout.addView(progbar);
		progBarLayout.addView(textView);

		main.addView(progBarLayout);

		skipbtn = new ImageButton(this);
		skipbtn.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		// Sized in raw pixels, unlike the countdown, which is sized in dp.
		RelativeLayout.LayoutParams skipbtnParam = new RelativeLayout.LayoutParams(
				48, 48);
		skipbtnParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		skipbtnParam.addRule(RelativeLayout.ALIGN_TOP);
		skipbtnParam.setMargins(10, 10, 10, 10);
		skipbtn.setLayoutParams(skipbtnParam);
		// Reuses the circle drawable as the button background.
		skipbtn.setBackground(startImageDr);
		
		
		main.addView(skipbtn);
		
		this.setContentView(main);
		skipbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				forceStopVideoAd();
			}
		});
		// The button starts hidden, so forceStopVideoAd runs only if the button is made visible.
		skipbtn.setVisibility(View.GONE);
	}

	@Override
	protected void onPause() {
		super.onPause();

		try {
			// Only a playing video saves its position, and countDownTimer exists by then because
			// playback follows onPrepared; pausing while already paused keeps the earlier
			// lastPosition.
			if (myVideoView.isPlaying()) {
				lastPosition = myVideoView.getCurrentPosition();
				myVideoView.pause();
				countDownTimer.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		try {
			 getSupportActionBar().hide(); // hide the action bar
			 getWindow().getDecorView().setSystemUiVisibility(
			 View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
			 | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			 | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			 | View.SYSTEM_UI_FLAG_FULLSCREEN);

		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// On the first onResume this start() is what begins playback; later resumes seek to
			// the saved position first.
			if(lastPosition==0){
				myVideoView.start();
			}else{
				myVideoView.seekTo(lastPosition);
				myVideoView.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
