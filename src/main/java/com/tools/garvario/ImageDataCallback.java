package com.tools.garvario;

import com.garvario.util.LoadCallback;

import java.util.ArrayList;

class ImageDataCallback implements LoadCallback{
	final ImageActivity2 activity;
	ImageDataCallback(final ImageActivity2 activity){
		this.activity = activity;
	}
	
	@Override
	public void onStart(){
		
	}
	
	@Override
	public void onLoaded(final String response, final String currentUrl) {
		// Fresh list on every load, so the adapter gets only what parseResult puts in it.
		activity.items = new ArrayList<>();
		
		// The raw response is cached under cacheKey before it is parsed.
		activity.setAppPref(activity.cacheKey, response);
		
		activity.parseResult();
		
		activity.waterfallAdapter.addItems(activity.items);
	}

}
