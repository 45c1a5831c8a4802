/*
 * Moves a GestureImageView position in a straight line from where the view is on the first update
 * to the target, over a fixed duration, and reports each point to the listener; update returns
 * true while frames remain.
 */
package com.tools.garvario;

public class GestureAnimator implements GestureUpdater {
	private float startX;
	private float targetX;
	private float startY;
	private float targetY;
	private PositionListener listener;
	private boolean firstFrame = true;

	private long duration = 100;
	private long elapsed = 0;

	public GestureAnimator() {
	}

	public void setListener(PositionListener mInertiaListener) {
		this.listener = mInertiaListener;
	}

	@Override
	public boolean update(GestureImageView view, long step) {
		boolean change;

		elapsed += step;

		if (firstFrame) {
			this.firstFrame = false;

			float currentX = view.getCurrentX();
			float currentY = view.getCurrentY();

			this.startX = currentX;
			this.startY = currentY;

		}

		if (elapsed < duration) {
			// Example: steps of 25 against a duration of 100 give progress 0.25, 0.5 and 0.75; the
			// fourth step reaches 100 and takes the else branch.
			float progress = (float) this.elapsed / duration;

			float currentX = this.startX + (this.targetX - this.startX)
					* progress;
			float currentY = this.startY + (this.targetY - this.startY)
					* progress;

			if (listener != null)
				this.listener.onPositionChanged(currentX, currentY);

			change = true;
		} else {
			if (listener != null) {
				listener.onPositionChanged(targetX, targetY);
			}
			change = false;
		}

		return change;
	}
}
