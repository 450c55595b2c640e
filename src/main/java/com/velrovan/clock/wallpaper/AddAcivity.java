/*
 * Registers itself with GlobalApplication before calling UpdateService.shoWAdd, then finishes at
 * once without setting any layout.
 */
package com.velrovan.clock.wallpaper;

import android.app.Activity;
import android.os.Bundle;

public class AddAcivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalApplication.setActivity(this);
		LiveWallpaperService.UpdateService.shoWAdd();
		finish();
	}
}
