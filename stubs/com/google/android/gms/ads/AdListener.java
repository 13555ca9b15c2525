// Stand-in for the Google Mobile Ads SDK (not served by any registry here): no ad service, no network.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdFailedToLoad(int errorCode) {
	}

	// an ad was loaded
	public void a() {
	}

	// the ad was closed
	public void c() {
	}
}
