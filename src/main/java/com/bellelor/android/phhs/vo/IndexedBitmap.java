/*
 * Couples a Bitmap with a boxed Integer index; both stay null until their setters are called.
 */
package com.bellelor.android.phhs.vo;

import android.graphics.Bitmap;

public class IndexedBitmap {

	private Integer index;
	private Bitmap bitmap;

	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}
