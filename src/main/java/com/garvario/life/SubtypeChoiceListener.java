/*
 * Handles a pick in the subtype dialog by putting the trimmed chosen option into the activity's
 * title field and closing the dialog. which indexes the options array given at construction.
 */
package com.garvario.life;

import android.content.DialogInterface;

import com.garvario.util.AppHelper;

class SubtypeChoiceListener
  implements DialogInterface.OnClickListener
{
  SubtypeChoiceListener(LifeSpecialAddActivity activity, String[] options)
  {
    this.activity = activity;
    this.options = options;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.titleView.setText(AppHelper.getInstance().toTrimmedString(this.options[which]));
    dialog.dismiss();
  }

  final LifeSpecialAddActivity activity;
  private final String[] options;
}
