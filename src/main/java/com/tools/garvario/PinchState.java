/*
 * Two-point pinch geometry: points come from a two-pointer MotionEvent or are copied in,
 * computeDistance and computeAngle cache their results in fields, and updateEndPoint rebuilds
 * endPoint from startPoint, angle and distance.
 */
package com.tools.garvario;

import android.graphics.PointF;
import android.view.MotionEvent;

public class PinchState {
	
	public final PointF startPoint = new PointF();
	public final PointF endPoint = new PointF();
	public float distance;
	public float angle;

	
	/**
	 * Example: start (0,0) and end (3,4) give distance 5; after computeAngle, setting distance to
	 * 10 and calling this moves endPoint to (6,8).
	 */
	public void updateEndPoint() {
		endPoint.x = startPoint.x + (float) Math.cos(angle) * distance;
		endPoint.y = startPoint.y + (float) Math.sin(angle) * distance;
	}

	
	public void setStartPoint(PointF point) {
		startPoint.x = point.x;
		startPoint.y = point.y;
	}

	
	public void setPoints(MotionEvent me) {
		startPoint.x = me.getX(0);
		startPoint.y = me.getY(0);
		endPoint.x = me.getX(1);
		endPoint.y = me.getY(1);
	}

	
	public float computeDistance() {
		distance = PointMath.distance(startPoint, endPoint);
		return distance;
	}

	
	public void setEndPoint(PointF point) {
		endPoint.x = point.x;
		endPoint.y = point.y;
	}

	
	public float computeAngle() {
		angle = PointMath.angleBetween(startPoint, endPoint);
		return angle;
	}

}
