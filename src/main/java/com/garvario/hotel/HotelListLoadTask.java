package com.garvario.hotel;

import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class HotelListLoadTask  extends AsyncLoadTask {
	final HotelListActivity activity;
	private String message = null;

	HotelListLoadTask(HotelListActivity act) { 
		super();
		this.activity = act; 
		message = activity.getString(R.string.loading_base);
	}

	/**
	 * An HttpException sends the network-error text as progress and returns FAILED. A
	 * SigningException is printed, and FAILED is returned.
	 */
	@Override
	protected TaskResult doLoad(RequestParams... params) {
		try {
			activity.requestHotelData();
		} catch (HttpException e) {
			message = activity.getString(R.string.network_error);
			publishProgress(message);
			return TaskResult.FAILED;
		} catch (SigningException e) {
			e.printStackTrace();
			return TaskResult.FAILED;
		}
		
		return TaskResult.OK;
	}
	
}
