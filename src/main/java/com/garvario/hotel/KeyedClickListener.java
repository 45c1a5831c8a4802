/*
 * Click handler that hands the params map it was built with to the adapter's openOrder, so each
 * view opens an order for its own data.
 */
package com.garvario.hotel;

import android.view.View;

import java.util.HashMap;

class  KeyedClickListener  implements View.OnClickListener{

    private final HashMap params;
    final  HotelRoomAdapter adapter;

    KeyedClickListener(HotelRoomAdapter hotelRoomAdapter, HashMap params) {
        super();
        this.adapter = hotelRoomAdapter;
        this.params = params;
    }

    @Override
    public void onClick(View view) {
        this.adapter.openOrder(this.params);
    }
}
