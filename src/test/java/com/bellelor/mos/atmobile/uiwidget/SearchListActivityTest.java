package com.bellelor.mos.atmobile.uiwidget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bellelor.mos.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchListActivityTest {
	@Test
	public void hotItemsComeFirstTypingFiltersAndTheChosenItemGoesBack() throws Exception {
		String option = "{\"title\":\"选择城市\",\"cancelable\":false,\"hotCity\":[{\"id\":1,\"name\":\"上海\",\"pinyin\":\"shanghai\"}],"
				+ "\"items\":[{\"id\":1,\"name\":\"上海\",\"pinyin\":\"shanghai\"},{\"id\":2,\"name\":\"北京\",\"pinyin\":\"beijing\"}]}";
		SearchListActivity list = Robolectric.buildActivity(SearchListActivity.class, new Intent().putExtra("option", option)).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.country_lvcountry);
		String order = "";
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			order += ((Content) rows.getAdapter().getItem(i)).getLetter() + ((Content) rows.getAdapter().getItem(i)).getName() + " ";
		assertEquals("热门城市上海 B北京 S上海 ", order);
		list.onBackPressed(); // a first choice may not be skipped
		assertFalse(list.isFinishing());

		((EditText) list.findViewById(R.id.filter_edit)).setText("BEI");
		assertEquals(1, rows.getAdapter().getCount());
		rows.performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals(2, new JSONObject(shadowOf(list).getResultIntent().getStringExtra("result")).getInt("id"));
	}
}
