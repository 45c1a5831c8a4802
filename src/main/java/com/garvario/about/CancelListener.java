/*
 * Dialog button handler that cancels the dialog it is attached to and changes no preference.
 */
package com.garvario.about;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {

    final ConfActivity activity;
    
    CancelListener(ConfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
