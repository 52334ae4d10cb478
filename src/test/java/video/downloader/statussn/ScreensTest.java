/*
 * Checks the search screen and the browser screen under Robolectric. start builds MainActivity
 * from the package's launch intent and drops any activities started during setup, so each later
 * getNextStartedActivity returns one the test caused. browserUrl then builds the Browser_New an
 * intent names and reads the URL its WebView loaded, linking the typed query to the results page.
 * Other tests cover the storage permission request, keyboard actions, the back key on both screens
 * and the preferences file. Permission grants go to the shared application, so within a test they
 * affect every later start.
 */
package video.downloader.statussn;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * One key-down event for the back key, reused for every press.
	 */
	static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	static MainActivity start() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// Leaves the started-activity queue empty, so an intent read later comes from the test's
		// own actions.
		shadowOf(main).clearNextStartedActivities();
		return main;
	}

	/** Builds the activity that the intent asks for, as the phone would, and returns its URL. */
	static String browserUrl(Intent intent) {
		// Fails at once if the intent names another screen, before anything is built from it.
		assertEquals(Browser_New.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Browser_New.class, intent).setup().get().webView.getUrl();
	}

	@Test
	public void startShowsSearchScreenAndAsksForStorageOnlyWhenNotGranted() {
		MainActivity main = start();
		assertNotNull(main.findViewById(R.id.openad));
		assertNotNull(main.findViewById(R.id.button));
		assertTrue(main.findViewById(R.id.adView) instanceof AdView);
		assertNotNull(MainActivity.interstitialAd);
		ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
		assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
		// Without the permission granted, the first start asks for WRITE_EXTERNAL_STORAGE with
		// request code 453.
		assertEquals(453, asked.requestCode);

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
		// After the grant, a second start must ask for nothing, so its last requested permission
		// is null.
		assertNull(shadowOf(start()).getLastRequestedPermission());
	}

	@Test
	public void searchButtonOpensResultsWithSpacesEncodedEvenWhenEmpty() {
		MainActivity main = start();
		EditText field = main.findViewById(R.id.openad);
		field.setText("funny cats");
		main.findViewById(R.id.button).performClick();
		// The query is kept in the static searchQuery, which open_you(null) then reuses to reopen
		// the same results.
		assertEquals("funny cats", MainActivity.searchQuery);
		assertEquals("funny cats Searching", ShadowToast.getTextOfLatestToast());
		// The space is encoded as %20, not +.
		assertEquals("https://m.youtube.com/results?search_query=funny%20cats",
				browserUrl(shadowOf(main).getNextStartedActivity()));

		main.open_you(null);
		assertEquals("https://m.youtube.com/results?search_query=funny%20cats",
				browserUrl(shadowOf(main).getNextStartedActivity()));

		field.setText("");
		main.findViewById(R.id.button).performClick();
		// An empty query still opens results, with an empty parameter.
		assertEquals("https://m.youtube.com/results?search_query=",
				browserUrl(shadowOf(main).getNextStartedActivity()));
	}

	@Test
	public void keyboardSearchActionOpensResultsAndOtherActionsDoNot() {
		MainActivity main = start();
		EditText field = main.findViewById(R.id.openad);
		field.setText("cats");
		// IME_ACTION_GO is refused, returning false and starting nothing.
		assertFalse(shadowOf(field).getOnEditorActionListener()
				.onEditorAction(field, EditorInfo.IME_ACTION_GO, null));
		assertNull(shadowOf(main).getNextStartedActivity());

		// Sends the field's own configured IME action, as the keyboard's action key would, which
		// does open results.
		field.onEditorAction(field.getImeOptions());
		assertEquals("cats Searching", ShadowToast.getTextOfLatestToast());
		assertEquals("https://m.youtube.com/results?search_query=cats",
				browserUrl(shadowOf(main).getNextStartedActivity()));
	}

	@Test
	public void backWalksBrowserHistoryThenFinishes() {
		MainActivity main = start();
		// The search screen has no history: back is not consumed and the activity finishes.
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		assertTrue(main.isFinishing());

		Browser_New browser = Robolectric.buildActivity(Browser_New.class).setup().get();
		// The renderer keeps the history: two pages visited.
		shadowOf(browser.webView).pushEntryToHistory("https://m.youtube.com/results?search_query=cats");
		// Two pages in history, so the first back has somewhere to go.
		shadowOf(browser.webView).pushEntryToHistory("https://m.youtube.com/watch?v=abc123");
		// Back with history is consumed and returns to the previous page without finishing.
		assertTrue(browser.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		assertEquals("https://m.youtube.com/results?search_query=cats", browser.webView.getUrl());
		assertFalse(browser.isFinishing());
		// With only one page left, the second back finishes the browser.
		browser.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertTrue(browser.isFinishing());
	}

	@Test
	public void savedPreferenceIsKeptInPrivateVideoFile() {
		Application app = RuntimeEnvironment.getApplication();
		PreferencesUtil.saveStringPreference("last", "funny cats", app);
		// Saved in the private preferences file named "VIDEO" under the key given.
		assertEquals("funny cats",
				app.getSharedPreferences("VIDEO", Context.MODE_PRIVATE).getString("last", null));
	}
}
