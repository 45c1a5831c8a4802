/*
 * Dialog confirm handler that wipes the app-wide GarvarioApp.dataStore and shows a toast reading
 * "cache cleared successfully".
 */
package com.garvario.about;

import android.content.DialogInterface;

import com.garvario.util.GarvarioApp;

class ClearCacheListener implements DialogInterface.OnClickListener {

    final ConfActivity activity;
    
    ClearCacheListener(ConfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GarvarioApp.dataStore.clearAll();
        activity.showToast("清除缓存成功");
    }
}
