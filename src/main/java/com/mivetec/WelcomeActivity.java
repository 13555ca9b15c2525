/*
 * Splash screen that sets up ads and shared static values, then after a fixed delay shows an
 * interstitial ad if one has loaded. Both exits start MainActivity and finish this screen:
 * directly when no ad is ready, or from the ad listener when the user closes the ad. An ad that
 * loads only after the delay is never shown.
 */
package com.mivetec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.valentinesdayphotoframesnew.R;

public class WelcomeActivity extends Activity {

	private InterstitialAd interstitialAd;

	private InterstitialAd createInterstitialAd() {
		InterstitialAd interstitialAd = new InterstitialAd(this);
		try {
			interstitialAd.setAdUnitId(getString(com.valentinesdayphotoframesnew.R.string.interstitial_ad_unit_id));
			// Only onAdClosed acts, so after a shown ad, leaving this screen waits for the user to
			// close it; load failures fall to showAdThenMain's direct path.
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
				}

				@Override
				public void onAdLoaded() {
				}

				@Override
				public void onAdClosed() {
					startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
					finish();
				}
			});
		} catch (Exception e) {
		}
		return interstitialAd;
	}

	private void showAdThenMain() {
		try {
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				interstitialAd.show();
			} else {
				startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
				finish();
			}
		} catch (Exception e) {
		}
	}

	private void loadAdRequest() {
		try {
			AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
			interstitialAd.loadAd(adRequest);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(com.valentinesdayphotoframesnew.R.layout.activity_welcome);
			MobileAds.initialize(this, getResources().getString(com.valentinesdayphotoframesnew.R.string.admob_app_id));
			// Fills the preferences, package name and app name statics before MainActivity is
			// started.
			MainActivity.prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
			FrameUtils.packageName = getPackageName();
			FrameUtils.appName = getResources().getString(com.valentinesdayphotoframesnew.R.string.app_name);
			// AppListLoader starts only when isNetworkAvailable reports a connection.
			if (FrameUtils.isNetworkAvailable(this)) {
				AppListLoader loadMoreAppsTask = new AppListLoader();
				loadMoreAppsTask.start(WelcomeActivity.this);
			}
			// The delayed callback runs on this thread's looper after onCreate returns, so unless
			// an earlier step threw, interstitialAd is already created and loading when
			// showAdThenMain checks it.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showAdThenMain();
				}
			}, 2626);
			interstitialAd = createInterstitialAd();
			loadAdRequest();
		} catch (Exception e) {
			Log.e("rk", e.getMessage());
		}
	}
}
