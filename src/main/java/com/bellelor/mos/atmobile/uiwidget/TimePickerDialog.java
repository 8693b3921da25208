/*
 * A modal hour-and-minute picker dialog whose two numeric columns change by configurable steps,
 * through plus/minus buttons or by flinging each column up or down. Every change goes through
 * plusHour, minusHour, plusMinute or minusMinute; each then calls fixUpMinute to pull the minute
 * back inside optional "HH:mm" bounds and redraws both zero-padded labels. A fling starts a
 * background thread that posts repeated step messages to a Handler, so the steps themselves run on
 * the dialog's looper thread. The shared volatile actionLock and flyThread fields decide when that
 * thread stops: a new touch, confirm, cancel, back, or a newer fling.
 */
package com.bellelor.mos.atmobile.uiwidget;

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

/**
 * <li>
 * <p>【功能简述】</p>
 * 类似于android API的TimePickerDialog。
 * </li>
 */
public class TimePickerDialog extends Dialog {

    private static final String TAG = "TimePickerDialog";

    /**
     * Receives the chosen time when the set button is pressed; it may stay null, in which case the
     * dialog just closes.
     */
    private OnTimeSetListener onTimeSetListener;
    private Button hourPlusBtn;
    private Button hourMinusBtn;
    private Button minutePlusBtn;
    private Button minuteMinusBtn;
    private Button timeSetBtn;
    private Button cancelBtn;
    private TextView hourTxt;
    private TextView minuteTxt;
    private View hourLayout;
    private View minuteLayout;
    private View dialogBtnLayout;
    /**
     * Step sizes used by every increment and decrement, including the borrowing loops in
     * fixUpMinute; the constructor turns a requested 0 into 1, so division by minuteStep in
     * getMaxMinuteStepLoop never sees zero.
     */
    private int hourStep = 1;
    private int minuteStep = 1;
    /**
     * Current selection, kept within 0..23 and 0..59 by the constructor checks and the clamping
     * logic.
     */
    private int hourOfDay;
    private int minute;
    /**
     * Optional bounds as raw "HH:mm" text; they are parsed again on every use by
     * getMaxTime/getMinTime, and null means unbounded.
     */
    private String maxTime;
    private String minTime;
    private GestureDetector hourGestureDetector;
    private GestureDetector minuteGestureDetector;
    /**
     * Column selectors passed to fly as its witch argument.
     */
    private static final int HOUR = 1;
    private static final int MINUTE = 2;
    
    /**
     * Message codes sent from the fling thread; MyHandler maps each one to the matching step
     * method.
     */
    private static final int HOUR_PLUS = 3;
    private static final int HOUR_MINUS = 4;
    private static final int MINITE_PLUS = 5;
    private static final int MINUTE_MINUS = 6;
    
    /**
     * Written by the UI thread and read by the fling thread, hence volatile; true only while a
     * fling is allowed to keep ticking.
     */
    volatile boolean actionLock;
    /**
     * The thread of the most recent fling; an older thread sees it is no longer this value and
     * exits.
     */
    private volatile Thread flyThread;
    Handler handler;

