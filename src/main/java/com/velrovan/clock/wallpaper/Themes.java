/*
 * Lets the user preview and pick a clock theme for the live wallpaper. onCreate loads themes from
 * DatabaseAdapter into a list and shows the current time and date, in the saved font and format,
 * over a background image. A timer chain keeps moving that clock block around the screen. Tapping
 * a row changes the preview, saves the style, sets url and pos, and starts ImageSelection to
 * download the background. Apply then pushes the row's style and index into
 * LiveWallpaperService.UpdateService's static fields and opens the system live-wallpaper picker.
 * url and pos are the state the click handlers share with the download task and the Apply handler.
 */
package com.velrovan.clock.wallpaper;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrovan.clock.wallpaper.Bean.ThemeBean;
import com.velrovan.clock.wallpaper.databaseadapter.DatabaseAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;

public class Themes extends Activity {
	ListView listview;
	static LinearLayout theme;
	Typeface tf;
	ThemeAdapter objAdapter;
	DatabaseAdapter objDb;
	ArrayList<ThemeBean> arListTheme = new ArrayList<ThemeBean>();
	/**
	 * Set before each ImageSelection run. The task reads it when doInBackground starts, so a later
	 * tap may change it first.
	 */
	String url = "";
	ProgressDialog pdialog;
	static RelativeLayout background;
	ImageView imgSettings, imgApply;
	/**
	 * Static, so the latest Themes instance's views replace those of any earlier one.
	 */
	static TextView lblTime, lblDate, lblAmPm;

	// Time and date formatting and displaying variables
	private Calendar mCalendar;
	/**
	 * "h:mm" shows 21:45 as 9:45, with AM/PM in lblAmPm. FORMAT_24_HOURS keeps the hour as 21.
	 */
	private static final String FORMAT_12_HOURS = "h:mm";
	private static final String FORMAT_24_HOURS = "kk:mm";
	private String mTimeFormat;
	CharSequence time, date;
	private static String mDateFormat;
	private String mAM, mPM, AMPM;

	AppPrefs objPref;

	private StartAppAd startAppAd;

