/*
 * Background loop that calls the current GestureUpdater once per frame with the image view and the
 * milliseconds since the previous frame, redraws, and waits up to 32 ms at a time for the draw to
 * finish. Frames continue while update returns true; otherwise the thread waits until
 * setFrameAction or resumeLoop wakes it, and stopLoop ends the loop.
 */
package com.tools.garvario;

public class RenderThread extends Thread {
	private GestureImageView imageView;
	private GestureUpdater updater;
	private boolean looping = false;
	/**
	 * Volatile because run reads it outside the lock in its loop checks while other threads change
	 * it.
	 */
	private volatile boolean active = false;
	
	private long lastTime = -1L;
	
	public RenderThread(GestureImageView imageView, String name) {
		super(name);
		this.imageView = imageView;
	}
	
	public synchronized void stopLoop() {
		looping = false;
		active = false;
		notifyAll();
	}

	public synchronized void setFrameAction(GestureUpdater action) {
		if (active) {
			pauseLoop();
		}
		updater = action;
		resumeLoop();
	}

	public synchronized void resumeLoop() {
		// Reset so the first frame after a pause does not count the idle time.
		lastTime = System.currentTimeMillis();
		active = true;
		notifyAll();
	}
	
	public synchronized void pauseLoop() {
		active = false;
	}
	
	@Override
	public void run() {
		looping = true;
		while (looping) {
			while (active && updater != null) {
				synchronized (this) {
					// Rechecked under the lock because another thread may have paused the loop or
					// replaced the updater since the outer check.
					if (!active || updater == null) {
						continue;
					}
					long currentTime = System.currentTimeMillis();
					active = updater.update(imageView, currentTime - lastTime);
					
					lastTime = currentTime;
				}
				
				imageView.redraw();
				
				while (active) {
					try {
						if (imageView.waitForDraw(32L)) {
							break;
						}
					} 
					catch (InterruptedException e) {
						active = false;
					}					
				}
			}
			
			synchronized (this) {
				if (looping && (!active || updater == null)) {
					try {
						wait();
					} 
					catch (InterruptedException e) {
					}
				}
			}
		}
	}
}
