/*
 * Drives the browser screen's download flow under Robolectric against a server on loopback that
 * answers the video and extract pages. openBrowser builds a fresh Browser_New before each test and
 * makes its async tasks run inline, serve points the static VideoLinkFinder.site at whichever
 * server a test starts, and stopSite shuts that server afterwards. Tests either tap the download
 * button and read the quality dialog and the queued DownloadManager request, or call
 * VideoLinkFinder.extractVideos and the item-click listeners directly with hand-built
 * Finding_Data. Because the site is static, a test that talks to a server must call serve before
 * the page is loaded.
 */
package video.downloader.statussn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import extractsite.ExtractSite;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	/**
	 * The current test's server, or null when the test starts none, which stopSite checks.
	 */
	HttpServer site;
	Browser_New browser;

	@Before
	public void openBrowser() {
		// Each AsyncTask now runs on the calling thread, so the link lookup is done by the end of
		// performClick plus one looper idle and no test has to wait or poll.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		browser = Robolectric.buildActivity(Browser_New.class).setup().get();
	}

	@After
	public void stopSite() {
		if (site != null) {
			site.stop(0);
		}
	}

	void serve(HttpServer server) {
		site = server;
		VideoLinkFinder.site = "http://" + site.getAddress().getHostString() + ":" + site.getAddress().getPort();
	}

	/** Taps the download button on the page and returns the dialog showing after the task. */
	Dialog tapDownloadOn(String page) throws IOException {
		Path catalogue = Files.createTempFile("videos", ".txt");
		// One video: id abc123, title "Funny cats" and three files, so /video?v=abc123 gives that
		// title and /extract gives three links.
		Files.write(catalogue, "abc123\tFunny cats\t144p.3gp 360p.mp4 720p.webm\n".getBytes(StandardCharsets.UTF_8));
		serve(ExtractSite.start(0, catalogue));
		browser.webView.loadUrl(page);
		browser.download_but.performClick();
		// Runs work posted to the main thread by the task, such as closing the progress dialog and
		// showing the list.
		shadowOf(Looper.getMainLooper()).idle();
		// The quality list when links were found; otherwise still the progress dialog.
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Request n counts from 0 in the order requests were handed to the DownloadManager; the shadow
	 * exposes URI, title, destination and MIME type.
	 */
	ShadowDownloadManager.ShadowRequest queued(int n) {
		DownloadManager downloads = (DownloadManager) browser.getSystemService(Context.DOWNLOAD_SERVICE);
		return shadowOf(shadowOf(downloads).getRequest(n));
	}

	/** A Finding_Data handed these labels, as the task leaves it, with a link for each. */
	Browser_New.Finding_Data found(String title, String... labels) {
		// Finding_Data is an inner class, so it needs the activity as its outer instance.
		Browser_New.Finding_Data found = browser.new Finding_Data();
		found.title = title;
		for (String label : labels) {
			found.qualities.add(label);
			// Adding one URL per label keeps qualities and urls the same length and aligned by
			// index, which the listeners read by position.
			found.urls.add("https://files.test/" + label);
		}
		return found;
	}

	@Test
	public void downloadButtonListsQualitiesAndQueuesThePick() throws IOException {
		Dialog list = tapDownloadOn("https://m.youtube.com/watch?v=abc123");
		ListView qualities = list.findViewById(R.id.lv);
		assertEquals("144p", qualities.getItemAtPosition(0));
		// The file is 360p.mp4, yet the label is expected as "360P" while the others stay lower
		// case: the screen fixes each label's case rather than copying it.
		assertEquals("360P", qualities.getItemAtPosition(1));
		assertEquals("720p", qualities.getItemAtPosition(2));
		assertEquals(3, qualities.getCount());

		qualities.performItemClick(null, 1, 1);
		ShadowDownloadManager.ShadowRequest request = queued(0);
		assertEquals(VideoLinkFinder.site.replace("http:", "https:") + "/abc123/360p.mp4",
				request.getUri().toString());
		assertEquals("Funny cats", request.getTitle());
		// Named after the page title, with the extension taken from the picked label.
		assertEquals("Funny cats.mp4", request.getDestination().getLastPathSegment());
		assertEquals("video/*", request.getMimeType());
		assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, request.getNotificationVisibility());
		assertEquals("Downloading. see Downloads", ShadowToast.getTextOfLatestToast());
		assertFalse(list.isShowing());
	}

	@Test
	public void pageWithNoLinksClosesProgressAndShowsNoList() throws IOException {
		// The catalogue has no such id, so /extract answers a page with no links.
		Dialog progress = tapDownloadOn("https://m.youtube.com/watch?v=unknown");
		assertFalse(progress.isShowing());
		assertSame(progress, ShadowDialog.getLatestDialog());
	}

	@Test
	public void qualityLabelsFollowThePageInFixedCaseAndSkipUnknownOrUnendedLinksWhileAFailedTitlePageGivesVideo() throws IOException {
		// Expected labels come in page order: the first link gives 144p although its name also
		// holds 720p, 480p is dropped as unknown, one 360P comes from the two 360p hrefs, and the
		// last link, with no "' >" after it, gives nothing.
		String page = "<a href='https://h/a/144p-720p.mp4' >x</a><a href='https://h/b/180p' >"
				+ "<a href='https://h/c/240p' ><a href='https://h/d/480p' ><a href='https://' 360p<a href='https://h/e/360p' >"
				+ "<a href='https://h/f/720p' ><a href='https://h/g/1024p' >"
				+ "<a href='https://h/h/720p'>no end";
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = page.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		// This more specific context wins over "/" and answers 404 with no body, so the title
		// lookup fails and every entry falls back to "video".
		server.createContext("/video", exchange -> {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		server.start();
		serve(server);
		List<String> labels = new ArrayList<>();
		for (VideoEntry video : VideoLinkFinder.extractVideos("https://m.youtube.com/watch?v=abc123")) {
			labels.add(video.quality);
			assertEquals("video", video.title);
		}
		assertEquals(Arrays.asList("144p", "180P", "240P", "360P", "720p", "1024P"), labels);
	}

	@Test
	public void extensionAndMimeTypeFollowTheLabelWithSlashesInTitleTurnedToUnderscores() {
		Browser_New.Finding_Data found = found("a/b\\c", "3GP", "webm", "M4A", "1024P");
		Dialog list = new Dialog(browser);
		QualityItemClickListener pick = new QualityItemClickListener(found, list);
		String[] expected = {"a_b_c.3gp video/*", "a_b_c.webm video/*", "a_b_c.m4a audio/*", "a_b_c.mp4 video/*"};
		for (int i = 0; i < expected.length; i++) {
			// Each pick queues exactly one request, so request i belongs to label i.
			pick.onItemClick(null, null, i, i);
			ShadowDownloadManager.ShadowRequest request = queued(i);
			assertEquals(expected[i], request.getDestination().getLastPathSegment() + " " + request.getMimeType());
		}
	}

	@Test
	public void downloadChoiceNamesTheFileAfterThePageTitle() {
		// The title "ignored" shows that this listener names the file from the WebView's title
		// instead.
		Browser_New.Finding_Data found = found("ignored", "m4a");
		// The renderer gives the page's title.
		browser.webView.loadUrl("https://m.youtube.com/watch?v=abc123");
		Dialog list = new Dialog(browser);
		// Shown first, so that isShowing being false at the end proves the listener dismissed it.
		list.show();
		AdapterView.OnItemClickListener pick = new DownloadChoiceListener(found, list);
		pick.onItemClick(null, null, 0, 0);
		ShadowDownloadManager.ShadowRequest request = queued(0);
		assertEquals(browser.webView.getTitle(), request.getTitle());
		// Only '/' is swapped for '_' in the expected name.
		assertEquals(browser.webView.getTitle().replace('/', '_') + ".m4a", request.getDestination().getLastPathSegment());
		assertEquals("audio/*", request.getMimeType());
		assertEquals("Downloading. see Downloads", ShadowToast.getTextOfLatestToast());
		assertFalse(list.isShowing());
	}
}
