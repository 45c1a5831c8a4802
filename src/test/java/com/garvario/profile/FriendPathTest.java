/*
 * Tests the friend circle while signed in through preferences before each test. circle opens it
 * from the personal centre, waits for the first entry, then waits for pending loads, because the
 * screen refreshes page 1 after its first load; scrolling and paging checks need that refresh
 * finished. The posting tests then sign in as a second account and call OrdersTest.forgetCache
 * before opening that account's circle to find the new entry. photo writes a real PNG into the
 * cache directory, so the picked-image paths have a readable file.
 */
package com.garvario.profile;

import static com.garvario.profile.AccountTest.press;
import static com.garvario.profile.AccountTest.row;
import static com.garvario.profile.AccountTest.screen;
import static com.garvario.profile.AccountTest.signIn;
import static com.garvario.profile.AccountTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import com.garvario.R;
import com.garvario.ScreenTest;
import com.garvario.util.AppHelper;
import com.tools.garvario.ImageShowActivity;
import com.tools.garvario.WrapActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 老王's circle: his and 老李's entries, one person's and one place's entries, comments, replies, cover and a new status. */
public class FriendPathTest extends ScreenTest {
	@Before
	public void signInAsWang() {
		// Runs before every test, so each test starts signed in as the same account with its login
		// name set.
		signIn("13900000107");
		AppHelper.getInstance().setStringPref("loginname", "老王");
	}

	private static Activity circle() throws Exception {
		Activity profile = open(ProfileActivity.class, screen());
		tap(profile, "朋友圈");
		Activity circle = openNext(profile);
		waitForText(circle, "去越秀公园跑步。");
		// and its refresh of page 1, which sets the next page to load
		awaitLoads();
		return circle;
	}

