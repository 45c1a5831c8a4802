/*
 * Background load for the timesheet screen: calls the activity's init() and reduces the outcome to
 * a TaskResult, OK when it returns and FAILED on either exception.
 */
package com.garvario.train;

import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class LoadTimesheetTask
  extends AsyncLoadTask
{
  final TrainTimesheetActivity activity;
  private String message;

  LoadTimesheetTask(TrainTimesheetActivity trainTimesheetActivity)
  {
    activity = trainTimesheetActivity;
    message = trainTimesheetActivity.getString(R.string.msg_loadtimesheet);
  }
  
  @Override
  protected TaskResult doLoad(RequestParams... requestParams)
  {
		try {
			activity.init();
		} catch (HttpException e) {
			// Only an HTTP failure swaps in the failure message and publishes it as progress; a
			// signing failure just prints its trace.
			message = activity.getString(R.string.msg_loaddata_failed);
			publishProgress(new String[]
					{ message });
			return TaskResult.FAILED;
		} catch (SigningException e) {
			
			e.printStackTrace();
			return TaskResult.FAILED;
		}
		
		return TaskResult.OK;
  
  }
}
