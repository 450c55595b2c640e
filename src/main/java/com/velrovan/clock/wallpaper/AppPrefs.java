/*
 * Wraps the private shared-preferences file USER_PREFS with typed getters and setters. Each setter
 * writes through the single editor made in the constructor and commits synchronously, so the value
 * is on disk before it returns. The strings are the disclaimer flag (default "false"), the
 * background image value (default empty) and the theme id (default "0"). The ints are the style,
 * auto-style and auto-background switches (default 0) and the time interval (default 1).
 */
package com.velrovan.clock.wallpaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {


	public SharedPreferences appSharedPref;
	public SharedPreferences.Editor prefEditor;
	public String theme_id = "theme_id";
	public String bgimage = "bgimage";
	public String disclaimer_flag = "disclaimer_flag";
	public static final String USER_PREFS = "USER PREFS";
	public int style, autostyle, autobg, timeinterval;
	

	/**
	 * One editor is kept for the object's lifetime and each setter commits through it, so the lint
	 * warning about uncommitted edits does not apply.
	 */
	@SuppressLint("CommitPrefEdits")
	public AppPrefs(Context context) {

		appSharedPref = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
		prefEditor = appSharedPref.edit();
	}

	public String getDisclaimer_flag() {
		// The flag is stored as the text "true" or "false", not as a boolean; Disclaimer writes
		// "true".
		return appSharedPref.getString(disclaimer_flag, "false");
	}

	public void setDisclaimer_flag(String _disclaimer_flag) {
		prefEditor.putString(disclaimer_flag, _disclaimer_flag).commit();
	}

	public String getBgimage() {
		return appSharedPref.getString(bgimage, "");
	}

	public void setBgimage(String _bgimage) {
		prefEditor.putString(bgimage, _bgimage).commit();
	}

	public String getTheme_id() {
		return appSharedPref.getString(theme_id, "0");
	}

	public void setTheme_id(String _theme_id) {
		prefEditor.putString(theme_id, _theme_id).commit();
	}

	public int getStyle() {
		return appSharedPref.getInt("style", 0);
	}

	public void setStyle(int _style) {
		prefEditor.putInt("style", _style).commit();
	}

	public int getAutostyle() {
		return appSharedPref.getInt("autostyle", 0);
	}

	public void setAutostyle(int _autostyle) {
		prefEditor.putInt("autostyle", _autostyle).commit();
	}

	public int getAutobg() {
		return appSharedPref.getInt("autobg", 0);
	}

	public void setAutobg(int _autobg) {
		prefEditor.putInt("autobg", _autobg).commit();
	}
	
	public int getTimeinterval() {
		return appSharedPref.getInt("timeinterval", 1);
	}

	public void setTimeinterval(int _timeinterval) {
		prefEditor.putInt("timeinterval", _timeinterval).commit();
	}

}
