/*
 * Checks TimesheetParser and DataCache.getValue on well-formed and malformed replies, and checks
 * that timetable pages merged into one list skip trains that are already listed.
 */
package com.garvario.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garvario.util.DataCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class TimesheetParserTest {
	@Test
	public void stopRowsKeepEveryFieldAndOddRepliesGiveNone() {
		String reply = "{\"maincnt\":2,\"list\":[{\"seq\":1,\"stationname\":\"广州南\",\"runmiles\":\"0\"},{\"seq\":2}]}";
		List stops = TimesheetParser.getInstance().parseCheci(reply, new ArrayList());
		assertEquals(2, stops.size());
		// Numbers in the reply come back as strings, and a row lacking a field has no entry for
		// it.
		assertEquals("1", ((Map) stops.get(0)).get("seq"));
		assertEquals("广州南", ((Map) stops.get(0)).get("stationname"));
		assertNull(((Map) stops.get(1)).get("stationname"));
		assertEquals("2", DataCache.getInstance().getValue(reply, "maincnt"));
		assertNull(DataCache.getInstance().getValue(reply, "ppage"));
		// A reply that is not JSON, or is null, gives an empty list and no value rather than an
		// exception.
		assertEquals(0, TimesheetParser.getInstance().parseCheci("<html>", new ArrayList()).size());
		assertEquals(0, TimesheetParser.getInstance().parseCheci(null, new ArrayList()).size());
		assertNull(DataCache.getInstance().getValue("<html>", "maincnt"));
	}

	@Test
	public void aTrainRepeatedOnALaterPageIsListedOnce() {
		List trains = new ArrayList();
		// The shared map carries the train numbers already added from one call to the next. G2 on
		// the second page is skipped, so D1, G2 and K3 make three rows.
		HashMap shown = new HashMap();
		TimesheetParser.getInstance().parseTimesheet("{\"list\":[{\"trainno\":\"D1\"},{\"trainno\":\"G2\"}]}", trains, shown, "");
		TimesheetParser.getInstance().parseTimesheet("{\"list\":[{\"trainno\":\"G2\"},{\"trainno\":\"K3\"}]}", trains, shown, "");
		assertEquals(3, trains.size());
		assertEquals("K3", ((Map) trains.get(2)).get("trainno"));
	}
}
