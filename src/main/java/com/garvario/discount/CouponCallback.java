/*
 * Handles the coupon list download result for a CouponActivity. It caches the downloaded content,
 * rebuilds the activity's coupons and hands them to the adapter. A failure is ignored.
 */
package com.garvario.discount;

import com.garvario.util.LoadCallback;

class CouponCallback implements LoadCallback {

	final CouponActivity activity;

	CouponCallback(CouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure() {
	}

	@Override
	public void onLoaded(String content, String extra) {
		this.activity.resetList = true;
		// The raw content is stored under the activity's cacheKey before the list is rebuilt.
		this.activity.setAppPref(this.activity.cacheKey, content);
		this.activity.cachedContent = extra;
		// The rebuild runs before setItems, so the adapter receives coupons as they stand after
		// the update.
		this.activity.updateCoupons();
		this.activity.adapter.setItems(this.activity.coupons);
	}

}
