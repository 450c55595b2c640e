// Stand-in for StartApp's ad SDK (no registry serves it): does nothing, shows no ad.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public static void init(Context context, String devId, String appId) {
	}

	public void onBackPressed() {
	}
}
