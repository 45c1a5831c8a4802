package com.garvario.hd;

import android.view.View;

import com.markupartist.android.widget.ActionBar;

/**
 * getDrawable() returns a fixed resource id. performAction(View) only finishes the HDTest activity.
 */
public class TestBackAction implements ActionBar.Action {
    final HDTest activity;

    public TestBackAction(HDTest test) {
        super();
        activity = test;
    }

    @Override
    public int getDrawable() {
        return R.drawable.icon_back;
    }

    @Override
    public void performAction(View view) {
        activity.finish();
    }
}
