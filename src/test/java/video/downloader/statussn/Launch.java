package video.downloader.statussn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import extractsite.ExtractSite;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command, not a test: it plays the phone's part, starting the manifest's launcher
 * activity, typing -Dquery into the search field, tapping the button and starting the screen that
 * was asked for, and prints what a user would see. Given -Dpage, it goes on against the extract
 * site's stand-in (catalogue -Dvideos): it opens that page, taps the download button, prints the
 * quality list, taps item -Dpick and prints the queued download.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity main = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		((EditText) main.findViewById(R.id.openad)).setText(System.getProperty("query", ""));
		main.findViewById(R.id.button).performClick();
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		Intent asked = shadowOf(main).getNextStartedActivity();
		while (asked.getComponent() == null) {
			asked = shadowOf(main).getNextStartedActivity();
		}
		Browser_New browser = (Browser_New) start(asked);
		System.out.println("browser loaded: " + browser.webView.getUrl());
		if (System.getProperty("page") == null) {
			return;
		}
		HttpServer site = ExtractSite.start(0, Paths.get(System.getProperty("videos", "stubs/extractsite/videos.txt")));
		VideoLinkFinder.site = "http://" + site.getAddress().getHostString() + ":" + site.getAddress().getPort();
		browser.webView.loadUrl(System.getProperty("page"));
		browser.download_but.performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		while (progress.isShowing()) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		site.stop(0);
		Dialog list = ShadowDialog.getLatestDialog();
		if (list == progress) {
			System.out.println("no quality list");
			return;
		}
		ListView qualities = list.findViewById(R.id.lv);
		for (int i = 0; i < qualities.getCount(); i++) {
			System.out.println("quality " + i + ": " + qualities.getItemAtPosition(i));
		}
		int pick = Integer.getInteger("pick", 0);
		qualities.performItemClick(null, pick, pick);
		DownloadManager downloads = (DownloadManager) browser.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager.ShadowRequest queued = shadowOf(shadowOf(downloads).getRequest(0));
		System.out.println("queued: " + queued.getUri() + "\ntitle: " + queued.getTitle()
				+ "\nsaved as: " + queued.getDestination() + "\nmime type: " + queued.getMimeType());
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}

	static Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		System.out.println("screen: " + screen.getSimpleName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