    /**
     * Rejects out-of-range values with IllegalArgumentException; a step of 0 is accepted here and
     * then replaced by 1.
     */
    public TimePickerDialog(Context context, int hourStep, int minuteStep
          , int hourOfDay , int minute) {
        super(context);
        if(hourStep > 23 || hourStep < 0)
            throw new IllegalArgumentException("hourStep must smaller than 24 and bigger than 0");
        if(minuteStep > 59 || minuteStep < 0)
            throw new IllegalArgumentException("minuteStep must smaller than 60 and bigger than 0");
        if(hourOfDay > 23 || hourOfDay < 0)
            throw new IllegalArgumentException("hourOfDay is not hour number");
        if(minute > 59 || minute < 0)
            throw new IllegalArgumentException("minute is not minute number");
        // Created on the constructing thread, so fling messages are handled on that thread's
        // looper.
        handler = new MyHandler(this);
        if(hourStep == 0)
            this.hourStep = 1;
        else
            this.hourStep = hourStep;
        if(minuteStep == 0)
            this.minuteStep = 1;
        else
            this.minuteStep = minuteStep;
        this.hourOfDay = hourOfDay;
        this.minute = minute;
        // Must run before setContentView, since Android refuses window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.time_picker);
        hourPlusBtn = (Button)findViewById(R.id.hour_plus_btn);
        hourMinusBtn = (Button)findViewById(R.id.hour_minus_btn);
        minutePlusBtn = (Button)findViewById(R.id.minute_plus_btn);
        minuteMinusBtn = (Button)findViewById(R.id.minute_minus_btn);
        timeSetBtn = (Button)findViewById(R.id.time_set_btn);
        cancelBtn = (Button)findViewById(R.id.cancel_btn);
        hourTxt = (TextView)findViewById(R.id.hour_txt);
        minuteTxt = (TextView)findViewById(R.id.minute_txt);
        hourLayout = findViewById(R.id.hour_layout);
        minuteLayout = findViewById(R.id.minute_layout);
        dialogBtnLayout = findViewById(R.id.dialog_btn_layout);
        // One detector per column; each listener remembers its column view so onFling knows which
        // value to change.
        hourGestureDetector = new GestureDetector(context, new GestureDetectorListener(hourLayout));
        minuteGestureDetector = new GestureDetector(context, new GestureDetectorListener(minuteLayout));
        TouchListener tl = new TouchListener();
        hourLayout.setOnTouchListener(tl);
        minuteLayout.setOnTouchListener(tl);
        ClickListener cl = new ClickListener();
        hourPlusBtn.setOnClickListener(cl);
        hourMinusBtn.setOnClickListener(cl);
        minutePlusBtn.setOnClickListener(cl);
        minuteMinusBtn.setOnClickListener(cl);
        timeSetBtn.setOnClickListener(cl);
        cancelBtn.setOnClickListener(cl);
        // Shows the initial values with two-digit padding.
        performHour();
        performMinute();
    }


    /**
     * Clears actionLock so a running fling thread stops once the dialog is dismissed with the back
     * key.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        actionLock = false;
    }

    /**
     * Pads single-digit values with a leading zero, e.g. 7 shows as "07" while 12 shows as "12".
     */
    private void performHour(){
        if(hourOfDay / 10 == 0){
            hourTxt.setText("0" + hourOfDay);
        }else{
            hourTxt.setText(hourOfDay + "");
        }
    }
    private void performMinute(){
        if(minute / 10 == 0){
            minuteTxt.setText("0" + minute);
        }else{
            minuteTxt.setText(minute + "");
        }
    }
    
