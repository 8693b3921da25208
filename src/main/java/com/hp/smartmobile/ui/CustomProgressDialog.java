/*
 * Shows a progress dialog whose image view cycles through four loading drawables. A background
 * thread posts what = 1 to a handler every 300 ms. The handler sets the next frame and wraps the
 * index back to zero after the last one. The static isActive flag and the timerThread field
 * together end the loop: onStop clears timerThread, static onDestroy clears isActive, and onStart
 * restarts the thread when the view exists and no thread is set. Static show builds the dialog
 * with the dialog_user style, applies cancelability and displays it.
 */
package com.hp.smartmobile.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.hp.smartmobile.R;

public class CustomProgressDialog extends ProgressDialog {

	/**
	 * Holds the most recently constructed instance. While it is null, stop() does nothing.
	 */
	private static CustomProgressDialog mdialog;
	
	/**
	 * Static, so every instance shares it: clearing it in onDestroy ends the timer loop and
	 * silences the handler of any dialog still showing.
	 */
	static boolean isActive = false;
 
 
	ImageView progress_iv_1;

	/**
	 * Volatile because the timer thread reads it on every pass, so the old loop sees the null
	 * written by onStop, or a newer thread written by timerSendcode.
	 */
	private volatile Thread timerThread;
	
	public CustomProgressDialog(Context context, String strJPSMessage) {
		super(context);
		// Each construction replaces the static reference, so it names the newest dialog.
		mdialog = this;
	}
	
	public CustomProgressDialog(Context context, int theme,String strJPSMessage) {
		super(context,theme);
		mdialog = this;
	}
	/**
	 * Position in images of the next frame to draw. It runs 0, 1, 2, 3 and back to 0.
	 */
	int index = 0;
	int[] images = { R.drawable.loading_1,
			R.drawable.loading_2, R.drawable.loading_3,R.drawable.loading_4 };
	 
	/**
	 * Created without a Looper argument, so it binds to the thread that constructs the dialog, and
	 * handleMessage runs there rather than on the timer thread.
	 */
	Handler timerSendcodeHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(isActive){
				switch (msg.what) {
				case 1 :
					
					try {					
						// If setting the image throws, the catch absorbs it and index is not
						// advanced, so the same frame is tried again on the next tick.
						progress_iv_1.setImageResource(images[index]);
						if (index == images.length - 1) {
							index = 0;
						} else {
							index = index + 1;
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				
					break;
				default:
					;
			
				}
				}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

		     setContentView(R.layout.progress_dialog);
		     isActive = true;
		     initView();
		     timerSendcode();
	}
	private void initView(){
		progress_iv_1 = (ImageView)findViewById(R.id.progress_iv_1);
	}

	@Override
	public void onStart() {
		super.onStart();
		// onCreate has already started a thread before the first onStart, so this branch only
		// restarts the loop after onStop has cleared timerThread.
		if (timerThread == null && progress_iv_1 != null) {
			isActive = true;
			timerSendcode();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		timerThread = null;
	}
	
	
	/**
	 * Posts what = 1 every 300 ms until isActive goes false or this dialog stops. The loop stops at its next check
	 * after that.
	 */
	public void timerSendcode() {
		timerThread = new Thread(new Runnable() {		 
			public void run() {
				try {
					// The identity check makes a thread quit at its next pass once a newer
					// timerSendcode call has replaced it or onStop has cleared it.
					while(isActive && timerThread == Thread.currentThread()){
					if(isActive){
					Message msg = new Message();
					msg.what = 1;
					timerSendcodeHandler.sendMessage(msg);
					Thread.sleep(300);
					}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		timerThread.start();
	}

	public synchronized void stop() {
		// The check reads the static newest-dialog reference, yet dismiss acts on this instance,
		// whichever dialog that reference names.
		if(mdialog != null){
			dismiss();
		}
	}
	
	public synchronized  void stop(Integer value) {
	
		if(mdialog != null){
			dismiss();
		}
	}

	public static CustomProgressDialog show (Context context,
            boolean cancel,String valueMessage) {
		
			CustomProgressDialog dialog = new CustomProgressDialog(context,
					R.style.dialog_user, valueMessage);
			
			dialog.setCancelable(cancel);
			dialog.show();
		
        return dialog;
   }
	/**
	 * Static and not a lifecycle override, so callers must invoke it. It clears the newest-dialog
	 * reference and ends every timer loop through isActive.
	 */
	public static void onDestroy() {
		mdialog = null;
		isActive = false;
	}
}
