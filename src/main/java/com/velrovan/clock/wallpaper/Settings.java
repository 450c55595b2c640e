/*
 * Settings screen for automatic wallpaper changes, with toggles for auto style and auto background
 * and a seek bar for the change interval in minutes. Each choice is stored in AppPrefs and pushed
 * to the update service by starting its ACTION_UPDATE intent. Turning auto background on first
 * downloads each theme's background, one ImageSelection task at a time, and saves it as img plus
 * the style in the auto image folder. Only after the last download does it store autobg 1 and hand
 * the bitmaps to GlobalApplication.
 */
package com.velrovan.clock.wallpaper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velrovan.clock.wallpaper.Bean.ThemeBean;
import com.velrovan.clock.wallpaper.databaseadapter.DatabaseAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;

import java.util.ArrayList;

public class Settings extends Activity implements View.OnClickListener {
	SeekBar timeseek;
	AppPrefs objPrefs;
	DatabaseAdapter objDb;
	ProgressDialog pdialog;
	ConnectionDetector cd;
	ArrayList<ThemeBean> arListTheme = new ArrayList<>();
	int cnt = 0;
	TextView lblAutoStyle, lblAutoBg, lblTime, lblSetTime, lblbginst, lblStyleinst;
	ImageView imgBgon, imgBgoff, imgStyleon, imageStyleoff;
	ArrayList<Bitmap> arlistBitmap = new ArrayList<Bitmap>();
	private StartAppAd startAppAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings);
		startAppAd = new StartAppAd(this);
		StartAppAd.init(this, Common.APP_KEY, Common.DEV_KEY);
		cd = new ConnectionDetector(this);
		if (cd.isConnectingToInternet()) {
			loadBannerAd();
		}
		objPrefs = new AppPrefs(this);
		objDb = new DatabaseAdapter(this);
		pdialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
		pdialog.setMessage("Please wait, it takes a moment.");
		pdialog.setCancelable(false);

		lblAutoStyle = (TextView) findViewById(R.id.lblAutoStyle);
		lblAutoBg = (TextView) findViewById(R.id.lblAutoBackground);
		lblTime = (TextView) findViewById(R.id.lblTime);
		lblSetTime = (TextView) findViewById(R.id.lblSetTimeInterval);
		lblbginst = (TextView) findViewById(R.id.lblbginst);
		lblStyleinst = (TextView) findViewById(R.id.lblStyleinst);
		timeseek = (SeekBar) findViewById(R.id.timeProgressBar);
		imgStyleon = (ImageView) findViewById(R.id.styleon);
		imageStyleoff = (ImageView) findViewById(R.id.styleoff);
		imgBgon = (ImageView) findViewById(R.id.bgon);
		imgBgoff = (ImageView) findViewById(R.id.bgoff);

		imageStyleoff.setOnClickListener(this);
		imgStyleon.setOnClickListener(this);
		imgBgon.setOnClickListener(this);
		imgBgoff.setOnClickListener(this);

		try {

			// The range is 0 to 60, but onProgressChanged ignores 0, so the stored interval stays
			// between 1 and 60.
			timeseek.setMax(60);
			timeseek.setProgress(objPrefs.getTimeinterval());
			lblTime.setText(String.valueOf(objPrefs.getTimeinterval()) + " min");

			// The visible icon is the action a tap performs: with autobg 1 the bgoff image shows,
			// and tapping it stores 0.
			if (objPrefs.getAutobg() == 1) {
				imgBgoff.setVisibility(View.VISIBLE);
				imgBgon.setVisibility(View.GONE);
			} else {
				imgBgoff.setVisibility(View.GONE);
				imgBgon.setVisibility(View.VISIBLE);
			}

			if (objPrefs.getAutostyle() == 1) {
				imageStyleoff.setVisibility(View.VISIBLE);
				imgStyleon.setVisibility(View.GONE);
			} else {
				imgStyleon.setVisibility(View.VISIBLE);
				imageStyleoff.setVisibility(View.GONE);
			}

			timeseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// Restarting the service when the drag ends, rather than on each progress
					// step, applies the new interval once per drag.
					startService(new Intent(LiveWallpaperService.UpdateService.ACTION_UPDATE).setPackage(getPackageName()));

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

					if (progress > 0) {
						// Dragging to 15 sets both the service's static timelimit and the stored
						// preference to 15 and shows "15 min".
						LiveWallpaperService.UpdateService.timelimit = progress;
						objPrefs.setTimeinterval(progress);
						lblTime.setText(String.valueOf(progress) + " min");
					}
				}
			});

		} catch (Exception e) {
		}
	}

	/**
	 * Expects an AdView with id adView in the settings layout; it is called only when a connection
	 * was detected.
	 */
	public void loadBannerAd() {

		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);

	}

	@Override
	public void onClick(View v) {
		if (v == imgStyleon) {
			try {
				objPrefs.setAutostyle(1);
				imageStyleoff.setVisibility(View.VISIBLE);
				imgStyleon.setVisibility(View.GONE);
			} catch (Exception e) {
			}

		} else if (v == imageStyleoff) {
			try {
				objPrefs.setAutostyle(0);
				imgStyleon.setVisibility(View.VISIBLE);
				imageStyleoff.setVisibility(View.GONE);
			} catch (Exception e) {
			}

		} else if (v == imgBgoff) {
			try {
				objPrefs.setAutobg(0);
				imgBgoff.setVisibility(View.GONE);
				imgBgon.setVisibility(View.VISIBLE);
			} catch (Exception e) {
			}

		} else if (v == imgBgon) {
			try {
				pdialog.show();
				// Resets cnt and the bitmap list so the chain starts at theme 0 with an empty
				// list.
				cnt = 0;
				arlistBitmap.clear();
				arListTheme = objDb.getAllTheme();
				new ImageSelection().execute();
			} catch (Exception e) {
			}
		}
		// Runs on every tap, including the bgon case, whose downloads are still pending at this
		// point.
		startService(new Intent(LiveWallpaperService.UpdateService.ACTION_UPDATE).setPackage(getPackageName()));
	}

	// Downloads the theme backgrounds one after another, chaining a new task per theme
	public class ImageSelection extends AsyncTask<String, String, String> {

		/**
		 * Carries each task's bitmap from doInBackground to onPostExecute; it is null when the
		 * download failed, and it is added to the list anyway.
		 */
		Bitmap bmp;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Reads the shared cnt, so only one task may run at a time; the next task starts
				// only from onPostExecute.
				bmp = DatabaseAdapter.getBitmapFromURL(arListTheme.get(cnt).getBgimage());
				Common.saveImageToSD(bmp, "img" + arListTheme.get(cnt).getStyle(), Common.CreateAutoImageDirectory());
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			try {
				arlistBitmap.add(bmp);
				// With three themes the tasks run for cnt 0, 1 and 2, and the chain stops at 2,
				// which is size minus 1. An empty list also stops after one task, because 0 is at
				// least -1.
				if (cnt >= arListTheme.size() - 1) {
					pdialog.hide();
					GlobalApplication.setArListBitamp(arlistBitmap);
					objPrefs.setAutobg(1);
					imgBgoff.setVisibility(View.VISIBLE);
					imgBgon.setVisibility(View.GONE);
				} else {
					cnt++;
					new ImageSelection().execute();
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Passes the back press to StartAppAd before the default handling closes the activity.
		startAppAd.onBackPressed();
		super.onBackPressed();
	}

}
