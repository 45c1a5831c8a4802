/*
 * Opens a detail screen for a clicked menu item and passes it the item's name, a search setting
 * derived from its 'mainimgkw' value, and a distance chosen from that value.
 */
package com.tools.garvario;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garvario.life.LifeItemActivity;
import com.garvario.life.LifeSpecialActivity;

import java.util.HashMap;

class ItemClickListener implements View.OnClickListener {
	final ItemListAdapter adapter;
	private final HashMap item;

	ItemClickListener(final ItemListAdapter adapter, final HashMap item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		 
		String initStr =  adapter.formatValue(item.get("mainimgkw"));
		Bundle bundle = new Bundle();
		bundle.putString("type", "美食");
		
		bundle.putString("mainimgname", adapter.formatValue(item.get("mainimgname")));
		// A value containing 'searchwd:' anywhere becomes the search word with every such marker
		// removed, so 'searchwd:noodles' gives searchwd 'noodles'; any other value is sent as
		// subtype.
		if(initStr.indexOf("searchwd:")>=0){
			bundle.putString("searchwd", initStr.replace("searchwd:", ""));
		}else{
			bundle.putString("subtype",initStr);
		}
		
		// A value containing 最近 also clears searchwd and subtype; 最近 or 小吃 gives 0.5, exactly 本地特色
		// gives 15.0, and anything else gives 5.0.
		if (initStr.indexOf("最近")>=0) {
			bundle.putString("searchwd", "");
			bundle.putString("subtype", "");
			
			bundle.putString("dist", "0.5");
			
			
			
		}else if (initStr.indexOf("小吃")>=0) {
			
			
			bundle.putString("dist", "0.5");
			
			
			
		}else if (initStr.equals("本地特色")) {
			bundle.putString("dist", "15.0");
		}else {
			bundle.putString("dist", "5.0");
            
		} 
		Intent intent = new Intent();
		intent.putExtras(bundle);
    	// Only 本地特色 opens LifeSpecialActivity, with no result expected; every other value opens
    	// LifeItemActivity with request code 0. The row's context must be an Activity for the cast
    	// to work.
    	if (initStr.equals("本地特色")) {
    		intent.setClass(adapter.context,
					LifeSpecialActivity.class);
			((Activity) view.getContext()).startActivity(intent);
		}else {
			intent.setClass(adapter.context,
					LifeItemActivity.class);
			((Activity) view.getContext()).startActivityForResult(intent, 0);
		} 
		

	}
}
