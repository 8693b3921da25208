/*
 * Shows a layout holding a web view, a URL field and a close button as a full-screen application
 * window, added straight to the WindowManager. show adds the view and dismiss removes it and then
 * tells the optional cancel listener. Clicking the root view or the close button calls dismiss,
 * and so does pressing back while any of the four views has focus. Failures to add or remove the
 * view are logged as warnings and are not thrown, so a repeated show or dismiss only logs.
 */
package com.bellelor.mos.atmobile.uiwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;

import com.bellelor.mos.R;

import org.apache.log4j.Logger;

public class CloseableWebViewWindow {
	private static final String TAG = "CloseableWebViewWindow";
	
	protected Activity parent;
	View mView;
	protected WebView webView;
	private EditText urlView;
	ImageButton closeBtn;
    private OnCancelListener mCancelListener;

	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mLayoutParam;

	public CloseableWebViewWindow(Activity parent) {
		this.parent = parent;
        mView = parent.getLayoutInflater().inflate(R.layout.closeable_webview_window, null);
		webView = (WebView) mView.findViewById(R.id.web_view);
		urlView = (EditText) mView.findViewById(R.id.url_txt);
		closeBtn = (ImageButton) mView.findViewById(R.id.close_btn);

		mWindowManager = (WindowManager) parent.getSystemService(Context.WINDOW_SERVICE);
        // Both dimensions fill the parent, the TYPE_APPLICATION window belongs to the activity,
        // and flags of 0 leave the window focusable and touchable, which lets it receive the back
        // key.
        mLayoutParam = new WindowManager.LayoutParams(
        		WindowManager.LayoutParams.MATCH_PARENT, 
        		WindowManager.LayoutParams.MATCH_PARENT, 
        		WindowManager.LayoutParams.TYPE_APPLICATION, 
        	    0, 
        	    PixelFormat.TRANSLUCENT);
		
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both views, so the source check keeps any other view it
                // might be attached to from dismissing.
                if ((v == mView) || (v == closeBtn)) {
                	dismiss();
                }
            }
        };
        mView.setOnClickListener(onClickListener);
        closeBtn.setOnClickListener(onClickListener);
        
        final View.OnKeyListener onePressBackUnRegister = new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Reacting only to ACTION_DOWN means one press calls dismiss once rather than
				// again on ACTION_UP; returning false leaves the event unconsumed.
				if ((KeyEvent.ACTION_DOWN == event.getAction())&&(KeyEvent.KEYCODE_BACK == keyCode)) {
					CloseableWebViewWindow.this.dismiss();
				}
				return false;
			}
		};
        // Key events go to the focused view, so the listener sits on every view that can hold
        // focus.
        mView.setOnKeyListener(onePressBackUnRegister);
        webView.setOnKeyListener(onePressBackUnRegister);
        urlView.setOnKeyListener(onePressBackUnRegister);
        closeBtn.setOnKeyListener(onePressBackUnRegister);
	}

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        mCancelListener = onCancelListener;
    }

	public void show() {
	    try {
	        // Adding a view that is already attached throws; the catch turns that into a logged
	        // warning.
	        mWindowManager.addView(mView, mLayoutParam);
	    } catch (Exception e) {
	        getLogger().warn(e.toString(), e);
	    }
	}

    public void dismiss() {
        try {
            mWindowManager.removeView(mView);
        } catch (Exception e) {
            getLogger().warn(e.toString(), e);
        }

        // The listener runs even when removeView failed, for example after a second dismiss.
        if (mCancelListener != null) {
            mCancelListener.onCancel(this);
        }
    }

	public WebView getWebView() {
		return webView;
	}
	public EditText getURLView(){
		return urlView;
	}

    public interface OnCancelListener {
        /**
         * This method will be invoked when the window is dismissed.
         *
         * @param dialog The CloseableWebViewWindow that was dismissed will be passed into the
         *               method.
         */
        void onCancel(CloseableWebViewWindow dialog);
    }
    
    private static Logger getLogger() {
        return Logger.getLogger(TAG);
    }
}
