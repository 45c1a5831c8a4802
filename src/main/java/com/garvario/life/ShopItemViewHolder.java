/*
 * A plain holder: LifeItemExpandableAdapter creates it with itself and assigns the public view
 * fields after inflating a row. It does no work of its own, and any field nobody assigns stays
 * null.
 */
package com.garvario.life;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the child and group row views for LifeItemExpandableAdapter, so they are looked up once
 * per inflated row.
 */
class ShopItemViewHolder
{
  public TextView shopName;
  public TextView distanceView;
  public TextView zoneView;
  public TextView totalCommView;
  public TextView pageCommView;
  public TextView linkView;
  public TextView starView;
  public TextView consumeView;
  public TextView bxposView;
  public TextView byposView;
  public TextView trafficView;
  public TextView addressView;
  public TextView businessTimeView;
  public TextView suggestView;
  public TextView telView;
  public TextView subtypeView;
  public TextView boldView;
  public ImageView favoriteView;
  public ImageView starIcon;
  public LinearLayout detailLayout;
  /**
   * Group-row views; the fields above belong to child rows.
   */
  public TextView groupTitle;
  public TextView groupCountText;

  /**
   * Only stores the adapter; the view fields are filled in afterwards.
   */
  ShopItemViewHolder(LifeItemExpandableAdapter adapter)
  {
    this.outerAdapter = adapter;
  }

  final LifeItemExpandableAdapter outerAdapter;
}
