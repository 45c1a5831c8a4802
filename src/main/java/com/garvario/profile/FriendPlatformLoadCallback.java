/*
 * Listens to the task that loads the first page of platform friends. Starting the task shows a
 * loading message. A successful result refreshes the list, adds the footer when there is more than
 * one page, and binds the friends and both selection lists to the adapter. It then hides the
 * loading view, calls init and saves the next page number; a failure shows a load-fail message.
 */
package com.garvario.profile;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;
import com.garvario.util.AppHelper;

class FriendPlatformLoadCallback extends AbstractTaskListener
{
  final ShowFriendFromPlatformActivity activity;

  FriendPlatformLoadCallback(ShowFriendFromPlatformActivity paramShowFriendFromPlatformActivity)
  {
    this.activity = paramShowFriendFromPlatformActivity;
  }

  @Override
  public void onTaskEnd(AsyncLoadTask paramAsyncLoadTask, TaskResult paramTaskResult)
  {
    if (paramTaskResult == TaskResult.OK)
    {
      this.activity.refreshList();
      // The footer is added only when more pages exist, and before the adapter is attached to the
      // list.
      if (this.activity.pageCount > 1)
        this.activity.listView.addFooterView(this.activity.headerView);
      this.activity.listView.setListAdapter(this.activity.adapter);
      this.activity.adapter.setData(this.activity.friends, this.activity.selectedFriends, this.activity.checkedFriends);
      this.activity.hideLoading();
      this.activity.init();
      // Stores the page after the current one, for example 2 becomes 3.
      AppHelper.getInstance().setIntPref("page", 1 + this.activity.page);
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
