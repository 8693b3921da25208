/*
 * Opens the coupon picture in the activity's image viewer. It builds option JSON of the form
 * {curr:1, files:[{title:"", url}]}, where url is AppConfig's blank path followed by the coupon
 * description, and passes the JSON text to openImage.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

import com.bellelor.brandphhs.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

class CouponDetailShareListener implements View.OnClickListener {
	final CouponDetailActivity activity;

	CouponDetailShareListener(CouponDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			// With no coupon or no description, the click does nothing.
			if (activity.coupon != null
					&& activity.coupon.getDescription() != null) {
				String imageUrl = AppConfig.getInstance().getBlankPath()
						+ activity.coupon.getDescription();
				JSONObject option = new JSONObject();
				option.put("curr", 1);
				JSONArray imageArray = new JSONArray();
				JSONObject image = new JSONObject();
				image.put("title", "");
				image.put("url", imageUrl);
				imageArray.put(image);
				option.put("files", imageArray);
				activity.openImage(option.toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
