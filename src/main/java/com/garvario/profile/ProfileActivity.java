/*
 * Shows the signed-in user's profile screen: nickname, avatar, order links, friend-request and
 * path badges, and whether each of two social providers is bound. onCreate reads the stored names
 * and avatar URL and finds the action bar before initViews runs, because initViews puts them on
 * screen. Every clickable view sends its clicks to the single onClick switch. onResume requests
 * fresh profile data and redraws badges and binding state from preferences. A binding change
 * starts in toggleBinding, and its auth outcome comes back through bindListener to onAuthResult.
 */
package com.garvario.profile;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garvario.R;
import com.garvario.oauth.AuthListener;
import com.garvario.oauth.Provider;
import com.garvario.oauth.SocialAccountManager;
import com.garvario.util.AppHelper;
import com.garvario.util.BackClickListener;
import com.garvario.util.BaseActivity;
import com.garvario.util.BitmapCache;
import com.garvario.util.HistorySync;
import com.garvario.util.ImageLoader;
import com.garvario.util.ShareHelper;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class ProfileActivity extends BaseActivity {
	private TextView nicknameView;
	private TextView loginNameView;
	private TextView orderListView;
	private TextView hotelOrderView;
	private TextView sinaStatusView;
	private TextView tencentStatusView;
	private TextView pendingOrdersView;
	private TextView hotelCountView;
	private TextView requestCountView;
	private TextView pathCountView;
	private LinearLayout tencentFriendsLayout;
	private LinearLayout sinaFriendsLayout;
	private LinearLayout shareAppLayout;
	private LinearLayout profileLayout;
	private LinearLayout friendRequestLayout;
	private LinearLayout friendPathLayout;
	private ToggleButton sinaToggle;
	private ToggleButton tencentToggle;
	private Button logoutButton;

	
	private ImageView avatarView;
	private String nickname = "";
	String loginName = "";
	private String avatarUrl = "";
	List pendingList = new ArrayList();
	private ActionBar actionBar = null;
	/**
	 * Given to openAuthPage in toggleBinding to receive the auth outcome for a provider.
	 */
	AuthListener bindListener = new ProfileResultCallback(this);

	
	/**
	 * A sync runs only for a provider that is logged in. Each provider has its own key string and
	 * its own callback class, and any other provider value does nothing. This runs at startup for
	 * both providers and again after each auth result.
	 */
	private void shareToPlatform(final Provider provider) {
		switch (provider) {
		case SINA:
			if (SocialAccountManager.getInstance().isLoggedIn(provider)) {
				HistorySync.getInstance().sync("sharesina", provider, new ProfileRefreshCallback(ProfileActivity.this));
			}
			break;
		case TENC:
			if (SocialAccountManager.getInstance().isLoggedIn(provider)) {
				HistorySync.getInstance().sync("shareqq", provider, new ProfileReloadCallback(ProfileActivity.this));
			}
			break;
		}
	}

	/**
	 * Package-private so callback classes in this package can reach it. The sync runs first, then
	 * the toggles and status text are redrawn to match the new login state.
	 */
	final void onAuthResult(Provider provider) {
		shareToPlatform(provider);
		updateBindingStatus();
	}

	/**
	 * A bound provider is cleared and redrawn right away. An unbound one only opens the auth page,
	 * and its redraw waits for onAuthResult. Either way updateBindingStatus resets the toggle's
	 * checked state, which the click itself may have flipped.
	 */
	private void toggleBinding(Provider provider) {
		if (SocialAccountManager.getInstance().isLoggedIn(provider)) {
			SocialAccountManager.getInstance().clearAuth(provider);
			updateBindingStatus();
		} else {
			SocialAccountManager.getInstance().openAuthPage(this, provider,
					bindListener);
		}
	}

	/**
	 * Initializes all views and adds listeners.
	 */
	private void initViews() {
		nicknameView = (TextView) this.findViewById(R.id.nick_name_txt);
		loginNameView = (TextView) this.findViewById(R.id.login_name);
		orderListView = (TextView) this.findViewById(R.id.order_olist);
		hotelOrderView = (TextView) this.findViewById(R.id.order_hlist);
		tencentFriendsLayout = (LinearLayout) this
				.findViewById(R.id.qqfriends_line);
		sinaFriendsLayout = (LinearLayout) this
				.findViewById(R.id.sinafriends_line);
		shareAppLayout = (LinearLayout) this.findViewById(R.id.invite_line);
		sinaStatusView = (TextView) this
				.findViewById(R.id.sinafriends_login_status);
		tencentStatusView = (TextView) this
				.findViewById(R.id.qqfriends_login_status);
		pendingOrdersView = (TextView) this
				.findViewById(R.id.payment_status_2_number);
		hotelCountView = (TextView) this.findViewById(R.id.hotelcount);
		requestCountView = (TextView) this.findViewById(R.id.reqcount);
		pathCountView = (TextView) this.findViewById(R.id.pathcount);
		sinaToggle = (ToggleButton) this.findViewById(R.id.sina_login_btn);
		tencentToggle = (ToggleButton) this.findViewById(R.id.qq_login_btn);
		avatarView = (ImageView) this.findViewById(R.id.user_logo);
		profileLayout = (LinearLayout) this.findViewById(R.id.content);
		friendRequestLayout = (LinearLayout) this.findViewById(R.id.reqs_line);
		friendPathLayout = (LinearLayout) this.findViewById(R.id.path_line);
		logoutButton = (Button) this.findViewById(R.id.logout_bt);
		nicknameView.setText(nickname);
		loginNameView.setText(loginName);

		// The title shows loginName, so onCreate has to read it before calling initViews.
		actionBar.setTitle("个人中心( " + loginName + " )");
		actionBar.setHomeAction(new BackClickListener(this));
		ImageLoader.getInstance().displayImage(avatarUrl, avatarView,
				BitmapCache.defaultBitmap, 100, 100, 0f);
		logoutButton.setOnClickListener(this);
		orderListView.setOnClickListener(this);
		hotelOrderView.setOnClickListener(this);
		tencentFriendsLayout.setOnClickListener(this);
		sinaFriendsLayout.setOnClickListener(this);
		shareAppLayout.setOnClickListener(this);
		sinaToggle.setOnClickListener(this);
		tencentToggle.setOnClickListener(this);
		profileLayout.setOnClickListener(this);
		friendRequestLayout.setOnClickListener(this);
		friendPathLayout.setOnClickListener(this);
		// Runs after all listeners are attached, and starts a sync for each provider that is
		// already bound.
		shareToPlatform(Provider.SINA);
		shareToPlatform(Provider.TENC);

	}

	/**
	 * Create a logout dialog and display it
	 */
	private void showLogoutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// With setCancelable(false) the back key cannot dismiss the dialog, so the user has to
		// choose confirm or cancel.
		builder.setTitle(
				"注销" + loginName)
				.setCancelable(false)
				.setIcon(android.R.drawable.ic_menu_help)
				.setPositiveButton(R.string.confirm, new LogoutListener(this))
				.setNegativeButton(R.string.cancel, new ProfileCancelListener(this));
		AlertDialog confirmDialog = builder.create();
		confirmDialog.show();

	}

	/**
	 * For a bound provider the status reads name(关注:N人), built from stored prefs. For example,
	 * name "abc" with count 12 gives "abc(关注:12人)". For an unbound provider it shows the prompt
	 * string and unchecks the toggle.
	 */
	final void updateBindingStatus() {
		if (SocialAccountManager.getInstance().isLoggedIn(Provider.SINA)) {
			sinaToggle.setChecked(true);
			sinaStatusView.setText(getPref("S_NAME", "") + "(关注:"
					+ getIntPref("S_FRIENDCNT", 0) + "人)");
		} else {
			sinaStatusView.setText(getString(R.string.sina_adjunct));
			sinaToggle.setChecked(false);
		}
		if (SocialAccountManager.getInstance().isLoggedIn(Provider.TENC)) {
			tencentToggle.setChecked(true);
			tencentStatusView.setText(getPref("T_NAME", "") + "(关注:"
					+ getIntPref("T_FRIENDCNT", 0) + "人)");
		} else {
			tencentStatusView.setText(getString(R.string.tencent_adjunct));
			tencentToggle.setChecked(false);
		}
	}

	/**
	 * The path badge shows NEWPATHCNT plus NEWREPLYCNT and is hidden when that sum is 0. The two
	 * ints are added before the string is appended, so 2 and 3 show as "5", not "23".
	 */
	final void updateBadges() {
		if (getIntPref("NEWPATHCNT", 0) + getIntPref("NEWREPLYCNT", 0) > 0) {
			pathCountView.setVisibility(View.VISIBLE);
			pathCountView.setText(getIntPref("NEWPATHCNT", 0)
					+ getIntPref("NEWREPLYCNT", 0) + "");

		} else {
			pathCountView.setVisibility(View.GONE);
		}
		if (getIntPref("NEWREQCNT", 0) > 0) {
			requestCountView.setVisibility(View.VISIBLE);
			requestCountView.setText(getIntPref("NEWREQCNT", 0) + "");

		} else {
			requestCountView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Each click gets a fresh empty bundle, and only some cases add extras to it.
		Bundle b = new Bundle();
		switch (v.getId()) {
		// 我的订单
		case R.id.order_olist:
			startActivityNoAnim(OrderListActivity.class, b);
			break;
		// 我的酒店
		case R.id.order_hlist:
			startActivityNoAnim(OrderHotelListActivity.class, b);
			break;
		case R.id.logout_bt:
			showLogoutDialog();
			break;

		// An unbound provider shows a prompt toast instead of the friend list. The type extra uses
		// the same key string as shareToPlatform.
		case R.id.qqfriends_line:
			if (!SocialAccountManager.getInstance().isLoggedIn(Provider.TENC)) {
				showToast(getString(R.string.tencent_adjunct));
			} else {
				b.putString("type", "shareqq");
				startActivityNoAnim(ShowFriendFromPlatformActivity.class, b);

			}
			break;
		case R.id.sinafriends_line:
			if (!SocialAccountManager.getInstance().isLoggedIn(Provider.SINA)) {
				showToast(getString(R.string.sina_adjunct));
			} else {
				b.putString("type", "sharesina");
				startActivityNoAnim(ShowFriendFromPlatformActivity.class, b);
			}
			break;
		case R.id.reqs_line:
			// The request flag is added only when there are pending friend requests.
			if (getIntPref("NEWREQCNT", 0) > 0)
				b.putString("request", "Y");
			startActivityNoAnim(ShowMyFriendActivity.class, b);
			break;

		case R.id.invite_line:
			// The #h marker is replaced in the fixed text first, and then a stored preference
			// value is appended to the end.
			ShareHelper
					.getInstance()
					.shareText(
							ProfileActivity.this,
							"乐途旅游这个应用还挺好用的，推荐 #h 用一下。下载地址http://www.travelapp.example/app.apk"
									.replace("#h", "你")
									+ " 记得安装后加我的ID号："
									+ getPref("", ""));
			break;

		case R.id.path_line:
			startActivityNoAnim(FriendPathActivity.class, b);
			break;
		case R.id.sina_login_btn:
			toggleBinding(Provider.SINA);
			break;
		case R.id.qq_login_btn:
			toggleBinding(Provider.TENC);
			break;
		case R.id.back_bt:
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_main);
		// The action bar must be found here, before initViews sets its title and home action.
		actionBar = (ActionBar) findViewById(R.id.action_bar);
		nickname = getPref("", "");
		loginName = getPref("loginname", "");
		avatarUrl = getPref("loginlpic", "");

		initViews();
		

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to this screen, so profile data, badges and binding state reflect
		// changes made elsewhere.
		HistorySync.getInstance().request(
				"http://www.travelapp.example/mobprofile.html?mobid="
						+ AppHelper.getInstance().getStringPref(
								"", ""),
				new ProfileLoadCallback(ProfileActivity.this));
		updateBadges();
		updateBindingStatus();
	}

}
