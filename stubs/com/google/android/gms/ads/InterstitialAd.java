// Stand-in for the Google Mobile Ads SDK: it has no ad to give,
// so every load ends in onAdFailedToLoad and there is never an ad to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private AdListener adListener = null;

	public InterstitialAd(Context context) {
	}

	/**
	 * The id is ignored here, whereas the SDK uses it for each ad request.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		if (adListener != null) {
			// 3: no fill
			adListener.onAdFailedToLoad(3);
		}
	}

	public boolean isLoaded() {
		return false;
	}

	// shows the loaded ad; there is none
	public void show() {
	}
}
