/*
 * Callback that receives x and y positions during an animation, then its end.
 */
package com.tools.garvario;

public interface AnimationListener {

	public void onPosition(float x, float y);

	public void onAnimationEnd();
}
