/*
 * Runs PerformanceActivity.loadPage in the background, with the same outcome handling as
 * PerformanceLoadTask. It returns OK on success. An HttpException publishes the no-network text
 * and returns FAILED, and a SigningException prints its trace and returns FAILED.
 */
package com.garvario.hd;

import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

@SuppressWarnings("unchecked")
class PerformanceReloadTask extends AsyncLoadTask {

    private String errorMessage;
    final PerformanceActivity owner;

    PerformanceReloadTask(PerformanceActivity p1)
    {
      owner = p1;
      errorMessage = p1.getString(R.string.errorMsg);
    }

    @Override
    protected TaskResult doLoad(RequestParams... params)
    {
      try {
    	  owner.loadPage();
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
