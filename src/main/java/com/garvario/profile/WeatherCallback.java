/*
 * Follows the weather load task: its start shows a loading message, success refreshes the data,
 * attaches the adapter to the forecast list and hides loading, and failure shows a load-fail
 * message.
 */
package com.garvario.profile;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;

class WeatherCallback extends AbstractTaskListener
{
  final WeatherActivity activity;

  WeatherCallback(WeatherActivity paramWeatherActivity)
  {
    this.activity = paramWeatherActivity;
  }

  @Override
  public void onTaskEnd(AsyncLoadTask paramAsyncLoadTask, TaskResult paramTaskResult)
  {
    if (paramTaskResult == TaskResult.OK)
    {
      this.activity.refreshList();
      // The adapter is attached only after refreshList, so that it has the new data.
      this.activity.forecastList.setAdapter(this.activity.adapter);
      this.activity.hideLoading();
    }
    else
    {
      this.activity.showLoadingError(this.activity.getString(R.string.msg_load_fail));
    }
  }

  @Override
  public void onTaskProgress(AsyncLoadTask paramAsyncLoadTask, Object paramObject)
  {
  }

  @Override
  public void onTaskStart(AsyncLoadTask paramAsyncLoadTask)
  {
    this.activity.showLoading(this.activity.getString(R.string.getting_text));
  }
}
