// Stand-in for the Google Mobile Ads listener, which cannot be had here: onAdClosed() is called
// when an ad closes, d() and onAdFailedToLoad(int) are never called.
package com.google.android.gms.ads;

public class AdListener {

	public void onAdClosed() {
	}

	public void d() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
