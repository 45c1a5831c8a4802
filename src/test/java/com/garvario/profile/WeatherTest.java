/*
 * Starts the weather screen through a controller so that its lifecycle can be driven, and checks
 * the week shown for the stored city. It then changes the city pref directly and pauses and
 * resumes the screen, which makes the screen show the new city's week in place of the old one.
 */
package com.garvario.profile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garvario.ScreenTest;
import com.garvario.about.SwitchCityActivity;
import com.garvario.util.AppHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** A week's weather of the chosen city; a city switched elsewhere reloads it. */
public class WeatherTest extends ScreenTest {
	@Test
	public void showsTheWeekOfTheCityAndReloadsAfterASwitch() throws Exception {
		ActivityController<WeatherActivity> c = Robolectric.buildActivity(WeatherActivity.class, AccountTest.screen()).setup();
		Activity weather = c.get();
		waitForText(weather, "雷阵雨");
		assertTrue(shown(weather).toString(), shown(weather).containsAll(java.util.Arrays.asList("广州一周天气预报", "今天", "22℃~28℃", "晴")));
		tap(weather, "广州");
		// The tap only starts the city switch screen; the test changes the city through the pref
		// itself.
		assertTrue(openNext(weather) instanceof SwitchCityActivity);
		AppHelper.getInstance().setStringPref("city", "北京");
		c.pause().resume();
		waitForText(weather, "2℃~8℃");
		assertFalse(shown(weather).toString(), shown(weather).contains("22℃~28℃"));
	}
}
