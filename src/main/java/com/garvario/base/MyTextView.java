/*
 * A TextView that handles its own URLSpan taps and shares one text size across instances. Pressing
 * a link tints that link red and remembers it. Releasing over the same link calls its onClick, and
 * any other event clears the tint. The size is read from the UI_FONT_SIZE preference by the first
 * instance created while autoSize is set, then reused.
 */
package com.garvario.base;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.garvario.util.AppHelper;

public class MyTextView extends TextView {

    private URLSpan pressedSpan;
    private ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.RED);
    
    public MyTextView(final Context context) {
        super(context, null);
        applyTextSize();
    }
    
    public MyTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setLinksClickable(false);
        applyTextSize();
    }
    
    /**
     * Shared by every instance. Once read, it stays cached until setAutoSize(true) makes the next
     * applyTextSize read the preference again.
     */
    private static float textSize = 16.0f;
    
  /**
   * The argument is not used; the result is the preference value parsed by AppHelper, which is 16
   * when the preference is unset.
   */
  private float computeTextSize(final float heightRate) {
		String value = AppHelper.getInstance().getStringPref("UI_FONT_SIZE", "16");
		return AppHelper.getInstance().toFloat(value);
    }
    private static boolean autoSize = true;
    
    public static void setAutoSize(boolean auto){
    	autoSize = auto;
    }
    public static boolean isAutoSize(){
    	return autoSize;
    }
    public void applyTextSize(){
    	if(autoSize){
    		textSize = computeTextSize(textSize) ;
    		setAutoSize(false);
    	}
    	// setTextSize(float) takes scaled pixels, so the preference value is in sp.
    	setTextSize(textSize);
    }
    
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        final CharSequence text = getText();
        final int action = event.getAction();
       
        if (!(text instanceof Spannable)) {
            return super.onTouchEvent(event);
        }
        
        final Spannable spannable = (Spannable) text;
        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN ||
                action == MotionEvent.ACTION_MOVE) {
                        
            // The touch point is shifted into the text layout's space by removing padding and
            // adding scroll, then mapped to a line and a character offset.
            int x = (int) event.getX();
            int y = (int) event.getY();
            x -= getTotalPaddingLeft();
            y -= getTotalPaddingTop();
            x += getScrollX();
            y += getScrollY();
            final Layout layout = getLayout();
            final int line = layout.getLineForVertical(y);
            final int off = layout.getOffsetForHorizontal(line, x);
            final URLSpan[] links = spannable.getSpans(off, off, URLSpan.class);
            if (links.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // The click fires only if the release lands on the same span that was pressed,
                    // so a drag from one link to another does not click.
                    if (pressedSpan == links[0]) {
                        links[0].onClick(this);
                    }
                    pressedSpan = null;
                    spannable.removeSpan(highlightSpan);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    pressedSpan = links[0];
                    // There is one highlight span per view, so setting it again moves the tint
                    // rather than adding another.
                    spannable.setSpan(highlightSpan, spannable.getSpanStart(links[0]), 
                        spannable.getSpanEnd(links[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                
                // Consuming the event while over a link keeps the default TextView handling from
                // acting on it.
                return true;
            }
        }
        
        pressedSpan = null;
        spannable.removeSpan(highlightSpan);
        return super.onTouchEvent(event);
    }
    @Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
