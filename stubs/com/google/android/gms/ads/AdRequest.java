// Stand-in for the Google Mobile Ads SDK: no ad service, no network.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		// names the agent that makes the request; the stand-in sends no request
		public Builder setRequestAgent(String requestAgent) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
