/*
 * FrameLayout that infers whether the soft keyboard is open from its own height on each layout
 * pass. The first pass records the bottom edge and reports INIT. Later passes keep the largest
 * bottom seen, report SHOW while bottom is below it, and report HIDE when it returns to that
 * maximum after a SHOW. With a first bottom of 1800, a pass at 1000 gives SHOW and a pass back at
 * 1800 gives HIDE.
 */
package com.bellelor.mos.atmobile.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class KeyboardBasedFrameLayout extends FrameLayout {
    private boolean mHasInit;
    private boolean mHasKeybord;
    /**
     * Largest bottom seen so far, taken as the height with no keyboard.
     */
    private int mHeight;

    private OnKeyboardStateChangeListener mOnKeyboardStateChangeListener;
    
	public KeyboardBasedFrameLayout(Context ctx) {
	    super(ctx);
	}
	public KeyboardBasedFrameLayout(Context ctx, AttributeSet attrs, 
	        int defStyle) {
	    super(ctx, attrs, defStyle);
	}
	public KeyboardBasedFrameLayout(Context ctx, AttributeSet attrs) {
	    super(ctx, attrs);
	}
	
	public void setOnKeyboardStateChangeListener(OnKeyboardStateChangeListener l) {
	    mOnKeyboardStateChangeListener = l;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	    super.onLayout(changed, left, top, right, bottom);
	    
	    if (!mHasInit) {
	    	mHasInit = true;
	    	mHeight = bottom;
			if (mOnKeyboardStateChangeListener != null) {
			    mOnKeyboardStateChangeListener.onKeyBoardStateChange(this, 
			            OnKeyboardStateChangeListener.KEYBOARD_STATE_INIT);
			}
	    } else {
	    	// The maximum only grows: a first layout at 1000 followed by one at 1800 raises it to
	    	// 1800 without any event.
	    	mHeight = mHeight < bottom ? bottom : mHeight;
	    }

	    // Fires on every layout pass while the view is shorter than the maximum, not just on the
	    // first.
	    if (mHasInit && mHeight > bottom) {
	        mHasKeybord = true;
			if (mOnKeyboardStateChangeListener != null) {
			    mOnKeyboardStateChangeListener.onKeyBoardStateChange(this, 
			            OnKeyboardStateChangeListener.KEYBOARD_STATE_SHOW);
			}
	    }

	    // mHasKeybord makes HIDE follow only a reported SHOW, and clearing it reports HIDE once.
	    if (mHasInit && mHasKeybord && mHeight == bottom) {
	        mHasKeybord = false;
	    	if (mOnKeyboardStateChangeListener != null) {
			    mOnKeyboardStateChangeListener.onKeyBoardStateChange(this, 
			            OnKeyboardStateChangeListener.KEYBOARD_STATE_HIDE);
			    
			}
	    }
	}
	
    public interface OnKeyboardStateChangeListener {
        public static final int KEYBOARD_STATE_INIT = 1;
        public static final int KEYBOARD_STATE_HIDE = 2;
        public static final int KEYBOARD_STATE_SHOW = 3;
        
        public void onKeyBoardStateChange(
                KeyboardBasedFrameLayout layout, int state);
    }
}
