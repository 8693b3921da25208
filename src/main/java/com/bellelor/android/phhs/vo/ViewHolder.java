/*
 * Public holder for a row's title view, icon view and row index.
 */
package com.bellelor.android.phhs.vo;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {

	public TextView titleView;
	public ImageView iconView;
	public int rowIndex;

}
