/*
 * Runs an animated live wallpaper. It paints a background image and a pre-rendered clock bitmap
 * that drifts one pixel per frame and bounces between the edges of the surface. The nested engine
 * reads the static images and the time, AM/PM and date strings. The nested started service
 * rewrites those statics on time broadcasts, can rotate the background file and the clock style,
 * and every 360th update loads an interstitial ad. The engine constructor calls
 * UpdateService.reinit() so the strings are filled before the first clock bitmap is rendered.
 */
package com.velrovan.clock.wallpaper;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.IBinder;
import android.service.wallpaper.WallpaperService;
import android.text.format.DateFormat;
import android.view.SurfaceHolder;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Wallpaper service whose engines share the static backgroundImage and clockImage, so a preview
 * engine and a home-screen engine both show whatever UpdateService last rendered.
 */
public class LiveWallpaperService extends WallpaperService {

	/**
	 * Centre of the clock on the wallpaper canvas in pixels. directionX and directionY are the
	 * per-axis direction flags used by draw().
	 */
	int x, y;
	/**
	 * A flag of 0 moves that axis toward larger coordinates (right or down) and 1 toward smaller
	 * ones; both start at 0, so the first frames move right and down.
	 */
	int directionX = 0, directionY = 0;
	/**
	 * Written by the engine constructor and by UpdateService.update(), and read on every frame by
	 * draw(), which skips it when it is null.
	 */
	public static Bitmap backgroundImage;
	/**
	 * Replaced on each update by one of the drawTextToBitmap renderers. draw() reads its width and
	 * height without a null check, so the engine constructor sets it before any frame is drawn.
	 */
	public static Bitmap clockImage;

	// for AdMob
	public static InterstitialAd interstitial;

	/**
	 * Set by the engine constructor to GlobalApplication.get() rather than to this service.
	 */
	Context mContext;
	/**
	 * Created here in onCreate() and created again by each engine constructor, so the field holds
	 * whichever AppPrefs was built last.
	 */
	AppPrefs objPref;

	@Override
	public void onCreate() {
		super.onCreate();
		// Built from the service itself; engines build their own from the application context.
		objPref = new AppPrefs(LiveWallpaperService.this);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		// Each call returns a new engine, but all engines share the outer static bitmaps and the
		// x, y and direction fields.
		return new MyWallpaperEngine();
	}

	/**
	 * Drives the frame loop: drawRunner calls draw(), and draw() posts drawRunner again after 5 ms
	 * while the wallpaper is visible.
	 */
	class MyWallpaperEngine extends Engine {

		/**
		 * Created with no looper argument, so it posts to the looper of the thread that constructs
		 * the engine; every frame runs there.
		 */
		private final Handler handler = new Handler();
		/**
		 * Exceptions from draw() are swallowed here. If draw() throws before it reschedules, the
		 * loop stops until a visibility or offset change calls draw() again.
		 */
		private final Runnable drawRunner = new Runnable() {
			@Override
			public void run() {
				try {
					draw();
				} catch (Exception e) {

				}
			}
		};
		/**
		 * Read at the end of draw() to decide whether to schedule the next frame.
		 */
		private boolean visible = true;
		/**
		 * Wraps back to 0 each time it reaches 17, so it cycles through 0 to 16.
		 */
		int frameCounter = 0;

