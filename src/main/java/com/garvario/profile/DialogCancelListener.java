/*
 * Dialog button handler for the ticket order screen that only cancels the dialog, which also runs
 * any cancel listener set on it.
 */
package com.garvario.profile;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

    DialogCancelListener(OrderTicketInfoActivity activity) {
        this.activity = activity;
    }
    final OrderTicketInfoActivity activity;
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }

}
