/*
 * On a result, checks whether the cache data reports an update. If so, it hides the notifier
 * progress, stores the trimmed "bgimgurl" value as string preference "snsbgimg" and refreshes the
 * activity; otherwise it shows a toast saying the background update failed.
 */
package com.tools.garvario;

import com.garvario.service.DataService;
import com.garvario.task.Notifier;
import com.garvario.util.AppHelper;
import com.garvario.util.DataCache;
import com.garvario.util.LocationCallback;

class SnsBackgroundCallback implements LocationCallback {

	final LifeMainActivity activity;

	SnsBackgroundCallback(LifeMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String cacheKey, String cacheData) {
		if (DataService.getInstance().isUpdated(cacheData)) {
			Notifier.create(1, activity).hideProgress(
					"");
			AppHelper.getInstance().setStringPref(
					"snsbgimg",
					AppHelper.getInstance().toTrimmedString(
							DataCache.getInstance().getValue(
									cacheData, "bgimgurl")));
			activity.refreshContent();
		} else {
			Notifier.create(1, activity).showToast(
					"更新背景失败!");
		}
	}
}
