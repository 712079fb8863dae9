/*
 * Offers to clear the app's cache on a screen with cancel and close controls. Tapping clear starts
 * a CacheCleanTask, which hides the info actions and shows progress on the main thread, runs
 * DeviceUtils.clearCache on a worker thread, and then shows the done view. Cancel, close and back
 * all go through closeScreen, and onDestroy cancels a task that is still running.
 */
package in.weldalix.viplay.activity;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.weldalix.viplay.R;
import in.weldalix.viplay.utils.DeviceUtils;

public class LowMemoryActivity extends AppCompatActivity {

	@BindView(R.id.close_memory_view)
	ImageView close_memory_view;
	@BindView(R.id.text_memory_cleaner)
	TextView text_memory_cleaner;
	@BindView(R.id.text_clear_recent)
	TextView text_clear_recent;
	@BindView(R.id.txt_cancel_clear)
	TextView txt_cancel_clear;
	@BindView(R.id.txt_clear_cache)
	TextView txt_clear_cache;
	@BindView(R.id.ll_info_view_action)
	LinearLayout ll_info_view_action;
	@BindView(R.id.ll_all_set_done)
	LinearLayout ll_all_set_done;
	@BindView(R.id.ll_progress_cleaner)
	LinearLayout ll_progress_cleaner;

	private static final String TAG = LowMemoryActivity.class.getName();

	/**
	 * Kept so onDestroy can cancel it; null until the clear button is tapped.
	 */
	private CacheCleanTask cleanTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_low_memory);
			ButterKnife.bind(this);
			try {
				// Portrait is requested only below API 26; exceptions from the request are logged
				// and the screen still opens.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			} catch (Exception e) {
				Log.e(TAG, "onCreate: ", e);
			}

			txt_cancel_clear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					closeScreen();
				}
			});

			close_memory_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					closeScreen();
				}
			});

			txt_clear_cache.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					cleanTask = new CacheCleanTask();
					cleanTask.execute();
					// Disabled right after execute so repeat taps cannot start a second task; a
					// single AsyncTask instance can run only once.
					txt_clear_cache.setEnabled(false);

				}
			});

			try {
				SpannableString ss = new SpannableString(text_clear_recent.getText());
				int start = text_clear_recent.getText().toString().indexOf("Recent Apps");
				text_clear_recent.setText(ss);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				SpannableString ss = new SpannableString(text_memory_cleaner.getText());
				int start = text_memory_cleaner.getText().toString().indexOf("Memory Cleaner");
				text_memory_cleaner.setText(ss);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// cancel(true) interrupts the worker, and a cancelled AsyncTask skips onPostExecute,
			// so the views are not touched after destroy.
			if (cleanTask != null)
				cleanTask.cancel(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * onPreExecute and onPostExecute run on the main thread and doInBackground runs on a worker;
	 * as an inner class, the task reaches the activity's views directly.
	 */
	public class CacheCleanTask extends AsyncTask<Void, Void, Void> {


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				ll_info_view_action.setVisibility(View.GONE);
				ll_progress_cleaner.setVisibility(View.VISIBLE);
				close_memory_view.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * Errors from clearCache are printed and the task still completes, so the done view
		 * appears either way.
		 */
		protected Void doInBackground(Void... urls) {
			try {
				DeviceUtils.clearCache(LowMemoryActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				ll_all_set_done.setVisibility(View.VISIBLE);
				close_memory_view.setVisibility(View.VISIBLE);
				ll_info_view_action.setVisibility(View.GONE);
				ll_progress_cleaner.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeScreen();
	}

	/**
	 * On API 21 and above, finishAndRemoveTask also removes the task from the recent-apps list;
	 * older versions only finish.
	 */
	private void closeScreen() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				finishAndRemoveTask();
			} else {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
