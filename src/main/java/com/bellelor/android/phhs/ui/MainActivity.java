/*
 * Launch screen: it works out scale factors from the display size, stores them in AppUtils, then
 * opens HomeActivity and finishes itself. configureScreenScale runs before openHome, so the values
 * are stored before the home screen is started.
 */
package com.bellelor.android.phhs.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.bellelor.mos.R;

public class MainActivity extends Activity {
	MainActivity self;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
		setContentView(R.layout.home_activity_main);
		configureScreenScale();
		openHome();
	}

	private void openHome() {
		Intent intent = new Intent(self, HomeActivity.class);
		startActivity(intent);
		// Finishing removes this screen from the back stack, so Back from the home screen does not
		// return here.
		finish();
	}
	private void configureScreenScale(){

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		float screenDensity = self.getResources().getDisplayMetrics().density;

		app.http.AppUtils.setScale(screenDensity, self);

		// scale factors relative to a 320 x 568 dp layout
		float screenScale = (float) (Double.valueOf(app.http.AppUtils.pxToDp(
				(Context) self, (float) screenWidth)) / 320);

		// Rate and width rate receive the same value. For example, if pxToDp gives 360 for the
		// width, the factor is 360 / 320 = 1.125; a height of 640 gives 640 / 568 ≈ 1.127.
		app.http.AppUtils.setRate(screenScale, self);
		app.http.AppUtils.setWidthRate(screenScale, self);
		app.http.AppUtils.setHeightRate((float) (Double.valueOf(app.http.AppUtils.pxToDp(
				(Context) self, (float) screenHeight)) / 568), self);
	}

}
