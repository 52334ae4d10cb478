package video.downloader.statussn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command, not a test: it plays the phone's part, starting the manifest's launcher
 * activity, typing -Dquery into the search field, tapping the button and starting the screen that
 * was asked for, and prints what a user would see.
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
		System.out.println("browser loaded: " + browser.web1.getUrl());
	}

	static Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		System.out.println("screen: " + screen.getSimpleName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
