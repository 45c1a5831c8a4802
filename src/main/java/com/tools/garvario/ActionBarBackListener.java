/*
 * Action-bar action that shows the back drawable and finishes its WebViewActivity when tapped,
 * which closes the web screen.
 */
package com.tools.garvario;

import android.view.View;

import com.garvario.R;
import com.markupartist.android.widget.ActionBar;

public class ActionBarBackListener implements ActionBar.Action {
	final WebViewActivity activity;

	public ActionBarBackListener(WebViewActivity pActivity) {
        this.activity = pActivity;
    }

    @Override
    public void performAction(View view) {
    	activity.finish();
    }
    
    @Override
    public int getDrawable() {
        return R.drawable.back;
    }

}
