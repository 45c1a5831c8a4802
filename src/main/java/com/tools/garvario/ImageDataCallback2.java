package com.tools.garvario;

import com.garvario.util.LoadCallback;

import java.util.ArrayList;

class ImageDataCallback2 implements LoadCallback{
	final ImageActivity activity;
	ImageDataCallback2(final ImageActivity activity){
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
		
		activity.gridAdapter.addItems(activity.items);
	}

}
