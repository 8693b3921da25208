/*
 * Gives services a shared context and an initialization listener, and moves messages passed to
 * sendMessage onto the main thread. There a static handler hands them to the subclass's
 * handleMessage override. Subclasses override onCreate, onDestroy and onExternalActivityResult as
 * needed.
 */
package com.hp.smartmobile.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hp.smartmobile.IContextable;
import com.hp.smartmobile.domain.Status;

import java.lang.ref.WeakReference;

public abstract class SmartMobileService {

	private static final String TAG = "SmartMobileService";
	
	private ServiceHandler mHandler;
	private IContextable mContext;
	private OnStatusChangeListener mListener;
	
	public SmartMobileService(IContextable context) {
		mContext = context;
		mHandler = new ServiceHandler(this);
	}
	
	public IContextable getContext() {
		return mContext;
	}
	
	protected void onCreate() {
	}

	protected void onDestroy() {
		//Nothing to do.
	}

	protected void onExternalActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	public void setInitializationListener(OnStatusChangeListener listener) {
		mListener = listener;
	}
	
	public OnStatusChangeListener getInitializtionListener() {
		return mListener;
	}
	
	public boolean sendMessage(Message msg) {
		return mHandler.sendMessage(msg);
	}

	protected void handleMessage(Message msg) {
		// Nothing to do.
	}
		
	private static class ServiceHandler extends Handler {
		private WeakReference<SmartMobileService> mRefService;
		
		public ServiceHandler(SmartMobileService service) {
			// Bound to the main looper, so handleMessage runs on the UI thread whichever thread
			// called sendMessage.
			super(Looper.getMainLooper());
			// The weak reference means the handler, and messages still queued on it, do not keep
			// the service alive.
			mRefService = new WeakReference<SmartMobileService>(service);
		}
		
		@Override
		public void handleMessage(Message msg) {
			SmartMobileService service = mRefService.get();
			// Messages that arrive after the service has been collected are silently dropped.
			if (service != null) {
				service.handleMessage(msg);
			}			
		}
	}
	
	public interface OnStatusChangeListener {
		public abstract void onReady(SmartMobileService service);

		public abstract void onFail(final Exception e);

		public abstract void onStatusChange(Status status);
	}

}
