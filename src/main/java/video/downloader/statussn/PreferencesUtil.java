/*
 * Writes one string to the app-private preferences file "VIDEO", replacing any value already
 * stored under that key.
 */
package video.downloader.statussn;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtil {

	public static void saveStringPreference(String key, String value, Context context) {
		SharedPreferences preferences = context.getSharedPreferences("VIDEO", Context.MODE_PRIVATE
		);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.apply();
		editor.commit();
	}

}
