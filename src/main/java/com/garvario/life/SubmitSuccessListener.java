/*
 * Callback for the specialty submit request that shows a success toast on the activity, whatever
 * result string or key it receives.
 */
package com.garvario.life;

import com.garvario.util.LocationCallback;

class SubmitSuccessListener
  implements LocationCallback
{
  SubmitSuccessListener(LifeSpecialAddActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onResult(String result, String key) {
    this.activity.showToast("提交成功");
  }

  final LifeSpecialAddActivity activity;
}
