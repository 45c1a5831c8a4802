/*
 * Confirm button handler in the ticket order dialog that starts the activity's cancel task without
 * dismissing the dialog itself.
 */
package com.garvario.profile;

import android.content.DialogInterface;

class TicketConfirmListener implements DialogInterface.OnClickListener {

    TicketConfirmListener(OrderTicketInfoActivity activity) {
        this.activity = activity;
    }
    final OrderTicketInfoActivity activity;
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.activity.startCancelTask();
    }

}
