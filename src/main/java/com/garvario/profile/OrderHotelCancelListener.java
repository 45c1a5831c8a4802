/*
 * Dialog button handler that cancels the dialog, so any cancel listener set on it runs, and does
 * nothing else.
 */
package com.garvario.profile;

import android.content.DialogInterface;

class OrderHotelCancelListener implements DialogInterface.OnClickListener {
    final OrderHotelInfoActivity activity;

    OrderHotelCancelListener(OrderHotelInfoActivity orderhotelinfoactivity) {
        activity = orderhotelinfoactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
    }
}
