/*
 * Single callback; the implementer decides what a refresh reloads.
 */
package com.garvario.base;

/**
 * Called by MyListView when the list is pulled down to refresh.
 */
public interface Loadable {
	void onRefresh();
}
