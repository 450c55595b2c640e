/*
 * Reports a GCM registration id to the app server with a blocking form POST and records the
 * server's acceptance in GCMRegistrar. Success and failure each end with a message through
 * CommonUtilities.displayMessage.
 */
package com.velrovan.clock.wallpaper;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Talks to the app's server about GCM registration.
 */
public final class ServerUtilities {

	/**
	 * Posts the registration id with name and email to SERVER_URL. Blocking: call it off the UI
	 * thread. Only an HTTP 200 answer marks the device registered on the server.
	 */
	static void register(final Context context, String name, String email, final String regId) {
		// Uri.Builder percent-encodes each value, and getEncodedQuery keeps only the query text,
		// e.g. regId=abc&name=&email= for an empty name and email.
		String body = new Uri.Builder().appendQueryParameter("regId", regId)
				.appendQueryParameter("name", name)
				.appendQueryParameter("email", email).build().getEncodedQuery();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(CommonUtilities.SERVER_URL).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// getResponseCode waits for the server's answer. An IOException here or earlier goes
			// to the catch, which logs it and falls through to the failure message without
			// touching the registered flag.
			int status = conn.getResponseCode();
			conn.disconnect();
			// Any status other than 200, including other 2xx codes, takes the failure path.
			if (status == HttpURLConnection.HTTP_OK) {
				GCMRegistrar.setRegisteredOnServer(context, true);
				CommonUtilities.displayMessage(context, "Device registered on the server.");
				return;
			}
			Log.e(CommonUtilities.TAG, "Server registration failed with status " + status);
		} catch (Exception e) {
			Log.e(CommonUtilities.TAG, "Server registration failed", e);
		}
		CommonUtilities.displayMessage(context, "Could not register the device on the server.");
	}
}
