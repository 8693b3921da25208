package com.bellelor.mos.atmobile.uiwidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellelor.mos.R;

/**
 * A searchable list indexed by letter. The extra "option" (JSON) gives the title, whether back may
 * close the list (cancelable, true when absent), the items [{name, pinyin, ...}] and, for the city
 * picker, hotCity (listed first). Typing filters by name or pinyin; a letter of the side bar jumps
 * to its entries. The chosen item goes back whole, as a JSON object string in the extra "result"
 * (RESULT_OK).
 */
public class SearchListActivity extends Activity {
	private final List<Content> all = new ArrayList<Content>();
	private final List<Content> shown = new ArrayList<Content>();
	private boolean cancelable = true;
	private ListView listView;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sm_searchlist);
		try {
			JSONObject option = new JSONObject(getIntent().getStringExtra("option"));
			((TextView) findViewById(R.id.searchlist_title)).setText(option.optString("title"));
			cancelable = option.optBoolean("cancelable", true);
			add(option.optJSONArray("hotCity"), getString(R.string.hot_cities));
			add(option.optJSONArray("items"), null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Collections.sort(all, new PinyinComparator(this));
		shown.addAll(all);
		listView = (ListView) findViewById(R.id.country_lvcountry);
		adapter = new ContentAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(RESULT_OK, new Intent().putExtra("result", shown.get(position).getItem().toString()));
				finish();
			}
		});
		((EditText) findViewById(R.id.filter_edit)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filter(s.toString().trim().toLowerCase());
			}

			public void afterTextChanged(Editable s) {
			}
		});
		LinearLayout sideBar = (LinearLayout) findViewById(R.id.sidrbar);
		for (int i = 0; i < all.size(); i++) {
			if (i == 0 || !all.get(i).getLetter().equals(all.get(i - 1).getLetter())) {
				final String letter = all.get(i).getLetter();
				TextView index = new TextView(this);
				index.setText(letter.substring(0, 1));
				index.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						for (int p = 0; p < shown.size(); p++)
							if (shown.get(p).getLetter().equals(letter)) {
								listView.setSelection(p);
								return;
							}
					}
				});
				sideBar.addView(index);
			}
		}
	}

	private void add(JSONArray items, String letter) {
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			if (item != null)
				all.add(new Content(item, letter != null ? letter : Content.letterOf(item.optString("pinyin"))));
		}
	}

	void filter(String text) {
		shown.clear();
		for (Content c : all)
			if (c.getName().toLowerCase().contains(text) || c.getItem().optString("pinyin").toLowerCase().contains(text))
				shown.add(c);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		if (cancelable)
			super.onBackPressed();
	}

	class ContentAdapter extends BaseAdapter {
		public int getCount() {
			return shown.size();
		}

		public Object getItem(int position) {
			return shown.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View view, ViewGroup parent) {
			if (view == null)
				view = getLayoutInflater().inflate(R.layout.sm_searchlist_item, parent, false);
			String letter = shown.get(position).getLetter();
			TextView catalog = (TextView) view.findViewById(R.id.catalog);
			catalog.setText(letter);
			catalog.setVisibility(position == 0 || !letter.equals(shown.get(position - 1).getLetter()) ? View.VISIBLE : View.GONE);
			((TextView) view.findViewById(R.id.title)).setText(shown.get(position).getName());
			return view;
		}
	}
}
