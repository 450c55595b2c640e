/*
 * Process-wide state: onCreate records the instance and prepares the theme database, after which
 * static get gives any code the application context. The request queue and image loader are made
 * on first use and then shared by every caller. The static activity, bitmap list and background
 * slots let one screen set a value that another reads later.
 */
package com.velrovan.clock.wallpaper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.velrovan.clock.wallpaper.databaseadapter.DatabaseAdapter;

import java.util.ArrayList;

/**
 * The application: one Volley queue and image loader for the app, and the screen and bitmaps that
 * the activities hand to each other.
 */
public class GlobalApplication extends Application {

	private static GlobalApplication instance;
	private static Activity activity;
	private static ArrayList<Bitmap> arListBitmap;
	private static Bitmap selectedbg;
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		// get and getInstance rely on this assignment; get dereferences instance, so it throws if
		// called before onCreate.
		instance = this;
		// Creates the theme_master table and sets DatabaseAdapter's context before any theme
		// response is decoded.
		new DatabaseAdapter(this).createDatabase();
	}

	public static Context get() {
		return instance.getApplicationContext();
	}

	public static GlobalApplication getInstance() {
		return instance;
	}

	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			// Made once and reused, so every request shares one queue and its worker threads.
			requestQueue = Volley.newRequestQueue(this);
		}
		return requestQueue;
	}

	public ImageLoader getImageLoader() {
		if (imageLoader == null) {
			imageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
				// LruCache counts entries here because sizeOf is not overridden, so 20 bitmaps are
				// kept and the least recently used one is evicted when a 21st is put.
				private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

				@Override
				public Bitmap getBitmap(String url) {
					return cache.get(url);
				}

				@Override
				public void putBitmap(String url, Bitmap bitmap) {
					cache.put(url, bitmap);
				}
			});
		}
		return imageLoader;
	}

	public static Activity getActivity() {
		return activity;
	}

	public static void setActivity(Activity _activity) {
		activity = _activity;
	}

	public static void setArListBitamp(ArrayList<Bitmap> _arListBitmap) {
		arListBitmap = _arListBitmap;
	}

	public static void setSelectedbg(Bitmap _selectedbg) {
		selectedbg = _selectedbg;
	}
}
