/*
 * Read-only category record with an id, a name, a picture path and an icon path; the picture path
 * has no getter and appears only in toString.
 */
package com.bellelor.android.phhs.vo;

/**
 * Coupon category
 * 
 */
public class CouponCategory {

	private Long categoryId;
	private String name;
	private String picPath;
	private String iconPath;

	public Long getCategoryId() {
		return categoryId;
	}

	public String getName() {
		return name;
	}

	public String getIconPath() {
		return iconPath;
	}

	@Override
	public String toString() {
		return "CouponCat [id=" + categoryId + ",name=" + name + ",picPath=" + picPath + ",iconPath=" + iconPath + "]";
	}

}
