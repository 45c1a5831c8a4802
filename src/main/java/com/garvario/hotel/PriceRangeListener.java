/*
 * Turns slider changes into the price label shown in the filter header, and saves the label and
 * the range in GarvarioApp.
 */
package com.garvario.hotel;

import android.widget.TextView;

import com.garvario.util.AppHelper;
import com.garvario.util.DataHolder;
import com.garvario.util.GarvarioApp;
import com.garvario.util.ValueCallback;

class PriceRangeListener implements ValueCallback {
	final HotelFilterAdapter owner;
	private final TextView priceView;

	PriceRangeListener(HotelFilterAdapter listAdapter, TextView view) {
		this.owner = listAdapter;
		this.priceView = view;
	}

	public void onResult(DataHolder h, Object low, Object high) {
		// With no subtitle view, nothing is updated, not even the stored range.
		if (priceView != null) {
			owner.lowPriceIndex = AppHelper.getInstance().toInteger(low);
			owner.highPrice = AppHelper.getInstance().toInteger(high);
			// A high of 1000 means no upper limit and a low of 0 means no lower limit. Low 200 and
			// high 1000 give the currency sign, 200, a dash run and the no-limit text. Low 0 and
			// high 500 give the currency sign, 500 and a fixed suffix. Low 0 and high 1000 give
			// only the no-limit text. The label uses low and high as passed, while the limits use
			// their integer forms.
			if (owner.highPrice == 1000) {
				if (owner.lowPriceIndex == 0) {
					owner.priceText = "价格不限";
				} else {
					owner.priceText = "￥" + low + "---" + "价格不限";
				}
			} else	if (owner.lowPriceIndex == 0) {
				owner.priceText = "￥" + high + "及以下";
			}else {
				owner.priceText = "￥" + low + "---" + "￥" + high;
			}
			// Kept in GarvarioApp so a rebuilt filter panel restores the slider and the group
			// subtitle.
			GarvarioApp.priceLabel = owner.priceText;
			GarvarioApp.minPrice = owner.lowPriceIndex;
			GarvarioApp.maxPrice = owner.highPrice;
			priceView.setText(owner.priceText);
		}
	}
}