    /**
     * The string is stored before it is validated, so it stays in effect even when an exception is
     * thrown. Throws if it does not parse as two integers around a colon, or if a minimum exists
     * and the maximum is not strictly later; for example, a max of 09:00 with a min of 09:00
     * fails.
     */
    public void setMaxTime(String maxTime){
        this.maxTime = maxTime;
        int[] realMaxTime = getMaxTime();
        int[] realMinTime = getMinTime();
        if(realMaxTime != null){
            if(realMinTime != null){
                if(realMaxTime[0] < realMinTime[0])
                    throw new IllegalArgumentException("given hour smaller than min hour");
                else if(realMaxTime[0] == realMinTime[0]){
                    if(realMaxTime[1] <= realMinTime[1]){
                        throw new IllegalArgumentException("given time smaller than min time");
                    }
                }
            }
        }else{
            throw new IllegalArgumentException("maxTime must be HH:mm");
        }
    }
    /**
     * Mirror of setMaxTime: the minimum must parse and, if a maximum exists, must be strictly
     * earlier than it.
     */
    public void setMinTime(String minTime){
        this.minTime = minTime;
        int[] realMaxTime = getMaxTime();
        int[] realMinTime = getMinTime();
        if(realMinTime == null){
            throw new IllegalArgumentException("minTime must be HH:mm");
        }
        if(realMaxTime != null){
            if(realMaxTime[0] < realMinTime[0])
                throw new IllegalArgumentException("given hour bigger than max hour");
            else if(realMaxTime[0] == realMinTime[0]){
                if(realMaxTime[1] <= realMinTime[1]){
                    throw new IllegalArgumentException("given time bigger than max time");
                }
            }
        }
    }

    
    /**
     * Increments only while the hour is below the maximum hour, or below 23 when there is no
     * maximum, then clamps. Example with no maximum and hourStep 3: 21 becomes 24 and is clamped
     * to 23; at 23 nothing changes.
     */
    private void plusHour(){
        int[] realMaxTime = getMaxTime();
        getMinTime();
        // 当前的实践小于最大时间
        if((realMaxTime == null || hourOfDay < realMaxTime[0]) 
                && (realMaxTime != null || hourOfDay < 23)){
            hourOfDay+= hourStep;
            // 判断是否大于最大时间
            if(realMaxTime != null && hourOfDay > realMaxTime[0]){
                hourOfDay = realMaxTime[0];
            }else if(realMaxTime == null && hourOfDay > 23){
                hourOfDay = 23;
            }
        }
        // Moving the hour can leave the minute past a bound on the new hour, so the minute is
        // corrected before redrawing.
        fixUpMinute();
        performHour();
        performMinute();
    }
    private void minusHour(){
        getMaxTime();
        int[] realMinTime = getMinTime();
        // 当前的实践大于最小时间
        if((realMinTime == null || hourOfDay > realMinTime[0])
                && (realMinTime != null || hourOfDay > 0)){
            hourOfDay-= hourStep;
            // 判断是否小于最小时间
            if(realMinTime != null && hourOfDay < realMinTime[0]){
                hourOfDay = realMinTime[0];
            }else if(realMinTime == null && hourOfDay < 0){
                hourOfDay = 0;
            }
        } 
        fixUpMinute();
        performHour();
        performMinute();
    }
    /**
     * Allowed while the time is below the maximum (or minute below 59 when unbounded). Overflow
     * wraps the minute back by the step-aligned cycle without carrying into the hour.
     */
    private void plusMinute(){
        int[] realMaxTime = getMaxTime();
        if((realMaxTime == null || hourOfDay < realMaxTime[0] || minute < realMaxTime[1]) 
                && (realMaxTime != null || minute < 59)){
            minute+=minuteStep;
            // 判断是否大于最大时间
            if(realMaxTime != null && hourOfDay >= realMaxTime[0] && minute > realMaxTime[1]){
                // Example with minuteStep 15: the cycle is 60, so 45 becomes 60 and then wraps to
                // 0; with step 7 the cycle is 56, so 56 becomes 63 and wraps to 7.
                minute = minute - getMaxMinuteStepLoop();
            }else if(realMaxTime == null && minute > 59){
                minute = minute - getMaxMinuteStepLoop();
            } 
            else if(minute > 59){
                minute = minute - getMaxMinuteStepLoop();
            }
        }
        fixUpMinute();
        performHour();
        performMinute();
    }
    /**
     * Mirror of plusMinute: decrements while above the minimum and wraps underflow forward by the
     * same cycle, e.g. step 10 turns 5 into -5 and then 55.
     */
    private void minusMinute(){
        int[] realMinTime = getMinTime();
        if((realMinTime == null || hourOfDay > realMinTime[0] || minute > realMinTime[1]) 
                && (realMinTime != null || minute > 0)){
            minute-=minuteStep;
            // 判断是否小于最小时间
            if(realMinTime != null && hourOfDay <= realMinTime[0] && minute < realMinTime[1]){
                minute = minute + getMaxMinuteStepLoop();
            }else if(realMinTime == null && minute < 0){
                minute = minute + getMaxMinuteStepLoop();
            }else if(minute < 0){
                minute = minute + getMaxMinuteStepLoop();
            }
        }
        fixUpMinute();
        performHour();
        performMinute();
    }
    /**
     * Walks the minute in minuteStep increments until it is no longer past the maximum on the max
     * hour or before the minimum on the min hour; crossing below 0 or above 59 borrows or carries
     * one hourStep. The last two branches only normalize minutes outside 0..59.
     */
    private void fixUpMinute(){
        int[] realMaxTime = getMaxTime();
        int[] realMinTime = getMinTime();
        if (realMaxTime != null && hourOfDay == realMaxTime[0]
                && minute > realMaxTime[1]) {
            // Example with max 10:30, step 10, at 10:45: 45 goes to 35 and then 25, and the loop
            // ends because 25 is not past 30.
            while(hourOfDay == realMaxTime[0] && minute > realMaxTime[1]){
                minute-=minuteStep;
                if(minute < 0){
                    hourOfDay-=hourStep;
                    minute = minute + getMaxMinuteStepLoop();
                }
            }
        } else if (realMinTime != null && hourOfDay == realMinTime[0]
                && minute < realMinTime[1]) {
            while(hourOfDay == realMinTime[0] && minute < realMinTime[1]){
                minute+=minuteStep;
                if(minute > 59){
                    hourOfDay+=hourStep;
                    minute = minute - getMaxMinuteStepLoop();
                }
            }
        } else if(minute > 59){
            while(minute > 59){
                minute-=minuteStep;
                if(minute < 0){
                    hourOfDay-=hourStep;
                    minute = minute + getMaxMinuteStepLoop();
                }
            }
        }else if(minute < 0){
            while(minute < 0){
                minute+=minuteStep;
                if(minute > 59){
                    hourOfDay+=hourStep;
                    minute = minute - getMaxMinuteStepLoop();
                }
            }
        }
    }
    
