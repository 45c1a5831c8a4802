/*
 * Drives the ticket list into one scenic spot's tabbed detail screen and checks what the detail
 * shows, what it shares, its price list and the booking it hands off. detail opens the list
 * through TicketListTest.tickets, taps a row and opens the screen that row started from the
 * application context. prices builds on detail: it goes from the tab with id "1" through 预订 to the
 * price list. Every test starts from these helpers, so all of them rely on the spot 白云山 whose id
 * is gzt1.
 */
package com.garvario.destticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;

import com.garvario.ScreenTest;
import com.garvario.profile.OrderTicketInfoSubmitActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A scenic spot's detail, sharing it, its ticket prices and the hand-off to the ticket order. */
public class TicketDetailTest extends ScreenTest {
	/**
	 * The row starts its screen from the application context rather than from the list, so
	 * openStartedByApp reads the application's started intents; the cast holds because the detail
	 * hosts tabs.
	 */
	static TabActivity detail(String spot) throws Exception {
		DestTicketActivity list = TicketListTest.tickets();
		tap(list, spot);
		return (TabActivity) TicketListTest.openStartedByApp();
	}

	static Activity prices() throws Exception {
		// The tab's text loads in the background, so the test waits for 预订 to appear before
		// tapping it; tapping earlier would find nothing.
		Activity tab = detail("白云山").getLocalActivityManager().getActivity("1");
		waitForText(tab, "预订");
		tap(tab, "预订");
		// The tab itself starts the price list, so openNext reads the tab's own started intents.
		Activity prices = openNext(tab);
		waitForText(prices, "成人票");
		return prices;
	}

	@Test
	public void rowOpensTheSpotsDetail() throws Exception {
		TabActivity info = detail("白云山");
		assertTrue(shown(info).containsAll(Arrays.asList("白云山", "首页", "历史", "分享")));
		Activity tab = info.getLocalActivityManager().getActivity("1");
		waitForText(tab, "广州天河区");
		assertTrue(shown(tab).toString(), shown(tab).toString().contains("白云山是广州著名景点"));
	}

	@Test
	public void shareSendsTheSpotsText() throws Exception {
		TabActivity info = detail("白云山");
		// Action index 0 is the first button after the home button.
		TicketListTest.tapAction(info, 0);
		Intent chooser = shadowOf((Activity) info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("<<白云山>>") && text.contains("广州天河区") && text.contains("gzt1"));
		// the tab bar's share opens the comment form, behind the sign-in
		info.findViewById(com.garvario.R.id.shortcut_share).performClick();
		// The comment form gets the same spot id, gzt1, that the shared text carries.
		Intent next = shadowOf((Activity) info).getNextStartedActivity();
		assertEquals("gzt1", next.getStringExtra("eventid"));
	}

	@Test
	public void ticketPricesListTheSpotsTickets() throws Exception {
		Activity prices = prices();
		assertTrue(shown(prices).toString(), shown(prices).containsAll(Arrays.asList("白云山门票价格", "成人票", "50", "60", "儿童票", "25")));
	}

	@Test
	public void bookTicketHandsOffToTheOrderForm() throws Exception {
		Activity prices = prices();
		tap(prices, "预订");
		// Booking from the price list goes through the application context, so the application's
		// shadow holds the intent, not the price screen's.
		Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(OrderTicketInfoSubmitActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("gzt1k1", order.getStringExtra("ticketid"));
		// Price 50 and the name 成人票 are those of the first ticket row, the one whose 预订 the tap
		// hits.
		assertEquals("50", order.getStringExtra("price"));
		assertEquals("成人票", order.getStringExtra("ticketname"));
	}
}
