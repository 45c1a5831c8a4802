/*
 * Handles the main deal list load task for a GrouponActivity. On start it shows a loading message.
 * On success it sets up the type spinners on first use, rebinds the adapter, footer and list, and
 * then, while on page 1, starts a page-1 fetch delivered to dataListener. Any other result shows
 * an error message.
 */
package com.garvario.discount;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;
import com.garvario.util.AppHelper;
import com.garvario.util.ListLoader;

class GrouponLoadCallback extends AbstractTaskListener
{
  final GrouponActivity activity;

  GrouponLoadCallback(GrouponActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onTaskStart(AsyncLoadTask task)
  {
    this.activity.showLoading(this.activity.getString(R.string.data_progress));
  }

  @Override
  public void onTaskEnd(AsyncLoadTask task, TaskResult result)
  {
    if (result == TaskResult.OK)
    {
      // A value of -1 marks the first successful load: both spinners are built once, and the index
      // moves to 0 so that later loads skip this block.
      if (this.activity.pendingIndex == -1)
      {
        this.activity.setupTypeSpinner();
        this.activity.setupSubTypeSpinner();
        this.activity.pendingIndex = 0;
        if (!"".equals(this.activity.keyword))
          this.activity.selectionEnabled = Boolean.FALSE;
      }
      
      
      if (this.activity.lastIndex == -1)
      {
        this.activity.setupSubTypeSpinner();
        this.activity.lastIndex = 0;
      }
      
  
      this.activity.refreshAdapter();
      this.activity.showEmptyHint();
      // The footer is added only when there is more than one page; GrouponMoreCallback and
      // SortChoiceListener remove it under matching page checks.
      if (this.activity.pageCount > 1)
        this.activity.listView.addFooterView(this.activity.footerView);
      this.activity.listView.setListAdapter(this.activity.adapter);
      this.activity.listView.finishRefresh(true, "updtimeGroupon");
      this.activity.adapter.notifyDataSetChanged();
      this.activity.hideLoading();
      if (this.activity.currentPage == 1)
      {
        String path = this.activity.buildUrl(1);
        ListLoader.getInstance().load(this.activity.cacheName, path, false, this.activity.dataListener);
      }
      AppHelper.getInstance().setIntPref("page", this.activity.currentPage + 1);
      return;
    }
    this.activity.showLoadingError(this.activity.getString(R.string.waiting));
  }

  @Override
  public void onTaskProgress(AsyncLoadTask task, Object progress)
  {
  }
}
