/*
 * Time-picker callback for the registration screen; the chosen hour and minute are received but
 * not used.
 */
package com.bellelor.android.phhs.ui;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class RegistTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	final RegistStep3Activity activity;
	
	RegistTimeSetListener(RegistStep3Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		
	}

}
