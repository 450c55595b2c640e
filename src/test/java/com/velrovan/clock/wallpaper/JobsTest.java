/*
 * Exercises each job of the app the way a user would, against the ThemeServer that AppTest starts
 * for every test. Each test reaches its screen through AndroidSystem, advancing the main looper
 * with step, or polling with runUntil when work finishes later. It then checks what the app left
 * behind: preferences, database rows, started services, intents sent out of the app and drawn
 * pixels.
 */
package com.velrovan.clock.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.Preference;
import android.service.wallpaper.WallpaperService;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.velrovan.clock.wallpaper.Bean.ThemeBean;
import com.velrovan.clock.wallpaper.databaseadapter.DatabaseAdapter;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;

/** One test for each job of the app, run as its users run it. */
public class JobsTest extends AppTest {

	@Test
	public void firstLaunchShowsDisclaimerWhereAgreeStoresTrueAndExitNothing() throws Exception {
		sys.launch(new Intent(Intent.ACTION_MAIN).setClassName(sys.app, Splash.class.getName()));
		// With no disclaimer flag stored yet, one step is enough for Splash to open Disclaimer.
		sys.step();
		assertTrue(sys.front instanceof Disclaimer);
		assertTrue(((TextView) sys.front.findViewById(R.id.textDesc)).getText().toString().contains("Advertisements"));
		sys.front.findViewById(R.id.btnExit).performClick();
		assertTrue(sys.front.isFinishing());
		// The flag is stored as the text false or true, not as a boolean.
		assertEquals("false", prefs.getDisclaimer_flag());

		// Disclaimer is launched directly to test Agree, after which one step brings Splash back
		// to the front.
		sys.launch(new Intent().setClassName(sys.app, Disclaimer.class.getName()));
		sys.front.findViewById(R.id.btnAgree).performClick();
		assertEquals("true", prefs.getDisclaimer_flag());
		sys.step();
		assertTrue(sys.front instanceof Splash);
	}

	@Test
	public void splashStoresDownloadedThemesAndOpensThemes() throws Exception {
		Themes themes = openThemes();
		ArrayList<ThemeBean> stored = new DatabaseAdapter(sys.app).getAllTheme();
		// The server offers four themes; the fourth is stored with style 3, and theme_id holds the
		// last theme's id, 4.
		assertEquals(4, stored.size());
		assertEquals(3, stored.get(3).getStyle());
		assertEquals("4", prefs.getTheme_id());
		assertEquals(4, ((ListView) themes.findViewById(R.id.imagelist)).getCount());
		// screens.get(0) is the Splash launched first, which has finished once Themes is open.
		assertTrue(sys.screens.get(0).isFinishing());
	}

	@Test
	public void splashRegistersForPushAndThenOnTheServer() throws Exception {
		prefs.setDisclaimer_flag("true");
		sys.launch(new Intent().setClassName(sys.app, Splash.class.getName()));
		// The first Splash launch only obtains a registration id; the server has not accepted it
		// yet.
		String regId = GCMRegistrar.getRegistrationId(sys.app);
		assertFalse(regId.isEmpty());
		assertFalse(GCMRegistrar.isRegisteredOnServer(sys.app));

		sys.launch(new Intent().setClassName(sys.app, Splash.class.getName()));
		// The second launch, with an id already held, leads to the server registration. The test
		// polls until the server flag is set and a wake lock has been taken.
		assertTrue(sys.runUntil(() -> GCMRegistrar.isRegisteredOnServer(sys.app)
				&& ShadowPowerManager.getLatestWakeLock() != null, 10000));
		assertTrue(server.registeredIds.contains(regId));
		// The lock was taken but is no longer held by the end of the run.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void themePickerPreviewsTheTappedThemeAndOpensSettings() throws Exception {
		Themes themes = openThemes();
		ListView list = themes.findViewById(R.id.imagelist);
		// Row 1 is an ImageView. Its preview bitmap is checked at (120, 40) against the colour
		// expected for that theme, within near's tolerance.
		Bitmap preview = ((BitmapDrawable) ((ImageView) list.getChildAt(1)).getDrawable()).getBitmap();
		assertTrue(near(0x1B5E20, preview.getPixel(120, 40)));

		// Clicking position 2 stores style 2 and redraws the preview date with
		// date_format_daymonth.
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals(2, prefs.getStyle());
		assertEquals(DateFormat.format(sys.app.getString(R.string.date_format_daymonth), Calendar.getInstance()),
				((TextView) themes.findViewById(R.id.lblDate)).getText().toString());
		View background = themes.findViewById(R.id.background);
		// The new background arrives later, so it is polled until it is a bitmap whose pixel at
		// (10, 10) matches the chosen theme's colour.
		assertTrue(sys.runUntil(() -> background.getBackground() instanceof BitmapDrawable && near(0x4A148C,
				((BitmapDrawable) background.getBackground()).getBitmap().getPixel(10, 10)), 10000));

		themes.findViewById(R.id.imgSetting).performClick();
		sys.step();
		assertTrue(sys.front instanceof Settings);
	}

