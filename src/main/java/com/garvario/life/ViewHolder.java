/*
 * Row view holder for LifeSpecialExpandableAdapter that keeps a row's icon, text views and detail
 * layout, plus a reference to the adapter it was created for.
 */
package com.garvario.life;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder
{
  public ImageView iconView;
  public TextView nameView;
  public TextView zoneView;
  public TextView starView;
  public TextView linkView;
  public TextView typeView;
  public LinearLayout detailLayout;

  ViewHolder(LifeSpecialExpandableAdapter adapter)
  {
    this.outerAdapter = adapter;
  }

  final LifeSpecialExpandableAdapter outerAdapter;
}
