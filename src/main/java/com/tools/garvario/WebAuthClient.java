/*
 * Drives an in-app authorization-code login in WebViewActivity: links stay in the WebView, and a
 * URL carrying "code=" is parsed, its code exchanged for a token according to activity.codeFlag,
 * token values stored as preferences, and a HistorySync started. A non-empty movieText then
 * finishes the activity and reports the provider to userSession. Steps pass results through the
 * activity's text fields, which get overwritten along the way.
 */
package com.tools.garvario;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvario.oauth.Provider;
import com.garvario.util.AppConfig;
import com.garvario.util.AppHelper;
import com.garvario.util.HistorySync;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class WebAuthClient extends WebViewClient {

	final WebViewActivity activity;
	WebAuthClient(final WebViewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loadUrl keeps every link, including the redirect that carries the
		// code, inside this WebView.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		
		// A plain substring test on every page start; any URL containing "code=" anywhere triggers
		// the exchange.
		if(url.contains("code=")){
			Uri uri = Uri.parse(url);
			
			// getQueryParameter returns null for absent parameters, so these fields may hold null.
			activity.extraText = uri.getQueryParameter("code");
			activity.cityText = uri.getQueryParameter("openid");
			
			activity.dateText = uri.getQueryParameter("openkey");
			switch(activity.codeFlag){
				case 1://"sina":
					activity.keywordText = activity.fetchWithList(
							AppConfig.getSinaToken(),
							AppHelper
									.getInstance()
									.nonNullPairs(
											
											new BasicNameValuePair("client_id",
													AppConfig.getSinaKey()),
											new BasicNameValuePair(
													"client_secret",
													AppConfig.getSinaSecret()),
											new BasicNameValuePair(
													"redirect_uri",
													AppConfig.getSinaCallback()),
											new BasicNameValuePair(
													"grant_type",
													"authorization_code"),
											new BasicNameValuePair(
													"code",
													activity.extraText)
											)
									);

					// Keys are read in order: if access_token is present but a later key is
					// missing, movieText is set, the remaining prefs and the sync are skipped, and
					// the finish check below still runs.
					try {
						JSONObject json = new JSONObject(activity.keywordText);

						activity.movieText = json.getString("access_token");

						AppHelper.getInstance().setStringPref("S_EXPIRES_IN", json.getString("expires_in"));
						AppHelper.getInstance().setStringPref("S_ACCESS_TOKEN", json.getString("access_token"));
						AppHelper.getInstance().setStringPref("S_REMIND_IN", json.getString("remind_in"));
						AppHelper.getInstance().setStringPref("S_UID", json.getString("uid"));

						HistorySync.getInstance().sync("sharesina", Provider.SINA, new SinaShareCallback(this));

					} catch (JSONException ex) {
						
					}
					break;

			case 2://"qq":
				activity.keywordText = activity.fetchWithList(
						AppConfig.getQqToken(),
						AppHelper
								.getInstance()
								.nonNullPairs(
										new BasicNameValuePair("client_id",
												AppConfig.getQqKey()),
										new BasicNameValuePair("client_secret",
												AppConfig.getQqSecret()),
										new BasicNameValuePair("redirect_uri",
												AppConfig.getQqCallback()),
										new BasicNameValuePair("grant_type",
												"authorization_code"),
										new BasicNameValuePair("code",
												activity.extraText)));

				// codeFlag 2 treats the response as a query string, so appending it to the
				// callback URL after "?" lets Uri read it, e.g. "access_token=t1&expires_in=60"
				// yields movieText "t1" and shopText "60".
				uri = Uri.parse(AppConfig.getQqCallback() + "?"
						+ activity.keywordText);

				activity.movieText = AppHelper.getInstance().toTrimmedString(
						uri.getQueryParameter("access_token"));
				activity.shopText = AppHelper.getInstance().toTrimmedString(
						uri.getQueryParameter("expires_in"));
				
				AppHelper.getInstance().setStringPref("T_EXPIRES_IN", activity.shopText);
				AppHelper.getInstance().setStringPref("T_ACCESS_TOKEN", activity.movieText);
				// T_REMIND_IN gets the expires_in value as well.
				AppHelper.getInstance().setStringPref("T_REMIND_IN", activity.shopText);
				
				HistorySync.getInstance().sync("shareqq", Provider.TENC, new WeiboShareCallback(this));
				
				if(!"".equals(activity.movieText)){
					// With a token, the return value of showCityChangeDialog is parsed the same
					// query-string way to put openid into cityText and T_UID.
					activity.keywordText = activity.showCityChangeDialog(
						"https://graph.z.qq.com/moc2/me?access_token=" + activity.movieText);
							
					uri = Uri.parse(AppConfig.getQqCallback() + "?"
							+ activity.keywordText);
					
					activity.cityText = AppHelper.getInstance().toTrimmedString(uri.getQueryParameter("openid"));
					
					AppHelper.getInstance().setStringPref("T_UID", activity.cityText);
				}

				break;
		}
		
		// Runs for any codeFlag; "".equals(null) is false, so a null movieText also finishes the
		// activity.
		if(!"".equals(activity.movieText)){
	        activity.finish();
		
	        // Any codeFlag other than 1 reports Provider.TENC.
	        activity.userSession.onAuthResult(new Bundle(), activity.codeFlag == 1 ? Provider.SINA
	            : Provider.TENC);
		}
		}
	}
}
