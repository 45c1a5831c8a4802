// Stand-in for the PLA list library's adapter view: a view group of adapter items that reports
// item clicks to its c_2 listener.
package com.huewu.pla.lib.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

public abstract class PLA_AdapterView<T extends Adapter> extends ViewGroup {
	private c_2 itemClickListener;

	public PLA_AdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Sets the item click listener. */
	public void a(c_2 listener) {
		itemClickListener = listener;
	}

	public boolean performItemClick(View view, int position, long id) {
		if (itemClickListener == null) {
			return false;
		}
		itemClickListener.onItemClick(this, view, position, id);
		return true;
	}
}
