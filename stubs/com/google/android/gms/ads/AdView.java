// Stand-in for the Google Mobile Ads SDK: an empty banner that never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Does nothing here, whereas the SDK's loadAd requests a banner and shows it.
	 */
	public void loadAd(AdRequest adRequest) {
	}
}