	@Test
	public void applyStoresTheThemeStartsUpdatesAndOpensTheWallpaperPreview() throws Exception {
		Themes themes = openThemes();
		// Apply stores the first theme's background image in prefs, starts UpdateService and sends
		// the live wallpaper change intent. That intent resolves outside the app, so it is the
		// first entry in outside.
		themes.findViewById(R.id.imgApply).performClick();
		sys.step();
		assertEquals(new DatabaseAdapter(sys.app).getAllTheme().get(0).getBgimage(), prefs.getBgimage());
		assertTrue(sys.services.containsKey(LiveWallpaperService.UpdateService.class.getName()));
		Intent preview = sys.outside.get(0);
		assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", preview.getAction());
		// The extra names LiveWallpaperService as the component to preview.
		assertEquals(LiveWallpaperService.class.getName(), ((ComponentName) preview
				.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT")).getClassName());
	}

	@Test
	public void settingsToggleAutoStyleSetTheIntervalAndDownloadAutoBackgrounds() throws Exception {
		openThemes().findViewById(R.id.imgSetting).performClick();
		sys.step();
		Settings settings = (Settings) sys.front;
		// With fresh prefs, the interval label reads 1 min.
		assertEquals("1 min", ((TextView) settings.findViewById(R.id.lblTime)).getText().toString());

		// styleon stores 1 and shows styleoff in its place; the UpdateService start it requests is
		// handled only on the next step.
		settings.findViewById(R.id.styleon).performClick();
		assertEquals(1, prefs.getAutostyle());
		assertTrue(settings.findViewById(R.id.styleoff).isShown());
		sys.step();
		assertTrue(sys.services.containsKey(LiveWallpaperService.UpdateService.class.getName()));

		SeekBar seek = settings.findViewById(R.id.timeProgressBar);
		seek.setProgress(5);
		seek.setProgress(0);
		assertEquals(5, prefs.getTimeinterval());

		// bgon stores 0 at once and 1 only once the automatic backgrounds are downloaded. The four
		// files and four bitmaps then match the four themes on the server.
		settings.findViewById(R.id.bgon).performClick();
		assertEquals(0, prefs.getAutobg());
		assertTrue(sys.runUntil(() -> prefs.getAutobg() == 1, 20000));
		assertEquals(4, new File(Common.CreateAutoImageDirectory()).list().length);
		assertEquals(4, settings.arlistBitmap.size());
		assertTrue(settings.findViewById(R.id.bgoff).isShown());
	}

	@Test
	public void wallpaperDrawsTheClockOverTheBackground() throws Exception {
		// Style 4 is drawn over img0, a 480x800 bitmap in one colour, saved where the wallpaper
		// reads its background.
		prefs.setStyle(4);
		Bitmap bg = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		bg.eraseColor(0xFF1B5E20);
		Common.saveImageToSD(bg, "img0", Common.CreateImageDirectory());
		Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		AndroidSystem.showWallpaper(new LiveWallpaperService(), frame);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// The far corner at (470, 790) must stay background, while the clock shows as exact white.
		// Sampling every second pixel on each axis covers a quarter of the frame, and more than 50
		// white samples means the clock was drawn.
		assertTrue(near(0x1B5E20, frame.getPixel(470, 790)));
		int white = 0;
		for (int y = 0; y < 800; y += 2) {
			for (int x = 0; x < 480; x += 2) {
				white += frame.getPixel(x, y) == Color.WHITE ? 1 : 0;
			}
		}
		assertTrue(white > 50);
	}

	@Test
	public void updateServiceRefreshesTheClockOnTheUpdateIntent() throws Exception {
		prefs.setStyle(3);
		// clockImage is cleared first, so a non-null value afterwards shows the service rendered
		// it again.
		LiveWallpaperService.clockImage = null;
		sys.app.startService(new Intent(LiveWallpaperService.UpdateService.ACTION_UPDATE).setPackage(sys.app.getPackageName()));
		sys.step();
		Calendar now = Calendar.getInstance();
		assertEquals(DateFormat.format(DateFormat.is24HourFormat(sys.app) ? "kk:mm" : "h:mm", now).toString(),
				LiveWallpaperService.UpdateService.mTime);
		// Style 3 takes date_format_daymonthyear, the same entry that eachStyleHasItsDateFormat
		// lists for index 3.
		assertEquals(DateFormat.format(sys.app.getString(R.string.date_format_daymonthyear), now).toString(),
				LiveWallpaperService.UpdateService.mDate);
		assertEquals(3, LiveWallpaperService.UpdateService.cnt);
		assertNotNull(LiveWallpaperService.clockImage);
	}

	@Test
	public void bootStartsTheUpdateService() throws Exception {
		// The boot broadcast reaches the app's receiver, and AndroidSystem records the service
		// start it requests on the next step.
		sys.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		sys.step();
		assertTrue(sys.services.containsKey(LiveWallpaperService.UpdateService.class.getName()));
	}

	@Test
	public void wallpaperSettingsScreenRatesAndChangesTheBackground() throws Exception {
		// WallpaperInfo is built from the resolved wallpaper service, so the settings activity is
		// read from the app's own declarations.
		WallpaperInfo info = new WallpaperInfo(sys.app, sys.app.getPackageManager().resolveService(
				new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(sys.app.getPackageName()), 128));
		assertEquals(MyPreferencesActivity.class.getName(), info.getSettingsActivity());
		MyPreferencesActivity screen = (MyPreferencesActivity) sys.launch(
				new Intent().setClassName(sys.app, info.getSettingsActivity()));

		Preference rate = screen.findPreference("rate_us");
		// The preference listeners are called directly. rate_us sends a market intent out of the
		// app, and change_bg finishes this screen and opens Splash, which becomes the second
		// screen after a step.
		rate.getOnPreferenceClickListener().onPreferenceClick(rate);
		Preference change = screen.findPreference("change_bg");
		change.getOnPreferenceClickListener().onPreferenceClick(change);
		assertTrue(screen.isFinishing());
		sys.step();
		assertEquals("market://details?id=" + sys.app.getPackageName(), sys.outside.get(0).getDataString());
		assertTrue(sys.screens.get(1) instanceof Splash);
	}

	@Test
	public void adScreenHandsItselfOverAndCloses() throws Exception {
		// AddAcivity registers itself with GlobalApplication during setup and finishes without
		// starting any other activity.
		AddAcivity screen = (AddAcivity) sys.launch(new Intent().setClassName(sys.app, AddAcivity.class.getName()));
		assertEquals(screen, GlobalApplication.getActivity());
		assertTrue(screen.isFinishing());
		assertNull(shadowOf(sys.app).getNextStartedActivity());
	}
}
