package com.tools.garvario;

import android.view.View;

/**
 * Tracks one column of a MultiColumnListView. A child belongs to the column when its left edge
 * equals columnLeft exactly.
 */
class ColumnTracker {

	/**
	 * The index of the column being tracked.
	 */
	int columnIndex;
	/**
	 * The left position of the column, in pixels.
	 */
	int columnLeft;
	final MultiColumnListView listView;
	/**
	 * The identifier of the column, as given on construction.
	 */
	private int columnId;
	/**
	 * The amount to "fall back" to when there are no items in the column.
	 */
	private int topFallback;

	private int bottomFallback;
	
	public ColumnTracker(final MultiColumnListView mMultiColumnListView,
			final int id) {
		// columnLeft and columnIndex start at 0 and must be set before positions are queried.
		this.listView = mMultiColumnListView;
		topFallback = 0;
		bottomFallback = 0;
		this.columnId = id;
	}

	/**
	 * Return the bottom coordinate of the items in the column.
	 * <p>
	 * If there are no items in the column, the result is the "fall back" value.
	 * <p>
	 * Does not take padding coordinate into account.
	 * 
	 * @return the y coordinate of the bottom edge of the lowest item in the
	 *         column
	 */
	public int getBottom() {
		int result = Integer.MIN_VALUE;
		final int childCount = listView.getChildCount();
		for (int childIndex = 0; childIndex < childCount; ++childIndex) {
			final View child = listView.getChildAt(childIndex);
			// Header and footer views count toward every column, so they also bound each column's
			// top and bottom.
			if (child.getLeft() == columnLeft || listView.isHeaderOrFooterView(child)) {
				if (result < child.getBottom()) {
					result = child.getBottom();
				}
			}
		}
		// MIN_VALUE is left only when no child matched, since any real bottom is larger.
		if (result == Integer.MIN_VALUE) {
			return bottomFallback;
		}
		return result;
	}

	/**
	 * Shift all items in the column by the given offset.
	 * 
	 * @param deltaY
	 *            the amount to offset by, in pixels
	 */
	public void offsetColumn(final int deltaY) {
		if (deltaY == 0) {
			// Don't bother doing anything.
			return;
		}
		// Headers and footers move with each column, so offsetting several columns shifts them
		// once per column.
		final int childCount = listView.getChildCount();
		for (int childIndex = 0; childIndex < childCount; ++childIndex) {
			final View child = listView.getChildAt(childIndex);
			if (child.getLeft() == columnLeft || listView
							.isHeaderOrFooterView(child)) {
				child.offsetTopAndBottom(deltaY);
			}
		}
	}

	/**
	 * Get the y coordinate of the top of the items in the column.
	 * <p>
	 * If there are no items in the column, the result is the "fall back" value.
	 * <p>
	 * Does not take padding into account.
	 * 
	 * @return the y coordinate of the top of the column
	 */
	public int getTop() {
		int result = Integer.MAX_VALUE;
		final int childCount = listView.getChildCount();
		for (int childIndex = 0; childIndex < childCount; ++childIndex) {
			final View child = listView.getChildAt(childIndex);
			if (child.getLeft() == columnLeft || listView
							.isHeaderOrFooterView(child)) {
				if (result > child.getTop()) {
					result = child.getTop();
				}
			}
		}
		// MAX_VALUE means no child matched, so the saved fallback is used instead.
		if (result == Integer.MAX_VALUE) {
			return topFallback;
		}
		return result;
	}

	/**
	 * Get the column's left edge x coordinate measured in pixels.
	 * 
	 * @return the left edge of the column in pixels
	 */
	public int getColumnLeft() {
		return columnLeft;
	}

	/**
	 * Get the column index.
	 * 
	 * @return the index of the column
	 */
	public int getColumnIndex() {
		return columnIndex;
	}

	/**
	 * Get the column ID as set upon construction.
	 * 
	 * @return the column's ID
	 */
	public int getColumnId() {
		return columnId;
	}

	/**
	 * Reset the top "fall back" and keep the current top as the bottom "fall back".
	 */
	public void saveTopOffset() {
		topFallback = 0;
		// An empty column then reports its bottom where its top was, e.g. top 120 saved gives
		// bottom 120.
		bottomFallback = getTop();
	}

	/**
	 * Clear any previously saved offsets.
	 */
	public void clearOffsets() {
		topFallback = 0;
		bottomFallback = 0;
	}
}
