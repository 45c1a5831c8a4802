/*
 * On click, reads nickname, fuid, bgimg and pic from the captured row map through host.formatValue
 * and passes them to host.openFriendPath in that order.
 */
package com.garvario.profile;

import android.view.View;

import java.util.HashMap;

class FriendPathCommIconClickListener implements View.OnClickListener {

    /**
     * Read at click time, not copied at construction.
     */
    private final HashMap extras;

    final FriendPathCommAdapter host;

    FriendPathCommIconClickListener(FriendPathCommAdapter host, final HashMap extras) {
        this.host = host;
        this.extras = extras;
    }

    @Override
    public void onClick(final View v) {
        this.host.openFriendPath(this.host.formatValue(this.extras.get("nickname")),
                this.host.formatValue(this.extras.get("fuid")), this.host.formatValue(this.extras.get("bgimg")),
                this.host.formatValue(this.extras.get("pic")));
    }

}
