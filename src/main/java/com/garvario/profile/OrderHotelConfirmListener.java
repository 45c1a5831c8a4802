/*
 * Dialog button handler that starts the order cancellation task on the hotel order screen, for any
 * button index passed.
 */
package com.garvario.profile;

import android.content.DialogInterface;

class OrderHotelConfirmListener implements DialogInterface.OnClickListener {
    final OrderHotelInfoActivity activity;

    OrderHotelConfirmListener(OrderHotelInfoActivity orderhotelinfoactivity) {
        activity = orderhotelinfoactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.startCancelTask();
    }
}
