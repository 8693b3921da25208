/*
 * A dialog for choosing an hour and minute with plus and minus buttons or vertical flings on the
 * two columns, optionally bounded by "HH:mm" min and max strings. Buttons call the increment and
 * decrement methods directly. A fling starts a ScrollRunnable thread that posts codes 3 to 6 to
 * tickHandler, which calls the same methods on the thread that built the dialog. Each step clamps
 * to the bounds, normalizeTime pulls the pair back inside them, and both labels are redrawn. The
 * volatile isScrolling and scrollThread fields are shared with scroll threads, so touches, set,
 * cancel, back or a newer fling stop older scrolls.
 */
package com.bellelor.brandphhs.wifi.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bellelor.mos.R;

import java.lang.ref.WeakReference;

import org.apache.log4j.Logger;

public class TimePickerDialog2 extends 
								Dialog
{
	/**
	 * Step sizes; a zero step given to the constructor becomes 1.
	 */
	private int             	hourStep 	= 1;
	private int             	minuteStep 	= 1;
	private int 				hour;
	private int 				minute;
	/**
	 * Bounds as "H:m" strings, parsed again on every step; null or unparsable means no bound.
	 */
	private String 			   	maxTime;
	private String 			   	minTime;
	
	private OnTimeSetListener 	listener;
	
	private Button            	hourPlusButton;
	private Button            	hourMinusButton;
	private Button            	minutePlusButton;
	private Button            	minuteMinusButton;
	private Button            	setButton;
	private Button            	cancelButton;
	private TextView          	hourText;
	private TextView          	minuteText;
	
	private View 				hourLayout;
	private View 				minuteLayout;
	private View 				buttonLayout;
	private GestureDetector 	hourGestureDetector;
	private GestureDetector 	minuteGestureDetector;
	Handler 					tickHandler; //接收滚动线程发来的增减消息
	volatile boolean 			isScrolling;//滑动滚动是否进行中
	/**
	 * Thread of the latest fling; an older scroll thread sees a different value here and stops.
	 */
	volatile Thread 			scrollThread;

/**
 * Checks the ranges, then inflates R.layout.time_picker and wires the listeners; a step of 0
 * passes the check and becomes 1. tickHandler binds to the current thread's Looper, so scroll
 * messages are handled on the thread that builds the dialog.
 */
public TimePickerDialog2(Context context, 
               int hourStep,
               int minuteStep, 
               int hour,
               int minute) {
	super(context);
   	
   	if (hourStep > 23 || hourStep < 0) {
           throw new IllegalArgumentException("hourStep must smaller than 24 and bigger than 0");
       } else if (minuteStep > 59 || minuteStep < 0) {
           throw new IllegalArgumentException("minuteStep must smaller than 60 and bigger than 0");
       } else if (hour > 23 || hour < 0) {
           throw new IllegalArgumentException("hourOfDay is not hour number");
       } else if (minute > 59 || minute < 0) {
           throw new IllegalArgumentException("minute is not minute number");
       }
   	
   	tickHandler = new TimePickerHandler(this);
       
       if (hourStep == 0) {
           this.hourStep = 1;
       } else {
           this.hourStep = hourStep;
       }
       
       if (minuteStep == 0) {
           this.minuteStep = 1;
       } else {
           this.minuteStep = minuteStep;
       }
       
       this.hour = hour;
       this.minute = minute;
       
       // Must come before setContentView, because Android rejects window feature requests once
       // content is set.
       requestWindowFeature(Window.FEATURE_NO_TITLE);
       setContentView(R.layout.time_picker);
       
       hourPlusButton = (Button) findViewById(R.id.hour_plus_btn);
       hourMinusButton = (Button) findViewById(R.id.hour_minus_btn);
       minutePlusButton = (Button) findViewById(R.id.minute_plus_btn);
       minuteMinusButton = (Button) findViewById(R.id.minute_minus_btn);
       
       setButton = (Button) findViewById(R.id.time_set_btn);
       cancelButton = (Button) findViewById(R.id.cancel_btn);
       
       hourText = (TextView) findViewById(R.id.hour_txt);
       minuteText = (TextView) findViewById(R.id.minute_txt);
       
       hourLayout = findViewById(R.id.hour_layout);
       minuteLayout = findViewById(R.id.minute_layout);
       buttonLayout = findViewById(R.id.dialog_btn_layout);
       // Each column gets its own detector, whose listener remembers which layout it serves, so
       // onFling knows which value to change.
       hourGestureDetector = new GestureDetector(context, new FlingGestureListener(hourLayout));
       minuteGestureDetector = new GestureDetector(context, new FlingGestureListener(minuteLayout));
       
       // set listener
       DialogTouchListener touchListener = new DialogTouchListener();
       hourLayout.setOnTouchListener(touchListener);
       minuteLayout.setOnTouchListener(touchListener);
       
       final DialogClickListener clickListener = new DialogClickListener();
       hourPlusButton.setOnClickListener(clickListener);
       hourMinusButton.setOnClickListener(clickListener);
       minutePlusButton.setOnClickListener(clickListener);
       minuteMinusButton.setOnClickListener(clickListener);
       setButton.setOnClickListener(clickListener);
       cancelButton.setOnClickListener(clickListener);

       // Shows the starting values before any input.
       updateHourText();
       updateMinuteText();
}

@Override
public void onBackPressed() {
	super.onBackPressed();
	// Stops a running scroll thread at its next step once the dialog is backed out of.
	isScrolling = false;
}

private void updateHourText() {
   // Pads single digits with a leading zero, so 7 shows as "07".
   if (this.hour/10 == 0)
       hourText.setText("0"+this.hour);
   else
       hourText.setText(this.hour+"");
}

private void updateMinuteText() {
   if (this.minute/10 == 0)
       minuteText.setText("0"+this.minute);
   else
       minuteText.setText(this.minute+"");
}

/**
 * Throws unless the value parses as two integers separated by ':'. If a min is set, the max must
 * also be strictly later than it, or it throws and the earlier max is kept.
 */
public void setMaxTime(String maxTime) {
   String oldMaxTime = this.maxTime;
   this.maxTime = maxTime;
   
   // The parse helpers read the field, so the new value is stored first and checked afterwards.
   int[] max  = parseMaxTime();
   int[] min = parseMinTime();
   if (max == null) {
       throw new IllegalArgumentException("maxTime must be HH:mm");
   } else if (min != null) {
       if (max[0] < min[0] || (max[0] == min[0] && max[1] <= min[1])) {
           this.maxTime = oldMaxTime;
       }
       if (max[0] < min[0]) {
           throw new IllegalArgumentException("given hour smaller than min hour");
       } else if (max[0] == min[0] && max[1] <= min[1]) {
           throw new IllegalArgumentException("given time smaller than min time");
       }
   }
}

/**
 * Works like setMaxTime in mirror: the new min must parse and be strictly earlier than any max, or
 * it throws after restoring the previous min. Example: with max 18:00, a min of "18:00" throws and
 * the old min stays.
 */
public void setMinTime(String minTime) {
   String oldMinTime = this.minTime;
   this.minTime = minTime;
   
   int[] max  = parseMaxTime();
   int[] min = parseMinTime();
   if (min == null) {
       throw new IllegalArgumentException("minTime must be HH:mm");
   } else if (max != null) {
       if (max[0] < min[0] || (max[0] == min[0] && max[1] <= min[1])) {
           this.minTime = oldMinTime;
       }
       if (max[0] < min[0]) {
           throw new IllegalArgumentException("given hour bigger than max hour");
       } else if (max[0] == min[0] && max[1] <= min[1]) {
           throw new IllegalArgumentException("given time bigger than max time");
       }
   }
}
/**
 * Adds hourStep only while the hour is below the max hour, or below 23 with no max, and clamps the
 * result to that limit. Example: hour 22, step 3, no max gives 23. normalizeTime then pulls the
 * minute back inside the bounds.
 */
private void incrementHour() {
   
   int[] max  = parseMaxTime();
   int[] min = parseMinTime();
   
   if ((max == null || this.hour < max[0]) 
           && (max != null || this.hour < 23)) {
       this.hour = this.hour + this.hourStep;
       
       if (max != null && this.hour > max[0]) {
           this.hour = max[0];
       } else if (max == null && this.hour > 23) {
           this.hour = 23;
       }
   }

   normalizeTime();
   
   updateHourText();
   updateMinuteText();
}

/**
 * Mirror of incrementHour toward the min hour, or 0 with no min. Example: hour 1, step 3, no min
 * gives 0.
 */
private void decrementHour() {
   
   int[] max  = parseMaxTime();
   int[] min = parseMinTime();
   
   if ((min == null || this.hour > min[0]) 
           && (min != null || this.hour > 0)) {
       this.hour = this.hour - this.hourStep;
       
       if (min != null && this.hour < min[0]) {
           this.hour = min[0];
       } else if (min == null && this.hour < 0) {
           this.hour = 0;
       }
   }

   normalizeTime();
   
   updateHourText();
   updateMinuteText();
}
/**
 * Adds minuteStep unless already at the max, or at 59 with no max. It subtracts getMinuteCarry
 * when the result passes the max minute in the max hour or passes 59; the hour is not carried
 * here. Example: step 15, minute 50 gives 65 - 60 = 5.
 */
private void incrementMinute() {
   
   int[] max  = parseMaxTime();

   if ((max == null || hour < max[0] || minute < max[1]) 
           && (max != null || this.minute < 59)) {
       
    this.minute = this.minute + this.minuteStep;

       if (max != null && hour >= max[0] && this.minute > max[1]) {
           this.minute = this.minute - getMinuteCarry();

       } else if (max == null && this.minute > 59) {
           this.minute = this.minute - getMinuteCarry();

       } else if (this.minute > 59) {
           this.minute = this.minute - getMinuteCarry();
       }
   }

   normalizeTime();
   
   updateHourText();
   updateMinuteText();
}

/**
 * Mirror of incrementMinute: subtracts minuteStep and adds getMinuteCarry back when the result
 * drops below the min minute in the min hour or below 0. Example: step 15, minute 5 gives -10 + 60
 * = 50.
 */
private void decrementMinute() {
   
   int[] min  = parseMinTime();

   if ((min == null || hour > min[0] || minute > min[1]) 
           && (min != null || minute > 0)) {
       
       minute = minute - minuteStep;

       if (min != null && hour <= min[0] && minute < min[1]) {
           minute = minute + getMinuteCarry();

       } else if (min == null && minute < 0) {
           minute = minute + getMinuteCarry();

       } else if (minute < 0) {
           minute = minute + getMinuteCarry();
       }
   }

   normalizeTime();
   
   updateHourText();
   updateMinuteText();
}

/**
 * Only the first matching branch runs. That branch steps the minute by minuteStep, and borrows or
 * carries hourStep when the minute leaves 0-59 (a carry past hour 23 settles on the min minute
 * instead), until the value is back in range. Example: max
 * 10:30, step 15, at 10:45 gives 10:30.
 */
private void normalizeTime() {
   
   int[] max  = parseMaxTime();
   int[] min = parseMinTime();
   
   if (max != null && hour == max[0] && minute > max[1]) {
       while (hour == max[0] && minute > max[1]) {
           minute = minute - minuteStep;
           if (minute < 0) {
               hour = hour - hourStep;
               minute = minute + getMinuteCarry();
           }
       }
   } else if (min != null && hour == min[0] && minute < min[1]) {
       while (hour == min[0] && minute < min[1]) {
           minute = minute + minuteStep;
           if (minute > 59 && hour + hourStep > 23) {
               minute = min[1];
           } else if (minute > 59) {
               hour = hour + hourStep;
               minute = minute - getMinuteCarry();
           }
       }
   } else if (minute > 59) {
       // Example with no bounds, step 15, minute 65: 65 - 15 = 50 is in range, so the loop ends
       // with the hour unchanged.
       while (minute > 59) {
           minute = minute - minuteStep;
           if (minute < 0) {
               hour = hour - hourStep;
               minute = minute + getMinuteCarry();
           }
       }
   } else if (minute < 0) {
       // Example, step 15, minute -10: -10 + 15 = 5 ends the loop without touching the hour.
       while (minute < 0) {
           minute = minute + minuteStep;
           if (minute > 59) {
               hour = hour + hourStep;
               minute = minute - getMinuteCarry();
           }
       }
   }
}

/**
 * Returns {hour, minute} from "H:m". It gives null when the string is null, has no colon, splits
 * into other than two parts, or has a non-integer part (logged). "10:" splits into one part and
 * gives null. Values are not range-checked, so "25:99" parses.
 */
private int[] parseMaxTime() {
   if (this.maxTime == null || this.maxTime.indexOf(":") == -1) {
       return null;
   } else {
       String[] tm = this.maxTime.split(":");
       
       if (tm.length != 2) {
           return null;
       } else {
           int[] t = new int[2];
           try {
               t[0] = Integer.parseInt(tm[0]);
               t[1] = Integer.parseInt(tm[1]);
           } catch (NumberFormatException ex) {
               getLogger().warn(ex.toString(), ex);
               return null;
           }
           
           return t;
       }
   }
}

/**
 * Same rules as parseMaxTime, applied to minTime.
 */
private int[] parseMinTime() {
   if (this.minTime == null || this.minTime.indexOf(":") == -1) {
       return null;
   } else {
       String[] tm = this.minTime.split(":");
       
       if (tm.length != 2) {
           return null;
       } else {
           int[] t = new int[2];
           try {
               t[0] = Integer.parseInt(tm[0]);
               t[1] = Integer.parseInt(tm[1]);
           } catch (NumberFormatException ex) {
               getLogger().warn(ex.toString(), ex);
               return null;
           }
           
           return t;
       }
   }
}

// largest multiple of minuteStep that fits in one hour
private int getMinuteCarry() {
   // Example: step 7 gives (60/7)*7 = 56, so wrapping 62 gives 6; step 15 gives 60.
   return (60/minuteStep)*minuteStep;
}

/**
 * Used by this class and by ScrollRunnable; each call looks up the same log4j logger by name.
 */
static Logger getLogger() {
   return Logger.getLogger("TimePickerDialog");
}

/**
 * Each fling starts a new thread, which replaces any earlier one. That thread only posts
 * messages, and tickHandler applies them.
 */
private void startScrolling(long delay, int steps, int column, boolean positive) {
   ScrollRunnable runnable =
           new ScrollRunnable(this, steps, column, positive, delay);
   Thread thread = new Thread(runnable);
   // Published before start, so the new thread finds itself current on its first check and the
   // older thread stops at its next one.
   scrollThread = thread;
   thread.start();
}

/**
* Interface definition for a callback to be invoked when a time is
* set.
*/
public interface OnTimeSetListener {
   
   /**
    * On time set.
    *
    * @param dialog the dialog associated with this listener.
    * @param hourOfDay the hour of day that was set.
    * @param minute the minute that was set.
    */
   void onTimeSet(TimePickerDialog2 dialog, int hourOfDay, int minute);
}

/**
 * Holds the dialog only through a weak reference, and drops messages once it is collected. Codes 3
 * to 6 map to hour up, hour down, minute up and minute down; any other code does nothing.
 */
static class TimePickerHandler extends Handler {
   
   private WeakReference<TimePickerDialog2> dialogRef;
   
   public TimePickerHandler(TimePickerDialog2 dialog) {
       super(Looper.myLooper());
       this.dialogRef = new WeakReference<TimePickerDialog2>(dialog);
   }
   
   @Override
   public void handleMessage(final Message msg) {
       super.handleMessage(msg);

       TimePickerDialog2 dialog = dialogRef.get();
       if (dialog != null) {
           switch (msg.what) {
           case 3:
               dialog.incrementHour();
               break;
           case 4:
               dialog.decrementHour();
               break;
           case 5:
               dialog.incrementMinute();
               break;
           case 6:
               dialog.decrementMinute();
               break;
           }
       }
   }
   
}

/**
 * Turns a fling on one column into a scroll thread; only onDown and onFling act.
 */
class FlingGestureListener implements GestureDetector.OnGestureListener {

   private View layout;
   
   public FlingGestureListener(View layout) {
       this.layout = layout;
   }
   
   @Override
   public boolean onDown(MotionEvent e) {
       // Any new touch stops a running scroll at its next step.
       isScrolling = false;
       return false;
   }
   
   @Override
   public void onShowPress(MotionEvent e) {
   }
   
   @Override
   public boolean onSingleTapUp(MotionEvent e) {
       return false;
   }
   
   @Override
   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
           float distanceY) {
       return false;
   }
   
   @Override
   public void onLongPress(MotionEvent e) {
   }
   
   @Override
   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
       float y1 = e1.getY(); 
       float y2 = e2.getY();
       float distanceY = y2 - y1; 
       
       long t1 = e1.getEventTime();
       long t2 = e2.getEventTime();
       long duration = t2 - t1;
       
       // Longer flings scroll further, with one step per 30 ms of fling and a first pause of a
       // tenth of the duration. Example: a 300 ms fling gives 10 steps with pauses of 30, 60, 90
       // ms and so on; a fling under 30 ms gives none.
       int steps = (int) (duration / TickMilliseconds);
       // Set before the thread starts, since the thread stops as soon as it finds this false.
       isScrolling = true;
       
       if (layout == hourLayout) {
           // A downward drag (y grows) decrements and an upward one increments.
           if (distanceY > 0) {
               startScrolling(duration / 10, steps, 1, false); // decrement hour
           } else {
               startScrolling(duration / 10, steps, 1, true); // increment hour
           }
       } else if (layout == minuteLayout) {
           if (distanceY > 0) {
               startScrolling(duration / 10, steps, 2, false); // decrement minute
           } else {
               startScrolling(duration / 10, steps, 2, true); // increment minute
           }
       }
       
       return false;
   }
  }

