/*
 * Start screen. It initialises Mobile Ads, loads a banner and a static interstitial that the
 * download flow also shows, and wires the search field and button to listeners. Those listeners
 * store the text in searchQuery and open Browser_New. On API 23 or later it also asks for external
 * storage write access when that is not already granted. The back key simply finishes the
 * activity.
 */
package video.downloader.statussn;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends Activity {

	/**
	 * Static so that Browser_New can read it when it builds the search URL. It keeps the last
	 * searched text until the next search overwrites it.
	 */
	public static String searchQuery = "";
	Button b_open;
	AdView adView;
	/**
	 * Static so that QualityItemClickListener can show it after queuing a download. It stays null
	 * until onCreate has run, and that listener checks for null.
	 */
	static InterstitialAd interstitialAd;

	void requestStoragePermission() {
		// Runtime permission checks exist only from Marshmallow onward; older versions grant the
		// permission at install time.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE
			) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 453
				);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		b_open = findViewById(R.id.button);

		MobileAds.initialize(this, getString(R.string.admob_appid));

		interstitialAd = new InterstitialAd(this);

		interstitialAd.setAdUnitId(getString(R.string.admob_int));
		AdRequest adRequest = new AdRequest.Builder().build();

		interstitialAd.loadAd(adRequest);

		interstitialAd.setAdListener(new InterstitialAdListener(this));

		adView = findViewById(R.id.adView);

		final AdRequest bannerRequest = new AdRequest.Builder().build();

		adView.loadAd(bannerRequest);

		final EditText search1 = findViewById(R.id.openad);

		search1.setOnEditorActionListener(new SearchEditorActionListener(this, search1));

		b_open.setOnClickListener(new SearchButtonListener(this, search1));

		requestStoragePermission();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Returning false after finishing means super.onKeyDown is never reached for the
				// back key.
				this.finish();
				return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRequestPermissionsResult(
			int requestCode, String permissions[], int[] grantResults
	) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Opens Browser_New with whatever searchQuery already holds, which is "" before any search.
	 */
	public void open_you(View v) {
		Intent intent = new Intent(MainActivity.this, Browser_New.class);
		startActivity(intent);
	}

	/**
	 * Sleeps for about two seconds on a pool thread; its pre- and post-execute hooks do nothing.
	 */
	private class LOADAD extends AsyncTask<String, Void, Void> {

		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(String... aurl) {

			try {
				Thread.sleep(2000);
			} catch (Exception e) {
			}

			return null;
		}

		protected void onPostExecute(Void unused) {

		}
	}

	public void startad(View v) {
		LOADAD loadad = new LOADAD();
		loadad.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

}
