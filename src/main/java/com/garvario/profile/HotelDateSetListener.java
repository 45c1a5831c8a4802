/*
 * Stores a date picked in a DatePickerDialog on the hotel order activity and refreshes its date
 * text. The month arrives zero-based, as DatePicker gives it.
 */
package com.garvario.profile;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class HotelDateSetListener
  implements DatePickerDialog.OnDateSetListener
{
  final OrderHotelInfoSubmitActivity activity;

  HotelDateSetListener(OrderHotelInfoSubmitActivity paramOrderHotelInfoSubmitActivity)
  {
    this.activity = paramOrderHotelInfoSubmitActivity;
  }

  @Override
  public void onDateSet(DatePicker paramDatePicker, int paramInt1, int paramInt2, int paramInt3)
  {
    this.activity.year = paramInt1;
    this.activity.month = paramInt2;
    this.activity.day = paramInt3;
    // Runs after all three fields are set, so that the text never mixes an old and a new date
    // part.
    this.activity.updateDateText();
  }
}
