/*
 * Handles the download button: it copies the WebView's current URL into the activity's pageUrl and
 * starts a new Finding_Data on the thread pool, just as dload does.
 */
package video.downloader.statussn;

import android.os.AsyncTask;
import android.view.View;

class DownloadButtonListener implements View.OnClickListener {

	final Browser_New activity;

	DownloadButtonListener(Browser_New b){
		this.activity=b;
	}

	@Override
	public void onClick(View v) {
		activity.pageUrl = activity.webView.getUrl();
		Browser_New.Finding_Data findingData = activity.new Finding_Data();
		findingData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
