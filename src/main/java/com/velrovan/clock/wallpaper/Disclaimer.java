/*
 * Shows the disclaimer text and records consent. Agree stores "true" through AppPrefs and moves on
 * to Splash, while Exit only closes. Both buttons finish this activity, so back navigation does
 * not return here.
 */
package com.velrovan.clock.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class Disclaimer extends Activity {

	Button agree,exit;
	AppPrefs objPref;
	TextView text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.disclaimer);
		objPref = new AppPrefs(this);
		
		agree = (Button) findViewById(R.id.btnAgree);
		exit = (Button) findViewById(R.id.btnExit);
		text = (TextView) findViewById(R.id.textDesc);
		text.setText("We provides you better quality data which are actually design and developed by us. Contents which are provided by us are stored somewhere on internet.\n\nWe does NOT carry ANY responsibility for them. The content in this app is determined entirely by us. we makes those files available on the internet and those files are solely responsible for such content.\n\nWe expects all who use the internet to abide by all laws, including all COPYRIGHT and other intellectual property laws. This app will not accessible without internet connection. This app contains Advertisements.");
		
		
		agree.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is committed before Splash starts, so any later read already sees
				// consent.
				objPref.setDisclaimer_flag("true");
				Intent i = new Intent(Disclaimer.this, Splash.class);
				startActivity(i);
				finish();
			}
		});
		
		exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	
}
