/*
 * Fills the hotel order time slot field from a list dialog: the tapped item's text is copied into
 * timeSlotView, and then the dialog is cancelled.
 */
package com.garvario.profile;

import android.content.DialogInterface;

class HotelChoiceClickListener
  implements DialogInterface.OnClickListener
{
  final OrderHotelInfoSubmitActivity activity;
  private final String[] choices;

  HotelChoiceClickListener(OrderHotelInfoSubmitActivity paramOrderHotelInfoSubmitActivity, String[] paramArrayOfString)
  {
    this.activity = paramOrderHotelInfoSubmitActivity;
    this.choices = paramArrayOfString;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The index must match the order of the dialog's items, or the wrong text shows or the lookup
    // goes out of bounds.
    this.activity.timeSlotView.setText(this.choices[paramInt]);
    paramDialogInterface.cancel();
  }
}
