package com.garvario.hd;

import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

/**
 * Loads the data of {@link MovieCinemaActivity} in the background
 *
 */
class MovieCinemaLoadTask extends AsyncLoadTask {
    /**
     * Runs activity.fetchCinemas off the main thread. An HttpException publishes the network error
     * text and returns FAILED. A SigningException is printed, and the task returns FAILED.
     */
    final MovieCinemaActivity activity;
    private String errorMessage;

    MovieCinemaLoadTask(MovieCinemaActivity activity) {
        this.activity = activity;
        errorMessage = activity.getString(R.string.loading_tip);
    }

    @Override
    protected TaskResult doLoad(RequestParams... params) {
        try {

            activity.fetchCinemas();

        } catch (HttpException e) {
            errorMessage = activity.getString(R.string.network_error);
            publishProgress(errorMessage);
            return TaskResult.FAILED;
        }  catch (SigningException e) {
            e.printStackTrace();
            return TaskResult.FAILED;
        }

        return TaskResult.OK;
    }
}
