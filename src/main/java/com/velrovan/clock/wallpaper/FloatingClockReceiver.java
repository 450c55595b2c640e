/*
 * On boot completion, starts the wallpaper update service by its ACTION_UPDATE action within this
 * package; other broadcasts and any failure are silently ignored.
 */
package com.velrovan.clock.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FloatingClockReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {

				context.startService(new Intent(LiveWallpaperService.UpdateService.ACTION_UPDATE).setPackage(context.getPackageName()));

			}
		} catch (Exception e) {

		}

	}

}
