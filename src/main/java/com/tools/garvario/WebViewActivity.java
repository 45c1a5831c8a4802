/*
 * Screen that shows a web page in a WebView under an action bar whose title and back action come
 * from the launch extras. The page is the 'weburl' extra, or an authorization URL built from
 * AppConfig values when the 'CODEFLAG' extra is 1 or 2. WebProgressClient and WebAuthClient are
 * attached before the page loads. The back key walks the page history before it leaves the screen.
 */
package com.tools.garvario;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.garvario.R;
import com.garvario.http.ApiClient;
import com.garvario.oauth.AuthListener;
import com.garvario.oauth.SocialAccountManager;
import com.garvario.util.AppConfig;
import com.garvario.util.AppHelper;
import com.garvario.util.BaseActivity;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;

public class WebViewActivity extends BaseActivity {
	String cityText = "";
	String dateText = "";
	String keywordText = "";
	String movieText = "";
	String shopText = "";
	String extraText = "";
	private String actionBarTitle = "";
	private WebView webView;
	private String url;
	AuthListener userSession;

	ProgressBar progressBar19;

	LinearLayout container;
	int codeFlag = 0;
	/**
	 * Fetches a URL through ApiClient without signing and returns the response text; any exception
	 * is printed and yields an empty string.
	 */
	final String showCityChangeDialog(String url) {		
	    String strResultXml = "";
		try {
			strResultXml = ApiClient.getInstance().getOptionallySigned(
					url, false).getText();
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return strResultXml;
	}
	/**
	 * Posts the given form parameters unsigned and returns the response text; any failure yields
	 * an empty string, so a caller cannot tell an error from an empty reply.
	 */
	String fetchWithList(String url, ArrayList params) {

		String strResultXml = "";
		try {
			strResultXml = ApiClient.getInstance().postForm(url, params, false,
					null).getText();
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return strResultXml;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userSession = SocialAccountManager.getInstance().getListener();

		// The progress window feature must be requested before setContentView, or the platform
		// throws.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.browse_details);

		Bundle arguments = getIntent().getExtras();
		actionBarTitle = encodeSpaces(arguments.getString("actionBarTitle"));
        ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
        actionBar.setTitle(actionBarTitle);
        actionBar.setHomeAction(new ActionBarBackListener(this));
		
		webView = (WebView) findViewById(R.id.webViewLogin);
		progressBar19 = (ProgressBar) findViewById(R.id.progressBar19);
		container = (LinearLayout) findViewById(R.id.container);
		progressBar19.setMax(100);
		Bundle b = getIntent().getExtras();
		url = b.getString("weburl");
		// A missing CODEFLAG reads as 0 from the Bundle, falls to the default branch and keeps the
		// 'weburl' page.
		codeFlag = AppHelper.getInstance().toInteger(
				getIntent().getExtras().getInt("CODEFLAG"));
		switch (codeFlag) {
		case 1:
			url = ""
					+ AppConfig.getSinaAuthorize()
					+ "?client_id="
					+ AppConfig.getSinaKey()
					+ "&redirect_uri="
					+ AppConfig.getSinaCallback()
					+ "&display=mobile&response_type=code";

			break;
		case 2:
			url = ""
					+ AppConfig.getQqAuthorize()
					+ "?client_id="
					+ AppConfig.getQqKey()
					+ "&redirect_uri="
					+ AppConfig.getQqCallback()
					+ "&display=mobile&response_type=code&state=test&scope="
					+ AppConfig.getQqScope();

			break;

		default:
			break;
		}
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebProgressClient(this));
		
		webView.setWebViewClient(new WebAuthClient(this));
		webView.loadUrl(url);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.removeAllViews();
		webView.destroy();		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the WebView has history, Back moves through it; the key reaches the base class
		// only when no earlier page is left.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		// Resets the inherited locateFlag before the base class resumes.
		locateFlag = "N";
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
