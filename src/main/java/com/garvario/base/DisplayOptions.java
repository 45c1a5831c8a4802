/*
 * Plain holder: setColumnWidth stores the value that getWidth returns, which stays 0 until set.
 * The assets are stored but never read here.
 */
package com.garvario.base;

import android.content.res.AssetManager;

/**
 * Display settings of the two-column image wall: the column width that images are fitted to.
 */
public class DisplayOptions {
	private AssetManager assets;
	private int columnWidth;

	public void setAssets(AssetManager assets) {
		this.assets = assets;
	}

	public void setColumnWidth(int columnWidth) {
		this.columnWidth = columnWidth;
	}

	public int getWidth() {
		return columnWidth;
	}
}
