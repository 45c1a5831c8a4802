/*
 * Puts the image_show layout into a bare activity, gives its BaseGallery four text items, and
 * flings it three times by calling onFling directly. Each fling must move the selection by exactly
 * one item, whether the velocity is 9000 or 200.
 */
package com.garvario.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import com.garvario.R;
import com.garvario.ScreenTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The picture gallery of the image screens moves one picture a swipe, whatever its speed. */
public class GalleryTest extends ScreenTest {
	@Test
	public void swipeMovesOnePicture() throws Exception {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		screen.setContentView(R.layout.image_show);
		BaseGallery gallery = (BaseGallery) screen.findViewById(R.id.image_galley);
		gallery.setAdapter(new ArrayAdapter<String>(screen, android.R.layout.simple_list_item_1, new String[] { "一", "二", "三", "四" }));
		gallery.setActivity(screen);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, gallery.getSelectedItemPosition());
		// Right to left with negative velocity moves to the next item.
		swipe(gallery, 300, 10, -9000f);
		assertEquals(1, gallery.getSelectedItemPosition());
		swipe(gallery, 300, 10, -200f);
		assertEquals(2, gallery.getSelectedItemPosition());
		// Left to right with positive velocity goes back one item.
		swipe(gallery, 10, 300, 9000f);
		assertEquals(1, gallery.getSelectedItemPosition());
	}

	/**
	 * Builds down and up events 100 ms apart at y 50. Only onFling runs, with no touch dispatch
	 * before it.
	 */
	private static void swipe(BaseGallery gallery, float fromX, float toX, float velocity) {
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 50, 0);
		MotionEvent up = MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, toX, 50, 0);
		gallery.onFling(down, up, velocity, 0);
		// the move runs one frame at a time
		for (int frame = 0; frame < 200 && !shadowOf(Looper.getMainLooper()).isIdle(); frame++) {
			org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(16));
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}
}
