/*
 * Menu handler for the footprint screen: item 0 opens AddMyFriendActivity and item 1 opens
 * ShowMyFriendActivity. Whichever item is picked, the dialog is dismissed.
 */
package com.garvario.profile;

import android.content.DialogInterface;
import android.os.Bundle;

class FriendPathMenuListener implements DialogInterface.OnClickListener {
    final FriendPathActivity activity;

    FriendPathMenuListener(FriendPathActivity friendpathactivity) {
        activity = friendpathactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        switch (i) {
            case 0:
                activity.startActivityNoAnim(AddMyFriendActivity.class, new Bundle());
                break;
            case 1:
                Bundle bundle = new Bundle();
                // The request flag is added only when the stored NEWREQCNT count is above zero;
                // when the default of 0 applies, it is left out.
                if (activity.getIntPref("NEWREQCNT", 0) > 0)
                    bundle.putString("request", "Y");
                activity.startActivityNoAnim(ShowMyFriendActivity.class, bundle);
                break;
        }
        dialoginterface.dismiss();
    }
}