		MyWallpaperEngine() {
			try {
				mContext = GlobalApplication.get();
				objPref = new AppPrefs(mContext);
				// Fills UpdateService.mTime, Ampm and mDate from the current time so the renderers
				// below get strings even if no time tick has arrived yet.
				UpdateService.reinit();
				// The renderer is chosen from the saved style, not from UpdateService.cnt, so an
				// auto-rotated style only shows after the next update() call.
				switch (objPref.getStyle()) {
				case 0:
					clockImage = drawTextToBitmap0(GlobalApplication.get(),
							UpdateService.mTime, UpdateService.Ampm,
							UpdateService.mDate);
					break;

				case 1:
					clockImage = drawTextToBitmap1(GlobalApplication.get(),
							UpdateService.mTime, UpdateService.Ampm,
							UpdateService.mDate);
					break;

				case 2:
					clockImage = drawTextToBitmap2(GlobalApplication.get(),
							UpdateService.mTime, UpdateService.Ampm,
							UpdateService.mDate);
					break;

				case 3:
					clockImage = drawTextToBitmap3(GlobalApplication.get(),
							UpdateService.mTime, UpdateService.Ampm,
							UpdateService.mDate);
					break;
				case 4:
					clockImage = drawTextToBitmap4(GlobalApplication.get(),
							UpdateService.mTime, UpdateService.Ampm,
							UpdateService.mDate);
					break;
				case 5:
					clockImage = drawTextToBitmap5(GlobalApplication.get(),
							UpdateService.mTime, UpdateService.Ampm,
							UpdateService.mDate);
					break;
				case 6: // style 6
					clockImage = drawTextToBitmap6(GlobalApplication.get(),
							UpdateService.mTime, UpdateService.Ampm,
							UpdateService.mDate);
					break;
				case 7: // style 7
					clockImage = drawTextToBitmap7(GlobalApplication.get(),
							UpdateService.mTime, UpdateService.Ampm,
							UpdateService.mDate);
					break;
				case 8: // style 8
					clockImage = drawTextToBitmap8(GlobalApplication.get(),
							UpdateService.mTime, UpdateService.Ampm,
							UpdateService.mDate);
					break;

				case 9: // style 9
					clockImage = drawTextToBitmap9(GlobalApplication.get(),
							UpdateService.mTime, UpdateService.Ampm,
							UpdateService.mDate);
					break;

				// Any saved style outside 0 to 9 falls back to the style 0 renderer.
				default:
					clockImage = drawTextToBitmap0(GlobalApplication.get(),
							UpdateService.mTime, UpdateService.Ampm,
							UpdateService.mDate);
					break;

				}

				// Auto background picks img<bgcnt>.jpg from the auto-image folder, as update()
				// does; otherwise the fixed img0.jpg is used.
				if (objPref.getAutobg() == 1) {
					backgroundImage = Common.getImageFromSdcard(Common
							.CreateAutoImageDirectory()
							+ "/img"
							+ UpdateService.bgcnt + ".jpg");
				} else {
					backgroundImage = Common.getImageFromSdcard(Common
							.CreateImageDirectory() + "/img0.jpg");
				}

				// Starting centre of the clock. With both direction flags at 0, the clock first
				// moves right and down from (30, 100).
				x = 30;
				y = 100;

			} catch (Exception e) {
				Intent i = new Intent(LiveWallpaperService.this, Splash.class);
				i.putExtra("start", "1");
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			try {
				// Stored before posting so that a frame already running sees the new value when it
				// decides whether to reschedule.
				this.visible = visible;
				if (visible) {
					// Starts the frame chain immediately; draw() keeps it going.
					handler.post(drawRunner);
				} else {
					// Removes a pending frame. A frame already in progress sees visible == false
					// and does not post another.
					handler.removeCallbacks(drawRunner);
				}
			} catch (Exception e) {

			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			try {
				// Clearing visible stops draw() from rescheduling once the surface is gone.
				this.visible = false;
				handler.removeCallbacks(drawRunner);
			} catch (Exception e) {

			}
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xStep, float yStep, int xPixels, int yPixels) {
			try {
				// Redraws when the home screen scrolls. The offsets are not used, so the clock
				// position does not follow the page.
				draw();
			} catch (Exception e) {

			}
		}

		/**
		 * Draws one frame, advances the bouncing position by one pixel on each axis, then
		 * schedules the next frame. Position and direction live in the outer service fields, so
		 * each call continues from the last one.
		 */
		void draw() {
			SurfaceHolder holder = getSurfaceHolder();
			Canvas canvas = null;

			try {

				// lockCanvas() can return null while the surface is not ready. The frame is then
				// skipped but still rescheduled below.
				canvas = holder.lockCanvas();
				if (canvas != null) {
					// Clears the whole surface first, so areas the background bitmap does not
					// cover (or all of them when it is null) show black instead of earlier frames.
					canvas.drawColor(Color.BLACK);

					if (backgroundImage != null) {
						// Drawn unscaled at the top-left corner, so a background smaller than the
						// surface leaves black margins.
						canvas.drawBitmap(backgroundImage, 0, 0, null);
					}

					int ww = canvas.getWidth();
					int hh = canvas.getHeight();
					Matrix matrix = new Matrix();
					// Centres the bitmap on (x, y). For an 800x250 clock at (100, 200), the
					// translation is (-400, -125) then (100, 200), so its top-left corner lands at
					// (-300, 75).
					matrix.postTranslate(-clockImage.getWidth() / 2,
							-clockImage.getHeight() / 2);

					matrix.postTranslate(x, y);

					canvas.drawBitmap(clockImage, matrix, null);

					// Brings the clock back in range when the canvas is smaller than the stored
					// position, for example after a size change. x jumps to 30 and y (below) to
					// 10.
					if (x > ww - 50) {
						x = 30;
					}

					if (y > hh - 50) {
						y = 10;
					}

					// bounce the clock off the screen edges
					if (y <= 50) {
						// At 50 pixels or fewer from the top, vertical motion turns downward; at
						// 50 or fewer from the bottom, it turns upward.
						directionY = 0;
					} else if (y >= hh - 50) {
						directionY = 1;
					}

					// The x range is asymmetric. On a 1080-wide canvas, x climbs until it reaches
					// 1030, then flag 1 makes it decrease until it reaches 70, then it climbs
					// again, so after the first pass it stays between 70 and 1030.
					if (x >= ww - 50) {
						directionX = 1;
					} else if (x <= 70) {
						directionX = 0;
					}

					// One pixel per axis per frame. The speed depends only on the frame rate.
					if (directionX == 1) {
						x--;
					} else {
						x++;
					}

					if (directionY == 1) {
						y--;
					} else {
						y++;
					}

				}
			} finally {
				// In finally, so a locked canvas is always posted back, even if drawing throws,
				// for example on a null clockImage.
				if (canvas != null)
					holder.unlockCanvasAndPost(canvas);
			}

			// draw() is also called from onOffsetsChanged, so removing the pending runnable first
			// keeps a single frame chain. Without it, each scroll would add another chain and
			// speed up the motion.
			handler.removeCallbacks(drawRunner);
			if (visible) {
				frameCounter++;

				if (frameCounter >= 17) {
					frameCounter = 0;
				}

				// Asks for the next frame 5 ms after this one finishes.
				handler.postDelayed(drawRunner, 5);
			}
		}
	}

	/**
	 * Renders the time large and centred, AM/PM small to its right and the date below, onto a
	 * transparent 800x250 bitmap using font asset WHITEBLD.TTF. The time is drawn at size 40,
	 * AM/PM at 18 and the date at 20, each multiplied by the display density.
	 */
	public static Bitmap drawTextToBitmap9(Context gContext, String gText,
			String ampm, String date) {
		Resources resources = null;

		// Created before the try, so a failure later still returns a blank or partly drawn bitmap
		// instead of null.
		Bitmap bitmap = Bitmap.createBitmap(800, 250, Bitmap.Config.ARGB_8888);

		try {
			Typeface tf = Typeface.createFromAsset(gContext.getAssets(),
					"WHITEBLD.TTF");

			resources = gContext.getResources();
			float scale = resources.getDisplayMetrics().density;
			// Every later drawing goes to this mutable ARGB_8888 copy.
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(bitmap);

			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.WHITE);

			// Sizes are density-independent values scaled to pixels. At density 2.0, 40 becomes 80
			// px.
			paint.setTextSize((int) (40 * scale));
			paint.setTypeface(tf);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setShadowLayer(1f, 0f, 1f, Color.WHITE);

			Rect bounds = new Rect();
			paint.getTextBounds(gText, 0, gText.length(), bounds);
			// With CENTER alignment, drawText treats x as the text's centre. For a time 300 px
			// wide and 50 px high, x = (800 - 300) / 2 = 250, so the text spans 100 to 400. y =
			// (250 + 50) / 2 = 150 is the baseline.
			int x = (bitmap.getWidth() - bounds.width()) / 2;
			int y = (bitmap.getHeight() + bounds.height()) / 2;

			canvas.drawText(gText, x, y, paint);

			// ----------------- draw second text (AM PM) ---------------------------

			Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint1.setColor(Color.WHITE);

			paint1.setTextSize((int) (18 * scale));
			paint1.setTypeface(tf);
			paint1.setTextAlign(Paint.Align.LEFT);
			paint1.setShadowLayer(1f, 0f, 1f, Color.WHITE);
			// Left-aligned at x + width/2 + 10, which is 10 px right of the time's right edge (250
			// + 150 + 10 = 410 in the example), with its baseline at y/2 + 50 = 125.
			canvas.drawText(ampm, x + bounds.width() / 2 + 10, y / 2 + 50,
					paint1);

			// ----------------- draw second text (date) ---------------------------

			paint1.setTextSize((int) (20 * scale));
			// Left-aligned at x - width/2, the time's left edge (100 in the example), with its
			// baseline 40 px below the time's baseline (190).
			canvas.drawText(date, x - bounds.width() / 2, y + 40, paint1);
		} catch (Exception e) {
			// Same fallback as the engine constructor, started from the application context
			// because this method is static.
			Intent i = new Intent(GlobalApplication.get(), Splash.class);
			i.putExtra("start", "1");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			GlobalApplication.get().startActivity(i);
		}

		return bitmap;
	}

