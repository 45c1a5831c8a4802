/*
 * Applies a sort choice from a dialog. The chosen label's Integer value is stored as the
 * movieSortDefValue preference, the movie list is rebuilt from the cached movieJson into a fresh
 * list, and the adapter is rebound. A label missing from valueMap throws NullPointerException.
 */
package com.garvario.hd;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.HashMap;

class SortOptionClickListener implements DialogInterface.OnClickListener {
    final MovieActivity activity;
    private final HashMap valueMap;
    private final String[] labels;

    SortOptionClickListener(MovieActivity movieActivity, HashMap values, String[] options) {
        super();
        activity = movieActivity;
        valueMap = values;
        labels = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setPref("movieSortDefValue", ((Integer)valueMap.get(labels[which])).toString());
        activity.movies = new ArrayList<>();
        activity.dataManager.parseMovies(activity.movieJson, activity.movies, activity.laterMode);
        activity.refreshAdapter();
        activity.listView.setListAdapter(activity.listAdapter);
        dialog.cancel();
    }
}
