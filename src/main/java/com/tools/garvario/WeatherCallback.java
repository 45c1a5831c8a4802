/*
 * On a result, loads weather entries from the cache data into the activity's pendingList and
 * clears the app-wide weatherLoading flag. With at least one entry, the first fills the weather
 * panel: datedesc into tempText, temp into cityText, the tempimg bitmap as tempText's right-side
 * drawable, and an air-quality line in dateText when aqi is not blank. The panel is then shown and
 * the loading bar hidden.
 */
package com.tools.garvario;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.garvario.service.DataService;
import com.garvario.util.AppHelper;
import com.garvario.util.GarvarioApp;
import com.garvario.util.ImageLoader;
import com.garvario.util.LocationCallback;

import java.util.HashMap;

class WeatherCallback implements LocationCallback {

	final LifeMainActivity activity;

	WeatherCallback(LifeMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String cacheKey, String cacheData) {
		DataService.getInstance().loadWeather(cacheData, activity.pendingList);
		// Cleared whatever loadWeather produced, so an empty result still ends the loading state.
		GarvarioApp.instance.weatherLoading = false;
		if (activity.pendingList.size() > 0
				&& activity.pendingList != null) {
			HashMap item = (HashMap) activity.pendingList.get(0);
			activity.tempText.setText(activity.toStr(item
					.get("datedesc")));
			activity.cityText.setText(activity.toStr(item.get("temp")));

			activity.pendingType = AppHelper.getInstance()
					.toTrimmedString(
							activity.toStr(item.get("aqi")));
			Bitmap bitmap = ImageLoader.getInstance().loadBitmap(
					activity.toStr(item.get("tempimg")), 0);
			Drawable drawable = new BitmapDrawable(
					activity.getResources(), bitmap);
			// Needed because setCompoundDrawables draws with the bounds already set on the
			// drawable; without them the icon would not appear.
			drawable.setBounds(0, 0, drawable
					.getMinimumWidth(), drawable
					.getMinimumHeight());
			activity.tempText.setCompoundDrawables(null,
					null, drawable, null);

			if (!"".equals(activity.pendingType))
				activity.dateText.setText("空指:"
						+ activity.pendingType + "("
						+ activity.toStr(item.get("kqzs"))
						+ ")");

			// Hidden when aqi trims to blank, because dateText is then not rewritten and could
			// still show an earlier value.
			activity.dateText
					.setVisibility(("".equals(activity.pendingType)) ? View.GONE
							: View.VISIBLE);

			activity.weatherPanel.setVisibility(View.VISIBLE);
			activity.loadingBar.setVisibility(View.GONE);
		}
	}
}
