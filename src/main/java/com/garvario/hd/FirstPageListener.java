/*
 * Drives the first-page load of a PerformanceFragment. It shows a loading message when the task
 * starts. On success it sets up the filters once, fills the list and then requests page 1 again
 * through ListLoader with the fragment's requestListener.
 */
package com.garvario.hd;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;
import com.garvario.util.AppHelper;

class FirstPageListener extends AbstractTaskListener {
    final PerformanceFragment owner;

    FirstPageListener(PerformanceFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void onTaskStart(AsyncLoadTask task) {
        owner.showLoading(owner.getResString(R.string.getting_text));
    }

    @Override
    public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
        if (result == TaskResult.OK) {
            // Cleared so PendingRefreshTask skips loadCurrentPage on later runs.
            owner.resetPage = false;
            // -1 marks the first successful load, and the spinners are built only then.
            if (owner.lastSelectedPosition == -1) {
                owner.initSpinners();
                owner.lastSelectedPosition = 0;
                if (!owner.timeParam.equals("")) {
                    owner.ignoreTimeSelect = Boolean.FALSE;
                }
                if (!owner.typeParam.equals("")) {
                    owner.ignoreTypeSelect = Boolean.FALSE;
                }
            }
            // Empty parameters show fixed all-labels: timeParam "" and typeParam "X" give
            // "时间全部+X".
            owner.toggleText.setText(new StringBuilder(String.valueOf("".equals(owner.timeParam) ? "时间全部" : owner.timeParam)).append("+").append("".equals(owner.typeParam) ? "类型全部" : owner.typeParam).toString());
            owner.refreshAdapter();
            // The footer appears only when more than one page exists.
            if (owner.pageCount > 1) {
                owner.listView.addFooterView(owner.footerView);
            }
            owner.listView.setListAdapter(owner.adapter);
            owner.listView.setSelection(owner.savedState);
			owner.setIntPref(owner.contentKey, owner.savedState);
			owner.listView.finishRefresh(true, "updtimePer");
			owner.hideLoading();
			com.garvario.util.ListLoader.getInstance().load(owner.cacheKey, owner.buildUrl(1), false, owner.requestListener);
			// Records the next page number to fetch.
			AppHelper.getInstance().setIntPref("perpage", owner.page+1);
        } else {
            owner.showError(owner.getResString(R.string.msg_load_fail));
        }
    }

    @Override
    public void onTaskProgress(AsyncLoadTask task, Object progress) {
    }
}
