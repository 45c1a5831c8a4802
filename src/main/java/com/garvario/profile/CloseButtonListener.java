/*
 * Closes the hotel order submit screen when the attached view is clicked, by finishing its
 * activity.
 */
package com.garvario.profile;

import android.view.View;

class CloseButtonListener
  implements View.OnClickListener
{
  final OrderHotelInfoSubmitActivity activity;

  CloseButtonListener(OrderHotelInfoSubmitActivity paramOrderHotelInfoSubmitActivity)
  {
    this.activity = paramOrderHotelInfoSubmitActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.finish();
  }
}
