/*
 * Receives Baidu map search callbacks for the map activity and acts only on driving, transit and
 * walking route results. Each shows a short toast when the error code is nonzero or the result is
 * null. Otherwise it draws the first plan as an overlay, replacing every overlay already on the
 * map, redraws, and animates to the route's start point. Every other search callback does nothing.
 */
package com.tools.garvario;

import android.widget.Toast;

import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.RouteOverlay;
import com.baidu.mapapi.TransitOverlay;

class MapSearchListener implements MKSearchListener{
	
	final MapViewActivity activity;

	MapSearchListener(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetAddrResult(MKAddrInfo res, int error) {
		
	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int iError) {
		
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
		// The message appears when there is an error or no result. Otherwise the first plan
		// is drawn.
		if(error != 0 || res == null){
			Toast.makeText(activity, "暂无该驾车线路", Toast.LENGTH_SHORT).show();
		} else {
			RouteOverlay route = new RouteOverlay(activity, activity.mapView);
			// Only the first route of the first plan is drawn, even when the search returned
			// alternatives.
			route.setData(res.getPlan(0).getRoute(0));
			// Clearing removes all overlays, not just earlier routes, so anything else the
			// activity placed on the map goes too.
			activity.mapView.getOverlays().clear();
			activity.mapView.getOverlays().add(route);
			activity.mapView.invalidate();
			activity.mapView.getController().animateTo(res.getStart().pt);
		}
	}

	@Override
	public void onGetPoiDetailSearchResult(int type, int iError) {
		
	}

	@Override
	public void onGetPoiResult(MKPoiResult res, int type, int error) {
		
	}

	@Override
	public void onGetRGCShareUrlResult(String shareUrl, int error) {
		
	}
	
	@Override
	public void onGetSuggestionResult(MKSuggestionResult res, int error) {
		
	}
	
	
	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
		if(error != 0 || res == null){
			Toast.makeText(activity, "暂无该公交线路", Toast.LENGTH_SHORT).show();
		} else {
			TransitOverlay route = new TransitOverlay(activity, activity.mapView);
			// The transit plan is handed over whole, since TransitOverlay takes a plan rather than
			// a single route.
			route.setData(res.getPlan(0));
			activity.mapView.getOverlays().clear();
			activity.mapView.getOverlays().add(route);
			activity.mapView.invalidate();
			activity.mapView.getController().animateTo(res.getStart().pt);
		}
	}
	
	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
		if(error != 0 || res == null){
			Toast.makeText(activity, "暂无该步行线路", Toast.LENGTH_SHORT).show();
		} else {
			RouteOverlay route = new RouteOverlay(activity, activity.mapView);
			route.setData(res.getPlan(0).getRoute(0));
			activity.mapView.getOverlays().clear();
			activity.mapView.getOverlays().add(route);
			activity.mapView.invalidate();
			activity.mapView.getController().animateTo(res.getStart().pt);
		}
	}

}
