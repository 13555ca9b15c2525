// Stand-in for the Google Mobile Ads SDK: no ad service, no network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

	// initialises the SDK with the app id; the stand-in has nothing to initialise
	public static void initialize(Context context, String appId) {
	}
}