class DialogTouchListener implements View.OnTouchListener {
   
   @Override
   public boolean onTouch(View v, MotionEvent event) {
       
       // Consumes every event on either column so the detector sees the whole gesture; any other
       // view gets false.
       boolean ret = true;
       if (v == hourLayout) {
           hourGestureDetector.onTouchEvent(event);
       } else if (v == minuteLayout) {
           minuteGestureDetector.onTouchEvent(event);
       } else {
           ret = false;
       }
       
       return ret;
   }
}

class DialogClickListener implements View.OnClickListener {
   
   @Override
   public void onClick(View v) {
       if (v == hourPlusButton) {
           incrementHour();
       } else if (v == hourMinusButton) {
           decrementHour();
       } else if (v == minutePlusButton) {
           incrementMinute();
       } else if (v == minuteMinusButton) {
           decrementMinute();
       } else if (v == setButton) {
           // Stops a running scroll at its next step; the current hour and minute are reported as
           // they are, then the dialog is dismissed.
           isScrolling = false;
           
           if (listener != null) {
               listener.onTimeSet(TimePickerDialog2.this, hour, minute);
           }

           dismiss();
           
       } else if (v == cancelButton) {
           // Uses cancel() so the Dialog's cancel listener runs; the time listener is not called.
           isScrolling = false;
           cancel();
       }
   }   
}
public void setOnTimeSetListener(OnTimeSetListener l) {
   listener = l;
}

// fling duration per scroll step, in milliseconds
private static final int TickMilliseconds = 30;
}
