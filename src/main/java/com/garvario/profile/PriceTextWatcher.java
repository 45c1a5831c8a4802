/*
 * TextWatcher for an OrderHotelInfoSubmitActivity field; of its three callbacks, only
 * afterTextChanged acts.
 */
package com.garvario.profile;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Recomputes the order amount whenever the room count changes.
 */
class PriceTextWatcher implements TextWatcher {
	final OrderHotelInfoSubmitActivity activity;

	PriceTextWatcher(OrderHotelInfoSubmitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Called once the edit is already in the field, so updateDateText sees the new text.
		this.activity.updateDateText();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
