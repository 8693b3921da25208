/*
 * A button that works as a drop-down chooser. A click opens a popup list of strings under it, and
 * picking a row reports the choice through an AdapterView.OnItemSelectedListener and closes the
 * popup. The adapter reads the spinner's items field on every call. The popup is built on the
 * first click and reused afterwards, so its size and context are fixed as they stand at that
 * moment.
 */
package com.bellelor.brandphhs.wifi.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellelor.mos.R;

import java.util.ArrayList;

public class MySpinner extends Button{
	
	private Context context = null;
	
	private AdapterView.OnItemSelectedListener onItemSelectedListener = null;
	
	private ArrayList<String> items = null;
	
	private Integer width = null;
	
	private Integer height = null;
	
	public MySpinner(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init(context);
	}
	
	public MySpinner(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		init(context);
	}

	/**
	 * Fixed popup size in pixels; the other constructors leave both null, so the popup wraps its
	 * content.
	 */
	public MySpinner(Context context, int width, int height) {
		this(context, null);
		this.width = width;
		this.height = height;
	}
	
	private void init(Context context) {
		
		this.context = context;
		
		items = new ArrayList<String>();
		
		// The spinner installs its own click listener, and calling setOnClickListener on it later
		// would replace the popup behaviour.
		setOnClickListener(new SpinnerClickListener());
	}
	
	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		
		onItemSelectedListener = listener;
		
	}
	
	/**
	 * Stores the reference as given; the adapter reads this field on each call, so the new list is
	 * used the next time rows are drawn.
	 */
	public void setItems(ArrayList<String> items) {
		this.items =items;
	}
	
	class SpinnerClickListener implements OnClickListener {

		@Override
		public void onClick(View view) {
			
			// Created once on the first click and reused, so the width and height set after that
			// click have no effect.
			if(popup == null) {
				popup = new SpinnerPopup(context);
			}
			
			// Guards against showing a popup that is already visible.
			if(!popup.isShowing()) {
				popup.showAsDropDown(MySpinner.this);
			}
		}
	}
	
	private SpinnerPopup popup = null;
	
	class SpinnerPopup extends PopupWindow {
		
		private LayoutInflater inflater = null;
		
		private ListView list = null;
		
		private SpinnerAdapter adapter = null;
		
		public SpinnerPopup(Context context) {
			
			super(context);
			
			inflater = LayoutInflater.from(context);
			
			adapter = new SpinnerAdapter(); 
			View layout = inflater.inflate(R.layout.my_spinner, null);
			list = (ListView)layout.findViewById(R.id.my_spinner_list);
			list.setAdapter(adapter);
			list.setOnItemClickListener(new SpinnerItemClickListener());
			
			if(width != null) {
				setWidth(width);
			} else {
				setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			
			if(height != null) {
				setHeight(height);
			} else {
				setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			// Color 0 is fully transparent, so only the inflated layout is seen.
			setBackgroundDrawable(new ColorDrawable(0));
			
			// Focusable together with outside-touchable lets the popup take input and close when
			// the user touches outside it.
			setFocusable(true);
			
			setOutsideTouchable(true);
			
			setContentView(layout);
		}
		
		@Override
		public void showAsDropDown(View anchor) {
			
			// Zero offsets place the popup right under the anchor's lower-left corner; update()
			// then applies the current size and flags.
			showAsDropDown(anchor, 0, 0);
			update();
		}
		
		class SpinnerItemClickListener implements AdapterView.OnItemClickListener {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView label = (TextView)view.findViewById(R.id.my_spinner_item_text);
				// Assumes setOnItemSelectedListener was called before the user picks a row; the
				// popup closes after the choice is reported.
				onItemSelectedListener.onItemSelected(parent, view, position, id);
				SpinnerPopup.this.dismiss();
			}
		}
		
		private final class ItemViewHolder {
			TextView label;
		}
		
		private final class SpinnerAdapter extends BaseAdapter {

			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public Object getItem(int position) {
				return items.get(position);
			}

			@Override
			public long getItemId(int position) {
				// The row position doubles as its id.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				
				ItemViewHolder holder = null;
				// A recycled row keeps its holder in the tag, so findViewById runs only when a row
				// is first inflated.
				if(convertView == null) {
				 	
					holder = new ItemViewHolder();
					
					convertView = inflater.inflate(R.layout.my_spinner_item, null);
					
					holder.label = (TextView)convertView.findViewById(R.id.my_spinner_item_text);
					
					convertView.setTag(holder);
				} else {
					holder = (ItemViewHolder)convertView.getTag();
				}
				
				holder.label.setText(items.get(position));
				
				return convertView;
			}
		}
	}
}
