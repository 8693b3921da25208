/*
 * Shows Android UI on behalf of the service layer: a busy progress dialog, a splash progress
 * dialog, toasts, a popup menu, a single-choice combo box, and a search list shown in a separate
 * activity. Each dialog kind is kept in its own weak reference, so showing a new one first closes
 * the previous one if it is still reachable, while the manager itself never keeps a dialog alive.
 * The search list stores the caller's callback and starts ServiceAgentAct with a request code. The
 * result comes back through onExternalActivityResult, which calls that callback once and then
 * clears it.
 */
package com.hp.smartmobile.service.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.hp.smartmobile.IContextable;
import com.hp.smartmobile.service.IUIManager;
import com.hp.smartmobile.service.ServiceAgentAct;
import com.hp.smartmobile.service.SmartMobileService;
import com.hp.smartmobile.ui.CustomProgressDialog;
import com.hp.smartmobile.ui.SplashProgressDialog;

import java.lang.ref.WeakReference;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;

public class SmartMobileUIManager extends SmartMobileService implements IUIManager
{
	private static final String TAG = "SmartMobileUIManager";
	private static Logger getLogger()
	{
		return Logger.getLogger(TAG);
	}
	
	/** 存储进度Dialog */
	private WeakReference<CustomProgressDialog> mPDlg;
	/** 存储列表选单 */
	WeakReference<AlertDialog> mComboBox;
	
	/** 存储弹出菜单 */
	private WeakReference<AlertDialog> mPopupMenu;
	/** 存储启动进度Dialog */
	private WeakReference<SplashProgressDialog> mSPlg;
	
	private UIManagerCallBack uiManagerCallBack;
	
	public static final String ARG_TITLE = "title";
	public static final String ARG_ITEMS = "items";
	public static final String ITEM_TEXT = "caption";
	
    public static final int REQUEST_SEARCHLIST_CODE = 100;
	
	public SmartMobileUIManager(IContextable context)
	{
		super(context);
	}
	
	@Override
	protected void onCreate()
	{
		// No setup is needed, so readiness is reported to the initialization listener at once.
		OnStatusChangeListener l = getInitializtionListener();
		if (l != null)
		{
			l.onReady(this);
		}
	}
	
	@Override
	public synchronized void showBusyDialog(Context context, String message, final OnCancelListener cancelListener)
	{
		// Closes the busy dialog shown earlier before its reference is replaced; otherwise
		// stopBusyDialog could no longer reach it.
		if (mPDlg != null && mPDlg.get() != null)
		{
		    mPDlg.get().stop(null);  
		}
		
		if (context != null)
		{
			CustomProgressDialog pDlg = null;
			// The dialog can be cancelled only when a cancel listener is given; with a null
			// listener the user cannot dismiss it.
			if (cancelListener == null)
				pDlg = CustomProgressDialog.show(context, false, message);
			else
				pDlg = CustomProgressDialog.show(context, true, message);
			pDlg.setOnCancelListener(cancelListener);

			// Once the dialog has been collected, get() returns null and the stop checks do
			// nothing.
			mPDlg = new WeakReference<CustomProgressDialog>(pDlg);
		}
	}
	
	@Override
	public synchronized void stopBusyDialog(Context context)
	{
		// Does nothing if no busy dialog was shown or it has been collected; the context argument
		// is not used.
		if (mPDlg != null && mPDlg.get() != null)
		{
			mPDlg.get().stop();
		}
	}

	@Override
	public void showInstantMessage(Context context, String message, long duration) 
	{
		Toast t;
		
		// The duration only picks between the two toast lengths: 2999 gives LENGTH_SHORT, 3000
		// gives LENGTH_LONG.
		if (duration < 3000)
		{
			t = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		}
		else
		{
			t = Toast.makeText(context, message, Toast.LENGTH_LONG);
		}
		t.show();
	}
	
	@Override
	public void searchlist(Context context, String title, JSONArray items,
			UIManagerCallBack callback) {
		// Only one callback can be pending, so a second call before a result arrives replaces the
		// first, and the first never fires.
		uiManagerCallBack = callback;
		Intent intent = new Intent(context,ServiceAgentAct.class);
		intent.putExtra("EXTERNAL_REQUESTCODE", REQUEST_SEARCHLIST_CODE);
		intent.putExtra("EXTERNAL_REQUEST_SERVICE", "UI_SERVICE");
		// Starting an activity from a context that is not an activity requires a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Each caption is read from the "text" key; an entry that lacks it stays null after the
		// warning is logged.
		final String[] s = new String[items.length()];
		if(s.length>0)
		for (int i = 0; i < items.length(); i++) {
			try {
				s[i] = items.getJSONObject(i).getString("text");
			} catch (JSONException e) {
				getLogger().warn(e.toString(),e);
			}
		}
		// Title, the raw JSON items and the extracted captions travel together as one bundle extra
		// to the agent activity.
		final Bundle b = new Bundle();
		b.putString(ARG_TITLE, title);
		b.putString(ARG_ITEMS, items.toString());
		b.putSerializable("text", s);
		intent.putExtra("EXTERNAL_ACTIVITY_EXTRAS", b);
		context.startActivity(intent);
	}
	
