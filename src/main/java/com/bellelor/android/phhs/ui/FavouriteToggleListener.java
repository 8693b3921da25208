/*
 * Toggles whether the coupon at a fixed list position is a favourite. With no user, or a user
 * without a token, it opens login instead. The image view passed in switches between the gray and
 * red drawables to match the new state.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;
import android.widget.ImageView;

import app.client.CouponService;
import app.client.UserApi;
import com.bellelor.android.phhs.vo.UserProfile;
import com.bellelor.mos.R;

class FavouriteToggleListener implements View.OnClickListener {

	final CouponMainActivity activity;
	final int position;
	final ImageView imageView;

	FavouriteToggleListener(CouponMainActivity activity, int position, ImageView imageView) {
		this.activity = activity;
		this.position = position;
		this.imageView = imageView;
	}

	@Override
	public void onClick(View v) {
		UserProfile loginData = UserApi.getInstance().getCurrentUser(activity.context);
		if (loginData == null || loginData.getToken() == null) {
			activity.gotoLogin();
		} else {
			// 收藏卷
			if (CouponService.getInstance().isFavourite(activity.activity, activity.coupons.get(position).getCouponId())) {
				// The coupon is read from activity.coupons by position at click time, so the list
				// must still hold that coupon at that index.
				CouponService.getInstance().removeFavourite(activity.activity, activity.coupons.get(position).getCouponId());
				imageView.setImageResource(R.drawable.favourite_gray);
			} else {
				CouponService.getInstance().addFavourite(activity.activity, activity.coupons.get(position));
				imageView.setImageResource(R.drawable.favourite_red);
			}
		}
	}
}