	int screenWidth;
	int screenHeight;
	int curX, curY;
	/**
	 * Direction of the moving clock block: true moves right or down, false moves left or up.
	 */
	boolean xFlag = true, yFlag = true;
	int controlMaxHeight, controlMaxWidth;
	/**
	 * Index of the last tapped row, starting at 0. Apply uses it to choose the theme and the
	 * background index.
	 */
	int pos = 0;
	ConnectionDetector cd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.theme1);

		startAppAd = new StartAppAd(this);
		StartAppAd.init(this, Common.APP_KEY, Common.DEV_KEY);
		cd = new ConnectionDetector(this);

		try {
		if (cd.isConnectingToInternet() == true) {
			// Loading BannerAd
			loadBannerAd();
		}

		pdialog = new ProgressDialog(Themes.this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
		pdialog.setMessage("Please wait, it takes a moment.");
		pdialog.setCancelable(false);

		theme = (LinearLayout) findViewById(R.id.theme1);
		background = (RelativeLayout) findViewById(R.id.background);
		listview = (ListView) findViewById(R.id.imagelist);

		lblTime = (TextView) findViewById(R.id.lblTime1);
		lblAmPm = (TextView) findViewById(R.id.lblAmPm);

		lblDate = (TextView) findViewById(R.id.lblDate);
		imgSettings = (ImageView) findViewById(R.id.imgSetting);
		imgApply = (ImageView) findViewById(R.id.imgApply);

		objDb = new DatabaseAdapter(this);
		objPref = new AppPrefs(this);

		// Set the 12/24 hour mode
		mTimeFormat = is24HourMode(Themes.this) ? FORMAT_24_HOURS : FORMAT_12_HOURS;
		// Obtain a instance of Calendar with system clock time zone.
		mCalendar = Calendar.getInstance();
		// Index 0 of getAmPmStrings() is the AM marker and index 1 the PM marker; both are shown
		// upper-cased.
		String[] ampm = new DateFormatSymbols().getAmPmStrings();
		mAM = ampm[0].toUpperCase();
		mPM = ampm[1].toUpperCase();
		// Set the current am/pm
		boolean isMorning = mCalendar.get(Calendar.AM_PM) == 0;
		// AMPM is computed once here; row taps reuse this value.
		AMPM = (isMorning) ? mAM : mPM;

		mCalendar.setTimeInMillis(System.currentTimeMillis());
		// The saved style number indexes the format list Splash built, so it must be within that
		// list's size.
		mDateFormat = Common.getArListStyle().get(objPref.getStyle());

		// Get the current time of the clock based on the format set by user
		time = DateFormat.format(mTimeFormat, mCalendar);
		date = DateFormat.format(mDateFormat, mCalendar);

		try {

			// Themes come from the local database, which Splash fills from the server reply.
			arListTheme = objDb.getAllTheme();
			objAdapter = new ThemeAdapter(Themes.this, R.layout.imagerow, arListTheme);
			listview.setAdapter(objAdapter);

			// Defining Animation for Date and Time
			initializeAnimation(theme);

			// Until a style is saved, the first theme's style is used; with no themes, style 0.
			if (!objPref.appSharedPref.contains("style") && !arListTheme.isEmpty()) {
				tf = Typeface.createFromAsset(getAssets(), Common.getArListFont().get(arListTheme.get(0).getStyle()));
			} else {
				tf = Typeface.createFromAsset(getAssets(), Common.getArListFont().get(objPref.getStyle()));
			}

			lblTime.setText(time.toString());
			lblAmPm.setText(AMPM);

			lblDate.setText(date.toString());

			lblAmPm.setTypeface(tf);
			lblTime.setTypeface(tf);
			lblDate.setTypeface(tf);

			// An empty saved path means no background was chosen, so the first theme's image is
			// used, if there is one.
			if ("".equals(objPref.getBgimage()) && !arListTheme.isEmpty()) {
				url = arListTheme.get(0).getBgimage();
			} else {
				url = objPref.getBgimage();
			}
			// Shows the progress dialog and downloads url in the background; see ImageSelection.
			new ImageSelection().execute();

			imgSettings.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						Intent i = new Intent(Themes.this, Settings.class);
						startActivity(i);
					} catch (Exception e) {

					}
				}
			});

			imgApply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no themes there is no row to apply, so nothing happens.
					if (arListTheme.isEmpty()) {
						return;
					}
					// cnt is overwritten a few lines below, so the service ends up with the tapped
					// row's style.
					LiveWallpaperService.UpdateService.cnt = objPref.getStyle();
					LiveWallpaperService.UpdateService.bgcnt = pos;
					// Only when the saved style is 0 is it replaced by the row's style.
					if (objPref.getStyle() == 0) {
						objPref.setStyle(arListTheme.get(pos).getStyle());
					}
					LiveWallpaperService.UpdateService.cnt = arListTheme.get(pos).getStyle();
					objPref.setBgimage(arListTheme.get(pos).getBgimage());
					// The intent is limited to this package and tells the wallpaper service to
					// pick up the new style and background.
					startService(new Intent(LiveWallpaperService.UpdateService.ACTION_UPDATE).setPackage(getPackageName()));

					Intent intent = new Intent();
		            // From Jelly Bean on, the system opens the preview for LiveWallpaperService
		            // directly. Older versions only get the generic live-wallpaper chooser.
		            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		            {
		              intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		              intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(Themes.class.getPackage().getName(), LiveWallpaperService.class.getCanonicalName()));
		              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		              startActivityForResult(intent, 0);
		            }
		            else
		            {
		              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		              intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		              startActivityForResult(intent, 0);
		            }
				}
			});

			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try {
							if (cd.isConnectingToInternet() == true) {
								loadBannerAd();
							}
						// Stored so that a later Apply uses this row.
						pos = position;
						// One style number picks both the font and the date format. For example,
						// style 3 gives font HEULOSH.TTF with the fourth format string.
						Typeface tf = Typeface.createFromAsset(getAssets(), Common.getArListFont().get(arListTheme.get(position).getStyle()));
						mDateFormat = Common.getArListStyle().get(arListTheme.get(position).getStyle());

						mCalendar.setTimeInMillis(System.currentTimeMillis());
						time = DateFormat.format(mTimeFormat, mCalendar);
						date = DateFormat.format(mDateFormat, mCalendar);

						lblTime.setTypeface(tf);
						lblAmPm.setTypeface(tf);
						lblDate.setTypeface(tf);
						lblTime.setText(time.toString());
						lblAmPm.setText(AMPM);
						lblDate.setText(date);

						// Saving the style here makes it the font used the next time this screen
						// opens.
						objPref.setStyle(arListTheme.get(position).getStyle());
						url = arListTheme.get(position).getBgimage();
						new ImageSelection().execute();

						// Sent right after the download task starts, so the service may update
						// before the new image has been saved.
						startService(new Intent(LiveWallpaperService.UpdateService.ACTION_UPDATE).setPackage(getPackageName()));
					} catch (Exception e) {

					}
				}
			});

		} catch (Exception e) {

		}
	} catch (Exception e) {
		  
	  }

	}

	/**
	 * 
	 * @param context
	 *            is the context of the Activity or the Service
	 * @return True if phone uses 24-hour notation, eg 21:45, false otherwise, eg 10:45pm
	 */
	private static boolean is24HourMode(final Context context) {
		return android.text.format.DateFormat.is24HourFormat(context);
	}

	/**
	 * Downloads the bitmap at url off the UI thread, saves it, and on the UI thread sets it as the
	 * preview background and as GlobalApplication's selected background.
	 */
	public class ImageSelection extends AsyncTask<String, String, String> {
		Bitmap bmp;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Any failure in the download or the save leaves bmp null or partly handled, and
				// the exception is dropped.
				bmp = DatabaseAdapter.getBitmapFromURL(url);
				// Saved under the same name, img0, on every run.
				Common.saveImageToSD(bmp, "img" + 0, Common.CreateImageDirectory());
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try{
			pdialog.hide();
			// When the download failed, the previous background stays and only the dialog is
			// hidden.
			if (bmp == null) {
				return;
			}
			GlobalApplication.setSelectedbg(bmp);
			background.setBackgroundDrawable(new BitmapDrawable(bmp));
			
			}catch(Exception e){
				
			}
		}
	}

	/**
	 * Needs an AdView with id adView in the theme1 layout. It loads a default request each time it
	 * is called.
	 */
	public void loadBannerAd() {
		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	// Defining Animation for Date and Time

	private void initializeAnimation(final LinearLayout txt) {
		// Screen size must be set before the first step, because the bounce limits read it.
		setScreenDisplay();
		startAnimation(txt);
	}

	/**
	 * Each step moves the block 1 px on each axis, then posts a fresh runnable 2 ms later. A step
	 * runs only when the main thread is free, so the real pace may be slower.
	 */
	private void startAnimation(final LinearLayout txt) {
		final Handler handler = new Handler();

		Runnable r = new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {

				if (xFlag) {
					curX++;
					// screenWidth is the display width plus 50, so the block turns back when its
					// right edge is 25 px short of the display edge. For a 1080 px display and a
					// 400 px block: curX + 400 + 25 == 1130 - 50, so it turns at curX 655.
					if ((curX + txt.getWidth() + 25) == screenWidth - 50)
						xFlag = false;
				} else {
					curX--;
					if (curX == 0) {
						xFlag = true;
					}
				}

				if (yFlag) {
					curY++;
					// Vertically the turn is 105 px above the display bottom. For a 1920 px
					// display and a 200 px block: 1615 + 200 + 25 == 1970 - 130.
					if ((curY + txt.getHeight() + 25) == screenHeight - 130)
						yFlag = false;
				} else {
					curY--;
					if (curY == 0) {
						yFlag = true;
					}
				}

				txt.setX(curX);
				txt.setY(curY);
				// Each run posts the next one until the screen is finished or recreated.
				if (!isFinishing() && !isChangingConfigurations()) {
					startAnimation(txt);
				}
			}
		};
		// A new Handler is created on each step; they all post to the main thread.
		handler.postDelayed(r, 2);
		// 2ms delay
	}

	/**
	 * Display.getSize needs API level 13, hence the target annotation.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void setScreenDisplay() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// The added 50 px is cancelled out by the offsets in the bounce tests in startAnimation.
		screenWidth = size.x + 50;
		screenHeight = size.y + 50;
	}

	@Override
	public void onBackPressed() {
		// The StartApp ad handler runs before the activity's normal back handling.
		startAppAd.onBackPressed();
		super.onBackPressed();
	}

}
