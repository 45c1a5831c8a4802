package com.garvario.hd;

import android.view.View;

import com.markupartist.android.widget.a_2;

/**
 * The no-argument a() returns a fixed resource id. a(View) only finishes the HDTest activity.
 */
public class TestBackAction implements a_2 {
    final HDTest activity;

    public TestBackAction(HDTest test) {
        super();
        activity = test;
    }

    @Override
    public int a() {
        return R.drawable.icon_back;
    }

    @Override
    public void a(View view) {
        activity.finish();
    }
}
