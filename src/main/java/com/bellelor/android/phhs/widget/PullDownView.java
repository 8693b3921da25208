package com.bellelor.android.phhs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelor.mos.R;

/**
 * A list (ScrollOverListView) under a header that a pull down at the top of the list opens:
 * released past the header's height it asks the listener to refresh (onRefresh) and stays open
 * until notifyDidRefresh. With auto fetch on, a pull up at the bottom asks for more (onMore) and
 * the footer shows loading until notifyDidMore.
 */
public class PullDownView extends LinearLayout implements ScrollOverListView.OnScrollOverListener {
	public interface OnPullDownListener {
		void onRefresh();

		void onMore();
	}

	private ScrollOverListView listView;
	private View header;
	private View footer;
	private OnPullDownListener listener;
	private int threshold;
	private int headerHeight;
	private boolean pulling;
	private boolean refreshing;
	private boolean loadingMore;
	private boolean autoFetchMore;

	public PullDownView(Context context) {
		super(context);
		init(context);
	}

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		header = LayoutInflater.from(context).inflate(R.layout.home_item_pulldown_header, this, false);
		addView(header);
		listView = new ScrollOverListView(context);
		listView.setOnScrollOverListener(this);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		footer = LayoutInflater.from(context).inflate(R.layout.home_item_pulldown_footer, listView, false);
		listView.addFooterView(footer, null, false);
		setHeaderHeight(0);
		showFooter(false);
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		this.listener = listener;
	}

	public ScrollOverListView getListView() {
		return listView;
	}

	/** index: how many rows at the end of the list (the footer) do not count when finding the bottom. */
	public void enableAutoFetchMore(boolean enable, int index) {
		autoFetchMore = enable;
		listView.setBottomPosition(index);
	}

	public void notifyDidLoad() {
		notifyDidRefresh();
		notifyDidMore();
	}

	public void notifyDidRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	public void notifyDidMore() {
		loadingMore = false;
		showFooter(false);
	}

	private void setHeaderHeight(int height) {
		headerHeight = Math.max(0, height);
		header.getLayoutParams().height = headerHeight;
		header.setVisibility(headerHeight > 0 ? VISIBLE : GONE);
		header.findViewById(R.id.pulldown_header_loading).setVisibility(refreshing ? VISIBLE : GONE);
		header.findViewById(R.id.pulldown_header_arrow).setVisibility(refreshing ? GONE : VISIBLE);
		((TextView) header.findViewById(R.id.pulldown_header_text)).setText(refreshing ? R.string.pulldown_footer_tv_2
				: headerHeight >= threshold ? R.string.pulldown_header_tv_2 : R.string.pulldown_header_tv_1);
		header.requestLayout();
	}

	private void showFooter(boolean loading) {
		footer.findViewById(R.id.pulldown_footer_loading).setVisibility(loading ? VISIBLE : GONE);
		((TextView) footer.findViewById(R.id.pulldown_footer_text)).setText(loading ? R.string.pulldown_footer_tv_2
				: R.string.pulldown_footer_tv_1);
	}

	@Override
	public boolean onListViewTopAndPullDown(int delta) {
		if (refreshing)
			return false;
		pulling = true;
		setHeaderHeight(headerHeight + delta / 2);
		return true;
	}

	@Override
	public boolean onListViewBottomAndPullUp(int delta) {
		if (!autoFetchMore || loadingMore || listener == null)
			return false;
		loadingMore = true;
		showFooter(true);
		listener.onMore();
		return true;
	}

	@Override
	public boolean onMotionDown(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onMotionMove(MotionEvent ev, int delta) {
		if (!pulling)
			return false;
		setHeaderHeight(headerHeight + delta / 2);
		pulling = headerHeight > 0;
		return true;
	}

	@Override
	public boolean onMotionUp(MotionEvent ev) {
		if (!pulling)
			return false;
		pulling = false;
		refreshing = headerHeight >= threshold && listener != null;
		setHeaderHeight(refreshing ? threshold : 0);
		if (refreshing)
			listener.onRefresh();
		return true;
	}
}
