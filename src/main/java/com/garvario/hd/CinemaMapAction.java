/*
 * Action-bar button with a map icon that opens MapViewActivity for the activity's current shop.
 * performAction reads shopName, posX and posY from the activity at tap time, so values set after
 * construction are used.
 */
package com.garvario.hd;

import android.os.Bundle;
import android.view.View;

import com.markupartist.android.widget.ActionBar;
import com.tools.garvario.MapViewActivity;

public class CinemaMapAction implements ActionBar.Action {
    final MovieCinemaInfoActivity activity;

    public CinemaMapAction(MovieCinemaInfoActivity cinemaActivity) {
        super();
        activity = cinemaActivity;
    }

    @Override
    public int getDrawable() {
        return R.drawable.ic_dialog_map;
    }

    @Override
    public void performAction(View view) {
        Bundle bundle = new Bundle();
		bundle.putString("shopname", activity.shopName);
		bundle.putInt("bxpos", activity.posX);
		bundle.putInt("bypos", activity.posY);
		activity.startActivityForResultNoAnim(MapViewActivity.class, bundle);
    }
}
