/*
 * Runs the activity's cancelOrder on the task thread and maps its outcome to a TaskResult. The
 * message starts as the connection-wait text. An API error replaces the message with the
 * activity's price field, and any HTTP failure then publishes the current message as progress. A
 * signing failure only prints the stack trace and leaves the message as it is.
 */
package com.garvario.profile;

import com.garvario.http.ApiException;
import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class OrderTicketInfoTask extends AsyncLoadTask
{
  final OrderTicketInfoActivity activity;
  private String message;

  OrderTicketInfoTask(OrderTicketInfoActivity paramOrderTicketInfoActivity)
  {
    this.activity = paramOrderTicketInfoActivity;
    this.message = paramOrderTicketInfoActivity.getString(R.string.connection_wait_text);
  }

  @Override
  protected TaskResult doLoad(RequestParams... paramArrayOfRequestParams)
  {
    try
    {
      this.activity.cancelOrder();
    }
    catch (HttpException localHttpException)
    {
      if ((localHttpException instanceof ApiException))
        this.message = this.activity.price;
      // For an HTTP error that is not an API error, this publishes the text set in the
      // constructor.
      publishProgress(this.message);
      return TaskResult.FAILED;
    }
    catch (SigningException localSigningException)
    {
      localSigningException.printStackTrace();
      return TaskResult.FAILED;
    }
    return TaskResult.OK;
  }

  public String getMessage()
  {
    return this.message;
  }
}
