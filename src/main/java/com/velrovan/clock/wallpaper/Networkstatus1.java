/*
 * Process-wide singleton that reports whether a Wi-Fi or mobile network is connected. getInstance
 * stores the application context in a static field and returns the one instance. isOnline resets
 * connected to false, queries ConnectivityManager through the passed context and returns the
 * result, which stays in the shared field until the next call.
 */
package com.velrovan.clock.wallpaper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class Networkstatus1 {

	private static Networkstatus1 instance = new Networkstatus1();
	static Context context;
	ConnectivityManager connectivityManager;
	boolean connected = false;

	public static Networkstatus1 getInstance(Context ctx) {
	    // Keeps the application context rather than the caller's, so this static field does not
	    // hold an activity past its lifetime.
	    context = ctx.getApplicationContext();
	    return instance;
	}

	public Boolean isOnline(Context con) {
	    connected = false;
	    try {
	        connectivityManager = (ConnectivityManager) con
	                .getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo networkInfo = connectivityManager
	                .getActiveNetworkInfo();

	        if (networkInfo != null && networkInfo.isAvailable()
	                && networkInfo.isConnected()) {

	            // Only Wi-Fi and mobile connections set connected. Other network types leave it
	            // false.
	            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
	                    && networkInfo.isConnectedOrConnecting()) { 
	                connected = true;
	            }

	            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE
	                    && networkInfo.isConnectedOrConnecting()) {
	                connected = true;
	            }

	        }

	    } catch (Exception e) {
	    	 
	    	// Any failure while querying the network, such as a missing service, leaves the result
	    	// false.
	    	System.out.println("CheckConnectivity Exception: " + e.getMessage());
	        Log.v("Internet Connection Not Present", e.toString());
 
	    }
	    return connected;

	}

}
