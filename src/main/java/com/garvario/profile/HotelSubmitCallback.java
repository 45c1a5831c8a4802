/*
 * Follows the hotel order submit task: its start shows loading, success calls onSubmitSuccess, and
 * failure passes the task's error message to showCityChangeDialog.
 */
package com.garvario.profile;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;

class HotelSubmitCallback extends AbstractTaskListener
{
  final OrderHotelInfoSubmitActivity activity;

  HotelSubmitCallback(OrderHotelInfoSubmitActivity paramOrderHotelInfoSubmitActivity)
  {
    this.activity = paramOrderHotelInfoSubmitActivity;
  }

  @Override
  public void onTaskEnd(AsyncLoadTask paramAsyncLoadTask, TaskResult paramTaskResult)
  {
    if (paramTaskResult == TaskResult.OK)
      this.activity.onSubmitSuccess();
    else
      this.activity.showCityChangeDialog(((HotelSubmitTask)paramAsyncLoadTask).getErrorMessage());
  }

  @Override
  public void onTaskProgress(AsyncLoadTask paramAsyncLoadTask, Object paramObject)
  {
  }

  @Override
  public void onTaskStart(AsyncLoadTask paramAsyncLoadTask)
  {
    this.activity.showLoading();
  }
}