	@Override
	protected void onExternalActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onExternalActivityResult(requestCode, resultCode, data);
		// The callback is cleared after any result that arrives while one is set, so a result with
		// another request code also drops the pending search callback.
		if(uiManagerCallBack!=null){
			if(REQUEST_SEARCHLIST_CODE==requestCode){
				// Any result other than RESULT_OK, such as a cancel, reaches the callback as
				// ecFail(null).
				if(resultCode == Activity.RESULT_OK){
					String result = data.getStringExtra("choice");
					uiManagerCallBack.ecSuccess(result);
				}else{
					uiManagerCallBack.ecFail(null);
				}
			}
			uiManagerCallBack = null;
		}
	}
	
	@Override
	public void showPopupMenu(Activity activity, String title, JSONArray items,
			OnClickListener l) {
		// Only one popup menu is kept open; the earlier one is dismissed first.
		if (mPopupMenu != null && mPopupMenu.get() != null)
		{
			mPopupMenu.get().dismiss();
		}

		Builder builder = new AlertDialog.Builder(activity);
		// If any item fails to parse, the loop stops and neither the title nor the items are set,
		// but an empty dialog is still created and shown.
		try {
			final int itemCount = items.length();
			String[] itemText = new String[itemCount];
			for (int index = 0; index < itemCount; index++)
				itemText[index] = items.getJSONObject(index).getString(ITEM_TEXT);
			builder.setTitle(title);
			builder.setItems(itemText, l);
		} catch (JSONException e) {
			getLogger().warn(e.toString(),e);
		}
		AlertDialog dlg = builder.create();
		dlg.show();
		
		mPopupMenu = new WeakReference<AlertDialog>(dlg);
	}

	@Override
	public void showComboBox(Activity activity, String title, JSONArray items, int checkedItem,
			final OnClickListener listener, boolean cancelable, OnCancelListener cancelListener) {
		if (mComboBox != null && mComboBox.get() != null)
		{
			mComboBox.get().dismiss();
		}

		Builder builder = new AlertDialog.Builder(activity); 
		try {
			final int itemCount = items.length();
			String[] itemText = new String[itemCount];
			for (int index = 0; index < itemCount; index++)
				itemText[index] = items.getJSONObject(index).getString(ITEM_TEXT);
			
			builder.setTitle(title); 
			// A negative index is clamped, so -1 selects the first entry.
			if (checkedItem < 0) checkedItem = 0;
			// Forwards the choice, then dismisses the box and clears the reference, so one tap
			// both selects and closes.
			builder.setSingleChoiceItems(itemText, checkedItem, new OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					listener.onClick(dialog, which);
					if (mComboBox != null && mComboBox.get() != null)
					{
						mComboBox.get().dismiss();
						mComboBox = null;
					}
				}
			});
		} catch (JSONException e) {
			getLogger().warn(e.toString(),e);
		}
		AlertDialog dlg = builder.create();
		dlg.show();
		
		mComboBox = new WeakReference<AlertDialog>(dlg);
	}

	@Override
	public synchronized void startSplash(Context context,
			String message, final OnCancelListener cancelListener) {
		// Same pattern as the busy dialog but with a separate reference, so a splash dialog and a
		// busy dialog can be open at the same time.
		if (mSPlg != null && mSPlg.get() != null)
		{
		    mSPlg.get().stop(null);  
		}
		
		if (context != null)
		{
			SplashProgressDialog pDlg = null;
			if (cancelListener == null)
			    pDlg = SplashProgressDialog.show(context, false, message);
			else
			    pDlg = SplashProgressDialog.show(context, true, message);
			pDlg.setOnCancelListener(cancelListener);

			mSPlg = new WeakReference<SplashProgressDialog>(pDlg);
		}
	}
	
	@Override
	public synchronized void stopSplash(Context context) {
		if (mSPlg != null && mSPlg.get() != null)
		{
			mSPlg.get().stop();
		}
	}
}
