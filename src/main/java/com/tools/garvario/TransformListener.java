package com.tools.garvario;

/**
 * Receives each scale and position step of a transform, then completion.
 */
public interface TransformListener {

	public void onTransform(float scale, float x, float y);

	public void onComplete();
}
