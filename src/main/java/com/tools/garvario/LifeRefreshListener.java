/*
 * Action-bar action drawn with the app icon; tapping it toggles the activity's slideHolder.
 */
package com.tools.garvario;

import android.view.View;

import com.garvario.R;
import com.markupartist.android.widget.ActionBar;

public class LifeRefreshListener implements ActionBar.Action {
	final LifeMainActivity activity;
	
    public LifeRefreshListener(LifeMainActivity activity) {
    	this.activity = activity;
	}

	@Override
    public int getDrawable() {
        return R.drawable.icon;
    }

    @Override
    public void performAction(View v) {
    	activity.slideHolder.toggle();
    }			        
}