    /**
     * Parses maxTime as "H:m": it needs a colon, exactly two parts and two integers, otherwise
     * null (a NumberFormatException is logged). The parsed numbers are not range-checked.
     */
    private int[] getMaxTime(){
        if(maxTime != null && maxTime.indexOf(":")!=-1){
            String[] maxTimes = maxTime.split(":");
            int[] realMaxTime;
            if(maxTimes.length == 2){
                realMaxTime = new int[2];
            }else{
                return null;
            }
            try {
                realMaxTime[0] = Integer.parseInt(maxTimes[0]);
                realMaxTime[1] = Integer.parseInt(maxTimes[1]);
                return realMaxTime;
            } catch (NumberFormatException e) {
                getLogger().warn(e.toString(), e);
                return null;
            }
        }
        return null;
    }
    /**
     * Same parsing as getMaxTime, applied to minTime.
     */
    private int[] getMinTime(){
        if(minTime != null && minTime.indexOf(":")!=-1){
            String[] minTimes = minTime.split(":");
            int[] realMinTime;
            if(minTimes.length == 2){
                realMinTime = new int[2];
            }else{
                return null;
            }
            try {
                realMinTime[0] = Integer.parseInt(minTimes[0]);
                realMinTime[1] = Integer.parseInt(minTimes[1]);
                return realMinTime;
            } catch (NumberFormatException e) {
                getLogger().warn(e.toString(), e);
                return null;
            }
        }
        return null;
    }
    /**
     * Largest multiple of minuteStep not above 60, used as the wrap distance so wrapped minutes
     * stay on the step grid; for step 7 it is 8 × 7 = 56.
     */
    private int getMaxMinuteStepLoop(){
        return (60 / minuteStep) * minuteStep;
    }
    
    /**
     * Runs count ticks on a new thread, each posting one step message; left selects plus. The
     * thread never touches views; MyHandler applies each step on the looper thread.
     */
    private void fly(final long duration, final int count, final int witch, final boolean left){

        Thread thread = new Thread(new Runnable() {
            
            @Override
            public void run() {
                try {
                    for(int i = 0; i < count; i++){
                        // A newer fling replaces this one
                        if(flyThread != Thread.currentThread())
                            break;
                        // 一旦 actionLock 被清除（新的触摸、确定、取消或返回），立即停止
                        if(actionLock == false)
                            break;
                        // A message is created each iteration because a Message cannot be reused
                        // once it has been sent.
                        Message message = Message.obtain();
                        if(HOUR == witch){
                            if(left == true){
                                message.what = HOUR_PLUS;
                            }else {
                                message.what = HOUR_MINUS;
                            }
                        }else if(MINUTE == witch){
                            if(left == true){
                                message.what = MINITE_PLUS;
                            }else {
                                message.what = MINUTE_MINUS;
                            }
                        }
                        handler.sendMessage(message);
                        try {
                            // Each pause is 30 ms longer than the one before, so the spin slows
                            // down. Example: a 300 ms fling gives count 10 and duration 30,
                            // sleeping 30, 60, … 300 ms.
                            Thread.sleep(duration + (long)(i * 30));
                        } catch (InterruptedException e) {
                            getLogger().warn(e.toString(), e);
                        }
                    }
                } catch (Exception e) {
                    getLogger().warn(e.toString(), e);
                }
            }
        });
        // Publishing the new thread before starting it makes any earlier fling thread exit at its
        // next check.
        flyThread = thread;
        thread.start();
    }
    
