/*
 * Opens SearchListActivity the way the app does, with an option that AppDataService builds from
 * sample city data. It checks the rows shown, the side bar, the filter, the item returned and that
 * back does not leave the screen. rows() turns the activity's shown list into "letter name"
 * strings for comparison.
 */
package com.bellelor.mos.atmobile.uiwidget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import app.client.AppDataService;

import com.bellelor.mos.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchListActivityTest {

	/** The city list as the home and registration screens open it, from the server's city data. */
	private static SearchListActivity cities() {
		// Each city is an [id, name, pinyin] triple; the one with empty pinyin is the one expected
		// under "#" at the end.
		String option = AppDataService.getInstance().buildCityPickerJson(RuntimeEnvironment.getApplication(),
				"{\"hotCities\":[[2,\"北京\",\"beijing\"]],\"cities\":[[9,\"1号店\",\"\"],[3,\"杭州\",\"hangzhou\"],[2,\"北京\",\"beijing\"],[4,\"广州\",\"guangzhou\"]]}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchListActivity.class).putExtra("option", option);
		return Robolectric.buildActivity(SearchListActivity.class, intent).setup().get();
	}

	private static List<String> rows(SearchListActivity list) {
		List<String> rows = new ArrayList<String>();
		for (Content c : list.shown) rows.add(c.getLetter() + " " + c.name);
		return rows;
	}

	@Test
	public void hotCitiesComeFirstThenLettersAndTheSideBarJumpsToALetter() {
		SearchListActivity list = cities();
		assertEquals(Arrays.asList("热门城市 北京", "B 北京", "G 广州", "H 杭州", "# 1号店"), rows(list));
		ViewGroup sideBar = (ViewGroup) list.findViewById(R.id.sidrbar);
		assertEquals(5, sideBar.getChildCount());
		sideBar.getChildAt(3).performClick();
		// Side-bar child 3 must select list position 3, which is "H 杭州" in the order above.
		assertEquals(3, ((ListView) list.findViewById(R.id.country_lvcountry)).getSelectedItemPosition());
	}

	@Test
	public void theFilterKeepsRowsByNameOrPinyinAndAChosenRowReturnsItsItem() throws Exception {
		SearchListActivity list = cities();
		EditText filter = (EditText) list.findViewById(R.id.filter_edit);
		filter.setText("g");
		// "g" keeps only guangzhou although beijing and hangzhou also contain a g, so pinyin must
		// match from its start; "京" below is mid-name, so names match anywhere.
		assertEquals(Arrays.asList("G 广州"), rows(list));
		filter.setText("京");
		assertEquals(Arrays.asList("热门城市 北京", "B 北京"), rows(list));

		((ListView) list.findViewById(R.id.country_lvcountry)).performItemClick(null, 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		JSONObject city = new JSONObject(shadowOf(list).getResultIntent().getStringExtra("result"));
		assertEquals("[2,\"北京\",\"beijing\"]", city.getString("data"));
		assertTrue(list.isFinishing());
	}

	@Test
	public void aListWithNoCityChosenYetCannotBeLeftWithBack() {
		SearchListActivity list = cities();	// no city stored: the option says not cancelable
		list.onBackPressed();
		assertFalse(list.isFinishing());
	}
}
