/*
 * Rebuilds Coupon objects from a Parcel for Coupon.CREATOR, reading the eight parcelled fields in
 * the order writeToParcel wrote them. memo, cids and tppids stay null on the rebuilt coupon.
 */
package com.bellelor.android.phhs.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The raw Creator type makes the interface methods return Object, so they delegate to the typed
 * helpers below.
 */
final class CouponCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return parseCoupon(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newCouponArray(size);
	}

	public Coupon parseCoupon(Parcel source) {
		Coupon coupon = new Coupon();
		coupon.couponId = source.readLong();
		coupon.title = source.readString();
		coupon.startTime = source.readLong();
		coupon.endTime = source.readLong();
		coupon.description = source.readString();
		coupon.note = source.readString();
		coupon.code = source.readString();
		coupon.price = source.readFloat();
		return coupon;
	}

	public Coupon[] newCouponArray(int size) {
		return new Coupon[size];
	}
}
