/*
 * Passes the date chosen in the registration date picker to setDateText. monthOfYear is passed
 * unchanged, so it stays zero-based as DatePicker reports it.
 */
package com.bellelor.android.phhs.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class RegistDateSetListener implements DatePickerDialog.OnDateSetListener {

	final RegistStep3Activity activity;
	
	RegistDateSetListener(RegistStep3Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		activity.setDateText(year, monthOfYear, dayOfMonth);
		
	}

}
