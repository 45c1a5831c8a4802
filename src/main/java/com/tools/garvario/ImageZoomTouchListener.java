/*
 * Turns raw touches on a GestureImageView into panning, pinch zoom, fling and double-tap zoom,
 * keeping its own scale and translation and pushing them to the view with setScale, setPosition
 * and redraw. onTouch feeds each event to a tap detector, then a fling detector, then handles
 * down, move and up itself. Scale changes go through setScaleAt, which recomputes scroll bounds;
 * pans go through scrollBy, which clamps to them. Animations call back into setScaleAt, scrollBy
 * and finishGesture through ZoomScaleListener and PanListener, and isAnimating blocks touch input
 * while a double-tap zoom runs.
 */
package com.tools.garvario;

import android.content.res.Configuration;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Listens to user touches. Handles tap, double-tap, scroll, and scale gestures.
 */
public class ImageZoomTouchListener implements View.OnTouchListener {
    /**
     * Latest position passed to scrollBy; package-visible so PanListener can offset it by each
     * fling step.
     */
    final PointF touchPoint = new PointF();
    
	/**
	 * Position at the previous scroll step; the next scrollBy moves the image by the difference
	 * from this point.
	 */
	private final PointF lastPoint = new PointF();
    /**
     * Image position pushed to setPosition; finishGesture resets an axis to the view centre when
     * the image cannot scroll along it.
     */
    private final PointF translation = new PointF();
    private final PointF tempPoint = new PointF();
    /**
     * Pinch reference captured on the first two-finger move: finger midpoint as start, translation
     * as end, and the distance between them divided by baseScale.
     */
    private final PinchState startMatrixState = new PinchState();
    private final PinchState currentMatrixState = new PinchState();
    /**
     * Becomes true on ACTION_DOWN or the first move; once set, single-finger moves are routed to
     * scrollBy.
     */
    private boolean isDragging = false;
    
	/**
	 * True from handleDoubleTap until ZoomScaleListener.onComplete; while set, onTouch consumes
	 * every event without acting on it.
	 */
	boolean isAnimating = false;
    
    private FlingListener flingDetector; //用来委托OnTouch事件，用来产生flingVelocity
    
    /**
     * Scale left by the previous gesture; a pinch multiplies it by the ratio of current to
     * starting finger spacing.
     */
    private float baseScale = 1f;
    private float currentScale = 1f;
    /**
     * Allowed translation range; updateBounds rewrites it only on an axis where the scaled image
     * is larger than the view, otherwise the earlier values stay.
     */
    private float minTranslateX = 0f;
    private float minTranslateY = 0f;
    private float maxTranslateX = 0f;
    private float maxTranslateY = 0f;    
    
    private GestureDetector gestureDetector; //用来委托OnTouch事件，用来产生双击和单击
    private GestureDetector scrollGestureDetector; //用来监听fling

    private GestureAnimator scrollRunner;
    private FlingAnimation flingRunner;
    private GestureZoomAnimation zoomRunner;
    
    private GestureImageView imageView;
    
    /**
     * Scale limits: setScaleAt clamps to them, a pinch step above maxScale is skipped, and
     * ZoomScaleListener drops animation frames outside them.
     */
    float maxScale = 5f;
    float minScale = .25f;
    private float fitScaleLandscape = 1.0f;
    private float fitScalePortrait = 1.0f;
    /**
     * Levels compared with the view's getFitLevel and getFillLevel to choose the double-tap target
     * and focus.
     */
    private int fitMode = 0;
    private int fillMode = 0;
    private float centerX = 0f;
    private float centerY = 0f;
    private float initialScale = 0f;
    private boolean canScrollX = false;
    private boolean canScrollY = false;
    private boolean isZooming = false;
    /**
     * Finger spacing at pinch start; 0 means no pinch is in progress, so the next two-finger move
     * records a new one.
     */
    private float startDistance;
    private int viewWidth;
    private int viewHeight;
    private int imageWidth;
    private int imageHeight;
    private ImageGestureCallback listener;
    View.OnClickListener clickListener;
    
