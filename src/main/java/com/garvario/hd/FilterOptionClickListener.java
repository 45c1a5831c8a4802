package com.garvario.hd;

import android.content.DialogInterface;
import android.widget.LinearLayout;

import java.util.HashMap;

class FilterOptionClickListener implements DialogInterface.OnClickListener {
    final MovieActivity activity;
    private final HashMap valueMap;
    private final String[] labels;
    private final LinearLayout container;

    FilterOptionClickListener(MovieActivity movieActivity, HashMap values, String[] options, LinearLayout layout) {
        super();
        activity = movieActivity;
        valueMap = values;
        labels = options;
        container = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Value 0 opens the movie detail and 1 the cinema list. Any other value only dismisses
        // the dialog. A label missing from valueMap throws NullPointerException.
        if (((Integer)valueMap.get(labels[which])).toString().equals("0")) {
            activity.openMovieInfo(container);
        } else if (((Integer)valueMap.get(labels[which])).toString().equals("1")) {
            activity.openCinemaList(container);
        }
        dialog.dismiss();
    }
}
