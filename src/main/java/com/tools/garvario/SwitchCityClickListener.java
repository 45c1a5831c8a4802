/*
 * Action bar action for LifeMainActivity that shows the chgcity icon.
 */
package com.tools.garvario;

import android.view.View;

import com.garvario.R;
import com.garvario.about.SwitchCityActivity;

public class SwitchCityClickListener implements com.markupartist.android.widget.ActionBar.Action {
	final LifeMainActivity activity;
	
	public SwitchCityClickListener(final LifeMainActivity activity) {
        this.activity = activity;
    }
	
	// Drawable resource of the action icon
	@Override
	public int getDrawable() {
        return R.drawable.chgcity;
    }

	@Override
    public void performAction(View view) {
    	// Each tap opens SwitchCityActivity through startActivityNoAnim, with the bundle built
    	// from two empty strings and "15".
    	activity.startActivityNoAnim(SwitchCityActivity.class,
    			activity.buildBundle("", "", "15")
    			);
    	
    }
}
