/*
 * Preference screen loaded from R.xml.prefs with three clickable entries. Rate us opens this app's
 * store page through a market URI, more apps opens Common.MORE_APPS, and change background starts
 * Splash in a new task and closes this screen. Each handler returns false, so the preference's
 * default click handling still runs.
 */
package com.velrovan.clock.wallpaper;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListView;
import android.widget.Toast;

public class MyPreferencesActivity extends PreferenceActivity {

	// Views
	 ListView listView;
	 Handler handler;

	// Prefs
	 Preference pref_rateus, pref_moreapps,pref_changebg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.prefs);

		this.handler = new Handler();

		pref_rateus = findPreference("rate_us");
		pref_moreapps = findPreference("more_apps");
		pref_changebg = findPreference("change_bg");

		// The returned value is discarded here; the call only updates the singleton's connected
		// field.
		Networkstatus1.getInstance(this).isOnline(this);

		pref_rateus.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {

				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())); 
				// ActivityNotFoundException means no app handles market: links, so a toast is
				// shown instead of a crash.
				try {
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left, 0);
				} catch (ActivityNotFoundException  anf) {
					Toast.makeText(MyPreferencesActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
				}
				return false;
			}

		});
		pref_moreapps.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {

				// MORE_APPS is a web URL, so any browser can take this intent; the toast covers a
				// device with none.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Common.MORE_APPS)); 
				try {
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left, 0);
				} catch (ActivityNotFoundException  anf) {
					Toast.makeText(MyPreferencesActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
				}
				return false;
			}

		});
		 
		pref_changebg.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				try {
					Intent i = new Intent(MyPreferencesActivity.this,Splash.class);
					// FLAG_ACTIVITY_NEW_TASK starts Splash in its own task before this screen
					// finishes.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
					finish();
				} catch (Exception e) {
				}
				return false;
			}
		});



	}


	@Override
	public void onBackPressed() { 
		super.onBackPressed(); 

	}
}
