/*
 * Store record with coordinates that Gson can fill, where several fields are read from JSON keys
 * other than their own names. It also sorts by distance. compareTo casts the other object to
 * StoreLocation and compares the two boxed distances, so sorting orders stores by ascending
 * distance. Every store needs setDistance before sorting, because a null distance on either side
 * throws NullPointerException.
 */
package com.bellelor.android.phhs.vo;

import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Store vo with coordinates
 * 
 */
public class StoreLocation implements Comparable {

	private String code;
	private String name;
	/**
	 * address is read from the JSON key "pic"; each annotated field below likewise takes the key
	 * in its annotation, so renaming a field does not change the key it reads.
	 */
	@SerializedName("pic")
	private String address;
	@SerializedName("addr")
	private String phone;
	@SerializedName("city")
	private String photo;
	@SerializedName("cityId")
	private Long storeId;
	private Double lon;
	private Double lat;
	private Double score;
	@SerializedName("sign")
	private Boolean open;
	@SerializedName("draw")
	private Boolean favorite;
	@SerializedName("drawId")
	private Long updateTime;
	private JSONObject signConstraints;
	private JSONArray businessHours;
	private Float distance;

	@Override
	public int compareTo(Object another) {
		return compareByDistance((StoreLocation) another);
	}

	/**
	 * Float.compareTo orders by numeric value. For example, 1.2 against 3.5 gives a negative
	 * result, so the first store sorts earlier.
	 */
	public int compareByDistance(StoreLocation another) {
		return this.getDistance().compareTo(another.getDistance());
	}

	public Float getDistance() {
		return distance;
	}

	public void setDistance(Float distance) {
		this.distance = distance;
	}

	public JSONObject getSignConstraints() {
		return signConstraints;
	}

	public void setSignConstraints(JSONObject signConstraints) {
		this.signConstraints = signConstraints;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getPhoto() {
		return photo;
	}

	public Long getStoreId() {
		return storeId;
	}

	public Double getLon() {
		return lon;
	}

	public Double getLat() {
		return lat;
	}

	public Double getScore() {
		return score;
	}

	public Boolean getOpen() {
		return open;
	}

	public Boolean getFavorite() {
		return favorite;
	}

	public Long getUpdateTime() {
		return updateTime;
	}

	public JSONArray getBusinessHours() {
		return businessHours;
	}

	public void setBusinessHours(JSONArray businessHours) {
		this.businessHours = businessHours;
	}

	@Override
	public String toString() {
		return "Coupon [tpsignConstraints=" + (signConstraints != null ? signConstraints.toString() : null) + ",name=" + name
				+ ",lon=" + lon + ",lat=" + lat + "]";
	}

}
