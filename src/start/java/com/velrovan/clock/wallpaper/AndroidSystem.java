/*
 * Drives the app inside Robolectric. launch builds an activity through setup and makes it the
 * front screen; step moves the main looper on, then drains the waiting activities, services and
 * taps. runUntilQuiet and runUntil call step in a loop under wall-clock limits. Everything
 * launched, started or sent out piles up in the public lists for the caller to read afterwards.
 */
package com.velrovan.clock.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The Android system's part of a run under Robolectric, which records startActivity and
 * startService but creates nothing: it launches each activity of the app that is asked for,
 * creates the service that the manifest names for each service intent and hands it the intent,
 * and runs the main looper while background work goes on. Intents for other apps are kept in
 * outside. Pending taps (view id names) are clicked on the front screen once those views show.
 */
public class AndroidSystem {

	public final Application app = RuntimeEnvironment.getApplication();
	public final List<Activity> screens = new ArrayList<>();
	public final List<Intent> outside = new ArrayList<>();
	public final List<String> taps = new ArrayList<>();
	/**
	 * Keyed by service class name, so a later intent for the same service reuses its controller
	 * and only triggers another startCommand.
	 */
	public final Map<String, ServiceController<?>> services = new HashMap<>();
	/**
	 * The last activity launched. Nothing here clears it when that activity finishes, so callers
	 * set it to null when they want to wait for a new one.
	 */
	public Activity front;

	public Activity launch(Intent intent) throws Exception {
		// The intent must name its class explicitly; without a component, getComponent returns
		// null and this line throws.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		front = Robolectric.buildActivity(cls, intent).setup().get();
		screens.add(front);
		System.out.println("screen: " + cls.getSimpleName());
		return front;
	}

	/** Runs 50 ms of main-looper time, then hands on what the app asked for; true if anything was. */
	public boolean step() throws Exception {
		// Runs the tasks that come due within 50 ms of looper time, then collects what they
		// started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		boolean news = false;
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			news = true;
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			// Only activities of this package are launched. An intent that resolves to nothing or
			// to another app, such as a market link, is kept in outside.
			if (info != null && app.getPackageName().equals(info.activityInfo.packageName)) {
				launch(intent.setClassName(app, info.activityInfo.name));
			} else {
				outside.add(intent);
				System.out.println("asked for: " + intent);
			}
		}
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			news = true;
			ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
			// A service intent must resolve in the manifest; otherwise info is null and this line
			// throws.
			String name = info.serviceInfo.name;
			ServiceController<?> service = services.get(name);
			if (service == null) {
				service = Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), intent).create();
				services.put(name, service);
			}
			service.withIntent(intent).startCommand(0, 1);
			System.out.println("service: " + name + " <- " + intent.getAction());
		}
		// Only the first pending tap is tried per step, and it stays queued until a view with that
		// id name is shown on the front screen.
		if (!taps.isEmpty() && front != null) {
			View view = front.findViewById(app.getResources().getIdentifier(taps.get(0), "id", app.getPackageName()));
			if (view != null && view.isShown()) {
				System.out.println("tap: " + taps.remove(0));
				view.performClick();
				news = true;
			}
		}
		return news;
	}

	/** Steps until nothing new has happened for quietMillis, or maxMillis have passed. */
	public void runUntilQuiet(long quietMillis, long maxMillis) throws Exception {
		// The limits use wall-clock time while each step moves the looper 50 ms, and the 20 ms
		// sleep lets background threads progress. For example, quietMillis 3000 ends the run once
		// 3 s pass with every step returning false.
		long end = System.currentTimeMillis() + maxMillis;
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < quietMillis) {
			if (step()) {
				quietSince = System.currentTimeMillis();
			}
			Thread.sleep(20);
		}
	}

	/** Steps until done holds, or maxMillis have passed; returns done's last answer. */
	public boolean runUntil(BooleanSupplier done, long maxMillis) throws Exception {
		long end = System.currentTimeMillis() + maxMillis;
		// done is checked once more after the loop, so a condition first met on the last step
		// still yields true.
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			step();
			Thread.sleep(20);
		}
		return done.getAsBoolean();
	}

	/** The wallpaper host's part: a surface holder whose canvas draws into frame. */
	public static SurfaceHolder bitmapHolder(final Bitmap frame) {
		// The proxy answers only lockCanvas, with a new Canvas over frame, so whatever the engine
		// draws goes straight into the bitmap; every other call returns null.
		return (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
				new Class<?>[] { SurfaceHolder.class }, (proxy, method, args) ->
						method.getName().equals("lockCanvas") ? new Canvas(frame) : null);
	}

	/** Gives the service's wallpaper engine a holder that draws into frame, and shows it. */
	public static LiveWallpaperService.MyWallpaperEngine showWallpaper(LiveWallpaperService service, Bitmap frame) {
		final SurfaceHolder holder = bitmapHolder(frame);
		// The anonymous subclass overrides getSurfaceHolder so the engine draws through the proxy
		// instead of a real wallpaper surface.
		LiveWallpaperService.MyWallpaperEngine engine = service.new MyWallpaperEngine() {
			@Override
			public SurfaceHolder getSurfaceHolder() {
				return holder;
			}
		};
		// Callers idle the main looper after this, as StartApp and the tests do, before reading
		// frame.
		engine.onVisibilityChanged(true);
		return engine;
	}
}
