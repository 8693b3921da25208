/*
 * Toggles the agreement checkbox by flipping the active flag and the checked or unchecked image
 * together, so the image always matches the flag.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

import com.bellelor.mos.R;

class CheckboxClickListener implements View.OnClickListener {

	final RegistStep3Activity activity;
	
	CheckboxClickListener(RegistStep3Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.active){
			activity.agreeCheckbox.setImageResource(R.drawable.uncheck);
			activity.active = false;
		}else{
			activity.agreeCheckbox.setImageResource(R.drawable.checked);
			activity.active = true;
		}
	}

}
