/*
 * Shows either the user's friends or incoming friend requests, switched by two tabs, and loads
 * them from the server in background tasks. onCreate stores page 1 in the shared "page"
 * preference, builds the views and starts ShowMyFriendTask. fetchFromServer picks the endpoint and
 * cache key by requestMode and parses the reply into friendList. refreshList then hands that list
 * to the adapter that matches the mode. The tabs flip requestMode, reset friendList and reload, so
 * requestMode and friendList are the state that every path shares.
 */
package com.garvario.profile;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.garvario.base.MyListView;
import com.garvario.service.DataService;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskListener;
import com.garvario.task.TaskObservable;
import com.garvario.util.AppHelper;
import com.garvario.util.BackClickListener;
import com.garvario.util.BaseActivity;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

public class ShowMyFriendActivity extends BaseActivity {

	MyListView listView;
	FriendListAdapter friendAdapter;
	FriendRequestAdapter requestAdapter;
	private DataService helper = DataService.getInstance();
	private String responseText;
	protected TaskObservable taskManager = new TaskObservable();
	private AsyncLoadTask friendTask;
	private AsyncLoadTask requestTask;
	private RelativeLayout loadMoreLayout;
	ProgressBar progressBar10;
	private String mobileId;

	private RadioButton friendsTab;
	private RadioButton requestTab;

	View headerView;
	private LinearLayout tabBar;
	int pageStart = 0;
	int offset = 0;
	int page = 1;
	/**
	 * The tab handlers replace this list rather than clear it, so a new load never appends to the
	 * previous mode's entries.
	 */
	List friendList = new ArrayList();
	int count = 0;
	/**
	 * Picks the endpoint, cache key and adapter; it starts true when the "request" extra is "Y".
	 */
	boolean requestMode = false;
	private boolean loading = false;
	private ActionBar actionBar = null;
	private TaskListener friendListener = new MyFriendListCallback(this);
	private TaskListener requestListener = new MyFriendLoadCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendlist);
		AppHelper.getInstance().setIntPref("page", page);
		initLoadingView();
		init();
		loadFriends();
	}

	/**
	 * Request mode uses FriendRequestAdapter and friend mode uses FriendListAdapter, both fed from
	 * the same friendList.
	 */
	final void refreshList() {
		if (requestMode) {
			requestAdapter.setItems(friendList);
		} else {
			friendAdapter.setItems(friendList, true);
		}
	}

	/**
	 * The cache keys differ by an "r" so that friend and request replies are stored apart for the
	 * same mobile id. loadImageRef is called with true, and get() is taken on its result.
	 */
	final void fetchFromServer() {
		if (requestMode) {
			responseText = (String) loadImageRef("smfar" + mobileId,
					"http://www.garvario.com/freq.html?mobid=" + mobileId, true)
					.get();
			helper.loadUsers(responseText, friendList);
		} else {
			responseText = (String) loadImageRef("smfa" + mobileId,
					"http://www.garvario.com/frel.html?mobid=" + mobileId, true)
					.get();
			helper.loadUsers(responseText, friendList);
		}
	}

	/**
	 * A task that is still running is signalled through taskManager and dropped before a new one
	 * starts.
	 */
	private void loadFriends() {
		if (friendTask != null
				&& friendTask.getStatus() == AsyncTask.Status.RUNNING) {
			taskManager.signalChange();
			friendTask = null;
		}
		friendTask = new ShowMyFriendTask(this);
		friendTask.setTaskListener(friendListener);

		friendTask.execute(new RequestParams[0]);
		taskManager.addListener(friendTask);

	}

	private void init() {
		headerView = getLayoutInflater().inflate(R.layout.loadmorefooter, null);
		loadMoreLayout = (RelativeLayout) headerView
				.findViewById(R.id.loadMore1);
		progressBar10 = (ProgressBar) headerView
				.findViewById(R.id.progressBar2);
		friendAdapter = new FriendListAdapter(this);
		requestAdapter = new FriendRequestAdapter(this);
		listView = (MyListView) findViewById(R.id.listview);
		tabBar = (LinearLayout) findViewById(R.id.inviteTabBar);

		mobileId = getPref("", "");

		friendsTab = (RadioButton) findViewById(R.id.rb_home);
		requestTab = (RadioButton) findViewById(R.id.rb_request);

		// Must run before the tabs and title below, which depend on requestMode.
		if ("Y".equals(encodeSpaces(getIntent().getExtras().getString("request")))) {
			requestMode = true;
		}

		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new BackClickListener(this));
		actionBar.addAction(new AddFriendAction(this));

		// Greys both tabs and then whitens the one that matches the starting mode.
		resetTabs();

		if (!requestMode) {
			friendsTab.setTextColor(Color.WHITE);
			actionBar.setTitle("我的好友");
		} else {
			requestTab.setTextColor(Color.WHITE);
			actionBar.setTitle("好友请求");
		}

		tabBar.setVisibility(View.VISIBLE);
		listView.setOnScrollListener(new MyFriendScrollListener(this));
		loadMoreLayout.setOnClickListener(this);
		friendsTab.setOnClickListener(this);
		requestTab.setOnClickListener(this);

	}

	private void resetTabs() {
		friendsTab.setTextColor(Color.GRAY);
		requestTab.setTextColor(Color.GRAY);
	}

	/**
	 * Taps are ignored while a load-more task is running.
	 */
	private void loadMore() {
		if (requestTask == null
				|| requestTask.getStatus() != AsyncTask.Status.RUNNING) {
			progressBar10.setVisibility(View.VISIBLE);
			requestTask = new FriendListLoadTask(this);
			requestTask.setTaskListener(requestListener);
			requestTask.execute(new RequestParams[0]);
			taskManager.addListener(requestTask);
		}
	}

	@Override
	public void onClick(View view) {
		Bundle bundle = new Bundle();
		switch (view.getId()) {
		// The title and tab colour always update, but the list is reset and reloaded only when the
		// mode actually changes, so tapping the current tab does not trigger a fetch.
		case R.id.rb_request:
			resetTabs();
			requestTab.setTextColor(Color.WHITE);
			actionBar.setTitle("好友请求");
			if (!requestMode) {
				requestMode = true;
				friendList = new ArrayList();
				friendAdapter.setItems(friendList, true);
				loadFriends();
			}
			break;
		case R.id.rb_home:
			resetTabs();
			friendsTab.setTextColor(Color.WHITE);
			actionBar.setTitle("我的好友");
			if (requestMode) {
				requestMode = false;
				friendList = new ArrayList();
				friendAdapter.setItems(friendList, true);
				loadFriends();
			}
			break;
		case R.id.btnRefresh:
			loadFriends();
			break;
		case R.id.loadMore1:
			loadMore();
			break;
		// Opens AddMyFriendActivity with an empty bundle.
		case R.id.imageAddFriend:
			startActivityNoAnim(AddMyFriendActivity.class, bundle);
			break;
		}
	}

}
