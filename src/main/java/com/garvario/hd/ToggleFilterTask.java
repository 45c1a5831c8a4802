/*
 * Runs MovieFragment.loadFromCache in the background and maps the result to a TaskResult. An
 * HttpException publishes the no-network message as progress before failing. A SigningException
 * prints its stack trace and fails without publishing anything; otherwise the result is OK.
 */
package com.garvario.hd;

import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

@SuppressWarnings("unchecked")
class ToggleFilterTask extends AsyncLoadTask {

    final MovieFragment owner;
    private String errorMessage;

    ToggleFilterTask(MovieFragment p1)
    {
      owner = p1;
      errorMessage = p1.getString(R.string.errorMsg);
    }

    @Override
    protected TaskResult doLoad(RequestParams... params)
    {
      try
      {
        owner.loadFromCache();
      } catch (HttpException e) {
          errorMessage = owner.getString(R.string.nonetworkconnMsg);
          publishProgress(errorMessage );
          return TaskResult.FAILED;
      } catch (SigningException e) {
          e.printStackTrace();
          return TaskResult.FAILED;
      }

      return TaskResult.OK;
    }
  }
