/*
 * Receives a page reply for ImageActivity's grid and rebuilds the grid's items from it; onFailure
 * does nothing, so a failed load leaves the grid as it is.
 */
package com.tools.garvario;

import com.garvario.util.LoadCallback;

import java.util.ArrayList;

class ImageGridDataCallback implements LoadCallback{
	final ImageActivity activity;
	ImageGridDataCallback(final ImageActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onFailure(){
		
	}
	
	@Override
	public void onLoaded(final String url, final String response) {
		// Fresh list on every load, so the adapter gets only what parseResult puts in it.
		activity.items = new ArrayList<>();
		
		// Only the page under url stays cached for cacheKey; the new text is then parsed.
		activity.setAppPref(activity.cacheKey, url);
		// pageContent must be set before parseResult, which takes no arguments and works from the
		// activity's fields.
		activity.pageContent = response;
		
		activity.parseResult();
		
		// The adapter receives the list that parseResult has just filled.
		activity.gridAdapter.setItems(activity.items);
	}

}
