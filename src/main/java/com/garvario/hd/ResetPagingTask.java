package com.garvario.hd;

import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

@SuppressWarnings("unchecked")
class ResetPagingTask extends AsyncLoadTask {

    final LexFragment owner;
    private String errorMessage;

    /**
     * The error text defaults to errorMsg and becomes the no-network text on an HttpException.
     */
    ResetPagingTask(LexFragment paramLexFragment)
    {
      owner = paramLexFragment;
      errorMessage = paramLexFragment.getString(R.string.errorMsg);
    }

    @Override
    protected TaskResult doLoad(RequestParams... params)
    {
      try
      {
        // resetPage is cleared by LexLoadCallback once a run has ended, so after a cancelled run
        // the next one still fetches. A SigningException is logged and the task returns FAILED.
        if (owner.resetPage){
	          owner.fetchPage();
        }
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
