/*
 * Finishes a load-more task for a GrouponActivity. The progress bar is hidden whatever the result.
 * On success the footer is dropped once the last page is reached and the list redraws; otherwise a
 * Notifier's hideProgress is called.
 */
package com.garvario.discount;

import android.view.View;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.Notifier;
import com.garvario.task.TaskResult;
import com.garvario.util.AppHelper;

class GrouponMoreCallback extends AbstractTaskListener
{
  final GrouponActivity activity;

  GrouponMoreCallback(GrouponActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onTaskEnd(AsyncLoadTask task, TaskResult result)
  {
    this.activity.progressBar.setVisibility(View.INVISIBLE);
    if (result == TaskResult.OK)
    {
      this.activity.showEmptyHint();
      // Example: with pageCount 3, the footer stays after page 2 loads and goes once currentPage
      // reaches 3.
      if (this.activity.pageCount == this.activity.currentPage)
        this.activity.listView.removeFooterView(this.activity.footerView);
      this.activity.adapter.notifyDataSetChanged();
      AppHelper.getInstance().setIntPref("page", this.activity.currentPage + 1);
      return;
    }else{
      Notifier.create(1, this.activity).hideProgress("");
    }
  }

  @Override
  public void onTaskProgress(AsyncLoadTask task, Object progress)
  {
  }
}
