/*
 * Declares the framework's common UI: busy and splash screens that a matching stop call removes,
 * short messages, and lists of JSON items the user picks from. A pick is answered through a
 * callback or a dialog click listener.
 */
package com.hp.smartmobile.service;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;

import org.json.JSONArray;

public interface IUIManager {
	/**
	 * Answer of a list the user chose from.
	 */
	public interface UIManagerCallBack {
		public void ecSuccess(Object result);

		public void ecFail(Object result);
	}

	public void showBusyDialog(Context context, String message, OnCancelListener cancelListener);

	public void stopBusyDialog(Context context);

	public void showInstantMessage(Context context, String message, long duration);

	public void searchlist(Context context, String title, JSONArray items, UIManagerCallBack callback);

	public void showPopupMenu(Activity activity, String title, JSONArray items, OnClickListener l);

	/**
	 * checkedItem marks the preselected entry. cancelable says whether the user may dismiss the
	 * box without choosing, and cancelListener hears that dismissal.
	 */
	public void showComboBox(Activity activity, String title, JSONArray items, int checkedItem,
			OnClickListener listener, boolean cancelable, OnCancelListener cancelListener);

	public void startSplash(Context context, String message, OnCancelListener cancelListener);

	public void stopSplash(Context context);
}
