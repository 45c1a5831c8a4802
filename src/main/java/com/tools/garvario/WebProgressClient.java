/*
 * Mirrors WebView load progress for WebViewActivity and shows container only while progress is
 * below 100.
 */
package com.tools.garvario;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressClient extends WebChromeClient {
	final WebViewActivity activity;
	WebProgressClient(final WebViewActivity activity){
		this.activity = activity;
	}
	
	public void onProgressChanged(WebView view, int newProgress) {
		// The window progress scale runs to 10000, so the 0–100 value is multiplied by 100, e.g.
		// 45 becomes 4500.
		activity.setProgress(newProgress * 100);
		activity.progressBar19.setProgress(newProgress);
		if(newProgress >= 100){
			activity.container.setVisibility(View.GONE);
		}else{
			activity.container.setVisibility(View.VISIBLE);
		}
	}
}
