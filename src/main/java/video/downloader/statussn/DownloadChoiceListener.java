/*
 * Turns a tapped row of a quality list into a DownloadManager request. pos selects the URL and the
 * label from the task's paired lists, and the label selects the file extension and MIME type. The
 * file is saved in public Downloads, named after the WebView's current page title. Unlike
 * QualityItemClickListener, it does not use the extracted title and shows no interstitial.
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

class DownloadChoiceListener implements AdapterView.OnItemClickListener {
	final Dialog dialog;
	final Browser_New.Finding_Data findingData;

	DownloadChoiceListener(Browser_New.Finding_Data fd, Dialog dialog) {
		findingData = fd;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos,
							long id) {
		DownloadManager downloadManager;
		DownloadManager.Request request;
		downloadManager = (DownloadManager) findingData.browser.getSystemService(Context.DOWNLOAD_SERVICE);
		request = new DownloadManager.Request(Uri.parse(findingData.urls.get(pos)));
		request.setTitle(findingData.browser.webView.getTitle());
		// Each test is case-sensitive in two forms only: "3gp" and "3GP" match, but "3Gp" does
		// not. The tests run in the order 3gp, webm, m4a, and anything else becomes mp4. The
		// resolution labels VideoLinkFinder produces, such as "360P", fall through to mp4.
		if (findingData.qualities.get(pos).contains("3gp") || findingData.qualities.get(pos).contains("3GP")) {
			request.setDestinationInExternalPublicDir(
					Environment.DIRECTORY_DOWNLOADS,
					fileName(findingData.browser.webView.getTitle()) + ".3gp");
			request.setMimeType("video/*");
		} else if (findingData.qualities.get(pos).contains("webm") || findingData.qualities.get(pos).contains("WEBM")) {
			request.setDestinationInExternalPublicDir(
					Environment.DIRECTORY_DOWNLOADS,
					fileName(findingData.browser.webView.getTitle()) + ".webm");
			request.setMimeType("video/*");
		} else if (findingData.qualities.get(pos).contains("m4a") || findingData.qualities.get(pos).contains("M4A")) {
			request.setDestinationInExternalPublicDir(
					Environment.DIRECTORY_DOWNLOADS,
					fileName(findingData.browser.webView.getTitle()) + ".m4a");
			request.setMimeType("audio/*");
		} else {
			request.setDestinationInExternalPublicDir(
					Environment.DIRECTORY_DOWNLOADS,
					fileName(findingData.browser.webView.getTitle()) + ".mp4");
			request.setMimeType("video/*");
		}
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

		downloadManager.enqueue(request);
		Toast.makeText(findingData.browser, "Downloading. see Downloads",
				Toast.LENGTH_SHORT).show();
		findingData.browser.tag.startsWith("MINE");
		dialog.dismiss();

	}

	/**
	 * String.valueOf turns a null title into "null". Slashes and backslashes become underscores so
	 * the title stays a single path segment: "a/b\c" becomes "a_b_c".
	 */
	private static String fileName(String title) {
		return String.valueOf(title).replace('/', '_').replace('\\', '_');
	}

}
