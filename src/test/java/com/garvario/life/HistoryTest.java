/*
 * Checks the history screens for shops and groupons: a row reopens its item, reopening does not
 * record the item again, and a long press deletes the row. History lives in maps that
 * GarvarioApp.dataStore reads by name. deleted() reports how many list rows a delete removed.
 */
package com.garvario.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;

import com.garvario.discount.GrouponActivity;
import com.garvario.util.GarvarioApp;

import java.util.Map;

import org.junit.Test;

/** History rows of opened shops and groupons: reopened without being recorded again, and deleted. */
public class HistoryTest extends LifeScreenTest {
	/** Long-presses the row and deletes it; gives the number of rows that went. (The last entry stays stored: an empty map is not saved.) */
	private static int deleted(Activity history, String text) {
		// The row's parent list is taken first so its count can be compared after the delete.
		android.widget.ListView list = (android.widget.ListView) row(history, text).getParent();
		int before = list.getAdapter().getCount();
		row(history, text).performLongClick();
		choose("删除该项");
		return before - list.getAdapter().getCount();
	}

	@Test
	public void shopHistoryRowReopensAndIsDeleted() throws Exception {
		Activity shops = openFood();
		tap(shops, "广州陶陶居粤菜");
		Activity shop = openFromApp();
		// The stamp is read after the first opening and must be unchanged after the shop is
		// reopened from history.
		Object stamp = ((Map) GarvarioApp.dataStore.readMap("广州hisLife1.1.3").get("gzs2")).get("histimestamp");
		tap(shop, "历史");
		TabActivity tabs = (TabActivity) openNext(shop);
		Activity history = tabs.getLocalActivityManager().getActivity("life");
		await(history, "广州陶陶居粤菜");
		tap(history, "广州陶陶居粤菜");
		Activity again = openFromApp();
		// A shop opened from history carries Y under hdbar.
		assertEquals("Y", again.getIntent().getStringExtra("hdbar"));
		assertEquals(stamp, ((Map) GarvarioApp.dataStore.readMap("广州hisLife1.1.3").get("gzs2")).get("histimestamp"));
		assertEquals(1, deleted(history, "广州陶陶居粤菜"));
	}

	@Test
	public void grouponHistoryRowIsDeleted() throws Exception {
		Activity groupons = open(GrouponActivity.class, new Intent().putExtras(new Bundle()));
		await(groupons, "广州陶陶居粤菜四人餐");
		tap(groupons, "广州陶陶居粤菜四人餐");
		Activity deal = openFromApp();
		// Action 1 of the deal screen opens the tabbed history.
		action(deal, 1);
		TabActivity tabs = (TabActivity) openNext(deal);
		Activity history = tabs.getLocalActivityManager().getActivity("groupon");
		await(history, "广州陶陶居粤菜团购,仅售128元");
		// The groupon history is keyed by the deal's page address.
		assertTrue(GarvarioApp.dataStore.readMap("广州hisGroupon1.1.3").containsKey("http://m.travelapp.example/mbgp.html?uid=gzg2"));
		assertEquals(1, deleted(history, "广州陶陶居粤菜团购,仅售128元"));
	}
}
