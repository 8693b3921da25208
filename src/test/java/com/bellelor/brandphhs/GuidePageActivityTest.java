/*
 * Checks the guide screen: five pager pages, a row of dots whose enabled dot follows the current
 * page, and a go-main button that appears only on the last page and, when clicked, starts
 * MainActivity and finishes the guide.
 */
package com.bellelor.brandphhs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bellelor.mos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuidePageActivityTest {
	@Test
	public void fivePagesThenTheLastOneLeadsToMain() {
		GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		ViewGroup points = (ViewGroup) guide.findViewById(R.id.ll_points);
		assertEquals(5, pager.getAdapter().getCount());
		// Moves through pages 1 to 4. Before each move the button is still invisible; after it,
		// dot `page` is enabled and the one before is not.
		for (int page = 1; page < 5; page++) {
			assertEquals(View.INVISIBLE, guide.goMainButton.getVisibility());
			pager.setCurrentItem(page);
			assertTrue(points.getChildAt(page).isEnabled());
			assertFalse(points.getChildAt(page - 1).isEnabled());
		}
		// The loop ends on index 4, the last page, where the button shows.
		assertEquals(View.VISIBLE, guide.goMainButton.getVisibility());
		guide.goMainButton.performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}
}
