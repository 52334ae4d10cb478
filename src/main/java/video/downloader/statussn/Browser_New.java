/*
 * Shows mobile YouTube search results for the text MainActivity stored in its static field, in a
 * WebView with JavaScript enabled, under a banner ad. A tap on the download button, or a call to
 * dload, copies the WebView's current URL into pageUrl and starts a Finding_Data task. That task
 * reads pageUrl on a pool thread and asks VideoLinkFinder for links. If any come back while its
 * progress dialog is still showing, it opens a list of quality labels, and
 * QualityItemClickListener turns a tapped row into a download. Back steps through the WebView
 * history before it closes the activity.
 */
package video.downloader.statussn;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class Browser_New extends Activity {
	String query = "";
	ImageView download_but;
	String tag = "";

	WebView webView;
	String pageUrl;

	/**
	 * Does the same as DownloadButtonListener.onClick. Each call starts a new task on the thread
	 * pool, so repeated taps run extractions in parallel, and each tap overwrites pageUrl.
	 */
	public void dload(View v) {
		pageUrl = webView.getUrl();
		Finding_Data findingData = new Finding_Data();
		findingData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.browser);

		download_but = findViewById(R.id.download_but);

		AdView adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		webView = findViewById(R.id.web1);
		webView.getSettings().setJavaScriptEnabled(true);
		// The query is percent-encoded, spaces as %20, so &, # and + stay part of it.
		webView.loadUrl("https://m.youtube.com/results?search_query=" + Uri.encode(MainActivity.searchQuery));

		download_but.setOnClickListener(new DownloadButtonListener(this));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// The back key is consumed while history remains. Otherwise the activity finishes
				// and the key still falls through to super.onKeyDown.
				if (webView.canGoBack()) {
					webView.goBack();
					return true;
				} else {
					tag.startsWith("MINE");
					this.finish();
				}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Fetches the download links off the UI thread. qualities holds the labels and urls the URL at
	 * the same index, and QualityItemClickListener relies on that pairing.
	 */
	class Finding_Data extends AsyncTask<String, Void, Void> {

		/**
		 * Created together with the task, shown in onPreExecute and dismissed in onPostExecute
		 * whether or not links were found.
		 */
		private ProgressDialog pd = new ProgressDialog(Browser_New.this);

		ArrayList<String> qualities = new ArrayList<String>();
		ArrayList<String> urls = new ArrayList<String>();

		/**
		 * Ends up holding the last entry's title. Every entry from one extractVideos call carries
		 * the same title, so this is that title, or "" when nothing was found.
		 */
		String title = "";

		// Outer activity, used by the quality list's click listener
		final Browser_New browser = Browser_New.this;

		protected void onPreExecute() {
			pd.setTitle("Getting Video Size... Please Wait");
			pd.show();
		}

		@Override
		protected Void doInBackground(String... aurl) {
			try {
				MediaMetadataRetriever retriever = null;
				try {
					retriever = new MediaMetadataRetriever();
				} catch (Exception e) {
				} finally {
					if (retriever != null) {
						retriever.release();
					}
				}
				// An empty result returns early and leaves both lists empty, so onPostExecute only
				// dismisses the progress dialog. Exceptions are logged and treated the same way.
				ArrayList<VideoEntry> videos = VideoLinkFinder.extractVideos(pageUrl);
				if (videos.size() <= 0)
					return null;
				for (int p = 0; p < videos.size(); p++) {
					urls.add(videos.get(p).url);
					qualities.add(videos.get(p).quality);
					title = videos.get(p).title;
				}
				return null;
			} catch (Exception e) {
				Log.d("DAD", "" + e);
			}
			return null;
		}

		/**
		 * Runs on the UI thread. If the progress dialog was already cancelled, for example with
		 * the back key, no quality list is shown even when links were found.
		 */
		protected void onPostExecute(Void unused) {
			if (qualities.size() == 0) {

				if (pd.isShowing()) {
					pd.dismiss();
				}
				return;
			}
			if (pd.isShowing()) {
				pd.dismiss();
				Dialog dialog = new Dialog(Browser_New.this);
				dialog.setContentView(R.layout.list_layout);
				dialog.setTitle("Select Video Quality");
				String[] labels = new String[qualities.size()];
				for (int i = 0; i < qualities.size(); i++) {
					labels[i] = qualities.get(i);
				}
				ListView lv = dialog.findViewById(R.id.lv);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						Browser_New.this, android.R.layout.simple_list_item_1,
						labels);
				lv.setAdapter(adapter);
				lv.setOnItemClickListener(new QualityItemClickListener(this,
						dialog));
				dialog.show();

			}

		}
	}
}
