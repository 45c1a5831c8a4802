/*
 * Receives the result of a coupon list fetch for a CouponListActivity, storing the payload and
 * rebuilding the coupons on success and only ending the refresh on failure.
 */
package com.garvario.discount;

import com.garvario.util.LoadCallback;

class CouponDataListener
  implements LoadCallback
{
  final CouponListActivity activity;

  CouponDataListener(CouponListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFailure()
  {
    this.activity.listView.finishRefresh(true, "updtimeCoupon");
  }

  @Override
  public void onLoaded(String data, String extra)
  {
    this.activity.resetList = true;
    this.activity.setAppPref(this.activity.cacheKey, data);
    this.activity.cachedContent = extra;
    // Must run before setItems so the adapter is given the rebuilt coupon list.
    this.activity.updateCoupons();
    this.activity.adapter.setItems(this.activity.coupons);
    this.activity.listView.finishRefresh(false, "updtimeCoupon");
  }
}
