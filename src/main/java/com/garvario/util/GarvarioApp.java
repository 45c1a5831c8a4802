/*
 * Sets up the app-wide state once, when the process starts: screen size, the shared text cache,
 * the map manager, the folder prefs in "setting" and a push device id. It then starts the push
 * service and subscribes this object to every enabled location provider. Each location fix writes
 * latitude and longitude to the prefs at once and resolves the city and address on a fresh thread,
 * so a reader may briefly see new coordinates next to an old address. The static fields are shared
 * state that other screens read and write, and instance is usable only after onCreate has run.
 */
package com.garvario.util;

import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.baidu.mapapi.BMapManager;
import com.tools.garvario.PushService;

import java.util.List;
import java.util.Locale;

/**
 * The application: holds the app-wide state that screens share, the text cache and the map
 * manager, writes the folder prefs that the caches read, and keeps the current location in the
 * prefs "gxpos" (latitude), "gypos" (longitude), "gcity" and "gaddress".
 */
public class GarvarioApp extends Application implements LocationListener {
	public static GarvarioApp instance;
	public static int screenWidth;
	public static int screenHeight;
	public static BMapManager mapManager;
	/** The one text cache: every page and list reply goes through it. */
	public static Md5FileCache dataStore;

	// Hotel filter state: the price slider writes it, the hotel searches read it.
	public static int minPrice = 0;
	public static int maxPrice = 1000;
	public static String priceLabel = "价格不限";
	/** The current address, as the hotel searches show it. */
	public static String currentPosition = "";
	public static String filterText = "";

	/** Friend paths and comments must be reloaded. */
	public boolean needRefresh = false;
	public boolean refreshReviews = false;
	/** The next HistorySync request skips the cached reply. */
	public boolean forceRefresh = false;
	public boolean weatherLoading = false;
	public boolean lifeMainRefreshed = false;
	public boolean newNotification = false;

	@Override
	public void onCreate() {
		// instance is set first so that code started from onCreate can reach the application,
		// including the geocoder thread in onLocationChanged.
		instance = this;
		super.onCreate();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		// The cache is created before the map and push setup, so it already exists when anything
		// later in onCreate runs.
		dataStore = new Md5FileCache(getApplicationContext());
		mapManager = new BMapManager(this);
		// The map manager is initialised here, once per process, with the key from AppConfig.
		mapManager.init(AppConfig.getBaiduMapKey(), null);
		// Folder prefs end with "/", since the caches append the file name directly.
		getSharedPreferences("setting", 0).edit()
				.putString("histroypath", getDir("histroy", 0).getPath() + "/")
				.putString("cimgpath", getDir("cimg", 0).getPath() + "/")
				.putString("save", getDir("save", 0).getPath() + "/").commit();
		// The push client id.
		if (getSharedPreferences("DemoPushService", 0).getString("deviceID", null) == null) {
			// The id is written only when none is stored yet, so later starts keep the first
			// value.
			getSharedPreferences("DemoPushService", 0).edit().putString("deviceID",
					Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)).commit();
		}
		PushService.start(this);
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		try {
			// getProviders(true) lists only enabled providers; a provider's last known fix is
			// applied at once, so the prefs are filled before the first update arrives.
			for (String provider : locationManager.getProviders(true)) {
				if (locationManager.getLastKnownLocation(provider) != null) {
					onLocationChanged(locationManager.getLastKnownLocation(provider));
				}
				// Updates come at most once every 60000 ms and only after a move of 100 m or more,
				// and this application is the listener.
				locationManager.requestLocationUpdates(provider, 60000L, 100F, this);
			}
		} catch (SecurityException e) {
			// no location permission: the location prefs stay as they are
		}
	}

	/**
	 * Stores the coordinates, then looks up the city and address off the UI thread.
	 */
	public void onLocationChanged(final Location location) {
		// commit writes the coordinates synchronously, before the geocoder thread starts.
		getSharedPreferences("setting", 0).edit()
				.putString("gxpos", String.valueOf(location.getLatitude()))
				.putString("gypos", String.valueOf(location.getLongitude())).commit();
		// The geocoder lookup may block, so it runs off the calling thread; every fix starts its
		// own thread.
		new Thread() {
			public void run() {
				try {
					List<Address> found = new Geocoder(instance, Locale.CHINA)
							.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
					// A result without a locality is skipped entirely, so gcity and gaddress are
					// always written together.
					if (found != null && !found.isEmpty() && found.get(0).getLocality() != null) {
						// String.valueOf turns a missing first address line into the text "null".
						currentPosition = String.valueOf(found.get(0).getAddressLine(0));
						getSharedPreferences("setting", 0).edit()
								.putString("gcity", found.get(0).getLocality())
								.putString("gaddress", currentPosition).commit();
					}
				} catch (Exception e) {
					// no geocoder: the city and address stay as they are
				}
			}
		}.start();
	}

	/**
	 * Provider status and enable or disable events are ignored; the location prefs change only
	 * through onLocationChanged.
	 */
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}
}
