// Stand-in for Google Mobile Ads' interstitial (no registry serves the SDK): it never loads, so
// it is never shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	public boolean isLoaded() {
		// Always false here, while the SDK returns true once an ad has loaded.
		return false;
	}

	public void show() {
	}
}
