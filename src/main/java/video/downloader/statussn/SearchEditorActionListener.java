/*
 * Does what SearchButtonListener does when the keyboard's search action fires: stores the field's
 * text as the query, opens Browser_New and shows the same toast.
 */
package video.downloader.statussn;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final MainActivity activity;
	final EditText editText;

	SearchEditorActionListener(MainActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Only IME_ACTION_SEARCH is consumed. Any other action returns false, so the view's
		// default handling still runs.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			activity.searchQuery = ""
					+ editText.getText();
			Intent intent = new Intent(activity,
					Browser_New.class);
			activity.startActivity(intent);
			Toast.makeText(activity,
					editText.getText() + " Searching",
					Toast.LENGTH_SHORT).show();
			handled = true;
		}
		return handled;
	}
}
