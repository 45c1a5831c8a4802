/*
 * Opens the city switcher screen on click, using the activity's no-animation start helper and
 * passing an empty bundle.
 */
package com.garvario.discount;

import android.os.Bundle;
import android.view.View;

import com.garvario.about.SwitchCityActivity;

class CitySwitchClickListener
  implements View.OnClickListener
{
  final GrouponActivity activity;

  CitySwitchClickListener(GrouponActivity activity)
  {
    this.activity= activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.startActivityNoAnim(SwitchCityActivity.class, new Bundle());
  }
}
