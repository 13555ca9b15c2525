// Stand-in for the Google Mobile Ads SDK (not served by any registry here): no ad service, no network.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		// names a test device; the stand-in serves no ad to any device
		public Builder c(String testDevice) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
