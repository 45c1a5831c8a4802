/*
 * Cached views of one weather row (icon, date, date note, temperature and temperature note), plus
 * the adapter that created it.
 */
package com.garvario.profile;

import android.widget.ImageView;
import android.widget.TextView;

class WeatherViewHolder {

    public ImageView icon;

    public TextView dateText;

    public TextView dateDescText;

    public TextView tempText;

    public TextView tempDescText;

    final WeatherForecastAdapter adapter;

    WeatherViewHolder(WeatherForecastAdapter adapter) {
        this.adapter = adapter;
    }
}
