/*
 * Checks the rules that the user jobs rest on, mostly by calling app code directly. It covers
 * decoding and storing theme JSON, Splash when offline, and time ticks rotating styles and
 * backgrounds. It also covers the style to date format table, the clock bouncing off the canvas
 * edges and a failed server registration.
 */
package com.velrovan.clock.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.android.gcm.GCMRegistrar;
import com.velrovan.clock.wallpaper.Bean.ThemeBean;
import com.velrovan.clock.wallpaper.LiveWallpaperService.UpdateService;
import com.velrovan.clock.wallpaper.databaseadapter.DatabaseAdapter;

import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rules that the jobs rest on. */
public class RulesTest extends AppTest {

	@Test
	public void decodeStoresThemesOnlyOnSuccessAndAlwaysOpensThemes() throws Exception {
		// An activity is set in GlobalApplication before decoding, and each decode leads to Themes
		// being opened.
		GlobalApplication.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
		// The second theme in this batch has no font field, and the batch is still accepted.
		DatabaseAdapter.startDecodingLatestData(new JSONObject("{\"success\":\"1\",\"themes\":["
				+ "{\"id\":\"5\",\"backimage\":\"b5\",\"preview\":\"p5\",\"style\":\"1\",\"font\":\"BILLUY.TTF\"},"
				+ "{\"id\":\"6\",\"backimage\":\"b6\",\"preview\":\"p6\",\"style\":\"2\"}]}"));
		assertTrue(sys.runUntil(() -> sys.front instanceof Themes, 10000));
		// front is cleared so that each runUntil waits for a Themes opened after it.
		sys.front = null;
		DatabaseAdapter.startDecodingLatestData(new JSONObject("{\"success\":\"1\",\"themes\":["
				+ "{\"id\":\"9\",\"backimage\":\"b9\",\"preview\":\"p9\",\"style\":\"5\",\"font\":\"BILLUY.TTF\"},"
				+ "{\"id\":\"7\",\"backimage\":\"b7\",\"preview\":\"p7\",\"style\":\"8\",\"font\":\"BNHRDFAN.TTF\"}]}"));
		assertTrue(sys.runUntil(() -> sys.front instanceof Themes, 10000));
		// theme_id takes 7, the last theme's id in the response, not the larger 9.
		assertEquals("7", prefs.getTheme_id());

		sys.front = null;
		DatabaseAdapter.startDecodingLatestData(new JSONObject("{\"success\":\"0\"}"));
		assertTrue(sys.runUntil(() -> sys.front instanceof Themes, 10000));
		ArrayList<ThemeBean> stored = new DatabaseAdapter(sys.app).getAllTheme();
		// success 0 stores nothing yet still opens Themes. Only the second batch remains, b9 first
		// and style 8 second, so each successful decode replaced the rows before it.
		assertEquals(2, stored.size());
		assertEquals("b9", stored.get(0).getBgimage());
		assertEquals(8, stored.get(1).getStyle());
	}

