/*
 * onTaskStart shows the loading message. onTaskEnd then either rebuilds the list or reports the
 * failure. On success it refreshes and re-initialises the activity, adds the footer for multi-page
 * results, and sets the adapter. It then ends the pull-to-refresh and hides the loading view. Page
 * 1 also starts a ListLoader load of the first page's url with the activity's scroll listener, and
 * the next page number is stored under "page".
 */
package com.garvario.destticket;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;
import com.garvario.util.AppHelper;
import com.garvario.util.ListLoader;

/**
 * Reacts to the ticket load task of its activity. On success it rebinds the list and stores the
 * next page number; on any other result it only shows the load error.
 */
class TicketTaskListener extends AbstractTaskListener
{
    final DestTicketActivity activity;
    
    TicketTaskListener(final DestTicketActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onTaskEnd(final AsyncLoadTask task, final TaskResult taskResult) {
        // Only OK counts as success; every other TaskResult falls through to the error message
        // below.
        if (taskResult == TaskResult.OK) {
            this.activity.refreshAdapter();
            this.activity.init();
            // The footer is added only when there is more than one page, and before
            // setListAdapter, because older Android versions reject footers added after the
            // adapter is set.
            if (this.activity.pageCount > 1) {
                this.activity.listView.addFooterView(this.activity.footerView);
            }
            this.activity.listView.setListAdapter(this.activity.adapter);
            this.activity.listView.finishRefresh(true, "updtimeTicket");
            this.activity.adapter.notifyDataSetChanged();
            this.activity.hideLoading();
            if (this.activity.pageNumber == 1) {
                // This load runs only when the page just shown is page 1.
                ListLoader.getInstance().load(this.activity.cacheKey, this.activity.buildUrl(1), false, this.activity.scrollListener);
            }
            // Stores the page after the one just shown, e.g. page 1 stores 2.
            AppHelper.getInstance().setIntPref("page", this.activity.pageNumber + 1);
            return;
        }
        this.activity.showLoadingError(this.activity.getString(R.string.msg_load_fail));
    }
    
    @Override
    public void onTaskProgress(final AsyncLoadTask asyncLoadTask, final Object o) {
    }
    
    @Override
    public void onTaskStart(final AsyncLoadTask asyncLoadTask) {
        this.activity.showLoading(this.activity.getString(R.string.getting_text));
    }
}