    /**
     * The view size and the view's current image size, scale and position seed the state;
     * updateBounds runs last because it reads currentScale and the image size. Example: a
     * 1080x1920 view gives a centre of 540, 960.
     */
    public ImageZoomTouchListener(GestureImageView gestureImageView, int width, int height) {
        imageView = gestureImageView;
        viewWidth = width;
        viewHeight = height;
        centerX = viewWidth / 2f;
        centerY = viewHeight / 2f;
        imageWidth = gestureImageView.getImageWidth();
        imageHeight = gestureImageView.getImageHeight();
        
        initialScale = gestureImageView.getScale();
        currentScale = initialScale ;
        baseScale = initialScale ;
        // Until updateBounds finds a scrollable axis, translation may range over the whole view.
        maxTranslateX = viewWidth;
        maxTranslateY = viewHeight;

        minTranslateX = 0;
        minTranslateY = 0;

        translation.x = gestureImageView.getImageX();
        translation.y = gestureImageView.getImageY();
        
        flingDetector = new FlingListener();
        flingRunner = new FlingAnimation();
        zoomRunner = new GestureZoomAnimation();
        scrollRunner = new GestureAnimator();
        
        flingRunner.setListener(new PanListener(this));
        // Initial zoom factor only; handleDoubleTap always sets its own factor before running the
        // animation.
        zoomRunner.setScale(2);
        zoomRunner.setListener(new ZoomScaleListener(this));
        scrollRunner.setListener(new ZoomScrollListener(this, gestureImageView));
        
        gestureDetector = new GestureDetector(gestureImageView.getContext(), new ImageGestureListener(this, gestureImageView));
        scrollGestureDetector = new GestureDetector(gestureImageView.getContext(), flingDetector);
        listener = gestureImageView.getGestureCallback();
        
        updateBounds();
    }
    
    /**
     * Picks a relative zoom factor and focus point from image orientation, device orientation and
     * the view's fit or fill level, then runs zoomRunner. Example: currentScale 0.5 and
     * fitScalePortrait 1.0 give a factor of 2, bringing the image back to its fit scale; when the
     * level equals the mode the factor is 4 around the tapped point. Depending on the branch, each
     * focus axis is the tap position or the view centre.
     */
    void handleDoubleTap(MotionEvent e) {
        // Set before the animation starts so touches are ignored until
        // ZoomScaleListener.onComplete clears the flag.
        isAnimating = true;
        zoomRunner.reset();
        
        float initialTargetScale = .0f;
        
        //调整当前缩放比例
        if(imageView.isLandscape()) {
        	if(imageView.getDeviceOrientation() == Configuration.ORIENTATION_PORTRAIT) {
        		if(imageView.getFillLevel() < fillMode) {
        			initialTargetScale = fitScalePortrait / currentScale;
        			zoomRunner.setStartX(e.getX());
        			zoomRunner.setStartY(imageView.getCenterY());
        		}
        		else {
        			initialTargetScale = fitScaleLandscape / currentScale;
        			zoomRunner.setStartX(imageView.getCenterX());
        			zoomRunner.setStartY(imageView.getCenterY());        			
        		}
        	}
        	else {
        		int fitLevel = imageView.getFitLevel();
        		if(fitLevel == fitMode) {
        			initialTargetScale = 4f;
        			zoomRunner.setStartX(e.getX());
        			zoomRunner.setStartY(e.getY());
        		}
        		else if(fitLevel < fitMode) {
        			initialTargetScale = fitScaleLandscape / currentScale;
        			zoomRunner.setStartX(imageView.getCenterX());
        			zoomRunner.setStartY(e.getY());
        		}
        		else { 
        			initialTargetScale = fitScaleLandscape / currentScale;
        			zoomRunner.setStartX(imageView.getCenterX());
        			zoomRunner.setStartY(imageView.getCenterY());        			
        		}
        	}
        }
        else {
        	if(imageView.getDeviceOrientation() == Configuration.ORIENTATION_PORTRAIT) {
        		int fillLevel = imageView.getFillLevel();
        		if(fillLevel == fillMode) {
        			initialTargetScale = 4f;
        			zoomRunner.setStartX(e.getX());
        			zoomRunner.setStartY(e.getY());
        		}
        		else if(fillLevel < fillMode) {
        			initialTargetScale = fitScalePortrait / currentScale;
        			zoomRunner.setStartX(e.getX());
        			zoomRunner.setStartY(imageView.getCenterY());        			
        		}
        		else { 
        			initialTargetScale = fitScalePortrait / currentScale;
        			zoomRunner.setStartX(imageView.getCenterX());
        			zoomRunner.setStartY(imageView.getCenterY());        			
        		}
        	}
        	else {
        		int fitLevel = imageView.getFitLevel();
        		if(fitLevel < fitMode) {
        			initialTargetScale = fitScaleLandscape / currentScale;
        			zoomRunner.setStartX(imageView.getCenterX());
        			zoomRunner.setStartY(e.getY());
        		}
        		else { 
        			initialTargetScale = fitScalePortrait / currentScale;
        			zoomRunner.setStartX(imageView.getCenterX());
        			zoomRunner.setStartY(imageView.getCenterY());        			
        		}
        	}
        }

        zoomRunner.setScale(initialTargetScale);
        // update the target and the position
        imageView.runAnimation(zoomRunner);
    }
    
