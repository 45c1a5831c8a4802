/*
 * Drives the shop and groupon search screens: the test types a word, runs the search and checks
 * which results appear. It also checks the saved search words, which are kept in the "lifewd" and
 * "gwd" string preferences and offered again when search reopens.
 */
package com.garvario.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.garvario.R;
import com.garvario.discount.GrouponActivity;
import com.garvario.util.AppHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Searching shops by keyword or groupons, with the saved search words. */
public class SearchTest extends LifeScreenTest {
	/**
	 * Opens the search screen from the given view, types the word and presses search. It returns
	 * the search screen itself, not a results screen, so callers can check a refusal or open the
	 * results with openNext.
	 */
	private static Activity search(Activity from, int searchView, String word) throws Exception {
		from.findViewById(searchView).performClick();
		Activity search = openNext(from);
		((EditText) search.findViewById(R.id.etSearch)).setText(word);
		search.findViewById(R.id.imgSearch).performClick();
		return search;
	}

	@Test
	public void keywordFindsShopsAndIsSavedUntilDeleted() throws Exception {
		locate();
		Activity channel = open(LifeActivity.class, new Intent());
		// An empty word is refused with a toast and no results open, so the same search screen is
		// reused for the real word below.
		Activity search = search(channel, R.id.txtShopSearch, "");
		assertEquals("请至少输入一个查询条件", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.etSearch)).setText("小吃");
		search.findViewById(R.id.imgSearch).performClick();
		Activity shops = openNext(search);
		// The search screen finishes itself once the results screen opens.
		assertTrue(search.isFinishing());
		// about 900 m away: a word is no place, so the search keeps its 15 km
		await(shops, "广州老街小吃");
		awaitLoads();
		assertTrue(shown(shops).toString(), shown(shops).contains("广州老街小吃"));
		assertFalse(shown(shops).contains("广州老码头火锅"));

		channel.findViewById(R.id.txtShopSearch).performClick();
		Activity again = openNext(channel);
		waitForText(again, "小吃");
		// Long-pressing the saved word's row brings up the dialog whose delete item is chosen
		// next.
		row(again, "小吃").performLongClick();
		choose("删除该项");
		// Deleting removes the word from the stored list and empties the suggestion list on
		// screen.
		assertFalse(AppHelper.getInstance().getStringPref("lifewd", "").contains("小吃"));
		assertEquals(0, ((android.widget.ListView) again.findViewById(R.id.lvAutoComplete)).getCount());
	}

	@Test
	public void grouponSearchListsMatchingGroupons() throws Exception {
		Activity groupons = open(GrouponActivity.class, new Intent().putExtras(new android.os.Bundle()));
		await(groupons, "广州陶陶居粤菜四人餐");
		action(groupons, 0);
		Activity search = openNext(groupons);
		((EditText) search.findViewById(R.id.etSearch)).setText("KTV");
		search.findViewById(R.id.imgSearch).performClick();
		Activity found = openNext(search);
		await(found, "广州星光KTV欢唱套票");
		assertFalse(shown(found).contains("广州陶陶居粤菜四人餐"));
		// The stored list ends each word with a comma, so one search gives "KTV,".
		assertEquals("KTV,", AppHelper.getInstance().getStringPref("gwd", ""));
	}
}
