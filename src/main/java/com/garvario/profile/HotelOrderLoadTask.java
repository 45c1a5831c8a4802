/*
 * Background load for OrderHotelListActivity: doLoad calls the activity's loadOrders and maps the
 * outcome to a TaskResult. An HttpException is logged, the message is swapped for the
 * connection-error string and published as progress, then FAILED is returned. A SigningException
 * prints its stack trace and returns FAILED without publishing any message. Success returns OK.
 */
package com.garvario.profile;

import android.util.Log;

import com.garvario.R;
import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class HotelOrderLoadTask extends AsyncLoadTask{
    private String message;
    final OrderHotelListActivity activity;

   HotelOrderLoadTask(OrderHotelListActivity paramOrderHotelListActivity){
        this.activity=paramOrderHotelListActivity ;
        this.message = paramOrderHotelListActivity.getString(R.string.msg_loading);
    }
    @Override
	protected TaskResult doLoad(RequestParams... paramVarArgs) {
    	  try
          {
            this.activity.loadOrders();
          }
          catch (HttpException localHttpException)
          {
            Log.e("BaseActivity", localHttpException.getMessage(), localHttpException);
            this.message = this.activity.getString(R.string.msg_connection_error);
            publishProgress(new String[] { this.message });
            return TaskResult.FAILED;
          } catch (SigningException e) {
			e.printStackTrace();
			return TaskResult.FAILED;
		}

          return TaskResult.OK;
	}

}
