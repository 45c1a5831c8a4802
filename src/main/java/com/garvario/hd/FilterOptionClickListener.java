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
        // Value 0 resets the name tool and 1 resets the time tool. Any other value only dismisses
        // the dialog. A label missing from valueMap throws NullPointerException.
        if (((Integer)valueMap.get(labels[which])).toString().equals("0")) {
            activity.resetToolName(container);
        } else if (((Integer)valueMap.get(labels[which])).toString().equals("1")) {
            activity.resetToolTime(container);
        }
        dialog.dismiss();
    }
}
