/*
 * Runnable that builds and shows a TimePickerDialog2 from the page's JSON parameters and attaches
 * listeners for a chosen time and for a cancel, both of which answer the stored callback. The
 * earliest time offered is the later of the initial time and the time part of starttime. The
 * latest time is the time part of endtime, when endtime has one.
 */
package com.bellelor.brandphhs.cordova.plugin;

import android.app.Activity;
import android.text.TextUtils;

import com.bellelor.brandphhs.wifi.ui.TimePickerDialog2;

import org.apache.cordova.CallbackContext;
import org.json.JSONObject;

/**
 * 时间选择器
 */
class TimePickerTask implements Runnable {
	final YumUIWidget widget;
	final JSONObject params;
	final Activity activity;
	final CallbackContext callback;
	
	TimePickerTask(YumUIWidget widget, JSONObject params, Activity activity, CallbackContext callback) {
		this.widget = widget;
		this.params = params;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void run() {
		int hourOfDay = 0;
		if(params.has("hourOfDay")) {
			// Using optInt after has gives 0 for a value that cannot be read as a number, the same
			// as a missing key.
			hourOfDay = params.optInt("hourOfDay");
		}
		int minute = 0;
		if(params.has("minute")) {
			minute = params.optInt("minute");
		}
		int step = 1;
		if(params.has("step")) {
			// A step that cannot be read as a number falls back to 1.
			step = params.optInt("step", 1);
		}
		
		TimePickerDialog2 picker = new TimePickerDialog2(activity, 1, step, hourOfDay, minute);
		picker.setOnTimeSetListener(new TimePickedListener(this));
		
		//兼容代码 用于支持可配置的时间范围
		
		String starttime="";
		if(params.has("starttime")) {
			starttime = params.optString("starttime");
		}
		String endtime="";
		if(params.has("endtime")) {
			endtime = params.optString("endtime");
		}
		if(!TextUtils.isEmpty(starttime)){
			//日期时间格式1970-01-01 01:01  以空格分割
			if(starttime.indexOf(" ")==-1){
				picker.setMinTime(hourOfDay + ":" + minute);
			}else{
				String[] stime=starttime.split(" ");
				if(stime==null||stime.length!=2){
					picker.setMinTime(hourOfDay + ":" + minute);
				}else{
					//时间格式能否解析
					if(stime[1].indexOf(":")==-1){
						picker.setMinTime(hourOfDay + ":" + minute);
					}else{
						String[] hours=stime[1].split(":");
						if(hours==null||hours.length!=2){
							picker.setMinTime(hourOfDay + ":" + minute);
						}else{
							try {
								int shourOfDay= Integer.parseInt(hours[0]);
								int  sminute= Integer.parseInt(hours[1]);
								// Takes the start time only if it is later than the initial time.
								// With an initial time of 9:30, a starttime of "<day> 10:15" gives
								// 10:15 and "<day> 09:00" gives 9:30. A time with seconds, such as
								// 10:15:00, splits into three parts earlier and falls back to
								// 9:30.
								if((shourOfDay==hourOfDay&&sminute>minute)||shourOfDay>hourOfDay){
									picker.setMinTime(shourOfDay + ":" + sminute);
								}else{
									picker.setMinTime(hourOfDay + ":" + minute);
								}
								
							} catch (Exception e) {
								picker.setMinTime(hourOfDay + ":" + minute);
							}
						}
					}
					
				}
				
			}
		}else{
			picker.setMinTime(hourOfDay + ":" + minute);
		}
		
		 if(TextUtils.isEmpty(endtime)){
			 //结束参数无默认设置
		 }else{
			//日期时间格式1970-01-01 01:01  以空格分割
				if(endtime.indexOf(" ")==-1){
				}else{
					String[] stime=endtime.split(" ");
					if(stime==null||stime.length!=2){
					}else{
						// The time part is passed on without checks, so "<day> 18:00" gives
						// "18:00"; a value with no space, or with more than one space, sets no
						// maximum.
						picker.setMaxTime(stime[1]);
					}
				}
		}
		picker.setOnCancelListener(new TimePickerCancelListener(this));
		picker.show();
		
	}
}
