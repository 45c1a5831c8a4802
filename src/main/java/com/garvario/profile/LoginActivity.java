/*
 * Android login screen offering Sina and Tencent sign-in, a registration shortcut and a password
 * login against the app server. Social sign-in goes through SocialAccountManager with
 * authListener. On success, onLoginSuccess stores the token and profile fields as preferences. It
 * then routes by returnTarget, which onResume reads from the launch intent, to the profile, ticket
 * order or comment screen, forwarding the matching extras, and finishes. authenticate builds a
 * login URL from deviceId, set in initViews, and the credential fields, fetches the response and
 * throws ApiException when the parser finds no records.
 */
package com.garvario.profile;

import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.garvario.R;
import com.garvario.http.ApiException;
import com.garvario.oauth.AuthListener;
import com.garvario.oauth.Provider;
import com.garvario.oauth.SocialAccountManager;
import com.garvario.oauth.UserInfo;
import com.garvario.service.DataService;
import com.garvario.task.Notifier;
import com.garvario.task.TaskListener;
import com.garvario.task.TaskObservable;
import com.garvario.util.AppHelper;
import com.garvario.util.BackClickListener;
import com.garvario.util.BaseActivity;
import com.garvario.util.LocationCallback;
import com.markupartist.android.widget.ActionBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity {

    private TextView sinaLoginView;
    private TextView tencentLoginView;

	DataService parser = DataService.getInstance();
	private String loginResponse = "";
	private String loginName = "";
	String password = "";
	String nickName = "";
	/**
	 * An empty value means the profile screen; "torder" and "snscomm" select the order and comment
	 * screens.
	 */
	private String returnTarget = "";
	String sessionId = "";
	String deviceId = "";
	/**
	 * Reused buffer that authenticate clears and refills on each call.
	 */
	private StringBuffer loginUrlBuilder = new StringBuffer("");
	protected TaskObservable taskQueue = new TaskObservable();
    UserInfo shareManager = new UserInfo();
	List items = new ArrayList();
	private ActionBar actionBar = null;

	// Listeners
	private TaskListener loginListener = new LoginCallback(this);
	LocationCallback callback = new LoginResultCallback(this);
    AuthListener authListener = new LoginPlatformListener(this);    // used by sina and tencent

    /**
     * Preferences are all written before any screen starts. A returnTarget other than "", "torder"
     * or "snscomm" starts nothing, yet the activity still finishes.
     */
    final void onLoginSuccess(String token, String screenName, String profileImageUrl, String avatarLargeUrl, String coverImageUrl) {
        setPref("", token);
        setPref("N", "Y");
        setPref("loginname", screenName);
        setPref("loginpic", profileImageUrl);
        setPref("loginlpic", avatarLargeUrl);
        setPref("snsbgimg", coverImageUrl);

        if (this.returnTarget.equals("")) {
            startActivityNoAnim(ProfileActivity.class, new Bundle());
        } else if (this.returnTarget.equals("torder")) {
            startActivityNoAnim(OrderTicketInfoSubmitActivity.class, buildTicketBundle());
        } else if (this.returnTarget.equals("snscomm")) {
            startActivityNoAnim(SNSCommentActivity.class, buildEventBundle());
        }
        finish();
    }


	final void init() {
		Notifier.create(1, this).showProgress("", getString(R.string.loging));
	}

	/**
	 * Copies the event and share-coordinate extras from the launch intent, which must carry extras
	 * or getExtras() yields null and this throws. returnTarget is forwarded under the empty key,
	 * the same key onResume reads.
	 */
	private Bundle buildEventBundle() {
		Bundle localBundle = new Bundle();
		localBundle.putString("eventid", getIntent().getExtras()
				.getString("eventid"));
		localBundle.putString("eventtitle", getIntent().getExtras()
				.getString("eventtitle"));
		localBundle.putString("eventpara", getIntent().getExtras()
				.getString("eventpara"));
		localBundle.putString("sharelat", getIntent().getExtras()
				.getString("sharelat"));
		localBundle.putString("sharelng", getIntent().getExtras()
				.getString("sharelng"));
		localBundle.putString("shareblat", getIntent().getExtras()
				.getString("shareblat"));
		localBundle.putString("shareblng", getIntent().getExtras()
				.getString("shareblng"));
		localBundle.putString("", this.returnTarget);
		return localBundle;
	}

	/**
	 * Same pattern as buildEventBundle, for the ticket fields; it also feeds RegisterActivity from
	 * onClick.
	 */
	private Bundle buildTicketBundle() {
		Bundle localBundle = new Bundle();
		localBundle.putString("destname", getIntent().getExtras()
				.getString("destname"));
		localBundle.putString("ticketid", getIntent().getExtras()
				.getString("ticketid"));
		localBundle.putString("sceneryid", getIntent().getExtras()
				.getString("sceneryid"));
		localBundle.putString("ticketname", getIntent().getExtras()
				.getString("ticketname"));
		localBundle.putString("price", getIntent().getExtras()
				.getString("price"));
		localBundle.putString("", this.returnTarget);
		return localBundle;
	}

	final void showCityChangeDialog(String paramString) {
		Notifier.create(1, this).showToast(paramString);
	}

	final void authenticate() throws ApiException {
		// Emptying the buffer first keeps a URL from an earlier call from being prefixed to the
		// new one.
		this.loginUrlBuilder.delete(0, this.loginUrlBuilder.length());
		this.loginUrlBuilder.append(
				"https://www.app-server.example/moblogin.html?deviceid=" + encodeParam(deviceId)
						+ "&mobid=" + encodeParam(loginName) + "&password=" + encodeParam(password));

		// The fetched result is cast to String; hasRecords then decides success from the login
		// name and this response, and a false result becomes ApiException.
		this.loginResponse = (String) this.loadImageRef("",
				this.loginUrlBuilder.toString(), true).get();
		if (!this.parser.hasRecords(this.loginName, this.loginResponse))
			throw new ApiException("error");
	}

	/**
	 * String.valueOf turns null into the text "null" before encoding, so a missing field is sent
	 * as that word. For example, "a b&c" encodes to "a+b%26c". The catch returns the raw text,
	 * though Java always supports UTF-8.
	 */
	private static String encodeParam(String value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	private void initViews() {
        sinaLoginView = (TextView) findViewById(R.id.sina_logo);

        tencentLoginView = (TextView) findViewById(R.id.tencent_logo);

        // ANDROID_ID is read here, so authenticate depends on initViews having run in onCreate.
        deviceId = Settings.Secure.getString(LoginActivity.this.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        actionBar = (ActionBar) this.findViewById(R.id.acbar);
        actionBar.setTitle("个人中心( 登录 )");
        actionBar.setHomeAction(new BackClickListener(this));

        sinaLoginView.setOnClickListener(this);
        tencentLoginView.setOnClickListener(this);
	}

    @Override
    public void onClick(View v) {
        // Both social providers share authListener; the registration case reuses the ticket bundle
        // so order details reach RegisterActivity.
        switch (v.getId()) {
            case R.id.sina_logo: {
                SocialAccountManager.getInstance().openAuthPage(this, Provider.SINA, authListener);
                break;
            }
            case R.id.tencent_logo: {
                SocialAccountManager.getInstance().openAuthPage(this, Provider.TENC, authListener);
                break;
            }
            case R.id.xinla_logo: {
                Bundle extras = buildTicketBundle();
                startActivityNoAnim(RegisterActivity.class, extras);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_login);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume rather than once in onCreate; the launch intent must carry extras,
        // and the converted value is what onLoginSuccess compares against "", "torder" and
        // "snscomm".
        this.returnTarget = AppHelper.getInstance().toTrimmedString(
                this.getIntent().getExtras().getString(""));
    }
}
