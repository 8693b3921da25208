/*
 * Runs the text in the command field when the keyboard's send action fires, clearing the field if
 * the command is known and showing a toast if it is not.
 */
package com.bellelor.brandphhs;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

class CommandInputListener implements TextView.OnEditorActionListener {
	final MainActivity activity;

	CommandInputListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		boolean handled = false;
		if(actionId == EditorInfo.IME_ACTION_SEND) {
			String queryTxt = textView.getEditableText().toString();
			if(ConsoleCommands.runCommand(activity, queryTxt)) {
				textView.getEditableText().clear();
				handled = true;
			} else {
				Toast.makeText(activity, "Unknown command", Toast.LENGTH_SHORT).show();
			}
		}

		// Returning false for other actions and for unknown commands leaves the event to the
		// default editor handling.
		return handled;
	}
}
