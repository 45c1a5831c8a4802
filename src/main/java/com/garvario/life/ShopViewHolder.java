/*
 * Like the other row holders, this one is built with its SpecialShopAdapter and only carries
 * references. The adapter assigns the public fields once per inflated row, and any field it never
 * assigns stays null.
 */
package com.garvario.life;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the row views for SpecialShopAdapter, so they are looked up once per inflated row.
 */
class ShopViewHolder
{
  public TextView nameView;
  public TextView distanceView;
  public TextView zoneView;
  public TextView totalCommentView;
  public TextView pageCommentView;
  public TextView linkView;
  public TextView starText;
  public TextView perCapitaView;
  public TextView bxposView;
  public TextView byposView;
  public TextView trafficView;
  public TextView addressView;
  public TextView businessTimeView;
  public TextView suggestView;
  public TextView telView;
  public TextView subtypeView;
  public TextView dayText;
  public TextView weekdayText;
  public ImageView favoriteIcon;
  public ImageView starIcon;
  public ImageView historyIcon;
  public ImageView photoView;
  public LinearLayout itemLayout;
  public LinearLayout historyDateLayout;
  public LinearLayout historyDetailLayout;

  ShopViewHolder(SpecialShopAdapter adapter)
  {
    this.outerAdapter = adapter;
  }

  /**
   * Set once at construction and final, so a holder stays tied to one adapter.
   */
  final SpecialShopAdapter outerAdapter;
}