    /**
     * Holds the dialog weakly so queued messages do not keep a dismissed dialog alive; a message
     * that arrives after collection is ignored.
     */
    static class MyHandler extends Handler{
        public WeakReference<TimePickerDialog> timePicker;
        public MyHandler(TimePickerDialog timePicker){
            // Binds to the current thread's looper, so the dialog must be built on a thread that
            // has one, normally the main thread.
            super(Looper.myLooper());
            this.timePicker = new WeakReference<TimePickerDialog>(timePicker);
        }
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case HOUR_PLUS:
                if(timePicker.get() != null)
                    timePicker.get().plusHour();
                break;
            case HOUR_MINUS:
                if(timePicker.get() != null)
                    timePicker.get().minusHour();
                break;
            case MINITE_PLUS:
                if(timePicker.get() != null)
                    timePicker.get().plusMinute();
                break;
            case MINUTE_MINUS:
                if(timePicker.get() != null)
                    timePicker.get().minusMinute();
                break;
            }
        }
    }
    
    /**
     * Turns flings on one column into timed spins; every other gesture callback consumes nothing.
     */
    class GestureDetectorListener implements GestureDetector.OnGestureListener{

        private View view;
        
        public GestureDetectorListener(View view){
            this.view = view;
        }
        @Override
        public boolean onDown(MotionEvent e) {
            // Any new touch clears actionLock, which stops a spin that is still running.
            actionLock = false;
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

        /**
         * e1 is the down event, so duration is the whole gesture time; a downward move (positive
         * Y) decreases the value and any other direction increases it.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            float firstY = e1.getY();
            float secondY = e2.getY();
            long firstDownTime = e1.getEventTime();
            long secondDownTime = e2.getEventTime();
            float moveY = secondY - firstY;
            long duration = secondDownTime - firstDownTime;
            // One tick per 30 ms of gesture, so a quick flick below 30 ms gives 0 ticks and no
            // change.
            int count = (int)(duration / 30);
            // Set before fly starts so the new thread's first actionLock check passes.
            actionLock = true;
            if(view == hourLayout){
                if(moveY > 0){
                    fly(duration/10, count, HOUR, false);
                }else{
                    fly(duration/10, count, HOUR, true);
                }
            }else if(view == minuteLayout){
                if(moveY > 0){
                    fly(duration/10, count, MINUTE, false);
                }else{
                    fly(duration/10, count, MINUTE, true);
                }
            }
            return false;
        }
        
    }
    
    /**
     * Sends each column's raw touch events to that column's own detector.
     */
    class TouchListener implements View.OnTouchListener{

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Returning true for the down event is needed for Android to deliver the rest of the
            // gesture, without which onFling would never fire.
            boolean consume = true;
            if(view == hourLayout){
                hourGestureDetector.onTouchEvent(event);
            }else if(view == minuteLayout){
                minuteGestureDetector.onTouchEvent(event);
            }else{
                consume = false;
            }
            return consume;
        }
        
    }
    
    /**
     * Buttons step once per click; set and cancel clear actionLock first so no fling tick runs
     * after the dialog closes.
     */
    class ClickListener implements View.OnClickListener{
        
        @Override
        public void onClick(View view) {
            if(view == hourPlusBtn){
                plusHour();
            }else if(view == hourMinusBtn){
                minusHour();
            }else if(view == minutePlusBtn){
                plusMinute();
            }else if(view == minuteMinusBtn){
                minusMinute();
            }else if(view == timeSetBtn){
                // The listener is called before dismiss, with the values currently shown.
                actionLock = false;
                if(onTimeSetListener != null){
                    onTimeSetListener.onTimeSet(TimePickerDialog.this, hourOfDay, minute);
                }
                dismiss();
            }else if(view == cancelBtn){
                actionLock = false;
                cancel();
            }
        }
    }
    
    /**
     * Callback for the confirmed time; hourOfDay is 0..23 and minute is 0..59.
     */
    public interface OnTimeSetListener{
        void onTimeSet(TimePickerDialog view, int hourOfDay, int minute);
    }
    
    public void setOnTimeSetListener(OnTimeSetListener onTimeSetListener){
        this.onTimeSetListener = onTimeSetListener;
    }
    
    /**
     * Log4j logger shared by the parse failures and the fling thread, named by TAG.
     */
    static Logger getLogger(){
        return Logger.getLogger(TAG);
    }

}