	@Test
	public void offlineSplashShowsTheConnectionAlertAndFetchesNothing() throws Exception {
		// Online is asserted first, so the false that follows is known to come from clearing the
		// active network.
		assertTrue(Networkstatus1.getInstance(sys.app).isOnline(sys.app));
		shadowOf((ConnectivityManager) sys.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		prefs.setDisclaimer_flag("true");
		assertFalse(Networkstatus1.getInstance(sys.app).isOnline(sys.app));
		sys.launch(new Intent().setClassName(sys.app, Splash.class.getName()));
		sys.runUntilQuiet(1000, 5000);
		// Offline, Splash shows the connection alert, opens no further screen and leaves theme_id
		// at 0.
		assertEquals("Internet Connection Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(1, sys.screens.size());
		assertEquals("0", prefs.getTheme_id());
	}

	@Test
	public void timeTicksCycleStylesAndBackgroundsOnTheInterval() throws Exception {
		// UpdateService is started, and a step taken, before any tick is sent.
		sys.app.startService(new Intent(UpdateService.ACTION_UPDATE).setPackage(sys.app.getPackageName()));
		sys.step();
		prefs.setAutostyle(1);
		prefs.setTimeinterval(2);
		// With interval 2 and cnt 8, the four ticks leave 8, 9, 9, 0: cnt advances on every second
		// tick and wraps from 9 back to 0.
		UpdateService.cnt = 8;
		int[] styles = new int[4];
		for (int i = 0; i < 4; i++) {
			tick();
			styles[i] = UpdateService.cnt;
		}
		assertEquals("[8, 9, 9, 0]", java.util.Arrays.toString(styles));

		prefs.setAutobg(1);
		Bitmap bg = Bitmap.createBitmap(48, 80, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 3; i++) {
			// The three auto backgrounds img0 to img2 get 0x40, 0x80 and 0xC0 in the blue byte, so
			// each one can be told apart by its pixel.
			bg.eraseColor(0xFF000000 | (i + 1) * 0x40);
			Common.saveImageToSD(bg, "img" + i, Common.CreateAutoImageDirectory());
		}
		UpdateService.bgcnt = 0;
		// With autobg on, bgcnt also moves once per two ticks, through 1, 2 and back to 0 after
		// the three files. backgroundImage holds the matching file, e.g. bgcnt 2 with blue 0xC0.
		for (int expected : new int[] { 1, 2, 0 }) {
			tick();
			tick();
			assertEquals(expected, UpdateService.bgcnt);
			assertTrue(near((expected + 1) * 0x40, LiveWallpaperService.backgroundImage.getPixel(1, 1)));
		}
	}

	@Test
	public void themesWithoutStoredThemesStillOpensSettingsAndStopsBouncingWhenClosed() throws Exception {
		prefs.setDisclaimer_flag("true");
		// theme_id is preset to 4 while the database holds no themes, and Splash still reaches
		// Themes.
		prefs.setTheme_id("4");
		sys.launch(new Intent().setClassName(sys.app, Splash.class.getName()));
		assertTrue(sys.runUntil(() -> sys.front instanceof Themes, 10000));
		Themes themes = (Themes) sys.front;
		themes.findViewById(R.id.imgSetting).performClick();
		sys.step();
		assertTrue(sys.front instanceof Settings);

		// After back, curX must not change across 10 ms of looper time, so the bouncing stops once
		// the screen is closed.
		themes.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		int x = themes.curX;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		assertEquals(x, themes.curX);
	}

	/**
	 * Sends one TIME_TICK and idles the main looper until its queue is empty, so receivers have
	 * run before the next check.
	 */
	private void tick() {
		sys.app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void eachStyleHasItsDateFormat() {
		int[] formats = { R.string.date_format, R.string.date_format_daymonth, R.string.date_format_yyyymmdd,
				R.string.date_format_daymonthyear, R.string.date_format_yeardate, R.string.date_format_daymontshorthyear,
				R.string.date_format_mmddyyyy, R.string.date_format_ddmmyyyy, R.string.date_format_monthdate,
				R.string.date_format_daymontshorthyear };
		// The array index is the style; styles 5 and 9 share date_format_daymontshorthyear.
		for (int style = 0; style < 10; style++) {
			prefs.setStyle(style);
			assertEquals(sys.app.getString(formats[style]), UpdateService.setDateFormat());
		}
	}

	@Test
	public void wallpaperClockBouncesAtTheCanvasEdges() {
		LiveWallpaperService service = new LiveWallpaperService();
		LiveWallpaperService.MyWallpaperEngine engine = AndroidSystem.showWallpaper(service,
				Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888));
		// Each offset change moves the clock one pixel on each axis. From (350, 50) it goes left
		// and down; from (70, 550) it goes right and up, so both directions have turned by then.
		service.x = 350;
		service.y = 50;
		service.directionY = 1;
		engine.onOffsetsChanged(0, 0, 0, 0, 0, 0);
		assertEquals(349, service.x);
		assertEquals(51, service.y);

		service.x = 70;
		service.y = 550;
		engine.onOffsetsChanged(0, 0, 0, 0, 0, 0);
		assertEquals(71, service.x);
		assertEquals(549, service.y);

		// A point outside the 400x600 canvas, (500, 700), is put back at (31, 11).
		service.x = 500;
		service.y = 700;
		engine.onOffsetsChanged(0, 0, 0, 0, 0, 0);
		assertEquals(31, service.x);
		assertEquals(11, service.y);
	}

	@Test
	public void failedServerRegistrationLeavesTheDeviceUnregistered() {
		// With the server stopped, the POST fails, so register takes its failure path and the
		// registered flag stays false.
		server.stop();
		ServerUtilities.register(sys.app, "", "", "some-id");
		assertFalse(GCMRegistrar.isRegisteredOnServer(sys.app));
	}
}
