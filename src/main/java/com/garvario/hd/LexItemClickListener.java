/*
 * Opens the LexInfoActivity detail screen for one list row, passing the row's map as intent extras
 * built by putActivityExtras.
 */
package com.garvario.hd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garvario.util.AppHelper;

import java.util.HashMap;

class LexItemClickListener implements View.OnClickListener {
    private final HashMap item;
    final LexAdapter adapter;

    LexItemClickListener(LexAdapter adapter, HashMap item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View v) {
    	Bundle extras = new Bundle();
        AppHelper.getInstance().putActivityExtras(extras, this.item);

        Intent i = new Intent();
        i.putExtras(extras);
        i.setClass(adapter.context, LexInfoActivity.class);
        // The adapter's context need not be an Activity, and starting an activity from a
        // non-Activity context requires this flag.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(i);
    }
}
