/*
 * Shows the splash screen and prepares shared lookup data before the app's other screens run.
 * onCreate fills two lists in Common, a font list and a date-format list, whose positions line up
 * so that one style number selects a font and a format together. If the disclaimer preference is
 * "false" it opens Disclaimer instead. Otherwise, when online, it sets up GCM registration and
 * registers mHandleMessageReceiver, which onDestroy later unregisters. 500 ms later it animates
 * the layout and posts a Volley request whose JSON reply is handed to DatabaseAdapter.
 */
package com.velrovan.clock.wallpaper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.velrovan.clock.wallpaper.databaseadapter.DatabaseAdapter;
import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Splash extends Activity {

	ConnectionDetector cd;
	static AppPrefs objpref;
	AlertDialogManager alert = new AlertDialogManager();
	/**
	 * Filled once per onCreate and handed to Common. A theme's style number is an index into this
	 * list.
	 */
	ArrayList<String> arListFont = new ArrayList<String>();
	ArrayList<String> arListStyle = new ArrayList<String>();
	/**
	 * Holds the background server-registration task while it runs; onPostExecute clears it back to
	 * null.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;
	CustomJsonPostRequest jsObjRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);

		objpref = new AppPrefs(this);
		cd = new ConnectionDetector(this);

		GlobalApplication.setActivity(Splash.this);
		// finish() only schedules the close, so the rest of onCreate still runs for a launch that
		// carries extras.
		if (getIntent().getExtras() != null) {
			finish();
		}

		// The order is significant: Themes turns a stored style number into a font by its position
		// here.
		arListFont.add("LINEDRAW.TTF");
		arListFont.add("COPLSH_.TTF");
		arListFont.add("BALSAM.TTF");
		arListFont.add("HEULOSH.TTF");
		arListFont.add("digital-7.ttf");
		arListFont.add("BILLUY.TTF");
		arListFont.add("STONEAGN.TTF");
		arListFont.add("FRHND591.TTF");
		arListFont.add("BNHRDFAN.TTF");
		arListFont.add("WHITEBLD.TTF");

		Common.setArListFont(arListFont);

		// Position i here pairs with font i. The first two entries use the same format, so styles
		// 0 and 1 differ only in font.
		arListStyle.add(getResources().getString(R.string.date_format));
		arListStyle.add(getResources().getString(R.string.date_format));
		arListStyle.add(getResources().getString(R.string.date_format_daymonth));
		arListStyle.add(getResources().getString(R.string.date_format_yyyymmdd));
		arListStyle.add(getResources().getString(R.string.date_format_daymonthyear));
		arListStyle.add(getResources().getString(R.string.date_format_yeardate));
		arListStyle.add(getResources().getString(R.string.date_format_mmddyyyy));
		arListStyle.add(getResources().getString(R.string.date_format_ddmmyyyy));
		arListStyle.add(getResources().getString(R.string.date_format_monthdate));
		arListStyle.add(getResources().getString(R.string.date_format_daymontshorthyear));

		Common.setArListStyle(arListStyle);

		// The flag is compared as the string "false", not as a boolean. Any other stored value
		// takes the else branch.
		if (objpref.getDisclaimer_flag().equals("false")) {
			Intent i = new Intent(Splash.this, Disclaimer.class);
			startActivity(i);
			finish();
		} else {
			try {
				// Connectivity is checked once here for GCM and again inside the delayed runnable
				// before fetching themes.
				if (cd.isConnectingToInternet() == true) {

					GCMRegistrar.checkDevice(this);
					GCMRegistrar.checkManifest(this);

					// Registered only on this online branch. onDestroy wraps unregisterReceiver in
					// a try, because Android throws if the receiver was never registered.
					registerReceiver(mHandleMessageReceiver, new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));
					// Get GCM registration id
					final String regId = GCMRegistrar.getRegistrationId(this);

					// Check if regid already presents
					if (regId.equals("")) {

						// Registration is not present, register now with GCM
						GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {

							}
						}, 2000);

					} else {
						if (GCMRegistrar.isRegisteredOnServer(this)) {
							// Skips registration.

							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {

								}
							}, 2000);
						} else {
							// Try to register again, but not in the UI thread.
							final Context context = Splash.this;
							// Used when a GCM id exists but the server registration is not marked
							// done. ServerUtilities.register runs off the UI thread.
							mRegisterTask = new AsyncTask<Void, Void, Void>() {
								@Override
								protected Void doInBackground(Void... params) {
									ServerUtilities.register(context, "", "", regId);
									return null;
								}

								@Override
								protected void onPostExecute(Void result) {
									mRegisterTask = null;
								}

							};
							mRegisterTask.execute(null, null, null);
						}
					}

				} else {
					// Internet Connection is not present
					alert.showAlertDialog(Splash.this, "Internet Connection Error", "Please connect to working Internet connection", false);
				}

				// Wait 500 milliseconds before animating and loading themes
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {

						// Runs on the main thread 500 ms after onCreate, whichever branch above
						// was taken, including the offline one.
						RelativeLayout RLMain = (RelativeLayout) findViewById(R.id.RL_Main);

						// Animation
						Animation logoMoveAnimation = AnimationUtils.loadAnimation(Splash.this, R.anim.scale);

						// Start Animation
						RLMain.startAnimation(logoMoveAnimation);

						// Check for internet
						if (cd.isConnectingToInternet() == true) {
							// Only the theme fetch depends on the second connectivity check; the
							// animation starts regardless.
							getAllTheme();
						} else {
							// Internet Connection is not present
							alert.showAlertDialog(Splash.this, "Internet Connection Error", "Please connect to working Internet connection", false);
						}

					}
				}, 500);

			} catch (Exception e) {

			}
		}
	}

	/**
	 * Renders the view's current drawing into a new ARGB_8888 bitmap of the same size. A view not
	 * yet laid out has zero width or height, and Bitmap.createBitmap rejects that.
	 */
	public static Bitmap screenShot(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * 
	 * Call Library functions to get all themes.
	 */
	private void getAllTheme() {

		Map<String, String> params = new HashMap<String, String>();
		// The server receives the theme id saved in AppPrefs as the only POST parameter.
		params.put("theme_id", objpref.getTheme_id());

		// A new Volley queue is created on every call rather than shared.
		RequestQueue requestQueue = Volley.newRequestQueue(this);
		jsObjRequest = new CustomJsonPostRequest(Method.POST, Common.WEBSERVICE_URL + Common.GETALLTHEME, params, createRequestSuccessListener(), createRequestErrorListener());
		requestQueue.add(jsObjRequest);
	}

	private Response.ErrorListener createRequestErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		};
	}

	private Response.Listener<JSONObject> createRequestSuccessListener() {
		return new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {

				try {
					// The whole reply is passed to DatabaseAdapter for decoding; any exception it
					// throws is caught and dropped here.
					DatabaseAdapter.startDecodingLatestData(response);
				} catch (Exception e) {

				}

			}
		};
	}

	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the message extra without keeping it. If the broadcast has no extras,
			// getExtras() returns null and this line throws.
			intent.getExtras().getString(CommonUtilities.EXTRA_MESSAGE);

			// Waking up mobile if it is sleeping
			WakeLocker.acquire(getApplicationContext());

			// Releasing wake
			WakeLocker.release();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Pairs with the registerReceiver call in onCreate.
			unregisterReceiver(mHandleMessageReceiver);
		} catch (Exception e) {

		}
	}

}
