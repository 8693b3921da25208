/*
 * A DatePickerDialog for choosing only a year and month. The constructor passes a fixed day of 3
 * and titles the dialog as year 年 month 月, and onDateChanged keeps that title current. show()
 * displays the dialog, searches the window's view tree for the DatePicker and hides its day column
 * through reflection.
 */
package com.bellelor.android.phhs.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

public class YearMonthMPickerDialog extends DatePickerDialog {

	public YearMonthMPickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear) {
		super(context, callBack, year, monthOfYear, 3);
		// monthOfYear is zero-based, hence the +1: 0 is titled 1月.
		setTitle(year + "年" + (monthOfYear + 1) + "月");
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		super.onDateChanged(view, year, month, day);
		this.setTitle(year + "年" + (month + 1) + "月");
	}

	@Override
	public void show() {
		// Called first so the window's decor view holds the dialog content before it is searched.
		super.show();
		DatePicker picker = findDatePicker((ViewGroup) getWindow().getDecorView());

		if (null != picker) {
			Class<?> clzPicker = picker.getClass();

			try {

				Field dayOrWeekPickerField = null;
				// Above API level 13 the day field is looked up as mDaySpinner, otherwise as
				// mDayPicker; either way its value is cast to LinearLayout, and a
				// ClassCastException there is not among the caught exceptions.
				if (Build.VERSION.SDK_INT > 13) {
					dayOrWeekPickerField = clzPicker.getDeclaredField("mDaySpinner");
				} else {
					dayOrWeekPickerField = clzPicker.getDeclaredField("mDayPicker");
				}
				dayOrWeekPickerField.setAccessible(true);
				LinearLayout dayOrWeekPickerView = (LinearLayout) dayOrWeekPickerField.get(picker);
				dayOrWeekPickerView.setVisibility(View.GONE);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Depth-first search in child order that returns the first DatePicker found, or null when the
	 * group is null or holds none.
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		if (null != group) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (null != result)
						return result;
				}
			}
		}
		return null;
	}
}
