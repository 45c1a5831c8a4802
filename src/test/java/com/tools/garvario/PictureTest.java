/*
 * Checks a movie's picture waterfall with its popup gallery and save, and pinch zoom on one
 * full-screen picture. The movie screen is reached through LinkTest.resolve, so its intent carries
 * what a shared link would. touch builds one multi-pointer MotionEvent from x,y pairs and
 * dispatches it straight to the GestureImageView. The pinch test sends a full two-finger sequence
 * through it.
 */
package com.tools.garvario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AdapterView;

import com.garvario.R;
import com.garvario.ScreenTest;
import com.garvario.hd.MovieInfoActivity;
import com.garvario.util.AppHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A movie's picture waterfall with its gallery, and one picture full screen with pinch zoom. */
public class PictureTest extends ScreenTest {

	@Test
	public void moviePicturesOpenInAGalleryAndSave() throws Exception {
		Intent movie = LinkTest.resolve(AppHelper.getInstance().getMovieTimeUrl("m1", "广州", "2026-12-15", "0"));
		Activity info = ((TabActivity) open(MovieInfoActivity.class, movie)).getLocalActivityManager().getActivity("0");
		waitForText(info, "剧照与海报(2)");
		info.findViewById(R.id.image_layout).performClick();
		final ImageActivity2 pictures = (ImageActivity2) openNext(info);
		waitUntil(() -> pictures.waterfallAdapter.getCount() == 2);
		// onItemClick is called directly with the waterfall view and position 1, the second
		// picture.
		pictures.onItemClick((com.huewu.pla.lib.internal.PLA_AdapterView) pictures.findViewById(R.id.waterfall_list), null, 1, 1);
		AdapterView gallery = (AdapterView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.image_galley);
		assertEquals(2, gallery.getCount());
		waitUntil(() -> true);
		gallery.getOnItemLongClickListener().onItemLongClick(gallery, null, 1, 1);
		Thread.sleep(500);
		waitUntil(() -> true);
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
	}

	static void touch(GestureImageView view, int action, float... xy) {
		// Each pointer takes two floats, so (200, 300, 260, 300) gives n = 2 pointers with ids 0
		// and 1 at (200, 300) and (260, 300); an odd trailing value is dropped.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// The event uses one time for both down and event time, no meta or button state, and
		// precision 1 on both axes.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void fullScreenPicturePinchesAndClosesOnTap() throws Exception {
		Activity show = open(ImageShowActivity.class, new Intent().putExtra("imgpath", "http://image.lifeguide.example/pic/u1l.jpg"));
		final GestureImageView picture = (GestureImageView) show.findViewById(R.id.btnclose);
		// The test waits until the view's gestureTouchListener is set before any touch is sent.
		waitUntil(() -> picture.gestureTouchListener != null);
		// fit is the scale the picture shows at before any gesture, the base of the checks below.
		float fit = picture.getScale();
		touch(picture, MotionEvent.ACTION_DOWN, 200, 300);
		// ACTION_POINTER_DOWN with index 1 shifted into the action marks the second finger going
		// down.
		touch(picture, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 300, 260, 300);
		touch(picture, MotionEvent.ACTION_MOVE, 200, 300, 260, 300);
		// the fingers spread from 60 to 120 px apart: twice the size
		touch(picture, MotionEvent.ACTION_MOVE, 170, 300, 290, 300);
		assertEquals(fit * 2, picture.getScale(), 0.01);
		touch(picture, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 170, 300, 290, 300);
		touch(picture, MotionEvent.ACTION_UP, 170, 300);
		// The scale is still twice fit after both fingers lift, so releasing keeps the zoom.
		assertEquals(fit * 2, picture.getScale(), 0.01);
		// A click on the picture finishes the screen.
		picture.performClick();
		assertTrue(show.isFinishing());
	}
}
