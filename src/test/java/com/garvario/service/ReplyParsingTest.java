/*
 * Feeds fixed JSON replies to the service parsers and checks the rows they build. Orders are
 * parsed by DataService, and cinemas and movies by DataStore. The order of cinemas and movies
 * follows sort values in the app prefs, so each pref is set before the parse it steers.
 */
package com.garvario.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garvario.util.AppHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReplyParsingTest {
	/**
	 * The second row has a numeric amount and no destname, so both cases are covered.
	 */
	private static final String ORDERS = "{\"maincnt\":2,\"ppage\":\"1\",\"updstatus\":\"1\",\"list\":["
			+ "{\"orderid\":\"A1\",\"amount\":\"120\",\"destname\":\"白云山\"},"
			+ "{\"orderid\":\"A2\",\"amount\":99}]}";

	@Test
	public void serviceParsersReadRowsAndValuesOfAReply() {
		List orders = DataService.getInstance().loadOrders(ORDERS, new ArrayList());
		assertEquals(2, orders.size());
		assertEquals("A1", ((Map) orders.get(0)).get("orderid"));
		assertEquals("白云山", ((Map) orders.get(0)).get("destname"));
		// Amounts come back with the 元 unit, numeric ones included, and a missing field stays
		// absent.
		assertEquals("99 元", ((Map) orders.get(1)).get("amount"));
		assertNull(((Map) orders.get(1)).get("destname"));
		assertTrue(DataService.getInstance().isUpdated(ORDERS));
	}

	@Test
	public void cinemasAndMoviesFollowTheSortPrefs() {
		String cinemas = "{\"list\":[{\"name\":\"A\",\"miles\":\"3.5\",\"operprice\":\"40\"},"
				+ "{\"name\":\"B\",\"miles\":\"0.8\",\"operprice\":\"60\"},{\"name\":\"C\",\"miles\":\"12\",\"operprice\":\"35\"}]}";
		AppHelper.getInstance().setStringPref("cinemaSortDefValue", "0");
		// Pref "0" orders by distance, nearest first, comparing miles as numbers: 0.8, 3.5, 12
		// gives B, A, C. Pref "1" orders by price, lowest first: 35, 40, 60 gives C, A, B.
		assertEquals("BAC", names(DataStore.getInstance().parseCinemas(cinemas, new ArrayList(), ""), "name"));
		AppHelper.getInstance().setStringPref("cinemaSortDefValue", "1");
		assertEquals("CAB", names(DataStore.getInstance().parseCinemas(cinemas, new ArrayList(), ""), "name"));

		String movies = "{\"list\":[{\"moviename\":\"A\",\"rate\":\"7.1\"},{\"moviename\":\"B\",\"rate\":\"8.9\"}]}";
		AppHelper.getInstance().setStringPref("movieSortDefValue", "1");
		// With false, pref "1" puts the rate 8.9 before 7.1; with true, the reply's own order A, B
		// remains.
		assertEquals("BA", names(DataStore.getInstance().parseMovies(movies, new ArrayList(), false), "moviename"));
		assertEquals("AB", names(DataStore.getInstance().parseMovies(movies, new ArrayList(), true), "moviename"));
	}

	/**
	 * Joins one field of each row in list order, so an ordering reads as a short string.
	 */
	private static String names(List rows, String key) {
		StringBuilder sb = new StringBuilder();
		for (Object row : rows) {
			sb.append(((Map) row).get(key));
		}
		return sb.toString();
	}
}
