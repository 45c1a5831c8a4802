/*
 * Drives the spot and hotel detail screens the way a person reaches them and checks what they
 * show. The helper spot walks from the main tab through the ticket list to a spot's tab host and
 * hands back its child "1". It waits out both the list's loads and the detail's loads first, so
 * callers start from a settled detail. The tests then follow the detail into its comment pager,
 * its picture grid with a popup gallery and save dialog, and the hotel detail's map intent.
 */
package com.tools.garvario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garvario.R;
import com.garvario.ScreenTest;
import com.garvario.destticket.TicketPriceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The detail tab of a scenic spot, its comments (paged) and its pictures (grid, gallery, save). */
public class DetailTest extends ScreenTest {

	/** The detail tab of a spot, opened from the ticket list as a person does. */
	static Activity spot(String name) throws Exception {
		Activity home = HomeTest.home(open(MainTabActivity.class, new Intent(Intent.ACTION_MAIN)));
		tap(home, "景点门票");
		Activity list = openNext(home);
		waitForText(list, name);
		awaitLoads(); // the list's own refresh of page 1
		tap(list, name);
		TabActivity host = (TabActivity) openNext(list);
		// The tab host keeps the detail under the tag "1"; the assert below fails at once if that
		// tag holds another screen.
		Activity info = host.getLocalActivityManager().getActivity("1");
		assertTrue(info instanceof InfoActivity);
		awaitLoads(); // and the detail's own loads, which set the next page to load
		return info;
	}

	@Test
	public void spotDetailShowsItsPhotosAndCommentsAndBooks() throws Exception {
		Activity info = spot("长隆野生动物世界");
		waitForText(info, "大家都在说(11)");
		// The visible text is passed as the failure message, so a miss prints what the screen did
		// show.
		assertTrue(shown(info).toString(), shown(info).containsAll(java.util.Arrays.asList("景点图片(9)", "人不多,风景好", "小朋友很喜欢")));
		info.findViewById(R.id.action_button).performClick();
		Activity prices = openNext(info);
		assertTrue(prices instanceof TicketPriceActivity);
	}

	@Test
	public void commentsArePagedToTheEnd() throws Exception {
		Activity info = spot("长隆野生动物世界");
		waitForText(info, "大家都在说(11)");
		info.findViewById(R.id.comment_more).performClick();
		final CommentActivity comments = (CommentActivity) openNext(info);
		waitForText(comments, "值得一去");
		// Ten rows on the first page out of eleven leaves exactly one for the second page, which
		// is what the wait below counts to.
		assertEquals(10, comments.commentAdapter.getCount());
		assertTrue(shown(comments).contains("加载更多"));
		// the first page is fetched again in the background; more is asked once that has come
		waitUntil(() -> comments.refreshRequested);
		tap(comments, "加载更多");
		waitUntil(() -> comments.commentAdapter.getCount() == 11);
		// the last page removes the way to more
		assertFalse(shown(comments).contains("加载更多"));
	}

	@Test
	public void picturesOpenInAGalleryAndSave() throws Exception {
		Activity info = spot("长隆野生动物世界");
		waitForText(info, "景点图片(9)");
		info.findViewById(R.id.image_layout).performClick();
		final ImageActivity pictures = (ImageActivity) openNext(info);
		// The grid's first page brings 8 of the 9 pictures counted on the detail; refresh asks for
		// the second page and so the ninth.
		waitUntil(() -> pictures.gridAdapter.getCount() == 8);
		// the grid's bottom loads the second page
		pictures.refresh();
		waitUntil(() -> pictures.gridAdapter.getCount() == 9);

		AdapterView grid = (AdapterView) pictures.findViewById(R.id.movie_list);
		// A click on grid position 0 opens the gallery in a popup window, not an activity, so it
		// is looked up through the application's latest popup.
		grid.performItemClick(null, 0, 0);
		AdapterView gallery = (AdapterView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.image_galley);
		assertEquals(9, gallery.getCount());
		waitUntil(() -> true);
		// Long-pressing the first gallery item brings up a list dialog whose second entry,
		// position 1, saves the picture and shows the toast checked below.
		gallery.getOnItemLongClickListener().onItemLongClick(gallery, gallery.getChildAt(0), 0, 0);
		ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
		Thread.sleep(500);
		waitUntil(() -> true);
		choices.performItemClick(null, 1, 1);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void hotelDetailShowsTheHotelAndItsMap() throws Exception {
		Intent hotel = new Intent().putExtra("hotelpgid", "gzh1").putExtra("hotelname", "如家酒店(广州天河店)")
				.putExtra("basename", "如家").putExtra("lowestprice", "168元").putExtra("rootname", "")
				.putExtra("hcheckin", "2026-12-15").putExtra("hcheckout", "2026-12-16");
		// The hotel detail is opened directly with the extras a list would send, so no list or
		// search screen is involved.
		TabActivity host = open(com.garvario.hotel.HotelInfoActivity.class, hotel);
		Activity info = host.getLocalActivityManager().getActivity("1");
		waitForText(info, "电话：020-80000000");
		assertTrue(shown(info).containsAll(java.util.Arrays.asList("￥168", "酒店图片(2)", "大家都在说(2)", "天河商圈,交通方便")));
		info.findViewById(R.id.hotel_address_dial).performClick();
		Intent map = shadowOf(info).getNextStartedActivity();
		// The map intent carries the position as integers in bxpos and bypos, matched here within
		// 1 either way.
		assertEquals(23121000, map.getIntExtra("bxpos", 0), 1);
		assertEquals(113254000, map.getIntExtra("bypos", 0), 1);
	}
}
