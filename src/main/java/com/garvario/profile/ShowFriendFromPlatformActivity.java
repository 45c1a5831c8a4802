/*
 * Shows the user's friends on the SINA or TENC platform, chosen by the "type" extra, and loads
 * them in pages in the background. onCreate stores page 1 in the shared "page" preference, sets up
 * the views and starts ShowFriendFromPlatformTask. fetchFriends does the provider fetch for the
 * stored page and appends it to friends; the task listeners then react, and refreshList hands the
 * lists to the adapter. init sends relationId and whatever idBuffer holds after a fetch to the
 * server, with the result going to ShowFriendCallback.
 */
package com.garvario.profile;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.garvario.base.MyListView;
import com.garvario.oauth.Provider;
import com.garvario.oauth.SocialAccountManager;
import com.garvario.service.DataService;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskListener;
import com.garvario.task.TaskObservable;
import com.garvario.util.AppHelper;
import com.garvario.util.BackClickListener;
import com.garvario.util.BaseActivity;
import com.garvario.util.HistorySync;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

public class ShowFriendFromPlatformActivity extends BaseActivity {

	MyListView listView;
	FriendListAdapter adapter;
	private String title;
	DataService helper = DataService.getInstance();
	protected TaskObservable taskManager = new TaskObservable();
	private AsyncLoadTask friendTask;
	private AsyncLoadTask loadMoreTask;
	private RelativeLayout loadMoreLayout;
	ProgressBar progressBar9;
	private String relationId;
	private int friendCount = 0;
	private String platformType;
	int pageCount = 0;
	int currentPage = 0;

	private int platformKind = 0;

	View headerView;
	/**
	 * Grows across pages; pageFriends holds only the latest page.
	 */
	List friends = new ArrayList();
	private List pageFriends = new ArrayList();
	List selectedFriends = new ArrayList();
	List checkedFriends = new ArrayList();
	int page = 1;
	private StringBuffer idBuffer = new StringBuffer();
	private TaskListener friendListener = new FriendPlatformLoadCallback(this);
	private TaskListener loadMoreListener = new FriendPlatformPageCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendlist);
		AppHelper.getInstance().setIntPref("page", page);

		initLoadingView();
		initView();
		loadFriends();
	}

	/**
	 * Gives the adapter the full accumulated list along with the selected and checked lists.
	 */
	final void refreshList() {
		adapter.setData(friends, selectedFriends, checkedFriends);
	}
	final void init() {
		HistorySync
				.getInstance()
				.request("http://www.garvario.com/finstall.html?mobrelid="
						+ relationId + "&mobid=" + idBuffer.toString(),
						new ShowFriendCallback(this));	
	}

	int offset = 0;

	private void initView() {
		headerView = getLayoutInflater().inflate(R.layout.loadmorefooter, null);
		loadMoreLayout = (RelativeLayout) headerView
				.findViewById(R.id.loadMore1);
		progressBar9 = (ProgressBar) headerView
				.findViewById(R.id.progressBar2);
		adapter = new FriendListAdapter(this);
		listView = (MyListView) findViewById(R.id.listview);
		platformType = encodeSpaces(getIntent().getExtras().getString("type"));
		// pageCount assumes 20 friends per page: 45 stored friends give ceil(2.25) = 3 pages. Any
		// other type leaves platformKind at 0, which fetchFriends treats as TENC.
		if ("sharesina".equals(platformType)) {
			platformKind = 1;
			title = "新浪微博";
			friendCount = getIntPref("S_FRIENDCNT", 0);
			pageCount = (int) Math.ceil(friendCount / 20f);
		} else if ("shareqq".equals(platformType)) {
			platformKind = 2;
			title = "腾讯微博";
			friendCount = getIntPref("T_FRIENDCNT", 0);
			pageCount = (int) Math.ceil(friendCount / 20f);
		}
		relationId = getPref("", "");
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new BackClickListener(this));
		actionBar.setTitle("我的" + title + "好友");
		listView.setOnScrollListener(new FriendScrollListener(this));
		loadMoreLayout.setOnClickListener(this);
		
	}

	final void fetchFriends() {
		// Reads the page from the shared preference, default 1, so whatever last stored it decides
		// which page is fetched.
		page=AppHelper.getInstance().getIntPref("page",1);
		// idBuffer is emptied and passed to the provider fetch, so it never carries ids from an
		// earlier page.
		pageFriends = SocialAccountManager.getInstance().fetchFriends( platformKind==1?Provider.SINA:Provider.TENC,page,idBuffer.delete(0, idBuffer.length()));
		friends.addAll(pageFriends);
		currentPage=page;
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
		friendTask = new ShowFriendFromPlatformTask(this);
		friendTask.setTaskListener(friendListener);

		friendTask.execute(new RequestParams[0]);
		taskManager.addListener(friendTask);

	}

	/**
	 * Taps are ignored while a load-more task is running; the spinner is shown before the new task
	 * starts.
	 */
	final void loadMore() {
		if (loadMoreTask == null
				|| loadMoreTask.getStatus() != AsyncTask.Status.RUNNING) {
			progressBar9.setVisibility(View.VISIBLE);
			loadMoreTask = new PlatformFriendLoadTask(this);
			loadMoreTask.setTaskListener(loadMoreListener);
			loadMoreTask.execute(new RequestParams[0]);
			taskManager.addListener(loadMoreTask);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnRefresh:
			loadFriends();
			break;
		case R.id.loadMore1:
			loadMore();
			break;
		}
	}

}
