/*
 * Static 2D helpers for PointF values and a MotionEvent's first two pointers, which spacing and
 * midPointOf require.
 */
package com.tools.garvario;

import android.graphics.PointF;
import android.view.MotionEvent;

public class PointMath {
	
	public static float distance(PointF a, PointF b) {
		float xDiff = a.x - b.x;
		float yDiff = a.y - b.y;
		return (float) Math.sqrt(xDiff * xDiff + yDiff * yDiff);
	}
	
	public static float spacing(MotionEvent me) {
		float x = me.getX(0) - me.getX(1);
		float y = me.getY(0) - me.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Writes into the caller's point, e.g. (0,0) and (4,6) give (2,3).
	 */
	public static void midPoint(float x1, float y1, float x2, float y2, PointF point) {
		float x = x1 + x2;
		float y = y1 + y2;
		point.x = x / 2;
		point.y = y / 2;
	}
	
	public static void midPointOf(MotionEvent me, PointF point) {
		midPoint(me.getX(0), me.getY(0), me.getX(1), me.getY(1), point);
	}

	public static float angle(float x1, float y1, float x2, float y2) {
		double delta_x = (x2 - x1);
		double delta_y = (y2 - y1);
		// The result is in radians from -π to π, pointing from the first point to the second;
		// (0,0) to (0,10) gives π/2.
		double radians = Math.atan2(delta_y, delta_x);
		return (float) radians;
	}
	
	public static float angleBetween(PointF p1, PointF p2) {
		return angle(p1.x, p1.y, p2.x, p2.y);
	}
	
}
