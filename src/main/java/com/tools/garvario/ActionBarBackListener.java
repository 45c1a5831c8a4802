package com.tools.garvario;

import android.view.View;

import com.garvario.R;
import com.markupartist.android.widget.a_2;

/**
 * Back button for WebViewActivity. It finishes the screen and supplies the back icon.
 */
public class ActionBarBackListener implements a_2 {
	final WebViewActivity activity;

	public ActionBarBackListener(WebViewActivity pActivity) {
        this.activity = pActivity;
    }

    @Override
    public void a(View view) {
    	// Closes the screen outright, without stepping back through page history.
    	activity.finish();
    }
    
    @Override
    public int a() {
        return R.drawable.back;
    }

}
