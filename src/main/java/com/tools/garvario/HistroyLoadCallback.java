/*
 * On a location result, groups the returned cache data by shop with the activity's params, then
 * pushes the sorted history, history map and group and child lists into the activity's flat
 * adapter and expandable adapter.
 */
package com.tools.garvario;

import com.garvario.util.LocationCallback;

class HistroyLoadCallback implements LocationCallback {
	
	final HistroyLifeActivity activity;
	
	HistroyLoadCallback(HistroyLifeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(String cacheKey, String cacheData) {
    	activity.settings.groupTuanByShop(cacheData, activity.params);
    	activity.adapter.update(activity.sortedHistory,
    			activity.params, activity.rootName, activity.historyMap, true);

	  	activity.expandableAdapter.setData(activity.groupList, activity.childList,
	  			activity.params,
	  			activity.rootName);
    }
}
