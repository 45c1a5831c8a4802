/*
 * Loads prices for HotelPriceActivity. doLoad runs loadPrices and maps its outcome to OK or
 * FAILED.
 */
package com.garvario.hotel;

import com.garvario.R;
import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class PriceLoadTask extends AsyncLoadTask{

	private String message;
	final HotelPriceActivity activity;
	
	PriceLoadTask(HotelPriceActivity activity){
		this.activity = activity;
		// Starts with the generic load error text. An HTTP failure swaps in the network error text
		// and publishes it as progress.
		this.message = activity.getString(R.string.loaderror);
	}
	
	@Override
	protected TaskResult doLoad(RequestParams... requestParams) {
		try {
			this.activity.loadPrices();
		} catch (final HttpException hex) {
			this.message = this.activity.getString(R.string.networkerror);
			this.publishProgress(this.message);
			return TaskResult.FAILED;
		} catch (final SigningException e) {
			e.printStackTrace();
			return TaskResult.FAILED;
		}
		return TaskResult.OK;
	}

}
