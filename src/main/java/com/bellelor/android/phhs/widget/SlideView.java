package com.bellelor.android.phhs.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.bellelor.mos.R;

/**
 * A list row whose content slides left under a finger to show the action area (R.id.holder) at
 * its right; the list passes the row's touches in through onRequireTouchEvent. Released past half
 * the action area the row stays open, otherwise it closes.
 */
public class SlideView extends LinearLayout {
	public static final int SLIDE_STATUS_OFF = 0;
	public static final int SLIDE_STATUS_START_SCROLL = 1;
	public static final int SLIDE_STATUS_ON = 2;

	public interface OnSlideListener {
		void onSlide(View view, int status);
	}

	private final LinearLayout viewContent;
	private final View holder;
	private OnSlideListener listener;
	private int lastX, lastY;
	private boolean sliding;

	public SlideView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		View.inflate(context, R.layout.msg_slide_view_merge, this);
		viewContent = (LinearLayout) findViewById(R.id.view_content);
		holder = findViewById(R.id.holder);
	}

	public void setContentView(View view) {
		viewContent.addView(view);
	}

	public void setOnSlideListener(OnSlideListener listener) {
		this.listener = listener;
	}

	public void shrink() {
		if (getScrollX() != 0) {
			scrollTo(0, 0);
			notifySlide(SLIDE_STATUS_OFF);
		}
	}

	public void onRequireTouchEvent(MotionEvent event) {
		int x = (int) event.getX(), y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			sliding = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = x - lastX;
			if (!sliding && Math.abs(dx) > Math.abs(y - lastY)) {
				sliding = true;
				notifySlide(SLIDE_STATUS_START_SCROLL);
			}
			if (sliding)
				scrollTo(Math.max(0, Math.min(holder.getWidth(), getScrollX() - dx)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean open = getScrollX() > holder.getWidth() / 2;
			scrollTo(open ? holder.getWidth() : 0, 0);
			if (sliding)
				notifySlide(open ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
			sliding = false;
			break;
		}
		lastX = x;
		lastY = y;
	}

	private void notifySlide(int status) {
		if (listener != null)
			listener.onSlide(this, status);
	}
}
