/*
 * ColumnTracker bound to a MultiColumnListView with Integer.MAX_VALUE as its second argument;
 * getBottom and getTop return the view's c() and d() results.
 */
package com.tools.garvario;

class MultiColumnAdapter extends ColumnTracker {
	
	final MultiColumnListView multiColumnView;

	public MultiColumnAdapter(MultiColumnListView multiColumnView) {
		super(multiColumnView, Integer.MAX_VALUE);
		this.multiColumnView = multiColumnView;
	}

    @Override
    public int getBottom() {
        return multiColumnView.c();
    }

    @Override
    public int getTop() {
        return multiColumnView.d();
    }
}
