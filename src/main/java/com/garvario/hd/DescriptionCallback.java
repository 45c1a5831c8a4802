/*
 * Handles the reply to a performance detail request. It hides the loading view and parses the
 * reply into the activity's dataList. The first row's trimmed desc becomes remark, which is shown
 * as HTML with images from imageGetter.
 */
package com.garvario.hd;

import android.text.Html;

import com.garvario.util.AppHelper;
import com.garvario.util.LocationCallback;

import java.util.HashMap;

class DescriptionCallback implements LocationCallback {

	final PerformanceInfoActivity owner;

	DescriptionCallback(PerformanceInfoActivity paramPerformanceInfoActivity)
	{
		this.owner = paramPerformanceInfoActivity;
	}
	
	@Override
	public void onResult(String paramString1, String paramString2)
	{
		owner.hideLoading();
		owner.cache.parsePerformances(paramString2, owner.dataList);
		if ((owner.dataList.size() > 0) && (owner.dataList != null))
		{
			owner.dataMap = ((HashMap) owner.dataList.get(0));
			owner.remark = AppHelper.getInstance().toTrimmedString(owner.dataMap.get("desc"));
		}

		// This also runs when parsing yields no rows; the remark the activity already holds is
		// then shown.
		owner.collectView.setText(Html.fromHtml(owner.remark, owner.imageGetter, null));
	}
}
