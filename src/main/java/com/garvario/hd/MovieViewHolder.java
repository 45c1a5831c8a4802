/*
 * A plain field bag. MovieListAdapter assigns each view once when it inflates a row and reads them
 * back on reuse. A view added to the row layout needs a field here and a lookup there, or it stays
 * null.
 */
package com.garvario.hd;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of one MovieListAdapter row. owner ties the holder to that adapter.
 */
class MovieViewHolder {
	public ImageView posterView;
	public TextView nameView;
	public TextView scoreView;
	public TextView diffDayView;
	public TextView typeView;
	public TextView directorView;
	public TextView pathView;
	public TextView coverView;
	public TextView wantSeeView;
	public TextView actorsView;
	public TextView showDateView;
	public TextView movieIdView;
	public TextView cinemaCountView;
	public TextView durationView;
	public TextView videoNameView;
	public TextView is3dView;
	public LinearLayout countsLayout;
	public LinearLayout subLayout;
	final MovieListAdapter owner;

	MovieViewHolder(MovieListAdapter movieListAdapter) {
		this.owner = movieListAdapter;
	}
}
