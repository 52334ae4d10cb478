/*
 * On a tap, copies the search field's text into MainActivity.searchQuery, opens Browser_New, which
 * reads that field in onCreate, and toasts the text followed by " Searching".
 */
package video.downloader.statussn;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class SearchButtonListener implements View.OnClickListener {
	final MainActivity activity;
	final EditText editText;

	SearchButtonListener(MainActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	public void onClick(View v) {
		// Concatenating with "" turns the field's Editable into a String snapshot.
		activity.searchQuery = ""
				+ editText.getText();
		Intent intent = new Intent(activity,
				Browser_New.class);
		activity.startActivity(intent);
		Toast.makeText(activity,
				editText.getText() + " Searching",
				Toast.LENGTH_SHORT).show();
	}
}
