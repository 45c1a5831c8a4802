/*
 * Passes every touch on the view to the HotelActivity's gesture detector. The detector's return
 * value decides whether the touch is consumed.
 */
package com.garvario.hotel;

import android.view.MotionEvent;
import android.view.View;

class  HotelTouchListener  implements View.OnTouchListener {
    final HotelActivity activity;

    HotelTouchListener(HotelActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return this.activity.gestureDetector.onTouchEvent(event);
    }
}
