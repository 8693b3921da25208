/*
 * Coupon value object that Gson can fill from JSON and that Android can pass between components as
 * a Parcelable. Each annotated field accepts either its main key or an alternate key.
 * writeToParcel writes eight fields in a fixed order, and CouponCreator reads them back in that
 * same order. memo, cids and tppids are not parcelled, and cids and tppids are transient, so Gson
 * also skips them.
 */
package com.bellelor.android.phhs.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;

/**
 * Parcelable coupon
 * 
 */
public class Coupon implements Parcelable {

	/**
	 * Gson fills this from either "couponId" or "id"; the other annotated fields pair their two
	 * keys the same way.
	 */
	@SerializedName(value = "couponId", alternate = "id")
	Long couponId;
	@SerializedName(value = "title", alternate = "desc")
	String title;
	@SerializedName(value = "startTime", alternate = "start")
	Long startTime;
	@SerializedName(value = "endTime", alternate = "end")
	Long endTime;
	@SerializedName(value = "description", alternate = "picLarge")
	String description;
	@SerializedName(value = "note", alternate = "picSmall")
	String note;
	@SerializedName(value = "code", alternate = "picSuAppSmall")
	String code;
	/**
	 * price has no annotation, so Gson matches it by its field name, and it defaults to 0 when
	 * absent.
	 */
	float price;
	@SerializedName(value = "memo", alternate = "detail")
	private String memo;
	private transient JSONArray cids;
	private transient JSONArray tppids;

	public Long getCouponId() {
		return couponId;
	}

	public String getCode() {
		return code;
	}

	public JSONArray getCids() {
		return cids;
	}

	public void setCids(JSONArray cids) {
		this.cids = cids;
	}

	public JSONArray getTppids() {
		return tppids;
	}

	public void setTppids(JSONArray tppids) {
		this.tppids = tppids;
	}

	public String getTitle() {
		return title;
	}

	public Long getStartTime() {
		return startTime;
	}

	public Long getEndTime() {
		return endTime;
	}

	public String getDescription() {
		return description;
	}

	public String getNote() {
		return note;
	}

	public float getPrice() {
		return price;
	}

	public String getMemo() {
		return memo;
	}

	/**
	 * Android looks up this static CREATOR field to rebuild coupons from a Parcel.
	 */
	public static final Parcelable.Creator<Coupon> CREATOR = new CouponCreator();

	@Override
	public String toString() {
		return "Coupon [cids=" + (cids != null ? cids.toString() : null) + ",tppids=" + (tppids != null ? tppids.toString() : null)
				+ ",price=" + price + ",start=" + startTime + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match CouponCreator.parseCoupon exactly, since a Parcel is
		// read back by position and not by name.
		dest.writeLong(couponId);
		dest.writeString(title);
		dest.writeLong(startTime);
		dest.writeLong(endTime);
		dest.writeString(description);
		dest.writeString(note);
		dest.writeString(code);
		dest.writeFloat(price);
	}
}
