/*
 * Checks that the train screen's fields are filled through the suggestion screen: a picked city or
 * a typed train number is written to a preference, and the suggestion screen finishes. A second
 * TrainActivity shows the stored city, so the field is read back from the preference when the
 * screen opens.
 */
package com.tools.garvario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.garvario.R;
import com.garvario.ScreenTest;
import com.garvario.train.TrainActivity;
import com.garvario.util.AppHelper;

import org.junit.Test;

/** The train screen's fields are filled from the suggestion list of cities or train numbers. */
public class SuggTest extends ScreenTest {

	@Test
	public void pickedCityFillsTheTrainSearch() throws Exception {
		Activity trains = open(TrainActivity.class, new Intent());
		trains.findViewById(R.id.sk_fromcity).performClick();
		Activity sugg = openNext(trains);
		assertTrue(shown(sugg).contains("热门城市"));
		tap(sugg, "上海");
		assertTrue(sugg.isFinishing());
		assertEquals("上海", AppHelper.getInstance().getStringPref("train_sk_fromcity", ""));
		Activity again = open(TrainActivity.class, new Intent());
		assertTrue(shown(again).contains("上海"));
	}

	@Test
	public void trainNumbersListAndTypedValue() throws Exception {
		Activity trains = open(TrainActivity.class, new Intent());
		trains.findViewById(R.id.lc_hao).performClick();
		Activity sugg = openNext(trains);
		assertTrue(shown(sugg).containsAll(java.util.Arrays.asList("热门车次", "D301")));
		// a number not in the list is typed and submitted
		((EditText) sugg.findViewById(R.id.search_input)).setText("K511");
		// submitReg takes the typed value even when it is not among the listed numbers.
		sugg.findViewById(R.id.submitReg).performClick();
		assertTrue(sugg.isFinishing());
		assertEquals("K511", AppHelper.getInstance().getStringPref("train_lc_no", ""));
	}
}