	/**
	 * Same layout as style 9 with font asset BNHRDFAN.TTF. The time is drawn at 45, AM/PM at 12
	 * with its baseline at y/2 + 60, and the date at 20, 40 px below the time.
	 */
	public static Bitmap drawTextToBitmap8(Context gContext, String gText,
			String ampm, String date) {
		Resources resources = null;

		Bitmap bitmap = Bitmap.createBitmap(800, 250, Bitmap.Config.ARGB_8888);

		try {
			Typeface tf = Typeface.createFromAsset(gContext.getAssets(),
					"BNHRDFAN.TTF");

			resources = gContext.getResources();
			float scale = resources.getDisplayMetrics().density;
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(bitmap);

			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.WHITE);

			paint.setTextSize((int) (45 * scale));
			paint.setTypeface(tf);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setShadowLayer(1f, 0f, 1f, Color.WHITE);

			Rect bounds = new Rect();
			paint.getTextBounds(gText, 0, gText.length(), bounds);
			int x = (bitmap.getWidth() - bounds.width()) / 2;
			int y = (bitmap.getHeight() + bounds.height()) / 2;

			canvas.drawText(gText, x, y, paint);

			// ----------------- draw second text (AM PM) ---------------------------

			Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint1.setColor(Color.WHITE);

			paint1.setTextSize((int) (12 * scale));
			paint1.setTypeface(tf);
			paint1.setTextAlign(Paint.Align.LEFT);
			paint1.setShadowLayer(1f, 0f, 1f, Color.WHITE);
			canvas.drawText(ampm, x + bounds.width() / 2 + 10, y / 2 + 60,
					paint1);

			// ----------------- draw second text (date) ---------------------------

			paint1.setTextSize((int) (20 * scale));
			canvas.drawText(date, x - bounds.width() / 2, y + 40, paint1);
		} catch (Exception e) {
			Intent i = new Intent(GlobalApplication.get(), Splash.class);
			i.putExtra("start", "1");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			GlobalApplication.get().startActivity(i);
		}

		return bitmap;
	}

	/**
	 * Same layout with font asset FRHND591.TTF. The time is drawn at 35, AM/PM at 10, and the date
	 * at 12, only 20 px below the time's baseline.
	 */
	public static Bitmap drawTextToBitmap7(Context gContext, String gText,
			String ampm, String date) {
		Resources resources = null;

		Bitmap bitmap = Bitmap.createBitmap(800, 250, Bitmap.Config.ARGB_8888);
		try {
			Typeface tf = Typeface.createFromAsset(gContext.getAssets(),
					"FRHND591.TTF");

			resources = gContext.getResources();
			float scale = resources.getDisplayMetrics().density;
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(bitmap);

			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.WHITE);

			paint.setTextSize((int) (35 * scale));
			paint.setTypeface(tf);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setShadowLayer(1f, 0f, 1f, Color.WHITE);

			Rect bounds = new Rect();
			paint.getTextBounds(gText, 0, gText.length(), bounds);
			int x = (bitmap.getWidth() - bounds.width()) / 2;
			int y = (bitmap.getHeight() + bounds.height()) / 2;

			canvas.drawText(gText, x, y, paint);

			// ----------------- draw second text (AM PM) ---------------------------

			Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint1.setColor(Color.WHITE);

			paint1.setTextSize((int) (10 * scale));
			paint1.setTypeface(tf);
			paint1.setTextAlign(Paint.Align.LEFT);
			paint1.setShadowLayer(1f, 0f, 1f, Color.WHITE);
			canvas.drawText(ampm, x + bounds.width() / 2 + 10, y / 2 + 50,
					paint1);

			// ----------------- draw second text (date) ---------------------------

			paint1.setTextSize((int) (12 * scale));
			canvas.drawText(date, x - bounds.width() / 2, y + 20, paint1);
		} catch (Exception e) {
			Intent i = new Intent(GlobalApplication.get(), Splash.class);
			i.putExtra("start", "1");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			GlobalApplication.get().startActivity(i);
		}

