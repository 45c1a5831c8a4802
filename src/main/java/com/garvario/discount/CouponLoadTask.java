/*
 * Background step that calls CouponActivity.loadCoupons and turns the outcome into a TaskResult.
 * An HttpException sends a request-failed message through publishProgress, while a
 * SigningException is only printed. Both yield FAILED.
 */
package com.garvario.discount;

import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class CouponLoadTask extends AsyncLoadTask {

	private String message;
	final CouponActivity activity;

	CouponLoadTask(CouponActivity activity) {
		this.activity = activity;
		this.message = activity.getString(R.string.connection_wait_text);
	}

	@Override
	protected TaskResult doLoad(RequestParams... params) {
		TaskResult result;
		try {
			// Only the two caught exception types become FAILED; an unchecked exception thrown
			// here propagates out of doLoad.
			this.activity.loadCoupons();
			result = TaskResult.OK;
		} catch (HttpException e) {
			this.message = this.activity.getString(R.string.dialog_msg_request_fail);
			this.publishProgress(this.message);
			result = TaskResult.FAILED;
		} catch (SigningException e) {
			e.printStackTrace();
			result = TaskResult.FAILED;
		}

		return result;
	}
}
