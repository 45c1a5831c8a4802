package com.garvario.profile;

import android.view.View;

import java.util.HashMap;

class FriendItemClickListener2 implements View.OnClickListener {

    private final HashMap extras;

    final FriendPathCommAdapter host;

    FriendItemClickListener2(FriendPathCommAdapter host, final HashMap extras) {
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
