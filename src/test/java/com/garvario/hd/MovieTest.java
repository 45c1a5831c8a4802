/*
 * Drives the hub's movie list through its screens: the list tabs, a movie's detail and share text,
 * the cinemas showing the movie with their two sort controls, and one cinema's detail. Every test
 * starts from hub(), which waits for the first movie row. cinemas() builds on hub() by tapping
 * that row, storing a position, then opening the cinema list. Each screen is reached by tapping a
 * label and taking the activity that tap started, so every step relies on the one before it.
 */
package com.garvario.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.garvario.util.AppHelper;
import com.tools.garvario.MapViewActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The hub's movie page, a movie's detail, the cinemas showing it and one cinema. */
public class MovieTest extends HdScreen {
	/**
	 * Opens the hub with an empty extras bundle and returns only once 星际远航 is shown, so callers
	 * can tap rows straight away.
	 */
	private HDTest hub() throws Exception {
		HDTest hub = open(HDTest.class, new Intent().putExtras(new Bundle()));
		waitForText(hub, "星际远航");
		return hub;
	}

	/** The hub's row tap, then the detail's 上映影院 button, with a known location. */
	private Activity cinemas() throws Exception {
		HDTest hub = hub();
		tap(hub, "星际远航");
		Activity info = openNext(hub);
		// The position is stored after the detail opens and before 上映影院 is tapped, so the cinema
		// list opens with a known location; sortMenuOpensBeforeTheLocationIsKnown leaves this step
		// out.
		AppHelper.getInstance().setStringPref("gxpos", "23.1290");
		AppHelper.getInstance().setStringPref("gypos", "113.2640");
		tap(info, "上映影院");
		Activity cinemas = openNext(info);
		later(1);
		waitForText(cinemas, "广州万达影城");
		return cinemas;
	}

	@Test
	public void nowShowingAndUpcomingMovies() throws Exception {
		HDTest hub = hub();
		// The first row shows the score and today's showing count, and the upcoming title 城南旧事 is
		// already on screen.
		assertTrue(shown(hub).containsAll(Arrays.asList("8.6 分", "今天2家影院放映30场", "城南旧事")));
		tap(hub, "即将上映");
		waitForOnly(hub, "功夫少年", "星际远航", "城南旧事");
		tap(hub, "正在热映");
		waitForOnly(hub, "星际远航", "功夫少年");
	}

	@Test
	public void movieDetailShowsTheMovieAndSharesIt() throws Exception {
		HDTest hub = hub();
		tap(hub, "星际远航");
		Activity info = openNext(hub);
		assertTrue(info instanceof MovieInfoActivity);
		waitForText(info, "类型：科幻");
		assertTrue(shown(info).containsAll(Arrays.asList("星际远航", "导演：王导", "时长：110")));
		String share = shareText(info);
		assertTrue(share, share.contains("星际远航") && share.contains("http://m.travelapp.example/mov/m1_"));
	}

	@Test
	public void cinemasShowingTheMovieSortByDistanceOrPrice() throws Exception {
		Activity cinemas = cinemas();
		List<String> s = shown(cinemas);
		assertTrue(s.toString(), s.contains("播放 星际远航 的影院") && s.contains("1.1千米") && s.contains("票价：38"));
		// With the position known, the list starts in distance order with 万达 before 金逸, and 按价格
		// must reverse them.
		assertTrue(s.indexOf("广州万达影城") < s.indexOf("广州金逸影城"));
		tap(cinemas, "按价格");
		waitUntil(() -> shown(cinemas).indexOf("广州金逸影城") < shown(cinemas).indexOf("广州万达影城"));
		// the menu's sort dialog does the same
		org.robolectric.Shadows.shadowOf(cinemas).clickMenuItem(3);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		List<CharSequence> items = Arrays.asList(org.robolectric.Shadows.shadowOf(d).getItems());
		// The item is looked up by its label rather than a fixed index, so the assertion does not
		// depend on where the dialog places it.
		org.robolectric.Shadows.shadowOf(d).clickOnItem(items.indexOf("按距离排序"));
		waitUntil(() -> shown(cinemas).indexOf("广州万达影城") < shown(cinemas).indexOf("广州金逸影城"));
	}

	@Test
	public void sortMenuOpensBeforeTheLocationIsKnown() throws Exception {
		HDTest hub = hub();
		tap(hub, "星际远航");
		Activity info = openNext(hub);
		tap(info, "上映影院");
		Activity cinemas = openNext(info);
		// No position is stored here, yet the sort dialog must still open and offer distance sort.
		org.robolectric.Shadows.shadowOf(cinemas).clickMenuItem(3);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(Arrays.asList(org.robolectric.Shadows.shadowOf(d).getItems()).contains("按距离排序"));
	}

	@Test
	public void cinemaDetailCallsAndShowsTheMap() throws Exception {
		Activity cinemas = cinemas();
		tap(cinemas, "地址：广州越秀区影城路2号");
		Intent map = started();
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(23119000, map.getIntExtra("bxpos", 0));
		tap(cinemas, "广州万达影城");
		// The cinema detail is built from the intent that the row tap started.
		Activity cinema = open(MovieCinemaInfoActivity.class, started());
		assertTrue(shown(cinema).containsAll(Arrays.asList("广州万达影城", "020-30011111", "广州天河区影城路1号", "公交10路", "周二半价")));
		tap(cinema, "020-30011111");
		// Tapping the number starts an intent whose data is a tel: URI for it.
		assertEquals("tel:020-30011111", started().getDataString());
		tap(cinema, "查看地图");
		map = started();
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(113264000, map.getIntExtra("bypos", 0));
		// The last action item passes the cinema's name on under shopname.
		tapLastAction(cinema);
		assertEquals("广州万达影城", started().getStringExtra("shopname"));
	}
}
