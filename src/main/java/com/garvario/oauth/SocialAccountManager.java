/*
 * Singleton facade over two providers' HTTP APIs. It publishes statuses, with or without an image
 * and coordinates, pages through followed users, reads the current user's profile and reports
 * login state. Credentials are read at each call from string preferences, with an S_ prefix for
 * SINA and a T_ prefix for TENC, and clearAuth blanks them. openAuthPage starts the web login and
 * keeps the listener so that getListener can return it later. Network and JSON errors are caught
 * and printed, and callers get empty or partly filled results instead.
 */
package com.garvario.oauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garvario.util.AppConfig;
import com.garvario.util.AppHelper;
import com.garvario.util.DataCache;
import com.garvario.util.GarvarioApp;
import com.garvario.http.ApiClient;
import com.tools.garvario.WebViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SocialAccountManager {
	/**
	 * Created lazily by getInstance.
	 */
	private static SocialAccountManager instance = null;
	/**
	 * Holds the last listener given to openAuthPage or setListener; null until one is set.
	 */
	private com.garvario.oauth.AuthListener listener = null;
	/**
	 * Taken once, when the singleton is constructed.
	 */
	private ApiClient httpClient = ApiClient.getInstance();

	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized SocialAccountManager getInstance() {
		if (instance == null) {
			instance = new SocialAccountManager();
		}
		return instance;
	}

	public AuthListener getListener() {
		return listener;
	}

	/**
	 * Each of the eight cases overwrites the "MSG" default, so the result always equals the
	 * constant's name. A null type throws NullPointerException at the switch.
	 */
	public String shareTypeName(ShareType type) {
		String name = "MSG";
		switch (type) {
		case MSG:
			name = "MSG";
			break;
		case IMG:
			name = "IMG";
			break;
		case VIDEO:
			name = "VIDEO";
			break;
		case POS:
			name = "POS";
			break;
		case SHARE:
			name = "SHARE";
			break;
		case MOVIE:
			name = "MOVIE";
			break;
		case BOOK:
			name = "BOOK";
			break;
		case MUSIC:
			name = "MUSIC";
			break;
		}

		return name;
	}

	/**
	 * All three constants have a case, so the "PUB" default is only a starting value.
	 */
	public String visibilityName(Visibility visibility) {
		String name = "PUB";
		switch (visibility) {
		case FRI:
			name = "FRI";
			break;
		case PUB:
			name = "PUB";
			break;
		case PRI:
			name = "PRI";
			break;
		}

		return name;
	}

	/**
	 * Returns the raw response body, or "" for GARVARIO or on any failure.
	 */
	public String publishStatus(Provider provider, String status,
			GeoLocation location) {
		// Stays "" when the provider has no branch or the request throws.
		String result = "";
		// An empty GeoLocation lets the getter calls below run without null checks.
		if (location == null) {
			location = new GeoLocation();
		}

		try {
			switch (provider) {
			case SINA:
				// The SINA form sends status and the S_ACCESS_TOKEN preference. Each coordinate
				// pair is replaced by null when its trimmed text is empty, so latitude "39.9" with
				// no longitude passes a lat pair and a null.
				result = httpClient.postForm(
						"https://api.weibo.com/2/statuses/update.json",
						AppHelper
								.getInstance()
								.nonNullPairs(
										new BasicNameValuePair("status", status),
										new BasicNameValuePair(
												"access_token",
												getPref("S_ACCESS_TOKEN")),
										("".equals(toText(location
												.getLatitude()))) ? null
												: new BasicNameValuePair(
														"lat",
														toText(location
																.getLatitude())),
										"".equals(toText(location
												.getLongitude())) ? null
												: new BasicNameValuePair(
														"long",
														toText(location
																.getLongitude()))),
								false, null).getText();
				break;
			case TENC:
				// The TENC form also sends openid from T_UID, the configured app key and format
				// json, and names the coordinates latitude and longitude.
				result = httpClient.postForm(
						"https://graph.qq.com/t/add_t",
						AppHelper
								.getInstance()
								.nonNullPairs(
										new BasicNameValuePair("content", status),
										new BasicNameValuePair(
												"access_token",
												getPref("T_ACCESS_TOKEN")),
										new BasicNameValuePair("openid",
												getPref("T_UID")),
										new BasicNameValuePair(
												"oauth_consumer_key",
												AppConfig.getQqKey()),
										new BasicNameValuePair("format", "json"),
										"".equals(toText(location
												.getLatitude())) ? null
												: new BasicNameValuePair(
														"latitude",
														toText(location
																.getLatitude())),
										"".equals(toText(location
												.getLongitude())) ? null
												: new BasicNameValuePair(
														"longitude",
														toText(location
																.getLongitude()))),
								false, null).getText();
				break;

			default:
				break;
			}

		} catch (Exception e) {
			// The failure is only printed, so the caller sees "".
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Sends the same form fields as publishStatus plus the image file. Returns "" for GARVARIO or on
	 * any failure.
	 */
	public String publishStatusWithImage(Provider provider, String status,
			File imageFile, GeoLocation location) {
		// Same substitution as in publishStatus, so the coordinate checks below cannot hit a null
		// location.
		if (location == null) {
			location = new GeoLocation();
		}
		try {
			switch (provider) {
			case SINA:
				// Each branch returns directly; only a provider without a branch, or an exception,
				// reaches the final return.
				return httpClient
						.postWithFile(
								"https://api.weibo.com/2/statuses/upload.json",
								AppHelper
										.getInstance()
										.nonNullPairs(
												new BasicNameValuePair(
														"status", status),
												new BasicNameValuePair(
														"access_token",
														getPref("S_ACCESS_TOKEN")),
												("".equals(toText(location
														.getLatitude()))) ? null
														: new BasicNameValuePair(
																"lat",
																toText(location
																		.getLatitude())),
												"".equals(toText(location
														.getLongitude())) ? null
														: new BasicNameValuePair(
																"long",
																toText(location
																		.getLongitude()))),
								imageFile, false, null).getText();
			case TENC:
				return httpClient
						.postWithFile(
								"https://graph.qq.com/t/add_pic_t",
								AppHelper
										.getInstance()
										.nonNullPairs(
												new BasicNameValuePair(
														"content", status),
												new BasicNameValuePair(
														"access_token",
														getPref("T_ACCESS_TOKEN")),
												new BasicNameValuePair(
														"openid",
														getPref("T_UID")),
												new BasicNameValuePair(
														"oauth_consumer_key",
														AppConfig.getQqKey()),
												new BasicNameValuePair(
														"format", "json"),
												"".equals(toText(location
														.getLatitude())) ? null
														: new BasicNameValuePair(
																"latitude",
																toText(location
																		.getLatitude())),
												"".equals(toText(location
														.getLongitude())) ? null
														: new BasicNameValuePair(
																"longitude",
																toText(location
																		.getLongitude()))),
								imageFile, false, null).getText();
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * 转换值为字符串.
	 * 
	 * @param obj
	 *            指定的对象
	 * @return 转换的字符串
	 */
	public String toText(Object obj) {
		// Every field read from a response or map in this class passes through here.
		return AppHelper.getInstance().toTrimmedString(obj);
	}

	/**
	 * An unset preference yields "", so a missing token is sent as an empty access_token value.
	 */
	public String getPref(String key) {
		return AppHelper.getInstance().getStringPref(key, "");
	}

	/**
	 * page is 1-based with 20 per request, so page 3 asks from offset 40. sb receives the returned
	 * ids as a quoted list, e.g. 'a','b','c'. Nothing is appended when the list is empty. Returns
	 * an empty list for GARVARIO or on failure.
	 */
	public List fetchFriends(Provider provider, int page, StringBuffer sb) {
		// Rows that DataCache extracts, one map per user, holding only the requested properties.
		List<Map<String, String>> cached = new ArrayList<Map<String, String>>();
		List<UserInfo> friends = new ArrayList<UserInfo>();

		try {
			switch (provider) {
			case SINA:
				// 获取关注的好友列表
				List<String> props = new ArrayList<String>();
				props.add("name");
				props.add("idstr");
				props.add("profile_image_url");
				props.add("avatar_large");

				// The offset is (page - 1) * 20, so page 1 asks from cursor 0.
				String jsonStr = httpClient
						.getOptionallySigned(
								"https://api.weibo.com/2/friendships/friends.json?count=20&cursor="
										+ (page - 1)
										* 20
										+ "&uid="
										+ getPref("S_UID")
										+ "&access_token="
										+ getPref("S_ACCESS_TOKEN"), false)
						.getText();

				// Reads the users array of the response into maps keyed by the props above.
				cached = DataCache.getInstance().fetchList(jsonStr, "users",
						props);
				for (int i = 0; i < cached.size(); i++) {
					Map<String, String> map = cached.get(i);
					UserInfo userInfo = new UserInfo();
					userInfo.setName(toText(map.get("name")));
					userInfo.setId(toText(map.get("idstr")));
					userInfo.setImageUrl(toText(map.get("profile_image_url")));
					userInfo.setAvatarUrl(toText(map.get("avatar_large")));
					userInfo.setSite("SINA");
					// Written on every row, so it is set only when at least one friend was
					// returned.
					AppHelper.getInstance().setStringPref("loginsite", "SINA");
					// The opening quote comes only on the first row; a single id x appends 'x',
					// since the last row closes with a quote alone. sb is never cleared, so a
					// reused buffer keeps earlier output.
					if (i == 0) {
						sb.append("'");
					}
					sb.append(userInfo.getId() + ((i != cached.size() - 1) ? "','" : "'"));
					friends.add(userInfo);
				}
				break;
			case TENC:
				List<String> props2 = new ArrayList<String>();
				props2.add("name");
				props2.add("nick");
				props2.add("head");

				String result2 = httpClient
						.getOptionallySigned(
								"https://graph.qq.com/relation/get_idollist?oauth_consumer_key="
										+ AppConfig.getQqKey()
										+ "&reqnum=20&startindex="
										+ (page - 1)
										* 20
										+ "&openid="
										+ getPref("T_UID")
										+ "&format=json&&access_token="
										+ getPref("T_ACCESS_TOKEN"), false)
						.getText();

				// The TENC response nests its payload under data, which fetchList then searches
				// for the info array. A missing data key throws JSONException and is caught below.
				JSONObject data2 = new JSONObject(result2);
				String dataStr2 = data2.getString("data");

				cached = DataCache.getInstance().fetchList(dataStr2, "info",
						props2);
				for (int i = 0; i < cached.size(); i++) {
					Map<String, String> map = cached.get(i);
					UserInfo userInfo = new UserInfo();
					// For TENC the nick field becomes the display name and the name field becomes
					// the id.
					userInfo.setName(toText(map.get("nick")));
					userInfo.setId(toText(map.get("name")));
					// A head URL h becomes h/50 for the image and h/100 for the avatar; an empty
					// head stays "".
					userInfo.setImageUrl("".equals(toText(map.get("head"))) ? ""
							: toText(map.get("head")) + "/50");
					userInfo.setAvatarUrl("".equals(toText(map.get("head"))) ? ""
							: toText(map.get("head")) + "/100");
					// The site label for TENC is TQQ, not the enum name.
					userInfo.setSite("TQQ");
					AppHelper.getInstance().setStringPref("loginsite", "TQQ");
					if (i == 0) {
						sb.append("'");
					}
					sb.append(userInfo.getId() + ((i != cached.size() - 1) ? "','" : "'"));
					friends.add(userInfo);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Rows added before an exception stay in the returned list and in sb.
			e.printStackTrace();
		}

		// The raw List holds UserInfo objects.
		return friends;
	}

	/**
	 * The listener is stored before the activity starts, so getListener returns it from then on; a
	 * later call replaces it. CODEFLAG is 1 for Sina and 2 for Tencent; GARVARIO sets none.
	 */
	public void openAuthPage(Activity activity, Provider provider,
			com.garvario.oauth.AuthListener authListener) {
		Bundle bundle = new Bundle();
		// Set before the activity starts, so the listener is in place when the login page opens.
		setListener(authListener);
		switch (provider) {
		case SINA:
			bundle.putInt("CODEFLAG", 1);
			break;
		case TENC:
			bundle.putInt("CODEFLAG", 2);
			break;
		default:
			break;
		}

		Intent intent = new Intent();
		intent.putExtras(bundle);
		// The target class comes from the application context, but the start goes through the
		// given activity.
		intent.setClass(GarvarioApp.instance.getApplicationContext(), WebViewActivity.class);
		
		activity.startActivity(intent);
	}

	public void setListener(com.garvario.oauth.AuthListener listener) {
		this.listener = listener;
	}

	public void savePref(String key, String value) {
		AppHelper.getInstance().setStringPref(key, value);
	}

	/**
	 * True only when both uid and access token are non-empty; always false for GARVARIO.
	 */
	public boolean isLoggedIn(Provider provider) {
		boolean result = false;

		switch (provider) {
		case SINA:
			// Both values must be non-empty; the expiry preferences are not read here.
			if (!("".equals(AppHelper.getInstance()
					.getStringPref("S_UID", "")))
					&& !("".equals(AppHelper.getInstance().getStringPref(
							"S_ACCESS_TOKEN", "")))) {
				result = true;
			}
			break;
		case TENC:
			if (!("".equals(AppHelper.getInstance()
					.getStringPref("T_UID", "")))
					&& !("".equals(AppHelper.getInstance().getStringPref(
							"T_ACCESS_TOKEN", "")))) {
				result = true;
			}
			break;
		default:
			result = false;
			break;
		}

		return result;
	}

	/**
	 * Blanks the four preferences rather than removing them, and isLoggedIn treats a blank value
	 * as logged out.
	 */
	public void clearAuth(Provider provider) {
		switch (provider) {
		case SINA:
			savePref("S_ACCESS_TOKEN", "");
			savePref("S_EXPIRES_IN", "");
			savePref("S_REMIND_IN", "");
			savePref("S_UID", "");
			break;
		case TENC:
			savePref("T_ACCESS_TOKEN", "");
			savePref("T_EXPIRES_IN", "");
			savePref("T_REMIND_IN", "");
			savePref("T_UID", "");
			break;
		default:
			break;
		}
	}

	/**
	 * Returns a UserInfo whose fields stay null or 0 for GARVARIO or when the request fails.
	 * Fields set before an exception are kept.
	 */
	public UserInfo fetchUserInfo(Provider provider) {
		UserInfo userInfo = new UserInfo();
		try {
			switch (provider) {
			case SINA:
				// 获取用户信息
				String result = httpClient
						.getOptionallySigned(
								"https://api.weibo.com/2/users/show.json?uid="
										+ getPref("S_UID") + "&access_token="
										+ getPref("S_ACCESS_TOKEN"), false)
						.getText();

				// getString throws when a key is missing, which skips every later field and the
				// preference writes.
				JSONObject data = new JSONObject(result);

				userInfo.setName(toText(data.getString("name")));
				userInfo.setId(toText(data.getString("idstr")));
				userInfo.setImageUrl(toText(data
						.getString("profile_image_url")));
				userInfo.setAvatarUrl(toText(data.getString("avatar_large")));
				// friends_count is parsed by AppHelper.toInteger.
				userInfo.setFriendCount(AppHelper.getInstance().toInteger(
						data.getString("friends_count")));

				// SINA location is split on spaces and must have exactly two parts, so "A B" gives
				// province A and city B; any other count leaves both null.
				List<String> location = AppHelper.getInstance().splitToList(
						AppHelper.getInstance().toTrimmedString(
								data.getString("location")), " ");

				if (location.size() == 2) {
					userInfo.setProvince(location.get(0));
					userInfo.setCity(location.get(1));
				}

				// Maps m and f to two fixed gender labels; any other value gives "".
				if ("m".equals(AppHelper.getInstance().toTrimmedString(
						data.getString("gender")))) {
					userInfo.setGender("男");
				} else if ("f".equals(AppHelper.getInstance().toTrimmedString(
						data.getString("gender")))) {
					userInfo.setGender("女");
				} else {
					userInfo.setGender("");
				}

				userInfo.setSite("SINA");
				// Reached only when every field above parsed, so S_NAME and S_FRIENDCNT are
				// updated only on a complete read.
				AppHelper.getInstance().setStringPref("S_NAME",
						userInfo.getName());
				AppHelper.getInstance().setIntPref("S_FRIENDCNT",
						userInfo.getFriendCount());
				break;
			case TENC:
				String result2 = httpClient
						.getOptionallySigned(
								"https://graph.qq.com/user/get_info?oauth_consumer_key="
										+ AppConfig.getQqKey() + "&openid="
										+ getPref("T_UID")
										+ "&format=json&&access_token="
										+ getPref("T_ACCESS_TOKEN"), false)
						.getText();

				JSONObject data2 = new JSONObject(result2);
				// The TENC payload is a JSON string under data and is parsed a second time.
				JSONObject dataInfo2 = new JSONObject(data2.getString("data"));

				userInfo.setName(toText(dataInfo2.getString("nick")));
				userInfo.setId(toText(dataInfo2.getString("name")));

				List<String> location2 = AppHelper.getInstance().splitToList(
						toText(dataInfo2.getString("location")), " ");
				// TENC location must have three parts, and the first is skipped, so "X A B" gives
				// province A and city B.
				if (location2.size() == 3) {
					userInfo.setProvince(location2.get(1));
					userInfo.setCity(location2.get(2));
				}

				// sex 1 and 2 map to the same two labels as SINA's m and f.
				if ("1".equals(AppHelper.getInstance().toTrimmedString(
						dataInfo2.getString("sex")))) {
					userInfo.setGender("男");
				} else if ("2".equals(AppHelper.getInstance()
						.toTrimmedString(dataInfo2.getString("sex")))) {
					userInfo.setGender("女");
				} else {
					userInfo.setGender("");
				}

				userInfo.setImageUrl("".equals(toText(dataInfo2
						.getString("head"))) ? "" : toText(dataInfo2
						.getString("head")) + "/50");
				userInfo.setAvatarUrl("".equals(toText(dataInfo2
						.getString("head"))) ? "" : toText(dataInfo2
						.getString("head")) + "/100");
				// The count comes from idolnum.
				userInfo.setFriendCount(AppHelper.getInstance().toInteger(
						dataInfo2.getString("idolnum")));
				userInfo.setSite("TQQ");
				AppHelper.getInstance().setStringPref("T_NAME",
						userInfo.getName());
				AppHelper.getInstance().setIntPref("T_FRIENDCNT",
						userInfo.getFriendCount());
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return userInfo;
	}

	/**
	 * Clears only SINA and TENC, the two providers with stored credentials.
	 */
	public void clearAllAuth() {
		clearAuth(Provider.SINA);
		clearAuth(Provider.TENC);
	}
}
