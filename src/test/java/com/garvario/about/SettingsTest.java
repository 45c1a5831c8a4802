/*
 * Opens Settings through the More screen and checks that each control writes AppHelper prefs.
 * Toggles flip booleans, and pickers store an index or a string and show the choice. The chosen
 * comment font size reaches newly inflated comment rows. The background list loads from the stub
 * server and fills the cache that clearing empties. The standalone feedback form refuses empty
 * text.
 */
package com.garvario.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.garvario.R;
import com.garvario.ScreenTest;
import com.garvario.util.AppHelper;
import com.garvario.util.GarvarioApp;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, opened from the More screen, with its toggles, pickers, cache clearing and background list. */
public class SettingsTest extends ScreenTest {

	/**
	 * More is opened directly with empty extras, so no tab screen or home tab is built first.
	 */
	private static Activity openSettings() throws Exception {
		Activity more = open(MoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class)
				.putExtras(new Bundle()));
		tap(more, "设置");
		Activity settings = openNext(more);
		assertTrue(settings instanceof ConfActivity);
		return settings;
	}

	/** Picks the item of the dialog that the last tap opened. */
	private static void pick(String item) {
		// Reads the latest alert dialog, so this must run right after the tap that opened it. An
		// item missing from the list fails the check with the items the dialog had.
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		int at = Arrays.asList(dialog.getItems()).indexOf(item);
		assertTrue(item + " in " + Arrays.toString(dialog.getItems()), at >= 0);
		dialog.clickOnItem(at);
	}

	@Test
	public void togglesFlipAndStoreTheirSetting() throws Exception {
		Activity settings = openSettings();
		assertTrue(shown(settings).contains("显示列表图片"));
		tap(settings, "显示列表图片");
		assertTrue(shown(settings).contains("关闭列表图片"));
		// Each getBoolPref default is the opposite of the expected value, so a pref that was never
		// written fails the check.
		assertFalse(AppHelper.getInstance().getBoolPref("1", true));
		assertFalse(((ToggleButton) settings.findViewById(R.id.imageToggle)).isChecked());

		tap(settings, "退出提示");
		assertFalse(AppHelper.getInstance().getBoolPref("isexitwarning", true));
		// A second tap flips it back, so here the default is false.
		tap(settings, "退出提示");
		assertTrue(AppHelper.getInstance().getBoolPref("isexitwarning", false));
		assertTrue(((ToggleButton) settings.findViewById(R.id.exitToggle)).isChecked());

		// Clicked by id, since the check needs no shown label.
		settings.findViewById(R.id.closeFlipToggle).performClick();
		assertFalse(AppHelper.getInstance().getBoolPref("iscloseflip", true));
	}

	@Test
	public void pickersStoreTheChoiceAndShowIt() throws Exception {
		Activity settings = openSettings();
		tap(settings, "切换动画");
		pick("渐变效果");
		// The default 2 differs from the expected index 1, so only a stored value passes.
		assertEquals(1, AppHelper.getInstance().getIntPref("animType", 2));
		tap(settings, "缓存刷新");
		pick("全天");
		// The picker stores the item's index, 3 for 全天, under the key 1800000.
		assertEquals(3, AppHelper.getInstance().getIntPref("1800000", 0));
		tap(settings, "评论字体");
		pick("20");
		assertEquals("20", AppHelper.getInstance().getStringPref("UI_FONT_SIZE", ""));
		assertTrue(shown(settings).toString(), shown(settings).containsAll(Arrays.asList("渐变效果", "全天", "当前评论字体20号")));
		// comment text drawn after the choice takes the new size
		android.view.View row = android.view.LayoutInflater.from(settings).inflate(R.layout.urlmsgcommentlist, null);
		com.garvario.base.MyTextView comment = findComment(row);
		// The size in pixels is the 20 sp choice times scaledDensity. At scaledDensity 1.5, for
		// example, it is 30 px, compared within 0.01.
		assertEquals(20 * settings.getResources().getDisplayMetrics().scaledDensity, comment.getTextSize(), 0.01);
	}

	/**
	 * Depth-first search that returns the first MyTextView in the row, or null if there is none.
	 */
	private static com.garvario.base.MyTextView findComment(android.view.View v) {
		if (v instanceof com.garvario.base.MyTextView) {
			return (com.garvario.base.MyTextView) v;
		}
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			com.garvario.base.MyTextView found = findComment(((android.view.ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;	}

	@Test
	public void backgroundListComesFromTheServerAndClearCacheEmptiesIt() throws Exception {
		Activity settings = openSettings();
		tap(settings, "背景设置");
		Activity backgrounds = openNext(settings);
		assertTrue(backgrounds instanceof BGActivity);
		// Waits for the last background's URL so the whole list has loaded before the other texts
		// are checked.
		waitForText(backgrounds, "http://image.lifeguide.example/pic/bg2.jpg");
		assertTrue(shown(backgrounds).containsAll(Arrays.asList("背景设置", "http://image.lifeguide.example/pic/bg0.jpg", "下载")));
		// The failure message lists every app file, to show what the loads wrote.
		assertTrue(Arrays.toString(GarvarioApp.instance.fileList()), cacheFiles() > 0);

		tap(settings, "清除缓存");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button must leave the cache files in place.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(cacheFiles() > 0);
		tap(settings, "清除缓存");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The main looper runs so the clearing can finish and post its toast before the checks.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, cacheFiles());
	}

	/**
	 * Counts app files whose names have no dot, which this test takes as cache files. For example,
	 * abc, def and data.xml give 2.
	 */
	private static int cacheFiles() {
		int n = 0;
		for (String name : GarvarioApp.instance.fileList()) {
			if (name.indexOf('.') < 0) {
				n++;
			}
		}
		return n;
	}

	/** The in-app feedback form (no screen of the app opens it): empty text is refused, any other is thanked for. */
	@Test
	public void feedbackFormNeedsText() throws Exception {
		Activity form = open(FeedBackActivity.class, new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class)
				.putExtras(new Bundle()));
		assertTrue(shown(form).contains("意见反馈"));
		// Submitting with the field empty shows a toast and keeps the form open.
		form.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		((EditText) form.findViewById(R.id.feedbackInput)).setText("好用");
		form.findViewById(R.id.btn_submit).performClick();
		assertEquals("感谢您的反馈!", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
	}
}
