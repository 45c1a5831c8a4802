/*
 * Checks the local specials screen and the form that suggests a new special. openSpecials builds
 * the same intent that the food tile sends and waits for the group names. The suggestion test
 * submits through the form, waits for the request to finish, then reopens the specials to find the
 * new name under the chosen group.
 */
package com.garvario.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.garvario.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The city's local specials ("本地特色"), and suggesting a new one. */
public class SpecialTest extends LifeScreenTest {
	/** As the food tile 本地特色 starts it. */
	private static Activity openSpecials() throws Exception {
		// The extras give the category, the tile name, the subtype, and a distance of 15.0 written
		// as a string.
		Intent intent = new Intent().putExtra("type", "美食").putExtra("mainimgname", "本地特色")
				.putExtra("subtype", "本地特色").putExtra("dist", "15.0");
		Activity specials = open(LifeSpecialActivity.class, intent);
		await(specials, "必吃");
		return specials;
	}

	@Test
	public void specialsListGroupsAndOpenTheirShops() throws Exception {
		Activity specials = openSpecials();
		// Tapping a group expands it to list its specials.
		tap(specials, "必吃");
		await(specials, "广州必吃1");
		assertTrue(shown(specials).toString(), shown(specials).containsAll(java.util.Arrays.asList("特产", "广州必吃1", "游客推荐")));
		// a group's search icon looks for its shops
		assertTrue(row(specials, "特产").findViewById(R.id.rowicon).isShown());
		// The group row's icon starts the shop list, passing the group name as "searchwd".
		row(specials, "特产").findViewById(R.id.rowicon).performClick();
		Intent search = org.robolectric.Shadows.shadowOf(specials).getNextStartedActivity();
		assertEquals(LifeItemActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("特产", search.getStringExtra("searchwd"));
	}

	@Test
	public void suggestedSpecialIsListed() throws Exception {
		String name = "广州 新特色";
		// The subtype extra is a comma-separated list, and its parts become the choices offered by
		// the subtype icon.
		Activity add = open(LifeSpecialAddActivity.class, new Intent().putExtra("subtype", "必吃,特产"));
		// A submit with empty fields is refused with a toast and the form stays open.
		add.findViewById(R.id.button_add).performClick();
		assertEquals("在提交前，请填写完整", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.imageview_subtype).performClick();
		choose("特产");
		((EditText) add.findViewById(R.id.editText_name)).setText(name);
		add.findViewById(R.id.button_add).performClick();
		// The form finishes before its request completes, hence the awaitLoads that follows.
		assertTrue(add.isFinishing());
		awaitLoads(); // its request that sends the suggestion
		Activity specials = openSpecials();
		tap(specials, "特产");
		await(specials, name);
	}
}