		return bitmap;
	}

	/**
	 * Same layout with font asset STONEAGN.TTF. The time is drawn at 40, AM/PM at 14, and the date
	 * at 16, 40 px below the time.
	 */
	public static Bitmap drawTextToBitmap6(Context gContext, String gText,
			String ampm, String date) {
		Resources resources = null;

		Bitmap bitmap = Bitmap.createBitmap(800, 250, Bitmap.Config.ARGB_8888);
		try {
			Typeface tf = Typeface.createFromAsset(gContext.getAssets(),
					"STONEAGN.TTF");

			resources = gContext.getResources();
			float scale = resources.getDisplayMetrics().density;
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(bitmap);

			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.WHITE);

			paint.setTextSize((int) (40 * scale));
			paint.setTypeface(tf);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setShadowLayer(1f, 0f, 1f, Color.WHITE);

			Rect bounds = new Rect();
			paint.getTextBounds(gText, 0, gText.length(), bounds);
			int x = (bitmap.getWidth() - bounds.width()) / 2;
			int y = (bitmap.getHeight() + bounds.height()) / 2;

			canvas.drawText(gText, x, y, paint);

			// ----------------- draw second text (AM PM) ---------------------------

			Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint1.setColor(Color.WHITE);

			paint1.setTextSize((int) (14 * scale));
			paint1.setTypeface(tf);
			paint1.setTextAlign(Paint.Align.LEFT);
			paint1.setShadowLayer(1f, 0f, 1f, Color.WHITE);
			canvas.drawText(ampm, x + bounds.width() / 2 + 10, y / 2 + 50,
					paint1);

			// ----------------- draw second text (date) ---------------------------

			paint1.setTextSize((int) (16 * scale));
			canvas.drawText(date, x - bounds.width() / 2, y + 40, paint1);
		} catch (Exception e) {
			Intent i = new Intent(GlobalApplication.get(), Splash.class);
			i.putExtra("start", "1");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			GlobalApplication.get().startActivity(i);
		}

		return bitmap;
	}

	/**
	 * Same layout with font asset BILLUY.TTF, using the same sizes and offsets as style 4: 35, 10
	 * and 12, with the date 20 px below the time.
	 */
	public static Bitmap drawTextToBitmap5(Context gContext, String gText,
			String ampm, String date) {
		Resources resources = null;

		Bitmap bitmap = Bitmap.createBitmap(800, 250, Bitmap.Config.ARGB_8888);
		try {
			Typeface tf = Typeface.createFromAsset(gContext.getAssets(),
					"BILLUY.TTF");

			resources = gContext.getResources();
			float scale = resources.getDisplayMetrics().density;
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(bitmap);

			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.WHITE);

			paint.setTextSize((int) (35 * scale));
			paint.setTypeface(tf);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setShadowLayer(1f, 0f, 1f, Color.WHITE);

			Rect bounds = new Rect();
			paint.getTextBounds(gText, 0, gText.length(), bounds);
			int x = (bitmap.getWidth() - bounds.width()) / 2;
			int y = (bitmap.getHeight() + bounds.height()) / 2;

			canvas.drawText(gText, x, y, paint);

			// ----------------- draw second text (AM PM) ---------------------------

			Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint1.setColor(Color.WHITE);

			paint1.setTextSize((int) (10 * scale));
			paint1.setTypeface(tf);
			paint1.setTextAlign(Paint.Align.LEFT);
			paint1.setShadowLayer(1f, 0f, 1f, Color.WHITE);
			canvas.drawText(ampm, x + bounds.width() / 2 + 10, y / 2 + 50,
					paint1);

			// ----------------- draw second text (date) ---------------------------

			paint1.setTextSize((int) (12 * scale));
			canvas.drawText(date, x - bounds.width() / 2, y + 20, paint1);
		} catch (Exception e) {
			Intent i = new Intent(GlobalApplication.get(), Splash.class);
			i.putExtra("start", "1");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			GlobalApplication.get().startActivity(i);
		}

		return bitmap;
	}

	/**
	 * Same layout with font asset digital-7.ttf. The time is drawn at 35, AM/PM at 10, and the
	 * date at 12, 20 px below the time.
	 */
	public static Bitmap drawTextToBitmap4(Context gContext, String gText,
			String ampm, String date) {

		Resources resources = null;
		Bitmap bitmap = Bitmap.createBitmap(800, 250, Bitmap.Config.ARGB_8888);
		try {
			Typeface tf = Typeface.createFromAsset(gContext.getAssets(),
					"digital-7.ttf");

			resources = gContext.getResources();
			float scale = resources.getDisplayMetrics().density;
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(bitmap);

			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.WHITE);

			paint.setTextSize((int) (35 * scale));
			paint.setTypeface(tf);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setShadowLayer(1f, 0f, 1f, Color.WHITE);

			Rect bounds = new Rect();
			paint.getTextBounds(gText, 0, gText.length(), bounds);
			int x = (bitmap.getWidth() - bounds.width()) / 2;
			int y = (bitmap.getHeight() + bounds.height()) / 2;

			canvas.drawText(gText, x, y, paint);

			// ----------------- draw second text (AM PM) ---------------------------

			Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint1.setColor(Color.WHITE);

			paint1.setTextSize((int) (10 * scale));
			paint1.setTypeface(tf);
			paint1.setTextAlign(Paint.Align.LEFT);
			paint1.setShadowLayer(1f, 0f, 1f, Color.WHITE);
			canvas.drawText(ampm, x + bounds.width() / 2 + 10, y / 2 + 50,
					paint1);

			// ----------------- draw second text (date) ---------------------------

			paint1.setTextSize((int) (12 * scale));
			canvas.drawText(date, x - bounds.width() / 2, y + 20, paint1);
		} catch (Exception e) {
			Intent i = new Intent(GlobalApplication.get(), Splash.class);
			i.putExtra("start", "1");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			GlobalApplication.get().startActivity(i);
		}

		return bitmap;
	}

	/**
	 * The only renderer with a 500-wide bitmap, so the centring uses (500 - width) / 2. It uses
	 * font asset HEULOSH.TTF, puts AM/PM 12 px right of the time, and draws the date 20 px below.
	 */
	public static Bitmap drawTextToBitmap3(Context gContext, String gText,
			String ampm, String date) {
		Resources resources = null;

		Bitmap bitmap = Bitmap.createBitmap(500, 250, Bitmap.Config.ARGB_8888);
		try {
			Typeface tf = Typeface.createFromAsset(gContext.getAssets(),
					"HEULOSH.TTF");

			resources = gContext.getResources();
			float scale = resources.getDisplayMetrics().density;
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(bitmap);

			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.WHITE);

			paint.setTextSize((int) (35 * scale));
			paint.setTypeface(tf);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setShadowLayer(1f, 0f, 1f, Color.WHITE);

			Rect bounds = new Rect();
			paint.getTextBounds(gText, 0, gText.length(), bounds);
			int x = (bitmap.getWidth() - bounds.width()) / 2;
			int y = (bitmap.getHeight() + bounds.height()) / 2;

			canvas.drawText(gText, x, y, paint);

			// ----------------- draw second text (AM PM) ---------------------------

			Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint1.setColor(Color.WHITE);

			paint1.setTextSize((int) (10 * scale));
			paint1.setTypeface(tf);
			paint1.setTextAlign(Paint.Align.LEFT);
			paint1.setShadowLayer(1f, 0f, 1f, Color.WHITE);
			canvas.drawText(ampm, x + bounds.width() / 2 + 12, y / 2 + 50,
					paint1);

			// ----------------- draw second text (date) ---------------------------

			paint1.setTextSize((int) (12 * scale));
			canvas.drawText(date, x - bounds.width() / 2, y + 20, paint1);
		} catch (Exception e) {
			Intent i = new Intent(GlobalApplication.get(), Splash.class);
			i.putExtra("start", "1");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			GlobalApplication.get().startActivity(i);
		}

		return bitmap;
	}

	/**
	 * Same layout with font asset BALSAM.TTF. The time is drawn at 40, AM/PM at 14, and the date
	 * at 18, 30 px below the time.
	 */
	public static Bitmap drawTextToBitmap2(Context gContext, String gText,
			String ampm, String date) {
		Resources resources = null;

		Bitmap bitmap = Bitmap.createBitmap(800, 250, Bitmap.Config.ARGB_8888);
		try {
			Typeface tf = Typeface.createFromAsset(gContext.getAssets(),
					"BALSAM.TTF");

			resources = gContext.getResources();
			float scale = resources.getDisplayMetrics().density;
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(bitmap);

			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.WHITE);

			paint.setTextSize((int) (40 * scale));
			paint.setTypeface(tf);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setShadowLayer(1f, 0f, 1f, Color.WHITE);

			Rect bounds = new Rect();
			paint.getTextBounds(gText, 0, gText.length(),bounds);
			int x = (bitmap.getWidth() - bounds.width()) / 2;
			int y = (bitmap.getHeight() + bounds.height()) / 2;

			canvas.drawText(gText, x, y, paint);

			// ----------------- draw second text (AM PM) ---------------------------

			Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint1.setColor(Color.WHITE);

			paint1.setTextSize((int) (14 * scale));
			paint1.setTypeface(tf);
			paint1.setTextAlign(Paint.Align.LEFT);
			paint1.setShadowLayer(1f, 0f, 1f, Color.WHITE);
			canvas.drawText(ampm, x + bounds.width() / 2 + 10, y / 2 + 50,
					paint1);

			// ----------------- draw second text (date) ---------------------------

			paint1.setTextSize((int) (18 * scale));
			canvas.drawText(date, x - bounds.width() / 2, y + 30, paint1);
		} catch (Exception e) {
			Intent i = new Intent(GlobalApplication.get(), Splash.class);
			i.putExtra("start", "1");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			GlobalApplication.get().startActivity(i);
		}

		return bitmap;
	}

	/**
	 * Shares its font and sizes with style 0. It differs in the dark-grey shadow on the AM/PM and
	 * date text, an AM/PM baseline of y/2 + 50 and a date 20 px below the time.
	 */
	public static Bitmap drawTextToBitmap1(Context gContext, String gText,
			String ampm, String date) {
		Resources resources = null;

		Bitmap bitmap = Bitmap.createBitmap(800, 250, Bitmap.Config.ARGB_8888);
		try {
			Typeface tf = Typeface.createFromAsset(gContext.getAssets(),
					"COPLSH_.TTF");

			resources = gContext.getResources();
			float scale = resources.getDisplayMetrics().density;
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(bitmap);

			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.WHITE);

			paint.setTextSize((int) (35 * scale));
			paint.setTypeface(tf);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setShadowLayer(1f, 0f, 1f, Color.WHITE);

			Rect bounds = new Rect();
			paint.getTextBounds(gText, 0, gText.length(), bounds);
			int x = (bitmap.getWidth() - bounds.width()) / 2;
			int y = (bitmap.getHeight() + bounds.height()) / 2;

			canvas.drawText(gText, x, y, paint);

			// ----------------- draw second text (AM PM) ---------------------------

			Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint1.setColor(Color.WHITE);

			paint1.setTextSize((int) (10 * scale));
			paint1.setTypeface(tf);
			paint1.setTextAlign(Paint.Align.LEFT);
			paint1.setShadowLayer(1f, 0f, 1f, Color.DKGRAY);
			canvas.drawText(ampm, x + bounds.width() / 2 + 10, y / 2 + 50,
					paint1);

			// ----------------- draw second text (date) ---------------------------

			paint1.setTextSize((int) (12 * scale));
			canvas.drawText(date, x - bounds.width() / 2, y + 20, paint1);
		} catch (Exception e) {
			Intent i = new Intent(GlobalApplication.get(), Splash.class);
			i.putExtra("start", "1");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			GlobalApplication.get().startActivity(i);
		}

		return bitmap;
	}

	/**
	 * Default renderer, also used for unknown style numbers. It uses font asset COPLSH_.TTF with
	 * the time at 35, AM/PM at 10 with its baseline at y/2 + 45, and the date at 12, 30 px below.
	 */
	public static Bitmap drawTextToBitmap0(Context gContext, String gText,
			String ampm, String date) {
		Resources resources = null;

		Bitmap bitmap = Bitmap.createBitmap(800, 250, Bitmap.Config.ARGB_8888);
		try {
			Typeface tf = Typeface.createFromAsset(gContext.getAssets(),
					"COPLSH_.TTF");

			resources = gContext.getResources();
			float scale = resources.getDisplayMetrics().density;
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(bitmap);

			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.WHITE);

			paint.setTextSize((int) (35 * scale));
			paint.setTypeface(tf);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setShadowLayer(1f, 0f, 1f, Color.WHITE);

			Rect bounds = new Rect();
			paint.getTextBounds(gText, 0, gText.length(), bounds);
			int x = (bitmap.getWidth() - bounds.width()) / 2;
			int y = (bitmap.getHeight() + bounds.height()) / 2;

			canvas.drawText(gText, x, y, paint);

			// ----------------- draw second text (AM PM) ---------------------------

			Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint1.setColor(Color.WHITE);

			paint1.setTextSize((int) (10 * scale));
			paint1.setTypeface(tf);
			paint1.setTextAlign(Paint.Align.LEFT);
			paint1.setShadowLayer(1f, 0f, 1f, Color.WHITE);
			canvas.drawText(ampm, x + bounds.width() / 2 + 10, y / 2 + 45,
					paint1);

			// ----------------- draw second text (date) ---------------------------

			paint1.setTextSize((int) (12 * scale));
			canvas.drawText(date, x - bounds.width() / 2, y + 30, paint1);
		} catch (Exception e) {
			Intent i = new Intent(GlobalApplication.get(), Splash.class);
			i.putExtra("start", "1");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			GlobalApplication.get().startActivity(i);
		}

		return bitmap;
	}

	/**
	 * Creates a fresh interstitial on the application context, requests an ad and shows it from
	 * the load callback. update() calls this on every 360th update when a connection is detected.
	 */
	public static void displayAdMobInAd() {
		try {
			interstitial = new InterstitialAd(GlobalApplication.get());
			// The ad unit id comes from Common.AM_KEY.
			interstitial.setAdUnitId(Common.AM_KEY);
		} catch (NullPointerException e) {

		} catch (Exception e) {
		}
		AdRequest adRequest = new AdRequest.Builder().build();
		// Loading is asynchronous. The listener set below receives the result and calls
		// displayInterstitial() when loading finishes.
		interstitial.loadAd(adRequest);
		// show the ad as soon as it has loaded
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}

			@Override
			public void onAdFailedToLoad(int i) {
				super.onAdFailedToLoad(i);
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				displayInterstitial();
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}

		});
	}

	/**
	 * Shows the shared interstitial only once it reports loaded, so calling this early does
	 * nothing.
	 */
	public static void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	/**
	 * Started service that recomputes the clock strings and the shared clockImage and
	 * backgroundImage whenever the time changes. Its state is mostly static, so the wallpaper
	 * engine reads it directly.
	 */
	public static final class UpdateService extends Service {

		/**
		 * Used only in onStart(), as a source of an intent when the service is started with a null
		 * one.
		 */
		static Activity act;

		/**
		 * Action to broadcast to request an update of the clocks.
		 */
		static final String ACTION_UPDATE = "com.velrovan.clock.wallpaper.action.UPDATE";

		/**
		 * Android DateFormat patterns; the 12-hour pattern gives times such as 9:05 without a
		 * leading zero.
		 */
		private static final String FORMAT_24_HOURS = "kk:mm";
		private static final String FORMAT_12_HOURS = "h:mm";
		/**
		 * Built once in the static block and registered in onCreate().
		 */
		private static final IntentFilter sIntentFilter;
		static AppPrefs objPref;

		/**
		 * Per-instance counts of update() calls since the last background or style change,
		 * compared with the user's time interval.
		 */
		int addcounter = 0;
		int stylecounter = 0;

		/**
		 * Written by reinit() and update() and read by the engine through UpdateService.mTime,
		 * Ampm and mDate.
		 */
		private static Calendar mCalendar;
		private static String mDateFormat;
		private static String mTimeFormat;
		private static String mAM, mPM;
		static String Ampm;
		static String mTime, mDate;
		/**
		 * Index of the clock style that update() renders, from 0 to 9.
		 */
		static int cnt = 0;
		/**
		 * Number in the name of the next background file, img<bgcnt>.jpg, in the auto-image
		 * folder.
		 */
		static int bgcnt = 0;
		// for time limitation
		static int timelimit = 1;

		/**
		 * Counts update() calls toward the ad request made at 360.
		 */
		static int advertisecnt = 0;

		static {
			sIntentFilter = new IntentFilter();
			// ACTION_TIME_TICK arrives once a minute and only to receivers registered in code,
			// which is why the filter is registered at run time rather than declared.
			sIntentFilter.addAction(Intent.ACTION_TIME_TICK);
			sIntentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
			sIntentFilter.addAction(Intent.ACTION_TIME_CHANGED);

		}

		// Receiver that refreshes the clock on time changes
		final BroadcastReceiver mTimeChangedReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(final Context context, final Intent intent) {
				// Every tick, timezone change or clock change runs a full update and re-render.
				update();
			}
		};

		@Override
		public void onCreate() {
			super.onCreate();
			try {
				// Filling the strings before registering ensures the engine sees valid values even
				// before the first tick.
				reinit();
				registerReceiver(mTimeChangedReceiver, sIntentFilter);
			} catch (Exception e) {

			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			try {
				// Inside try, because unregistering throws if the earlier registration failed and
				// was never made.
				unregisterReceiver(mTimeChangedReceiver);
			} catch (Exception e) {

			}
		}

		@Override
		public void onStart(final Intent i, final int startId) {
			super.onStart(i, startId);
			try {
				Intent intent = i;
				if (intent == null && act != null) {
					intent = act.getIntent();
				}
				final String action = intent.getAction();
				// Any other action starts the service without rendering; only ACTION_UPDATE forces
				// an immediate update.
				if (ACTION_UPDATE.equals(action)) {
					update();
				}
			} catch (Exception e) {

			}
		}

		@Override
		public IBinder onBind(final Intent intent) {
			// Returning null means the service cannot be bound and is only started.
			return null;
		}

		/**
		 * Counts plain files in a folder, skipping subfolders. listFiles() returns null for a path
		 * that is not a readable directory, which makes the loop throw.
		 */
		public static int getFilesCount(File file) {
			File[] files = file.listFiles();
			int count = 0;
			for (File f : files)
				if (!f.isDirectory())
					count++;
			return count;
		}

		final void update() {
			try {
				ConnectionDetector cd = new ConnectionDetector(
						GlobalApplication.get());
				// Ticks arrive once a minute, so at that rate the ad is requested every 360
				// minutes; extra updates from ACTION_UPDATE or time changes bring it forward.
				advertisecnt++;
				if (advertisecnt == 360) {
					advertisecnt = 0;
					if (cd.isConnectingToInternet()) {
						displayAdMobInAd();
					}
				}

				// Preferences are reread on each update, so changes to the style, interval or auto
				// flags take effect at the next tick.
				objPref = new AppPrefs(GlobalApplication.get());

				// addcounter counts updates for the auto background, stylecounter for the auto
				// style, so with both on each advances on the interval.
				if (objPref.getAutobg() == 1) {
					addcounter++;
					// With an interval of 5, addcounter goes 1 to 5 and then resets, so the
					// background advances on every fifth update.
					if (addcounter >= objPref.getTimeinterval()) {
						addcounter = 0;
						int fileCount = getFilesCount(new File(
								Common.CreateAutoImageDirectory()));
						// bgcnt runs from 0 to fileCount - 1 before wrapping. For example, with
						// fileCount = 3 files the sequence is 0, 1, 2, 0.
						if (bgcnt >= fileCount - 1) {
							bgcnt = 0;
						} else {
							bgcnt++;
						}
					}
					// Reloaded on every update, even when bgcnt did not change.
					backgroundImage = Common.getImageFromSdcard(Common
							.CreateAutoImageDirectory()
							+ "/img"
							+ bgcnt
							+ ".jpg");

				} else {
					backgroundImage = Common.getImageFromSdcard(Common
							.CreateImageDirectory() + "/img0.jpg");
				}

				// If auto increment for style wallpapers
				if (objPref.getAutostyle() == 1) {
					stylecounter++;
					// Uses the same interval as the background but its own counter, so both rotate
					// on the same cadence while counting separately.
					if (stylecounter >= objPref.getTimeinterval()) {
						stylecounter = 0;
						// Steps through styles 0 to 9 and wraps. For example, 8 goes to 9, then 9
						// goes to 0.
						if (cnt >= 9) {
							cnt = 0;
						} else {
							cnt++;
						}
					}
				} else {
					// With auto style off, the saved style replaces any rotated index right away.
					cnt = objPref.getStyle();
				}

				mCalendar = Calendar.getInstance();
				mTimeFormat = is24HourMode(this) ? FORMAT_24_HOURS
						: FORMAT_12_HOURS;
				// The date pattern follows the saved style from preferences, not cnt, so with auto
				// style on the date format and the clock renderer can belong to different styles.
				mDateFormat = setDateFormat();

				mCalendar.setTimeInMillis(System.currentTimeMillis());
				final CharSequence time1 = DateFormat.format(mTimeFormat,
						mCalendar);
				final CharSequence date1 = DateFormat.format(mDateFormat,
						mCalendar);

				// Calendar.AM_PM is 0 for AM and 1 for PM, mapped to the uppercase strings from
				// reinit().
				final boolean morning = mCalendar.get(Calendar.AM_PM) == 0;
				Ampm = morning ? mAM : mPM;
				mTime = time1.toString();
				mDate = date1.toString();

				// Same renderer table as the engine constructor but keyed on cnt; values outside 0
				// to 9 use style 0.
				switch (cnt) {
				case 0: // default
					clockImage = drawTextToBitmap0(GlobalApplication.get(), mTime,
							Ampm, mDate);
					break;
				case 1:
					clockImage = drawTextToBitmap1(GlobalApplication.get(), mTime,
							Ampm, mDate);
					break;
				case 2:
					clockImage = drawTextToBitmap2(GlobalApplication.get(), mTime,
							Ampm, mDate);
					break;
				case 3:
					clockImage = drawTextToBitmap3(GlobalApplication.get(), mTime,
							Ampm, mDate);
					break;
				case 4:
					clockImage = drawTextToBitmap4(GlobalApplication.get(), mTime,
							Ampm, mDate);
					break;
				case 5:
					clockImage = drawTextToBitmap5(GlobalApplication.get(), mTime,
							Ampm, mDate);
					break;
				case 6:
					clockImage = drawTextToBitmap6(GlobalApplication.get(), mTime,
							Ampm, mDate);
					break;
				case 7:
					clockImage = drawTextToBitmap7(GlobalApplication.get(), mTime,
							Ampm, mDate);
					break;
				case 8:
					clockImage = drawTextToBitmap8(GlobalApplication.get(), mTime,
							Ampm, mDate);
					break;
				case 9:
					clockImage = drawTextToBitmap9(GlobalApplication.get(), mTime,
							Ampm, mDate);
					break;
				default:
					clockImage = drawTextToBitmap0(GlobalApplication.get(), mTime,
							Ampm, mDate);
					break;
				}

			} catch (Exception e) {
			}

		}

		/**
		 * Starts AddAcivity only when a connection is detected and GlobalApplication.getActivity()
		 * returns null.
		 */
		public static void shoWAdd() {
			ConnectionDetector cd = new ConnectionDetector(
					GlobalApplication.get());
			if (cd.isConnectingToInternet()) {
				if (GlobalApplication.getActivity() == null) {
					Intent i = new Intent(GlobalApplication.get(),
							AddAcivity.class);
					GlobalApplication.get().startActivity(i);
				}
			}
		}

		private static boolean is24HourMode(final Context context) {
			// Follows the device's 12/24-hour setting for the given context.
			return DateFormat.is24HourFormat(context);
		}

		/**
		 * Picks a date-format string resource by the saved style, stores it in mDateFormat and
		 * returns it. Styles 5 and 9 share one resource. Any other style leaves mDateFormat as it
		 * was, so the previous pattern is returned.
		 */
		public static String setDateFormat() {

			objPref = new AppPrefs(GlobalApplication.get());
			int style = objPref.getStyle();
			if (style == 0) {
				mDateFormat = GlobalApplication.get().getResources()
						.getString(R.string.date_format);
			} else if (style == 1) {
				mDateFormat = GlobalApplication.get().getResources()
						.getString(R.string.date_format_daymonth);
			} else if (style == 2) {
				mDateFormat = GlobalApplication.get().getResources()
						.getString(R.string.date_format_yyyymmdd);
			} else if (style == 3) {
				mDateFormat = GlobalApplication.get().getResources()
						.getString(R.string.date_format_daymonthyear);
			} else if (style == 4) {
				mDateFormat = GlobalApplication.get().getResources()
						.getString(R.string.date_format_yeardate);
			} else if (style == 5) {
				mDateFormat = GlobalApplication.get().getResources()
						.getString(R.string.date_format_daymontshorthyear);
			} else if (style == 6) {
				mDateFormat = GlobalApplication.get().getResources()
						.getString(R.string.date_format_mmddyyyy);
			} else if (style == 7) {
				mDateFormat = GlobalApplication.get().getResources()
						.getString(R.string.date_format_ddmmyyyy);
			} else if (style == 8) {
				mDateFormat = GlobalApplication.get().getResources()
						.getString(R.string.date_format_monthdate);
			} else if (style == 9) {
				mDateFormat = GlobalApplication.get().getResources()
						.getString(R.string.date_format_daymontshorthyear);
			}

			return mDateFormat;
		}

		/**
		 * Rebuilds every static clock value from the current time and preferences. It must run
		 * before anything reads mTime, Ampm or mDate; both the engine constructor and onCreate()
		 * call it first.
		 */
		public static void reinit() {
			try {
				// AM/PM text comes from the default locale, so the label language follows the
				// device.
				final String[] ampm = new DateFormatSymbols()
						.getAmPmStrings();
				objPref = new AppPrefs(GlobalApplication.get());
				// Copies the user's interval. update() rereads the interval from preferences
				// instead of using this copy.
				timelimit = objPref.getTimeinterval();
				mDateFormat = setDateFormat();
				mTimeFormat = is24HourMode(GlobalApplication.get()) ? FORMAT_24_HOURS
						: FORMAT_12_HOURS;

				mCalendar = Calendar.getInstance();
				// Uppercased once here; update() reuses mAM and mPM without reading the locale
				// again.
				mAM = ampm[0].toUpperCase();
				mPM = ampm[1].toUpperCase();

				final CharSequence time1 = DateFormat.format(mTimeFormat,
						mCalendar);
				final CharSequence date1 = DateFormat.format(mDateFormat,
						mCalendar);
				final boolean morning = mCalendar.get(Calendar.AM_PM) == 0;
				Ampm = morning ? mAM : mPM;
				mTime = time1.toString();

				mDate = date1.toString();

			} catch (Exception e) {
			}

		}

	}

}
