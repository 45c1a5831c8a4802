/*
 * Handles pull-to-refresh on the coupon list by clearing the in-memory coupons and the cached copy
 * under cacheKey, then requesting the coupons again.
 */
package com.garvario.discount;

import java.util.ArrayList;

import com.garvario.base.Loadable;

class CouponRefreshListener
  implements Loadable
{
  CouponRefreshListener(CouponListActivity activity)
  {
    this.activity = activity;
  }

  final CouponListActivity activity;
  
  @Override
  public void onRefresh()
  {
    this.activity.resetList = true;
    this.activity.coupons = new ArrayList();
    this.activity.removeFromCache(this.activity.cacheKey);
    this.activity.requestCoupons();
  }
}
