/*
 * Ad listener for MainActivity's shared interstitial. When the ad is closed, it loads a fresh one
 * into the static field so a later show has content; the other callbacks only pass through to
 * AdListener.
 */
package video.downloader.statussn;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class InterstitialAdListener extends AdListener {

	final MainActivity activity;

	InterstitialAdListener(MainActivity activity){
		super();
		this.activity=activity;
	}


	@Override
	public void onAdClosed() {
		AdRequest adRequest = new AdRequest.Builder().build();
		MainActivity.interstitialAd.loadAd(adRequest);
		// Prepare the Interstitial Ad
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
	}

	@Override
	public void d() {
		super.d();
	}

}
