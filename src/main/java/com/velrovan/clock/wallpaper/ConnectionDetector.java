/*
 * Answers whether the device is online for the context given at construction, building a fresh
 * Networkstatus1 on each call and returning its isOnline result.
 */
package com.velrovan.clock.wallpaper;

import android.content.Context;

/**
 * Tells whether a Wi-Fi or mobile connection is up, through Networkstatus1's check.
 */
public class ConnectionDetector {

	private Context _context;

	public ConnectionDetector(Context context) {
		this._context = context;
	}

	public boolean isConnectingToInternet() {
		return new Networkstatus1().isOnline(_context);
	}
}
