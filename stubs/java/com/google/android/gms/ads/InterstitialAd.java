/*
 * Stand-in for Google Mobile Ads' InterstitialAd (play-services-ads is not served here).
 * It never loads an ad, so isLoaded() is always false and show() shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	/**
	 * Always false in this stub, unlike Google Mobile Ads, where it turns true once an ad has
	 * loaded.
	 */
	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
