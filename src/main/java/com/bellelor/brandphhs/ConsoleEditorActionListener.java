/*
 * Runs the text typed into the splash console as a command when the keyboard's send action fires.
 */
package com.bellelor.brandphhs;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

class ConsoleEditorActionListener implements TextView.OnEditorActionListener {
	final SplashAct activity;

	ConsoleEditorActionListener(SplashAct activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_SEND) {
			String cmd = v.getEditableText().toString();

			// A recognised command clears the input and marks the event handled; an unknown one
			// leaves the text in place for editing and only shows a toast.
			if (ConsoleCommands.runCommand(activity, cmd)) {				
				v.getEditableText().clear();
				handled = true;
			} else {
				Toast.makeText(activity, "Unknown command", Toast.LENGTH_SHORT)
						.show();
			}
		}
		return handled;
	}	
}
