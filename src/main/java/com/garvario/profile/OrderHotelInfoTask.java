/*
 * Background task that fetches the hotel order through the activity. It returns OK when fetchOrder
 * completes and FAILED when it throws.
 */
package com.garvario.profile;

import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class OrderHotelInfoTask extends AsyncLoadTask {

	private String message;
	final OrderHotelInfoActivity activity;

	OrderHotelInfoTask(OrderHotelInfoActivity activity) {
		super();
		this.activity = activity;
		message = activity.getString(R.string.connection_wait_text);
	}

	@Override
	protected TaskResult doLoad(RequestParams... params) {
		try {
			activity.fetchOrder();
		} catch (HttpException e) {
			// Only an HTTP failure publishes progress, and it sends the connection-wait text set
			// in the constructor.
			this.publishProgress(message);
			return TaskResult.FAILED;
		} catch (SigningException e) {
			// A signing failure prints its stack trace and fails without publishing anything.
			e.printStackTrace();
			return TaskResult.FAILED;
		}
		return TaskResult.OK;
	}

}
