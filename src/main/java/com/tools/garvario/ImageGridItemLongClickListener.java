/*
 * Handles a long press on the image gallery grid: it looks up the medimg value of the pressed item
 * in mapItems and passes it, as text, to showCityChangeDialog.
 */
package com.tools.garvario;

import android.view.View;
import android.widget.AdapterView;

import com.garvario.R;

import java.util.Map;

class ImageGridItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final ImageActivity activity;
	ImageGridItemLongClickListener(final ImageActivity activity){
		this.activity = activity;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View v,
			int position, long id) {
		// Only the image_galley view opens the dialog; any other view goes straight to the return.
		switch (parent.getId()) {
		case R.id.image_galley:
			// With null or empty mapItems the path is ""; otherwise position must be a valid index
			// into mapItems.
			activity.showCityChangeDialog( (activity.mapItems != null && activity.mapItems.size() > 0)? activity.toStr(
					((Map) activity.mapItems.get(position)).get("medimg")) :"");
			break;
		}
		// The long press is always consumed, for any list.
		return true;
	}
}
