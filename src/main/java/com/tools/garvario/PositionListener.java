/*
 * Callback receiving a new x and y position as floats.
 */
package com.tools.garvario;

public interface PositionListener {
	public void onPositionChanged(float x,float y);
}
