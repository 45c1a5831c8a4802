/*
 * A FrameLayout that slides its second child (the content) sideways to reveal its first child (the
 * sidebar). offset holds the content's x position, and onLayout places the content there. During
 * an open or close animation, dispatchDraw instead draws the sidebar clipped to the uncovered
 * strip, then a bitmap snapshot of the content shifted by offset. Open and close requests made
 * before the view has a size are queued and replayed at the end of the next onLayout. onMeasure
 * must run first, since it sets leftView for the open, close and draw code.
 */
package com.garvario.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import java.util.LinkedList;
import java.util.Queue;

public class SlideHolder extends FrameLayout {

	private Canvas cacheCanvas;

	private Bitmap cacheBitmap;

	private Paint paint;

	/**
	 * Holds STATE_CLOSE, STATE_ANIMATING or STATE_OPEN; open and close refuse to start while it is
	 * STATE_ANIMATING.
	 */
	int state = 0;

	// 1: the sidebar lies on the left
	private int direction = 1;

	/**
	 * Divides the animation's target offset in AnimationToggle, so it shortens only the opening
	 * slide.
	 */
	private float speed = 1.8f;

	private int startOffset;

	private int endOffset;

	private SlideListener listener;

	private boolean enabled = true;

	/**
	 * The content's current x position: 0 when closed, and direction times the sidebar width when
	 * open.
	 */
	int offset = 0;

	private final static int STATE_CLOSE = 0;

	private final static int STATE_ANIMATING = 1;

	private final static int STATE_OPEN = 2;

	private boolean animating = true;

	private boolean locked = false;

	private boolean pendingLayout = false;

	/**
	 * Holds open and close calls made before layout; onLayout drains it.
	 */
	private Queue pendingActions = new LinkedList();

	private byte frameCounter = 0;

	private int unused = 0;

	private boolean cacheReady = false;

	public SlideHolder(final Context context) {
		super(context);
		init();
	}