	private static void scrollDown(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.listview);
		// Selecting the last position brings the end of the list into view, where the next entries
		// or the footer appear.
		list.setSelection(list.getCount() - 1);
	}

	/** A picture the person picks from the gallery. */
	private static Uri photo() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		// The image is a plain 64×48 RGB PNG written with ImageIO, and its file URI is returned as
		// the picked content.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
		return Uri.fromFile(photo);
	}

	/** The action bar button that shows the drawable. */
	private static View action(View v, int drawable) {
		// Buttons are matched by the resource id their drawable was created from, as recorded by
		// Robolectric's drawable shadow. The depth-first walk returns the first match, or null.
		if (v instanceof ImageButton && ((ImageButton) v).getDrawable() != null
				&& shadowOf(((ImageButton) v).getDrawable()).getCreatedFromResId() == drawable) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = action(((ViewGroup) v).getChildAt(i), drawable);
				if (found != null) return found;
			}
		return null;
	}

	@Test
	public void showsFriendsEntriesWithTheirComments() throws Exception {
		Activity circle = circle();
		assertTrue(shown(circle).toString(), shown(circle).containsAll(Arrays.asList("朋友圈", "老王", "加油!。", "广州塔夜景。")));
		scrollDown(circle);
		waitForText(circle, "星际远航值得一看。");
	}

	@Test
	public void anAvatarOpensThatPersonsEntriesOnly() throws Exception {
		Activity circle = circle();
		scrollDown(circle);
		waitForText(circle, "星际远航值得一看。");
		// The avatar in an entry's row opens that person's own circle.
		row(circle, "星际远航值得一看。").findViewById(R.id.friend_path_avatar).performClick();
		Activity his = openNext(circle);
		waitForText(his, "星际远航值得一看。");
		assertTrue(shown(his).containsAll(Arrays.asList("老李", "广州塔夜景。")));
		assertFalse(shown(his).contains("去越秀公园跑步。"));
	}

	@Test
	public void morePagesLoadAtTheEndOfTheList() throws Exception {
		// "isRelated" set to "N", with a person's name and id, opens that person's entries
		// directly.
		Intent intent = screen().putExtra("isRelated", "N").putExtra("isRelatedName", "阿强").putExtra("isRelatedId", "13900000103");
		Activity his = open(FriendPathActivity.class, intent);
		waitForText(his, "第11次打卡。");
		// the screen refreshes page 1 in the background after the first load
		awaitLoads();
		scrollDown(his);
		// At the list's end the footer offers the next page, and the oldest entry has not loaded
		// yet.
		waitForText(his, "加载更多");
		assertFalse(shown(his).contains("第1次打卡。"));
		tap(his, "加载更多");
		// rows counts only the wrapped adapter's items, so 11 means the second page has arrived.
		waitUntil(() -> rows(his) == 11);
		scrollDown(his);
		waitForText(his, "第1次打卡。");
		// the last page: no more to load
		assertFalse(shown(his).contains("加载更多"));
	}

	private static int rows(Activity screen) {
		// Unwrapping the HeaderViewListAdapter keeps header and footer views out of the count.
		return ((HeaderViewListAdapter) ((ListView) screen.findViewById(R.id.listview)).getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void aPlaceShowsEveryonesEntriesAboutIt() throws Exception {
		// "eventid" with "opendirectly" set to "Y" lists everyone's entries about that place,
		// titled by "title".
		Intent intent = screen().putExtra("eventid", "m1").putExtra("title", "星际远航").putExtra("opendirectly", "Y");
		Activity place = open(FriendPathActivity.class, intent);
		waitForText(place, "《星际远航》特效很赞。");
		assertTrue(shown(place).containsAll(Arrays.asList("星际远航", "星际远航值得一看。")));
		assertFalse(shown(place).contains("去越秀公园跑步。"));
		// an entry written at a place adds the place to its time, as text
		Activity shop = open(FriendPathActivity.class, screen().putExtra("eventid", "gzs2").putExtra("title", "陶陶居").putExtra("opendirectly", "Y"));
		waitForText(shop, "陶陶居早茶。");
		// One shown text must contain " - 在" and must not contain "[L", the prefix of a Java
		// object array's default toString.
		assertTrue(shown(shop).toString(), shown(shop).stream().anyMatch(s -> s.contains(" - 在") && !s.contains("[L")));
	}

	@Test
	public void changesTheCoverPhoto() throws Exception {
		Activity circle = circle();
		// Tapping the cover opens a dialog whose first item starts a gallery pick with
		// ACTION_GET_CONTENT.
		circle.findViewById(R.id.sliding_body).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(circle).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The pick is answered through receiveResult. The upload is done once the "snsbgimg"
		// preference holds a path containing "/upload/".
		shadowOf(circle).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo()));
		waitUntil(() -> AppHelper.getInstance().getStringPref("snsbgimg", "").contains("/upload/"));
	}

	@Test
	public void anEntryOpensWithItsCommentsAndTakesANewOne() throws Exception {
		Activity circle = circle();
		press(circle, "去越秀公园跑步。");
		Activity entry = openNext(circle);
		waitForText(entry, "加油!。");
		// The text mixes brackets and a bracketed tag, and it must come back unchanged, followed
		// by "。".
		String text = "明早]六点见[微笑]";
		((EditText) entry.findViewById(R.id.sendtext)).setText(text);
		entry.findViewById(R.id.enter_btn).performClick();
		waitForText(entry, text + "。");
		assertEquals("评论成功", toast());
		assertTrue(shown(entry).contains("加油!。"));
	}

	@Test
	public void anEntryWithATitleOpensItsLinkAndAPictureOpensLarge() throws Exception {
		Activity circle = circle();
		// An entry's picture opens ImageShowActivity, passing its address as "imgpath".
		row(circle, "广州塔夜景。").findViewById(R.id.path_img_event).performClick();
		Intent picture = shadowOf(circle).getNextStartedActivity();
		assertEquals(ImageShowActivity.class.getName(), picture.getComponent().getClassName());
		assertEquals("http://image.lifeguide.example/pic/tower.jpg", picture.getStringExtra("imgpath"));
		scrollDown(circle);
		waitForText(circle, "星际远航值得一看。");
		press(circle, "星际远航值得一看。");
		// Pressing an entry that has a title opens a dialog whose first item opens its link in
		// WrapActivity, passed as "passurl".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent link = shadowOf(circle).getNextStartedActivity();
		assertEquals(WrapActivity.class.getName(), link.getComponent().getClassName());
		assertEquals("http://m.travelapp.example/mov/m1", link.getStringExtra("passurl"));
	}

	@Test
	public void repliesToMeOpenTheEntry() throws Exception {
		Activity circle = circle();
		// The related bar opens the replies to this account, and each reply quotes the entry it
		// answers.
		circle.findViewById(R.id.layout_related).performClick();
		Activity replies = openNext(circle);
		waitForText(replies, "加油!");
		assertTrue(shown(replies).contains("回复\" 去越秀公园跑步 \""));
		tap(replies, "加油!");
		Activity entry = openNext(replies);
		waitForText(entry, "加油!。");
	}

	@Test
	public void postsAStatusThatFriendsThenSee() throws Exception {
		Activity circle = circle();
		String text = "周末去白云山爬山";
		// the action bar's second button opens the status form
		action(circle.getWindow().getDecorView(), R.drawable.friendactivity_refresh).performClick();
		Activity post = openNext(circle);
		assertTrue(post instanceof SNSCommentActivity);
		((EditText) post.findViewById(R.id.comentInput)).setText("短");
		post.findViewById(R.id.addev).performClick();
		assertEquals("评论字数应大于5个", toast());
		((EditText) post.findViewById(R.id.comentInput)).setText(text);
		post.findViewById(R.id.addev).performClick();
		final Activity posted = post;
		// The form finishes once the post succeeds, and the success toast follows.
		waitUntil(() -> posted.isFinishing());
		assertEquals("分享成功", toast());
		// The account id is switched to the friend, and OrdersTest.forgetCache is called before
		// the friend's circle is opened.
		signIn("13900000108");
		OrdersTest.forgetCache();
		Activity friend = open(FriendPathActivity.class, screen());
		waitForText(friend, text + "。");
	}

	@Test
	public void postsAPhotoForFriendsOnly() throws Exception {
		Activity circle = circle();
		action(circle.getWindow().getDecorView(), R.drawable.friendactivity_refresh).performClick();
		Activity post = openNext(circle);
		post.findViewById(R.id.imageMap).performClick();
		// The picker's request is answered at once with the written PNG.
		shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(photo()));
		tap(post, "所有人能看");
		// The visibility dialog's second item limits the post to close friends, and the form then
		// shows 密友可见.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(shown(post).contains("密友可见"));
		String text = "珠江边的晚霞";
		((EditText) post.findViewById(R.id.comentInput)).setText(text);
		post.findViewById(R.id.addev).performClick();
		waitUntil(() -> post.isFinishing());
		// 老李, a friend, sees it with its picture
		signIn("13900000108");
		OrdersTest.forgetCache();
		Activity friend = open(FriendPathActivity.class, screen());
		waitForText(friend, text + "。");
		// The friend's row shows its picture view, so the photo was posted along with the text.
		assertTrue(row(friend, text + "。").findViewById(R.id.path_img_event).isShown());
	}
}
