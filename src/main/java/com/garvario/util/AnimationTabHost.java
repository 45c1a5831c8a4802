/*
 * setCurrentTab lets TabHost switch first and then animates the new content view; getTabCount
 * reads the tab widget.
 */
package com.garvario.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TabHost;

/**
 * A TabHost whose newly chosen tab content slides in: from the right when moving to a later tab,
 * from the left when moving back. setFlipEnabled(false) switches tabs without the slide. Layouts
 * use it as {@code @android:id/tabhost}.
 */
public class AnimationTabHost extends TabHost {
	private boolean flipEnabled = true;

	public AnimationTabHost(Context context) {
		super(context);
	}

	public AnimationTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFlipEnabled(boolean enabled) {
		this.flipEnabled = enabled;
	}

	public int getTabCount() {
		return getTabWidget().getTabCount();
	}

	@Override
	public void setCurrentTab(int index) {
		// Read before the super call, because that call changes the current tab.
		int previous = getCurrentTab();
		super.setCurrentTab(index);
		View content = getCurrentView();
		// There is no slide for the first selection (a negative previous index), for reselecting
		// the same tab, or when there is no content view.
		if (flipEnabled && previous >= 0 && previous != index && content != null) {
			// Starts one parent width to the side and ends in place: going from tab 0 to 2 starts
			// at +1, going from 2 to 1 starts at -1.
			Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
					index > previous ? 1f : -1f, Animation.RELATIVE_TO_PARENT, 0f,
					Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
			slide.setDuration(300);
			content.startAnimation(slide);
		}
	}
}
