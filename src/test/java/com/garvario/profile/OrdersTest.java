/*
 * Robolectric tests that drive the ticket and hotel order screens through a signed-in account,
 * checking what each screen shows after lists load, orders are opened, cancelled or submitted.
 * Each test starts from a fresh sign-in and opens its screen either from the personal centre or
 * directly with the extras that screen reads. Asynchronous work is awaited with waitForText and
 * waitUntil before asserting, and dialog buttons are pressed through the main looper. Cached files
 * are deleted before a screen is reopened so that it reads the changed state rather than the list
 * it stored earlier.
 */
package com.garvario.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.garvario.R;
import com.garvario.ScreenTest;
import com.garvario.util.AppHelper;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Ticket and hotel orders of 订票人: listed from the personal centre, viewed, cancelled, submitted. */
public class OrdersTest extends ScreenTest {
	@Before
	public void signIn() {
		// Runs before every test, so each one starts signed in under the same number that the
		// detail screens later receive as their mobid extra.
		AccountTest.signIn("13900000109");
	}

	/** Taps the dialog's button; the dialog hands the tap on through the main looper. */
	static void press(int button) throws Exception {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling the main looper runs the tasks queued by the click, so the dialog's listener has
		// acted by the time press returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The app keeps the lists it read in its files until they age; a later start reads them anew. */
	static void forgetCache() {
		// Only the top-level entries of the app's files directory are deleted.
		for (File f : RuntimeEnvironment.getApplication().getFilesDir().listFiles()) f.delete();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String day(int offset) {
		// Formats a date offset in days from now; for example, day(-1) is yesterday, which the
		// submit test uses to force a server error.
		return AppHelper.getInstance().formatDate(AppHelper.getInstance().addDays(new Date(), offset));
	}

	@Test
	public void listsTicketOrdersFromThePersonalCentre() throws Exception {
		Activity profile = open(ProfileActivity.class, AccountTest.screen());
		tap(profile, "我的门票订单");
		Activity list = openNext(profile);
		waitForText(list, "T101");
		assertTrue(shown(list).containsAll(Arrays.asList("景点门票订单", "T102", "白云山", "100 元", "已预订")));
	}

	@Test
	public void viewsATicketOrderFromTheList() throws Exception {
		Activity list = open(OrderListActivity.class, AccountTest.screen());
		waitForText(list, "T101");
		tap(list, "T101");
		Activity order = openNext(list);
		waitForText(order, "成人票");
		assertTrue(shown(order).containsAll(Arrays.asList("T101", "2", "订票人", "取消订单")));
	}

	@Test
	public void cancelsATicketOrderOnce() throws Exception {
		Activity list = open(OrderListActivity.class, AccountTest.screen());
		waitForText(list, "T102");
		tap(list, "T102");
		Activity order = openNext(list);
		waitForText(order, "儿童票");
		tap(order, "取消订单");
		press(DialogInterface.BUTTON_POSITIVE);
		// The cancel finishes asynchronously, and the detail screen closing is the signal that it
		// has completed.
		waitUntil(() -> order.isFinishing());
		assertEquals("订单T102取消成功", AccountTest.toast());
		// cancelled: the order shows so, with no way to cancel it again
		forgetCache();
		Activity again = open(OrderTicketInfoActivity.class, new Intent().putExtra("orderid", "T102").putExtra("mobid", "13900000109"));
		waitForText(again, "已取消");
		assertFalse(shown(again).contains("取消订单"));
	}

	@Test
	public void submitsATicketOrderThatThenShowsInTheList() throws Exception {
		Bundle b = new Bundle();
		b.putString("destname", "白云山");
		b.putString("ticketid", "gzt1k2");
		b.putString("sceneryid", "gzt1");
		b.putString("ticketname", "儿童票");
		b.putString("price", "25");
		b.putString("", "torder");
		Activity submit = open(OrderTicketInfoSubmitActivity.class, new Intent().putExtras(b));
		type(submit, R.id.ticket_number, "3");
		type(submit, R.id.ticket_travelername, "Tom Lee");
		type(submit, R.id.ticket_travelermobile, "139-bad");
		tap(submit, "提交订单");
		assertEquals("请输入正确的手机号", AccountTest.toast());
		type(submit, R.id.ticket_travelermobile, "13911112222");
		// a day gone by: the server answers with its error code, and no order is shown as made
		TextView date = (TextView) submit.findViewById(R.id.ticket_traveldate);
		CharSequence today = date.getText();
		// The original date text is kept in today so that it can be restored for the successful
		// submission.
		date.setText(day(-1));
		tap(submit, "提交订单");
		waitUntil(() -> "1001".equals(AccountTest.toast()));
		// No success dialog with a title appeared, so no order number was issued for the failed
		// attempt.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_title));
		date.setText(today);
		tap(submit, "提交订单");
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_title) != null);
		String text = ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_title)).getText().toString();
		// With (?s), the dot also matches line breaks, so the order number is captured wherever it
		// sits in the dialog text; if nothing matches, the whole text is left unchanged and the
		// list wait below fails.
		String id = text.replaceAll("(?s).*订单号:(T\\d+).*", "$1");
		Activity list = open(OrderListActivity.class, AccountTest.screen());
		waitForText(list, id);
		// Three tickets at a price of 25 give the listed total of 75.
		assertTrue(shown(list).contains("75 元"));
	}

	@Test
	public void listsViewsAndCancelsHotelOrders() throws Exception {
		Activity profile = open(ProfileActivity.class, AccountTest.screen());
		tap(profile, "我的酒店订单");
		Activity list = openNext(profile);
		waitForText(list, "H102");
		assertTrue(shown(list).containsAll(Arrays.asList("如家酒店(广州天河店)", "H101")));
		tap(list, "H101");
		Activity order = openNext(list);
		waitForText(order, "标准间");
		assertTrue(shown(order).containsAll(Arrays.asList("已确认", "订票人", "取消订单")));
		tap(order, "取消订单");
		press(DialogInterface.BUTTON_POSITIVE);
		waitUntil(() -> order.isFinishing());
		assertEquals("订单H101取消成功", AccountTest.toast());
		forgetCache();
		Activity after = open(OrderHotelListActivity.class, AccountTest.screen());
		// The list is reopened after the cache is cleared, so the cancelled status has to come
		// from a fresh read.
		waitForText(after, "已取消");
	}

	/** The order form as the room list opens it, with the room's latest arrival time. */
	private static Intent hotelOrder(String latestArrival) {
		Bundle b = new Bundle();
		for (String[] kv : new String[][] { { "hotelname", "如家酒店(广州天河店)" }, { "roomtype", "大床房" }, { "hotelid", "gzh1" }, { "hotelroom", "gzh1r2" },
				{ "webdomain", "elong" }, { "bed", "大床" }, { "adsl", "免费" }, { "hcheckin", day(1) },
				{ "hcheckout", day(3) }, { "paymode", "前台现付" }, { "danbao", "N" }, { "danbaotime", latestArrival },
				{ "danbaodesc", "" }, { "", "horder" } })
			b.putString(kv[0], kv[1]);
		// Price is an int extra, unlike the string extras above; 218 per room per night is the
		// basis of the total checked in the submit test.
		b.putInt("price", 218);
		return new Intent().putExtras(b);
	}

	@Test
	public void submitsAHotelOrderForTheChosenNights() throws Exception {
		Activity submit = open(OrderHotelInfoSubmitActivity.class, hotelOrder("18:00"));
		type(submit, R.id.order_hoteldate_roomnum_edittext, "2");
		// The total is 218 × 2 rooms × 2 nights (check-in day(1) to check-out day(3)), which gives
		// 872; the shown texts are passed as the failure message.
		assertTrue(shown(submit).toString(), shown(submit).contains("￥872"));
		type(submit, R.id.order_hoteldate_contact_name_edittext, "住客");
		type(submit, R.id.order_hoteldate_contact_mobile_edittext, "13933334444");
		tap(submit, "提交订单");
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alertdialog_msg_textview) != null);
		// the dialog put aside, the same order again finds one room left: it fails, and says so
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		tap(submit, "提交订单");
		// The retry must fail with a message that begins with the room-full text, and that prefix
		// is all the test checks.
		waitUntil(() -> AccountTest.toast().startsWith("房间已满"));
		Activity list = open(OrderHotelListActivity.class, AccountTest.screen());
		waitForText(list, "￥872");
	}

	@Test
	public void arrivalTimesStayWithinTheRoomsHours() throws Exception {
		Activity submit = open(OrderHotelInfoSubmitActivity.class, hotelOrder("14:00-21:00"));
		submit.findViewById(R.id.order_info_time_layout).performClick();
		List<CharSequence> slots = Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
		// A 14:00-21:00 window gives three-hour slots that start on each hour from 14:00 to 18:00,
		// five in all, with the last one ending exactly at the window's close.
		assertEquals(Arrays.asList("14:00-17:00", "15:00-18:00", "16:00-19:00", "17:00-20:00", "18:00-21:00"), slots);
	}
}
