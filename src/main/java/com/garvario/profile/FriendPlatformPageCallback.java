/*
 * Listens to the task that loads each later page of platform friends. It always hides the
 * activity's progress bar first. On success, it rebinds the friends and selection lists, calls
 * init and saves the next page number. On failure, it only hides the Notifier progress.
 */
package com.garvario.profile;

import android.view.View;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.Notifier;
import com.garvario.task.TaskResult;
import com.garvario.util.AppHelper;

class FriendPlatformPageCallback extends AbstractTaskListener
{
  final ShowFriendFromPlatformActivity activity;

  FriendPlatformPageCallback(ShowFriendFromPlatformActivity paramShowFriendFromPlatformActivity)
  {
    this.activity = paramShowFriendFromPlatformActivity;
  }

  @Override
  public void onTaskEnd(AsyncLoadTask paramAsyncLoadTask, TaskResult paramTaskResult)
  {
    this.activity.progressBar9.setVisibility(View.INVISIBLE);
    if (paramTaskResult == TaskResult.OK)
    {
      // the last page is loaded, so the footer goes
      if (this.activity.pageCount == this.activity.currentPage)
        this.activity.listView.removeFooterView(this.activity.headerView);
      // Passes the same three list objects that the first-page load uses; notifyDataSetChanged
      // inside setData redraws the rows.
      this.activity.adapter.setData(this.activity.friends, this.activity.selectedFriends, this.activity.checkedFriends);
      this.activity.init();
      // Example: with page 3 this stores 4, the same way the first-page callback does.
      AppHelper.getInstance().setIntPref("page", 1 + this.activity.page);
    }
    else
    {
      Notifier.create(1, this.activity).hideProgress("");
    }
  }

  @Override
  public void onTaskProgress(AsyncLoadTask paramAsyncLoadTask, Object paramObject)
  {
  }
}