	public SlideHolder(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SlideHolder(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {

		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

	}

	/**
	 * Before the first layout the size is 0, and prepareCache would have nothing to snapshot.
	 */
	private boolean isLayoutDone() {
		return getWidth() > 0 && getHeight() > 0;
	}

	private void prepareCache() {
		cacheReady = false;
		final View contentView = getChildAt(1);
		// Opening slides the content from 0 to the sidebar width, and closing slides it back. With
		// a 300 px sidebar and direction 1, the range is 0 to 300 or 300 to 0.
		if (state == 0) {
			startOffset = 0;
			endOffset = direction * getChildAt(0).getWidth();
		} else {
			startOffset = direction * getChildAt(0).getWidth();
			endOffset = 0;
		}
		offset = startOffset;

		// We put the visible content into a cache bitmap
		if (cacheBitmap == null || cacheBitmap.isRecycled()
				|| cacheBitmap.getWidth() != contentView.getWidth()) {
			// A new bitmap is made only when none exists, it was recycled or the content width
			// changed; otherwise the old one is cleared and reused.
			cacheBitmap = Bitmap.createBitmap(contentView.getWidth(),
					contentView.getHeight(), Bitmap.Config.ARGB_8888);
			cacheCanvas = new Canvas(cacheBitmap);
		} else {
			cacheCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
		}

		contentView.setVisibility(View.VISIBLE);

		cacheCanvas
				.translate(-contentView.getScrollX(), -contentView.getScrollY());
		contentView.draw(cacheCanvas);

		// From here dispatchDraw switches to the snapshot path, and the sidebar is made visible
		// under it.
		state = STATE_ANIMATING;
		this.leftView.setVisibility(View.VISIBLE);
	}

	final void snapOpen() {
		offset = leftView.getWidth() * direction;
		requestLayout();
		post(new Runnable() {
			public void run() {
				state = STATE_OPEN;
			}
		});
		if (listener != null)
			listener.onStateChanged(true);
	}

	final void snapClose() {

		offset = 0;
		requestLayout();
		post(new Runnable() {
			public void run() {
				state = STATE_CLOSE;
			}
		});
		if (listener != null)
			listener.onStateChanged(false);
	}

	/**
	 * A locked sidebar always counts as open, so open() refuses and close() cannot close it.
	 */
	public boolean isOpen() {
		return locked || state == STATE_OPEN;
	}

	public void toggle() {
		if (isOpen()) {
			close();
		} else {
			open();
		}
	}

	public void toggleImmediate() {
		if (isOpen()) {
			closeImmediately();
		} else {
			openImmediately();
		}
	}

	public boolean open() {
		if (!isOpen() && !locked && state != STATE_ANIMATING) {
			// The request is queued and true is returned at once; onLayout replays it once the
			// view has a size.
			if (!isLayoutDone()) {
				// Will defer the open operation until the next layout pass
				pendingActions.add(new Runnable() {
					public void run() {
						open();
					}
				});
			} else {
				prepareCache();

				Animation animation = new AnimationToggle(offset, endOffset,
						speed);
				animation.setAnimationListener(openListener);
				startAnimation(animation);
				invalidate();
			}
			return true;
		} else {
			return false;
		}
	}

	private Animation.AnimationListener openListener = new Animation.AnimationListener() {
		public void onAnimationStart(final Animation animation) {
		}

		public void onAnimationEnd(final Animation animation) {
			offset = direction * leftView.getWidth();
			requestLayout();
			// Until the posted change runs, state is still STATE_ANIMATING, so onLayout keeps this
			// offset instead of recomputing it.
			post(new Runnable() {
				public void run() {
					state = STATE_OPEN;
				}
			});
			if (listener != null)
				listener.onStateChanged(true);
		}

		public void onAnimationRepeat(final Animation animation) {
		}
	};

	@Override
	protected void dispatchDraw(Canvas canvas) {
		try{
			// While animating, the content is redrawn into the snapshot bitmap each frame and
			// painted at offset, with the sidebar drawn beneath it first.
			if (state == STATE_ANIMATING) {
				final View contentView = getChildAt(1);
	
				if (Build.VERSION.SDK_INT >= 1) {
					cacheCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
					contentView.draw(cacheCanvas);
				} else if (++frameCounter % 5 == 0) {
					cacheCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
					contentView.draw(cacheCanvas);
				}
	
				final View leftView = getChildAt(0);
	
				// We draw the sidebar view under a clip rect
				final int sX = leftView.getScrollX();
				final int sY = leftView.getScrollY();
				
				canvas.save();
				// With direction 1, the sidebar is clipped to the strip from 0 to offset that the
				// content has uncovered, replacing any earlier clip.
				if (direction == 1) {
					canvas.clipRect(0.0f, 0.0f, offset, leftView.getHeight(),
							Region.Op.REPLACE);
				} else {
					// Here offset is negative, and the clip is that many pixels at the sidebar's
					// right edge. For example, width 300, left 500 and offset -120 give a clip
					// from x 680 to 800.
					final int width = leftView.getWidth();
					int left = leftView.getLeft();
					canvas.clipRect(left+width+offset, 0, left+width, leftView.getHeight() );
				}
				canvas.translate(leftView.getLeft(), leftView.getTop());
				canvas.translate(-sX, -sY);
				leftView.draw(canvas);
				canvas.restore();
	
				// Finally we draw the bitmap
				canvas.drawBitmap(cacheBitmap, offset, 0.0f, paint);
			} else {
	
				// When fully closed, the sidebar is hidden so that normal drawing shows only the
				// content.
				if (!locked && state == STATE_CLOSE) {
					leftView.setVisibility(View.GONE);
				}
				super.dispatchDraw(canvas);
			}
		}catch(IndexOutOfBoundsException e){
			
		}

	}

	public boolean openImmediately() {
		if (!isOpen() && !locked && state != STATE_ANIMATING) {
			if (!isLayoutDone()) {
				// Will defer the open operation until the next layout pass
				pendingActions.add(new Runnable() {
					public void run() {
						openImmediately();
					}
				});
			} else {
				// No animation or snapshot is used: setting the state and relaying out lets
				// onLayout move the content straight to the open offset.
				this.leftView.setVisibility(View.VISIBLE);

				state = STATE_OPEN;
				requestLayout();
				if (listener != null)
					listener.onStateChanged(true);
			}
			return true;
		} else {
			return false;
		}
	}

	public boolean close() {
		if (isOpen() && !locked && state != STATE_ANIMATING) {
			if (!isLayoutDone()) {
				pendingActions.add(new Runnable() {
					public void run() {
						close();
					}
				});
			} else {
				prepareCache();

				Animation animation = new AnimationToggle(offset, endOffset,
						speed);
				animation.setAnimationListener(closeListener);
				startAnimation(animation);
				invalidate();
			}
			return true;
		} else {
			return false;
		}
	}

	private Animation.AnimationListener closeListener = new Animation.AnimationListener() {
		public void onAnimationStart(final Animation animation) {
		}

		public void onAnimationEnd(final Animation animation) {
			offset = 0;
			requestLayout();
			post(new Runnable() {
				public void run() {
					state = STATE_CLOSE;
				}
			});
			if (listener != null)
				listener.onStateChanged(false);
		}

		public void onAnimationRepeat(final Animation animation) {
		}
	};

	public boolean closeImmediately() {
		if (isOpen() && !locked && state != STATE_ANIMATING) {
			if (!isLayoutDone()) {
				pendingActions.add(new Runnable() {
					public void run() {
						closeImmediately();
					}
				});
			} else {
				leftView.setVisibility(View.GONE);

				state = STATE_CLOSE;
				requestLayout();

				if (listener != null)
					listener.onStateChanged(false);
			}
			return true;
		} else {
			return false;
		}
	}

	private class AnimationToggle extends Animation {
		private int mFrom, mTo;
		private float speed;

		AnimationToggle(final int from, final int to, final float speed) {
			mFrom = from;
			mTo = to;
			this.speed = speed;
			setInterpolator(new DecelerateInterpolator());
		}

		@Override
		protected void applyTransformation(final float interpolatedTime,
				final Transformation t) {
			// Eases from mFrom toward mTo / speed and changes only offset, so dispatchDraw does
			// the moving. Opening a 360 px sidebar ends at 200 (360 / 1.8), and onAnimationEnd
			// then sets the full 360; closing ends at 0.
			SlideHolder.this.offset = (int) (mFrom + (mTo / speed - mFrom)
					* interpolatedTime);

		}
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Keeps the flag in this class only; View's own enabled state does not change, because super
	 * is not called.
	 */
	@Override
	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	View leftView;

	@Override
	protected void onLayout(final boolean changed, final int l, final int t,
			final int r, final int b) {
		final int width = r - l;
		final int height = b - t;

		final View leftView = getChildAt(0);

		// The sidebar always keeps its measured width, placed at the left edge for direction 1 and
		// at the right edge otherwise.
		final int closedWidth = leftView.getMeasuredWidth();
		if (direction == 1) {
			leftView.layout(0, 0, closedWidth, height);
		} else {
			leftView.layout(width - closedWidth, 0, width, height);
		}
		// offset is recomputed only when locked, open or closed; during STATE_ANIMATING the value
		// set by the animation code is kept.
		if (locked) {
			if (direction == 1) {
				offset = closedWidth;
			} else {
				offset = 0;
			}
		} else if (state == STATE_OPEN) {
			offset = closedWidth * direction;
		} else if (state == STATE_CLOSE) {
			offset = 0;
		}
		View rightView = getChildAt(1);
		rightView.layout(offset, 0, offset + rightView.getMeasuredWidth(),
				height);

		invalidate();
		Runnable action;
		// Queued actions run after layout, so their isLayoutDone check now passes. poll removes each
		// action, so it runs once.
		while ((action = (Runnable) pendingActions.poll()) != null) {
			action.run();
		}
	}
	
	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		leftView = getChildAt(0);
		// A locked sidebar stays beside the content: the content gets a margin equal to the
		// sidebar width so both fit side by side.
		if (locked) {
			View rightView = getChildAt(1);
			if (leftView != null && rightView != null) {
				measureChild(leftView, widthMeasureSpec, heightMeasureSpec);
				LayoutParams rightViewLP = (LayoutParams) rightView
						.getLayoutParams();
				if (direction == 1) {
					rightViewLP.leftMargin = leftView.getMeasuredWidth();
				} else {
					rightViewLP.rightMargin = leftView.getMeasuredWidth();
				}
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

}
