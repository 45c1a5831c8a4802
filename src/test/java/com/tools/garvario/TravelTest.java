/*
 * Checks that each tile of the travel channel grid opens its screen. TravelMainActivity is opened
 * directly, and with no log-in set up the personal tile leads to LoginActivity.
 */
package com.tools.garvario;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.garvario.ScreenTest;
import com.garvario.about.SwitchCityActivity;
import com.garvario.profile.LoginActivity;
import com.garvario.train.TrainActivity;

import org.junit.Test;

/** The travel channel's grid (started through the manifest: nothing in the app starts it). */
public class TravelTest extends ScreenTest {

	@Test
	public void channelTilesOpenTheirScreens() throws Exception {
		Activity travel = open(TravelMainActivity.class, new Intent());
		assertTrue(shown(travel).containsAll(java.util.Arrays.asList("旅游频道", "广州站", "酒店", "火车票", "最近浏览")));
		tap(travel, "火车票");
		assertTrue(openNext(travel) instanceof TrainActivity);
		tap(travel, "个人中心");
		assertTrue(openNext(travel) instanceof LoginActivity);
		tap(travel, "最近浏览");
		assertTrue(openNext(travel) instanceof HistroyActivity);
		// The station tile leads to the city chooser.
		tap(travel, "广州站");
		assertTrue(openNext(travel) instanceof SwitchCityActivity);
	}
}
