/*
 * A ListView that offers each touch event to an OnScrollOverListener first, so the listener can
 * take over a gesture, especially when the list is pulled down at its top or up at its bottom. If
 * a listener callback returns true, onTouchEvent consumes the event without ListView scrolling;
 * otherwise ListView handles it. The top and bottom edges can be moved inward by positions set
 * after the adapter. If the adapter item under the finger is a SlideView, it also receives the
 * down, move and up events of that gesture.
 */
package com.bellelor.android.phhs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class ScrollOverListView extends ListView {
	/**
	 * Begins with a listener that never consumes anything, so the view acts as a plain ListView
	 * until setOnScrollOverListener replaces it.
	 */
	private OnScrollOverListener mOnScrollOverListener = new DefaultScrollOverListener(
			this);
	/**
	 * Raw screen Y of the previous handled event; each move's deltaY is taken from it.
	 */
	private int mLastY;
	/**
	 * Adapter position treated as the top edge: the list counts as at its top when the first
	 * visible position is at or before it.
	 */
	private int mTopPosition;
	/**
	 * Number of trailing adapter items left out when deciding whether the bottom edge has been
	 * reached.
	 */
	private int mBottomPosition;
	/**
	 * Adapter item under the finger at ACTION_DOWN if it is a SlideView, else null; it then gets
	 * the following up and move events too.
	 */
	private SlideView mFocusedItemView;
	public interface OnScrollOverListener {
		public boolean onListViewTopAndPullDown(int delta);

		public boolean onListViewBottomAndPullUp(int delta);

		public boolean onMotionDown(MotionEvent ev);

		public boolean onMotionMove(MotionEvent ev, int delta);

		public boolean onMotionUp(MotionEvent ev);

	}

	public ScrollOverListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ScrollOverListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScrollOverListView(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		mTopPosition = 0;
		mBottomPosition = 0;
	}
	
	/**
	 * itemPosition indexes the attached children, so it counts from the first visible row, not
	 * from the adapter start; a child that is not a SlideView only logs the cast failure.
	 */
	public void shrinkListItem(int itemPosition) {
		View v = getChildAt(itemPosition);
		if (v != null) {
			try {
				SlideView slideView = (SlideView)v;
				slideView.shrink();
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean intercepted = true;
		int action = ev.getAction();
		int y = (int) ev.getRawY();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				mFocusedItemView = null;
				// pointToPosition takes view-relative coordinates, unlike the raw Y above, and the
				// item comes from the adapter, so a focused view exists only when adapter items
				// are SlideView instances.
				int position = pointToPosition((int)ev.getX(), (int)ev.getY());
				if (position != AdapterView.INVALID_POSITION) {
					Object item = getItemAtPosition(position);
					if (item != null && item instanceof SlideView) {
						mFocusedItemView = (SlideView) getItemAtPosition(position);
					}
				}
				if (mFocusedItemView != null) {
					mFocusedItemView.onRequireTouchEvent(ev);
				}
				mLastY = y;
				// A listener returning true consumes the down, and ListView never sees it.
				intercepted = mOnScrollOverListener.onMotionDown(ev);
				if (intercepted) {
					mLastY = y;
					return intercepted;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mFocusedItemView != null) {
					mFocusedItemView.onRequireTouchEvent(ev);
				}
				intercepted = mOnScrollOverListener.onMotionUp(ev);
				if (intercepted) {
					mLastY = y;
					return intercepted;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mFocusedItemView != null) {
					mFocusedItemView.onRequireTouchEvent(ev);
				}
				int childCount = getChildCount();
				if (childCount == 0) {
					// With no children there are no edges to measure, so ListView handles the move
					// directly and mLastY is left unchanged.
					return super.onTouchEvent(ev);
				}
				// Example: 20 items with a bottom position of 2 gives 18, so the bottom is reached
				// once first visible plus child count is at least 18, e.g. rows 10 to 17 shown.
				int adapterCount = getAdapter().getCount() - mBottomPosition;
				int deltaY = y - mLastY; // positive when the finger moves down
				int listViewTop = getChildAt(0).getTop();
				int listViewPaddingTop = getListPaddingTop();
				int listViewBottom = getChildAt(childCount - 1).getBottom();
				// The bottom edge compares the last child's bottom with the height minus bottom
				// padding, while the top edge compares the first child's top with the list's top
				// padding.
				int listViewHeight = getHeight() - getPaddingBottom();
				int listViewFirstItem = getFirstVisiblePosition();
				intercepted = mOnScrollOverListener.onMotionMove(ev, deltaY);
				if (intercepted) {
					mLastY = y;
					return intercepted;
				}
				// ListView is at the top and is pulled down
				if (listViewFirstItem <= mTopPosition
						&& listViewTop >= listViewPaddingTop && deltaY > 0) {
					// Example: first visible 0, top position 0, first child at the top padding and
					// a 12 px downward drag calls this with 12.
					intercepted = mOnScrollOverListener
							.onListViewTopAndPullDown(deltaY);
					if (intercepted) {
						mLastY = y;
						return intercepted;
					}
				}
				// ListView is at the bottom and is pulled up
				if (listViewFirstItem + childCount >= adapterCount
						&& listViewBottom <= listViewHeight && deltaY < 0) {
					// deltaY is negative here, e.g. -12 for a 12 px upward drag.
					intercepted = mOnScrollOverListener
							.onListViewBottomAndPullUp(deltaY);
					if (intercepted) {
						mLastY = y;
						return intercepted;
					}
				}
				break;
		}
		// Recorded before delegating, so the next move measures from this event even when no
		// listener consumed it.
		mLastY = y;
		intercepted = super.onTouchEvent(ev);
		return intercepted;
	}

	/**
	 * Needs an adapter already set; zero, the default, is accepted and negatives throw.
	 */
	public void setTopPosition(int topPosition) {
		if (getAdapter() == null) {
			throw new NullPointerException("You must set adapter before setTopPosition!");
		}
		if (topPosition < 0) {
			throw new IllegalArgumentException("Top position must > 0");
		}
		mTopPosition = topPosition;
	}
	
	/**
	 * Needs an adapter already set; zero keeps every item in the bottom-edge count.
	 */
	public void setBottomPosition(int bottomPosition) {
		if (getAdapter() == null) {
			throw new NullPointerException("You must set adapter before setBottonPosition!");
		}
		if (bottomPosition < 0) {
			throw new IllegalArgumentException("Bottom position must > 0");
		}
		mBottomPosition = bottomPosition;
	}
	
	/* ====================Public Properties================== */
	public void setOnScrollOverListener(
			OnScrollOverListener onScrollOverListener) {
		// Replaces the default listener; onTouchEvent calls it without a null check.
		this.mOnScrollOverListener = onScrollOverListener;
	}
}
