/*
 * Fills the detail screen's photo and comment sections once the loading task ends. Start and
 * progress events are ignored. Only an end with TaskResult.OK binds anything: the activity's
 * htmlResult and its widgets go to AppHelper's photo binder and comment binder. On any other
 * result the sections keep whatever they showed before.
 */
package com.garvario.life;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;
import com.garvario.util.AppHelper;

class LifeItemDetailCallback extends AbstractTaskListener {
    final LifeItemDetailActivity activity;

    LifeItemDetailCallback(LifeItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskProgress(AsyncLoadTask task, Object progress) {

    }

    @Override
    public void onTaskStart(AsyncLoadTask task) {

    }

    @Override
    public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
        if (result == TaskResult.OK) {

            // The section titles are fixed strings passed straight to the binders. The photo
            // binder gets five image slots and the comment binder gets three comment rows with
            // three shop images.
            AppHelper.getInstance().bindPhotoSection("餐厅图片", activity.htmlResult, activity.photoCountText,
                    activity.commentCountText, activity.photoProgress, activity.photoSectionLayout,
                    activity.photoImage1, activity.photoImage2, activity.photoImage3, activity.photoImage4,
                    activity.photoImage5);
            AppHelper.getInstance().bindCommentSection("大家都在说", "浏览更多评论", activity.htmlResult, activity.shopList,
                    activity.commentText4, activity.commentProgress, activity.historyLayout, activity.commentLayout1,
                    activity.commentLayout2, activity.commentLayout3, activity.shopImage1, activity.shopImage2,
                    activity.shopImage3, activity.commentText5, activity.commentMoreText, activity.commentText1,
                    activity.commentText2, activity.commentText3);
        }
    }
}
