/*
 * Friend-finding screen with a search by mobile number, Sina and Tencent account binding, friend
 * lists from each bound platform and an invite share. onCreate sets up the action bar and calls
 * initViews. initViews binds views, starts friend syncs for logged-in platforms and registers the
 * activity as click listener and text watcher. Clicks dispatch by view id, and refreshBindingState
 * redraws the binding rows from SocialAccountManager and stored preferences.
 */
package com.garvario.profile;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garvario.R;
import com.garvario.base.MyListView;
import com.garvario.oauth.AuthListener;
import com.garvario.oauth.Provider;
import com.garvario.oauth.SocialAccountManager;
import com.garvario.task.Notifier;
import com.garvario.util.AppHelper;
import com.garvario.util.BackClickListener;
import com.garvario.util.BaseActivity;
import com.garvario.util.GarvarioApp;
import com.garvario.util.HistorySync;
import com.garvario.util.ShareHelper;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

public class AddMyFriendActivity extends BaseActivity implements
		TextWatcher {
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.addfriend);
		ActionBar bar = (ActionBar) this.findViewById(R.id.actionbar2);
		bar.setHomeAction(new BackClickListener(this));
		bar.setTitle("添加好友");

		initViews();

	}

	/**
	 * Only onTextChanged reacts to input; the other TextWatcher callbacks do nothing.
	 */
	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onClick(View v) {
		// A fresh Bundle is built on each click and filled only by the platform-row cases.
		Bundle args = new Bundle();
		switch (v.getId()) {
		case R.id.search_button:
			// Each search starts from a new, empty friends list.
			friends = new ArrayList();
			queryFriendByMobile();
			break;
		case R.id.btn_sinabind:
			// 新浪绑定
			toggleBinding(Provider.SINA);
			break;
		case R.id.btn_tencentbind:
			// 腾讯绑定
			toggleBinding(Provider.TENC);
			break;
		case R.id.row_sina:
			// The platform friend screen opens only when that platform is logged in, with
			// sharesina or shareqq as the type extra; otherwise a not-bound toast is shown.
			if (!SocialAccountManager.getInstance().isLoggedIn(Provider.SINA)) {
				showToast(getString(R.string.sina_unbinded));
			} else {
				args.putString("type", "sharesina");
				startActivityNoAnim(ShowFriendFromPlatformActivity.class,
						args);
			}
			break;
		case R.id.row_qq:
			if (!SocialAccountManager.getInstance().isLoggedIn(
					Provider.TENC)) {
				showToast(getString(R.string.tencent_unbinded));
			} else {
				args.putString("type", "shareqq");
				startActivityNoAnim(ShowFriendFromPlatformActivity.class,
						args);
			}
			break;
		case R.id.row_invite:
			// #h is replaced with 你. The text, with an ID note appended, is then handed to
			// ShareHelper.
			String appContent = "乐途出行这个应用还挺好用的，推荐 #h 用一下。下载地址http://www.social.example/app.apk"
					.replace("#h", "你");

			ShareHelper.getInstance().shareText(this, appContent + " 记得安装后加我的ID号：" + getPref("", ""));

			break;
		}

	}

	/**
	 * Created in initViews with the application context and attached to listView there.
	 */
	FriendAddAdapter adapter;

	/**
	 * Sets each platform's toggle and name row from its login state. When logged in, the row shows
	 * the stored name and follow count from S_ or T_ keys, with the count defaulting to 0.
	 * Otherwise it shows the unbound string and an unchecked toggle.
	 */
	final void refreshBindingState() {
		if (SocialAccountManager.getInstance().isLoggedIn(Provider.SINA)) {
			sinaToggle.setChecked(true);
			sinaNameText.setText(getPref("S_NAME", "") + "(关注:"
					+ getIntPref("S_FRIENDCNT", 0) + "人)");
		} else {
			sinaNameText.setText(getString(R.string.sina_unbinded));
			sinaToggle.setChecked(false);
		}

		if (SocialAccountManager.getInstance().isLoggedIn(Provider.TENC)) {
			tencentToggle.setChecked(true);
			tencentNameText.setText(getPref("T_NAME", "") + "(关注:"
					+ getIntPref("T_FRIENDCNT", 0) + "人)");
		} else {
			tencentNameText.setText(getString(R.string.tencent_unbinded));
			tencentToggle.setChecked(false);
		}

	}

	/**
	 * Must run after setContentView, because every lookup searches the addfriend layout.
	 */
	private void initViews() {
		listView = (MyListView) findViewById(R.id.expert_list);
		emptyView = (LinearLayout) findViewById(R.id.emptyview);
		topBar = (LinearLayout) findViewById(R.id.topbar);
		hintLayout = (LinearLayout) findViewById(R.id.searchbook_hint_layout);

		qqRow = (LinearLayout) findViewById(R.id.row_qq);
		sinaRow = (LinearLayout) findViewById(R.id.row_sina);
		inviteRow = (LinearLayout) findViewById(R.id.row_invite);

		// The screen starts with the empty view hidden and the top bar and search hint visible.
		emptyView.setVisibility(View.GONE);
		topBar.setVisibility(View.VISIBLE);
		hintLayout.setVisibility(View.VISIBLE);

		searchInput3 = (EditText) findViewById(R.id.et_search_key);
		searchButton = (ImageView) findViewById(R.id.search_button);

		adapter = new FriendAddAdapter(GarvarioApp.instance.getApplicationContext());

		sinaToggle = (ToggleButton) findViewById(R.id.btn_sinabind);
		tencentToggle = (ToggleButton) findViewById(R.id.btn_tencentbind);

		sinaNameText = (TextView) findViewById(R.id.sina_profile);
		tencentNameText = (TextView) findViewById(R.id.tencent_profile);

		// Each call syncs only if that platform is logged in, and results arrive through the
		// callbacks.
		loadPlatformFriends(Provider.SINA);
		loadPlatformFriends(Provider.TENC);

		// The adapter gets the friends list as it stands at this point.
		adapter.setItems(friends);
		listView.setListAdapter(adapter);

		// Listeners are registered last, so no event reaches a handler before every view field is
		// bound.
		sinaToggle.setOnClickListener(this);
		tencentToggle.setOnClickListener(this);

		searchButton.setOnClickListener(this);
		searchInput3.addTextChangedListener(this);
		qqRow.setOnClickListener(this);
		sinaRow.setOnClickListener(this);
		inviteRow.setOnClickListener(this);

	}

	private LinearLayout emptyView;
	private LinearLayout hintLayout;
	private ToggleButton sinaToggle;
	private ToggleButton tencentToggle;
	private LinearLayout topBar;

	MyListView listView;
	List friends = new ArrayList();

	private LinearLayout sinaRow;

	private TextView sinaNameText;

	private LinearLayout qqRow;

	private TextView tencentNameText;

	private ImageView searchButton;

	private EditText searchInput3;

	private LinearLayout inviteRow;

	/**
	 * AddFriendSearchCallback, built with this activity, receives the search response.
	 */
	private void queryFriendByMobile() {
		Notifier.create(1, this).showProgress("", "查询好友中...");
		// The progress notice is shown before the request. The trimmed search text is sent, encoded,
		// as the mobid value.
		HistorySync.getInstance().request( "http://www.social.example/mobprofile.html?mobid="+AppHelper.getInstance().urlEncode(searchInput3.getText()), new AddFriendSearchCallback(  this) );
	}

	/**
	 * Starts a friend sync only for a logged-in platform. Tencent uses the shareqq key with
	 * AddMyFriendReloadCallback, and Sina uses sharesina with AddMyFriendRefreshCallback. Any
	 * other provider matches no case and does nothing.
	 */
	final void loadPlatformFriends(Provider platform) {
		switch (platform) {
		case TENC:
			if (SocialAccountManager.getInstance().isLoggedIn(platform)) {
				HistorySync.getInstance().sync("shareqq", platform,
						new AddMyFriendReloadCallback(this));
			}
			break;
		case SINA:
			if (SocialAccountManager.getInstance().isLoggedIn(platform)) {
				HistorySync.getInstance().sync("sharesina", platform,
						new AddMyFriendRefreshCallback(this));
			}
			break;
		}
	}

	/**
	 * A logged-in platform is unbound and its row redrawn at once. Otherwise the auth page opens,
	 * and authListener handles the outcome.
	 */
	private void toggleBinding(Provider platform) {
		if (SocialAccountManager.getInstance().isLoggedIn(platform)) {
			SocialAccountManager.getInstance().clearAuth(platform);
			refreshBindingState();
		} else {
			SocialAccountManager.getInstance().openAuthPage(this, platform,
					authListener);
		}
	}

	/**
	 * Built once at field initialization, so the same listener serves every auth request.
	 */
	AuthListener authListener = new AddMyFriendCallback(this);

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// start is the offset where the edit began. Typing 1 into an empty box gives start 0, so
		// the hint shows. Typing a second digit gives start 1, so it hides. Deleting that sole 1
		// gives start 0 again, so it shows.
		if (start <= 0) {
			hintLayout.setVisibility(View.VISIBLE);
		} else {
			hintLayout.setVisibility(View.GONE);

		}

	}

}
