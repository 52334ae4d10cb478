/*
 * Handles a tap in the quality list that Finding_Data shows. It queues a DownloadManager request
 * for the URL at the tapped index, saving to public Downloads under the extracted title with an
 * extension chosen from the label. It then shows the shared interstitial if one exists and closes
 * the list dialog.
 */
package video.downloader.statussn;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;

class QualityItemClickListener implements AdapterView.OnItemClickListener {

	final Browser_New.Finding_Data findingData;
	final Dialog dialog;

	QualityItemClickListener(Browser_New.Finding_Data fd, Dialog dialog) {
		findingData = fd;
		this.dialog = dialog;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos,
							long id) {
		DownloadManager downloadManager;
		DownloadManager.Request request;
		downloadManager = (DownloadManager) findingData.browser.getSystemService(Context.DOWNLOAD_SERVICE);
		// pos indexes both urls and qualities, which Finding_Data filled in step with each other.
		request = new DownloadManager.Request(Uri.parse(findingData.urls.get(pos)));
		// This is the title from VideoTitleFetcher, or "video" when the title page could not be
		// read. It also labels the download notification.
		request.setTitle(findingData.title);
		// Same order as DownloadChoiceListener: 3gp, webm, m4a, otherwise mp4.
		if (findingData.qualities.get(pos).contains("3gp") || findingData.qualities.get(pos).contains("3GP")) {
			request.setDestinationInExternalPublicDir(
					Environment.DIRECTORY_DOWNLOADS,
					fileName(findingData.title) + ".3gp");
			request.setMimeType("video/*");
		} else if (findingData.qualities.get(pos).contains("webm") || findingData.qualities.get(pos).contains("WEBM")) {
			request.setDestinationInExternalPublicDir(
					Environment.DIRECTORY_DOWNLOADS,
					fileName(findingData.title) + ".webm");
			request.setMimeType("video/*");
		} else if (findingData.qualities.get(pos).contains("m4a") || findingData.qualities.get(pos).contains("M4A")) {
			request.setDestinationInExternalPublicDir(
					Environment.DIRECTORY_DOWNLOADS,
					fileName(findingData.title) + ".m4a");
			// The m4a branch is the only one that sets an audio MIME type.
			request.setMimeType("audio/*");
		} else {
			request.setDestinationInExternalPublicDir(
					Environment.DIRECTORY_DOWNLOADS,
					fileName(findingData.title) + ".mp4");
			request.setMimeType("video/*");
		}
		// Keeps the notification visible while the download runs and after it completes.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

		downloadManager.enqueue(request);
		Toast.makeText(findingData.browser, "Downloading. see Downloads",
				Toast.LENGTH_SHORT).show();

		// Read from MainActivity's static field, which is null if MainActivity.onCreate has not
		// run in this process.
		InterstitialAd iad = MainActivity.interstitialAd;
		if (iad != null) {
			iad.show();
		}
		dialog.dismiss();
	}

	/**
	 * Uses the same mapping as DownloadChoiceListener: a null title becomes "null", and "x/y"
	 * becomes "x_y".
	 */
	private static String fileName(String title) {
		return String.valueOf(title).replace('/', '_').replace('\\', '_');
	}

}
