package com.garvario.hotel;

import android.view.View;

import java.util.HashMap;

/**
 * Holds one row's params map for tag taps. These go to the same adapter handler as row clicks.
 */
class  TagClickListener implements View.OnClickListener {
    private final HashMap params;
    final HotelRoomAdapter adapter;

    TagClickListener(HotelRoomAdapter hotelRoomAdapter, HashMap params) {
        super();
        this.adapter = hotelRoomAdapter;
        this.params = params;
    }

    @Override
    public void onClick(View view) {
        this.adapter.openOrder(this.params);
    }
}
