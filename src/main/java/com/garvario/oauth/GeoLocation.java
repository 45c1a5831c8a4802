/*
 * Plain holder for a latitude and longitude kept as text, both null until set;
 * SocialAccountManager sends a coordinate only when its trimmed text is non-empty.
 */
package com.garvario.oauth;

public class GeoLocation {
	private String latitude;
	private String longitude;

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

}
