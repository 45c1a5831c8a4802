/*
 * Holds references to one coupon row's image view and five text views, plus the CouponAdapter
 * passed in at construction.
 */
package com.garvario.discount;

import android.widget.ImageView;
import android.widget.TextView;

class ItemHolder {
	ItemHolder(CouponAdapter outer) {
		this.outer = outer;
	}

	public ImageView imageView;
	public TextView titleView;
	public TextView endView;
	public TextView tipView;
	public TextView descView;
	public TextView priceView;
	final CouponAdapter outer;
}
