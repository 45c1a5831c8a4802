/*
 * Opens the PerformanceInfoActivity detail screen for one performance row, copying the row's map
 * into intent extras through putPerformanceExtras.
 */
package com.garvario.hd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garvario.util.AppHelper;

import java.util.HashMap;

class PerformanceItemClickListener implements View.OnClickListener {
    private final HashMap item;
    final PerformanceListAdapter adapter;

    PerformanceItemClickListener(PerformanceListAdapter adapter, HashMap item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View v) {
    	Bundle extras = new Bundle();
        // The extras are built from this listener's own row map, so each click opens the row that
        // was bound.
        AppHelper.getInstance().putPerformanceExtras(extras, this.item);

        Intent i = new Intent();
        i.putExtras(extras);
        i.setClass(adapter.context, PerformanceInfoActivity.class);
        // Needed because starting an activity from a context that is not an Activity requires a
        // new task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(i);
    }
}
