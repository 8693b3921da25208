package com.bellelor.mos.atmobile.uiwidget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellelor.mos.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索列表（城市选择）。extra "option" is the JSON the callers build (YumUIWidget openSearchList,
 * AppDataService.buildCityPickerJson): title, cancelable, hotCity and items, each item
 * {id, name, pinyin, data}. Rows are grouped by the first letter of pinyin, hot cities first; the
 * side bar jumps to a letter and filter_edit keeps the rows whose name or pinyin match. A chosen
 * row returns RESULT_OK with extra "result", the item as a JSON object string.
 */
public class SearchListActivity extends Activity {
	private final List<Content> all = new ArrayList<Content>();
	final List<Content> shown = new ArrayList<Content>();
	private boolean cancelable = true;
	private ListView list;
	private final BaseAdapter adapter = new BaseAdapter() {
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
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.sm_searchlist_item, parent, false);
			}
			String letter = shown.get(position).getLetter();
			TextView catalog = (TextView) view.findViewById(R.id.catalog);
			catalog.setText(letter);
			// the letter heads the first row of its group
			catalog.setVisibility(position == 0 || !letter.equals(shown.get(position - 1).getLetter()) ? View.VISIBLE : View.GONE);
			((TextView) view.findViewById(R.id.title)).setText(shown.get(position).name);
			return view;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sm_searchlist);
		try {
			JSONObject option = new JSONObject(getIntent().getStringExtra("option"));
			((TextView) findViewById(R.id.searchlist_title)).setText(option.optString("title"));
			cancelable = option.optBoolean("cancelable", true);
			add(option.optJSONArray("hotCity"), getString(R.string.hot_cities));
			add(option.optJSONArray("items"), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Collections.sort(all, new PinyinComparator(this));
		shown.addAll(all);

		list = (ListView) findViewById(R.id.country_lvcountry);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(RESULT_OK, new Intent().putExtra("result", shown.get(position).item.toString()));
				finish();
			}
		});

		LinearLayout sideBar = (LinearLayout) findViewById(R.id.sidrbar);
		for (int i = 0; i < all.size(); i++) {
			final String letter = all.get(i).getLetter();
			if (i > 0 && letter.equals(all.get(i - 1).getLetter())) continue;
			TextView tv = new TextView(this);
			tv.setText(letter);
			tv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					for (int p = 0; p < shown.size(); p++) {
						if (shown.get(p).getLetter().equals(letter)) {
							list.setSelection(p);
							return;
						}
					}
				}
			});
			sideBar.addView(tv);
		}

		((EditText) findViewById(R.id.filter_edit)).addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				String key = s.toString().trim().toLowerCase(Locale.US);
				shown.clear();
				for (Content c : all) {
					if (c.name.toLowerCase(Locale.US).contains(key) || c.item.optString("pinyin").toLowerCase(Locale.US).startsWith(key)) {
						shown.add(c);
					}
				}
				adapter.notifyDataSetChanged();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
	}

	/** Adds the items under the given letter, or under their pinyin's first letter ("#" if none). */
	private void add(JSONArray items, String letter) {
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			String first = item.optString("pinyin").trim().toUpperCase(Locale.US);
			first = first.length() > 0 && first.charAt(0) >= 'A' && first.charAt(0) <= 'Z' ? first.substring(0, 1) : "#";
			all.add(new Content(letter != null ? letter : first, item));
		}
	}

	/** A list the caller marks not cancelable (no city chosen yet) stays until a row is chosen. */
	@Override
	public void onBackPressed() {
		if (cancelable) {
			super.onBackPressed();
		}
	}
}