    /**
     * Hands the velocities measured by FlingListener to flingRunner, whose position updates
     * PanListener turns into scrollBy calls.
     */
    private void sendFlingUpdate() {
        flingRunner.setVelocityX(flingDetector.getVelocityX());
        flingRunner.setVelocityY(flingDetector.getVelocityY());
        imageView.runAnimation(flingRunner);
    }
    
    private void stopAnimation() {
        imageView.stopAnimation();
    }
    
    /**
     * Ends a drag or pinch: clears pinch state, moves axes that cannot scroll to the view centre,
     * clamps, and when neither axis scrolls snaps the scale to the fit scale for the image's
     * orientation. The result is then pushed to the view and the callback.
     */
    protected void finishGesture() {
        isZooming = false;
        startDistance = 0;
        // Saved so the next pinch multiplies from the scale just reached, unless the fit snap
        // below replaces it.
        baseScale = currentScale;
        
        if(canScrollX == false)
        	translation.x = centerX;
        if(canScrollY == false)
        	translation.y = centerY;
        
        //触底反弹
        clampTranslation();
        
        //缩放动画级别
        if(canScrollX == false && canScrollY == false) {
        	if(imageView.isLandscape()) {
        		currentScale = fitScaleLandscape;
        		baseScale = fitScaleLandscape;
        	}
        	else {
        		currentScale = fitScalePortrait;
        		baseScale = fitScalePortrait;
        	}        		
        }
        imageView.setScale(currentScale);
        
        //位置
        imageView.setPosition(translation.x, translation.y);
        
        //回馈缩放级别和位置
        if(listener != null) {
        	listener.onScale(currentScale);
        	listener.onScrollMove(translation.x, translation.y);
        }
        
        imageView.redraw();
    }
    
    public void setMaxScale(float scale) {
        maxScale = scale;
    }
    
    /**
     * Applies an absolute scale; the focus becomes the new translation only when the scale is
     * within limits, and a clamped scale keeps the old position. Example: maxScale 5 and scale 6
     * give currentScale 5 with translation unchanged. Bounds are recomputed before the view is
     * updated, but translation is not clamped here.
     */
    protected void setScaleAt(float scale, float focusX, float focusY) {
        currentScale = scale;
        
        if (currentScale > maxScale) {
            currentScale = maxScale;
        } else if (currentScale < minScale) {
            currentScale = minScale;
        } else {
        	translation.x = focusX;
        	translation.y = focusY;
        }
       
        updateBounds();
        imageView.setScale(currentScale);
        imageView.setPosition(translation.x, translation.y);              
        
        if(listener != null) {
        	listener.onScale(currentScale);
        	listener.onScrollMove(translation.x, translation.y);
        }
        imageView.redraw();
    }
    
    protected void setFitMode(int fitMode) {
		this.fitMode = fitMode;
	}	
    
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
    
    /**
     * Moves translation on each scrollable axis by the change since lastPoint, clamps it, and
     * returns true only when an axis can scroll. Example: lastPoint (100, 200), new point (130,
     * 200) and only X scrollable add 30 to translation.x. lastPoint advances even when neither
     * axis can scroll.
     */
    protected boolean scrollBy(float x, float y) {
    	touchPoint.x = x;
    	touchPoint.y = y;
    	
        final float dx = touchPoint.x - lastPoint.x;
        final float dy = touchPoint.y - lastPoint.y;
        
        if (dx != 0f || dy != 0f) {
        	if (canScrollX) {
        		translation.x += dx;
        	}
        	if (canScrollY) {
        		translation.y += dy;
        	}

        	clampTranslation();
        	lastPoint.x = touchPoint.x;
        	lastPoint.y = touchPoint.y;
        	if (canScrollX || canScrollY) {
        		imageView.setPosition(translation.x, translation.y);        		
        		//回馈
        		if(listener != null) {
        			listener.onScrollMove(translation.x, translation.y);
        		}
        		return true;
        	}
        }
        
        return false;
    }
    
    /**
     * Pulls translation back into the min/max range on each axis, using whatever range
     * updateBounds or the constructor last set.
     */
    protected void clampTranslation() {
        if (translation.x < minTranslateX) {
        	translation.x = minTranslateX;
        } else if (translation.x > maxTranslateX) {
        	translation.x = maxTranslateX;
        }
        
        if (translation.y < minTranslateY) {
        	translation.y = minTranslateY;
        } else if (translation.y > maxTranslateY) {
        	translation.y = maxTranslateY;
        }
    }

    public void setMinScale(float scale) {
        minScale = scale;
    }
    
    protected void setFillMode(int fillMode) {
		this.fillMode = fillMode;
	}
    
