package com.garvario.discount;

import com.garvario.util.ResultCallback;

class CouponCallback implements ResultCallback {

	final CouponActivity activity;

	CouponCallback(CouponActivity activity) {
		this.activity = activity;
	}

	/**
	 * Errors are ignored, and the list keeps its current items.
	 */
	@Override
	public void onError() {
	}

	@Override
	public void onResult(String content, String extra) {
		// resetList is set, and the raw content is cached under cacheKey, before the coupons are
		// rebuilt and handed to the adapter.
		this.activity.resetList = true;
		this.activity.setAppPref(this.activity.cacheKey, content);
		this.activity.updateCoupons();
		this.activity.adapter.setItems(this.activity.coupons);
	}

}
