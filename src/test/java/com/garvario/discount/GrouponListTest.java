/*
 * Opens the groupon list from the home tile 团购 of the main screen and checks that it shows the
 * current city's first page.
 */
package com.garvario.discount;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;

import com.garvario.ScreenTest;
import com.tools.garvario.MainTabActivity;

import org.junit.Test;

/** The home tile 团购 opens the groupon list of the current city, as the server computed it. */
public class GrouponListTest extends ScreenTest {
	@Test
	public void homeTileOpensTheCitysGroupons() throws Exception {
		TabActivity main = open(MainTabActivity.class, new Intent(Intent.ACTION_MAIN));
		Activity home = main.getLocalActivityManager().getActivity("0");
		// The tile's label contains two spaces, and the tap has to match it exactly.
		waitForText(home, "团  购");
		tap(home, "团  购");
		Activity groupons = openNext(home);
		assertTrue(groupons instanceof GrouponActivity);
		waitForText(groupons, "广州陶陶居粤菜四人餐");
		// the first page of the city's three groupons (two a page), and a way to the next
		assertTrue(shown(groupons).containsAll(java.util.Arrays.asList("广州团购", "广州老码头火锅双人套餐", "加载更多")));
		// Nothing from Beijing may appear while the city is Guangzhou.
		assertFalse(shown(groupons).toString().contains("北京"));
	}
}
