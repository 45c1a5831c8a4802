/*
 * Reacts to the end of a page load task, and hides the loading bar either way. On OK it runs init
 * on the activity, drops the footer once currentPage equals pageCount, redraws the list and stores
 * pageNumber plus one as the page preference. Any other result hides the progress notice.
 */
package com.garvario.destticket;

import android.view.View;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.Notifier;
import com.garvario.task.TaskResult;
import com.garvario.util.AppHelper;

class DestTicketTaskListener extends AbstractTaskListener {
  final DestTicketActivity activity;

  DestTicketTaskListener(DestTicketActivity activity) {
    super();
    this.activity = activity;
  }

  public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
    this.activity.loadingBar.setVisibility(View.INVISIBLE);
    if (result == TaskResult.OK) {
      this.activity.init();
      if (this.activity.pageCount == this.activity.currentPage) {
        this.activity.listView.removeFooterView(this.activity.footerView);
      }
      this.activity.adapter.notifyDataSetChanged();
      AppHelper.getInstance().setIntPref("page", this.activity.pageNumber + 1);
    } else {
    	Notifier.create(1, activity).hideProgress("");
    }
  }

  public void onTaskProgress(AsyncLoadTask task, Object values) {
  }
}
