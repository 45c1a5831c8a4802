/*
 * A LocationCallback for PerformanceInfoActivity whose onResult ignores both strings and does
 * nothing.
 */
package com.garvario.hd;

import com.garvario.util.LocationCallback;

class EmptyCallback implements LocationCallback {

	final PerformanceInfoActivity owner;

	EmptyCallback(PerformanceInfoActivity paramPerformanceInfoActivity)
	{
		this.owner = paramPerformanceInfoActivity;
	}
	
	@Override
	public void onResult(String paramString1, String paramString2)
	{
	}
}
