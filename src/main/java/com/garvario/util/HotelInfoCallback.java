/*
 * Single-method callback that a map screen implements to receive the data map of the tapped
 * marker.
 */
package com.garvario.util;

import java.util.Map;

/**
 * Told which map marker's item was tapped.
 */
public interface HotelInfoCallback {
	public void onItemSelected(Map item);
}