    /**
     * Rounds the scaled image size and allows scrolling on an axis only when it exceeds the view;
     * the range is the view centre plus or minus half the overflow. Example: an 800 px image at
     * scale 2 is 1600 px in a 1080 px view, so dx is 260 and X ranges from 280 to 800 around
     * centre 540.
     */
    protected void updateBounds() {
    	int scaledWidth = Math.round(imageWidth * currentScale);
    	int scaledHeight = Math.round(imageHeight * currentScale);
        canScrollX = scaledWidth > viewWidth;
        canScrollY = scaledHeight > viewHeight;
        if (canScrollX) {
            float dx = (scaledWidth - viewWidth) / 2f;
            minTranslateX = centerX - dx;
            maxTranslateX = centerX + dx;
        }
        if (canScrollY) {
            float dy = (scaledHeight - viewHeight) / 2f;
            minTranslateY = centerY - dy;
            maxTranslateY = centerY + dy;
        }
    }
    
    protected void setFitScaleLandscape(float scale) {
		this.fitScaleLandscape = scale;
	}

	protected void setFitScalePortrait(float scale) {
		this.fitScalePortrait = scale;
	}
	
    /**
     * Always consumes the event. Order matters: a running double-tap zoom blocks everything, taps
     * are resolved first, then a one-finger fling starts the fling animation, and the action
     * itself is handled last.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (isAnimating) {
            return true;
        }
        
        if (gestureDetector.onTouchEvent(event)) { //双击和单击确认由gestureDetector处理
            return true;
        }
        
        // Only single-pointer events reach the fling detector; when it reports a fling, the
        // measured velocity is animated.
        if (event.getPointerCount() == 1 && scrollGestureDetector.onTouchEvent(event)) {
            sendFlingUpdate();
        }

        // ACTION_UP comes only when the last finger lifts, so snapping and clamping happen once
        // per gesture.
        if (event.getAction() == MotionEvent.ACTION_UP) {
        	finishGesture();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) { //first touch
            // A new touch stops any animation running on the view before the new drag baseline is
            // stored.
            stopAnimation();
        	lastPoint.x = event.getX();
        	lastPoint.y = event.getY();
        	//回馈
        	if(listener != null)
        		listener.onScrollStart(lastPoint.x, lastPoint.y);
        	
            isDragging = true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
        	if(event.getPointerCount() > 1) {
            	isZooming = true;

                //1.计算有效pinchDistance
                //2.var newScale = pinchDistance * baseScale
                //3.procced if newScale <= maxScale
                //4.设置有效pinchDistance对startMatrixState
                //5.new scale， translation
                
                if(startDistance > 0) {
                    currentMatrixState.setPoints(event);
                    currentMatrixState.computeDistance();
                    float currentDistance = currentMatrixState.distance;
                    
                    if (startDistance != currentDistance) {
                    	// Example: fingers that started 200 px apart and are now 300 px apart,
                    	// with baseScale 1.5, give 300 / 200 × 1.5 = 2.25; a result above maxScale
                    	// is skipped for this move.
                    	float newScale = (currentDistance / startDistance) * baseScale;
                    	if (newScale <= maxScale) {
	                    	// The stored distance is scaled by newScale only around
	                    	// updateEndPoint, then divided back so it stays relative to scale 1
	                    	// for later moves.
	                    	startMatrixState.distance *= newScale;//设置有效pinchDistance
	                    	startMatrixState.updateEndPoint();
	                    	startMatrixState.distance /= newScale;
	                    	setScaleAt(newScale, startMatrixState.endPoint.x, startMatrixState.endPoint.y);	                    	
                    	}
                    }
                }
                else {
                	// First two-finger move: records the spacing and the line from the finger
                	// midpoint to the image position, dividing its length by baseScale so it is
                	// relative to scale 1.
                	startDistance = PointMath.spacing(event);
                	PointMath.midPointOf(event, tempPoint);
                	startMatrixState.setStartPoint(tempPoint);
                	startMatrixState.setEndPoint(translation);
                	startMatrixState.computeDistance();
                	startMatrixState.computeAngle();
                	startMatrixState.distance /= baseScale;
                }
            }      
            else if (isDragging) {
            	// Once a pinch has started, single-finger moves do not pan until finishGesture
            	// clears isZooming when the last finger lifts.
            	if(isZooming == false) {
            		if(scrollBy(event.getX(), event.getY()))
            			imageView.redraw();
            	}
            }
            else {
            	// A move without a prior down starts a drag here, taking the view's current image
            	// position as the translation.
            	isDragging = true;
            	lastPoint.x = event.getX();
            	lastPoint.y = event.getY();
            	
            	//设置初始
            	translation.x = imageView.getImageX();
            	translation.y = imageView.getImageY();
            }        	
        }
        return true;
    }
}
