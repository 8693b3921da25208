/*
 * Background work for one fling on the time picker. It posts up to steps adjust messages to the
 * dialog's tickHandler: 3 or 4 for hour up or down, 5 or 6 for minute up or down. The pause after
 * each message grows, so the scroll slows down as it goes.
 */
package com.bellelor.brandphhs.wifi.ui;

import android.os.Message;

class ScrollRunnable implements Runnable {
	final TimePickerDialog2 dialog;
   final int steps;
   final int column;
   final boolean positive;
   final long delay;
   
   ScrollRunnable(TimePickerDialog2 dialog, int steps, int column, boolean positive, long delay) {
       this.dialog = dialog;
       this.steps = steps;
       this.column = column;
       this.positive = positive;
       this.delay = delay;
   }
   
   @Override
   public void run() {
       try {
           for (int i = 0; i < this.steps; i++) {
               // A newer fling replaces this one.
               if (this.dialog.scrollThread != Thread.currentThread()) {
                   break;
               }
               // Cleared by a new touch, back, set or cancel, which stops the scroll at its next
               // step.
               if (!this.dialog.isScrolling) {
                   break;
               }
               
               Message msg = Message.obtain();
               // A column other than 1 or 2 leaves what at 0, which the handler ignores.
               if (1 == this.column) {
                   if (positive) {
                       msg.what = 3; // increase hour
                   } else {
                       msg.what = 4; // decrease hour
                   }
               } else if (2 == this.column) {
                   if (positive) {
                       msg.what = 5; // increase minute
                   } else {
                       msg.what = 6; // decrease minute
                   }
               }
               this.dialog.tickHandler.sendMessage(msg);
               
               try {
                   // The pause grows by 30 ms per step; with delay 40, the pauses are 40, 70, 100
                   // ms and so on.
                   Thread.sleep(delay+i*30);
               } catch (InterruptedException ex) {
            	     // An interrupt is logged and only cuts this pause short; the loop goes on.
            	     TimePickerDialog2.getLogger().warn(ex.toString(), ex);
               }
           }
       } catch (Exception ex) {
    	     TimePickerDialog2.getLogger().warn(ex.toString(), ex);
       }
   }
}
