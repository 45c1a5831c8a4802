/*
 * Lists friends' replies for the signed-in user, fetched a page at a time and cached under
 * "pathreply_" plus a stored string pref. onCreate stores page 1, builds the list in initViews and
 * starts a FriendPathReplyLoadTask. fetchPage and handleResult both feed parseResponse, which
 * fills the shared replies list that updateAdapter shows. The footer row starts a separate
 * load-more task. init resets the stored new-reply count and reports all three counters to the
 * server.
 */
package com.garvario.profile;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.garvario.R;
import com.garvario.base.MyListView;
import com.garvario.service.DataService;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskListener;
import com.garvario.task.TaskObservable;
import com.garvario.util.AppHelper;
import com.garvario.util.BackClickListener;
import com.garvario.util.BaseActivity;
import com.garvario.util.DataCache;
import com.garvario.util.GarvarioApp;
import com.garvario.util.HistorySync;
import com.garvario.util.LoadCallback;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class FriendPathReplyActivity extends BaseActivity {

	private DataService parser = DataService.getInstance();
	private String response = "";

	String cacheKey = "";
	private StringBuffer urlBuilder = new StringBuffer("");
	/**
	 * Rows for the adapter, replaced on a superseding reload and appended to otherwise.
	 */
	List replies = new ArrayList();
	protected TaskObservable taskQueue = new TaskObservable();

	private int mainCount = 0;
	int pageCount = 0, ppage = 0, page = 1, totalCount = 0,
			lastCount = 0;
	/**
	 * Set only when a running full load is replaced; startMoreTask clears it so that the next page
	 * appends.
	 */
	boolean reloading = false;

	private LinearLayout titleBar;
	FriendPathAdapter adapter;
	MyListView listView;
	private RelativeLayout footerLayout;
	ProgressBar progressBar8;
	View headerView;

	private AsyncLoadTask loadTask;
	private AsyncLoadTask moreTask;

	private TaskListener loadListener = new ReplyListener(this);
	private TaskListener moreListener = new ReplyLoadListener(this);
	LoadCallback loadCallback = new ReplyRefreshCallback(this);

	/**
	 * Same paging scheme as the comment screen, keyed by the stored mobid pref. Page 1 sends an
	 * empty "sa" and 2 sends "sa=next&ppage=2".
	 */
	private String buildUrl(int param) {
		this.urlBuilder.delete(0, this.urlBuilder.length());
		this.urlBuilder.append(
				"http://www.app-server.example/fpathreply.html?mobid=")
				.append(AppHelper.getInstance().getStringPref("", ""))
				.append("&sa=").append(param <= 1 ? "" : "next");
		this.urlBuilder.append("&ppage=");
		this.urlBuilder.append(param);
		return this.urlBuilder.toString();
	}

	// Lets the loading tasks build the page url
	static String pageUrl(FriendPathReplyActivity activity, int param) {
		return activity.buildUrl(param);
	}

	/**
	 * NEWREPLYCNT is zeroed before the pairs are built, so replycnt is always sent as "0" while
	 * reqcnt and pathcnt carry their stored values. EmptyCallback receives the reply.
	 */
	final void init() {
		AppHelper.getInstance().setIntPref("NEWREPLYCNT", 0);
		HistorySync.getInstance().post("http://www.app-server.example/updProfilecnt.html",
                AppHelper.getInstance().nonNullPairs(
                        new BasicNameValuePair("mobid", AppHelper.getInstance().getStringPref("", "")),
                        new BasicNameValuePair("msgtype", "FRIENDMSG"),
                        new BasicNameValuePair("processtype", ""),
                        new BasicNameValuePair("reqcnt", String.valueOf(AppHelper.getInstance().getIntPref("NEWREQCNT", 0))),
                        new BasicNameValuePair("pathcnt", String.valueOf(AppHelper.getInstance().getIntPref("NEWPATHCNT", 0))),
                        new BasicNameValuePair("replycnt", String.valueOf(AppHelper.getInstance().getIntPref("NEWREPLYCNT", 0)))),
                null, new EmptyCallback(this));
	}

	/**
	 * The inflated friend_path_line row supplies the footer and its progress bar; cacheKey is
	 * fixed here, so initViews must run before any load.
	 */
	private void initViews() {
		this.headerView = getLayoutInflater().inflate(R.layout.friend_path_line, null);

		RelativeLayout footer = (RelativeLayout) this.headerView.findViewById(R.id.lv_footer);
		this.footerLayout = footer;
		ProgressBar progress = (ProgressBar) headerView.findViewById(R.id.footer_progress);
		this.progressBar8 = progress;

		FriendPathAdapter pathAd = new FriendPathAdapter(GarvarioApp.instance.getApplicationContext());
		this.adapter = pathAd;

		MyListView list = (MyListView) findViewById(R.id.fpathreplylist);
		this.listView = list;

		String cacheKeys = "pathreply_" + AppHelper.getInstance().getStringPref("", "");
		this.cacheKey = cacheKeys;

		LinearLayout title = (LinearLayout) findViewById(R.id.mediaview_header);
		this.titleBar = title;

		title.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn2_bg));
		listView.setDivider(GarvarioApp.instance.getApplicationContext().getResources().getDrawable(R.drawable.dotline));
		listView.setSelector(R.drawable.listview_selector);

		// The list's refresh listener and scroll listener each receive this activity, as the task
		// listeners do.
		listView.setOnRefreshListener(new ReplyRetryCallback(this));
		listView.setOnScrollListener(new ReplyScrollListener(this));
		footerLayout.setOnClickListener(this);
	}

	final void updateAdapter() {
		this.adapter.setItems(this.replies);

	}

	/**
	 * Reads the page number from the "page" pref (default 1) set in onCreate, loads that page for
	 * cacheKey and parses it.
	 */
	final void fetchPage() {
		this.page = AppHelper.getInstance().getIntPref("page", 1);
		this.response = (String) loadImageRef(this.cacheKey, this.buildUrl(this.page), true).get();

		parseResponse();
	}

	/**
	 * Entry for results delivered as text; the key is ignored and the text replaces response
	 * before parsing.
	 */
	final void handleResult(String key, String text) {
		this.response = text;
		parseResponse();
	}

	/**
	 * Parses with loadEvents into replies, then reads maincnt, ppagecount and ppage through
	 * toInteger.
	 */
	final void parseResponse() {
		if (this.reloading)
			this.replies = new ArrayList();

		this.parser.loadEvents(this.response, this.replies);
		this.mainCount = AppHelper.getInstance().toInteger(
				DataCache.getInstance().getValue(this.response, "maincnt"));
		this.pageCount = AppHelper.getInstance().toInteger(
				DataCache.getInstance().getValue(this.response, "ppagecount"));
		this.ppage = AppHelper.getInstance().toInteger(
				DataCache.getInstance().getValue(this.response, "ppage"));
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_path_reply);

        ActionBar actionBar = (ActionBar) this.findViewById(R.id.acbar);
        actionBar.setTitle("朋友回复");
        actionBar.setHomeAction(new BackClickListener(this));

        // Page 1 must be stored before startLoadTask, because fetchPage reads it back from the
        // pref.
        AppHelper.getInstance().setIntPref("page", this.page);
        this.initLoadingView();

        initViews();
        startLoadTask();
    }

	/**
	 * A still-running load is signalled through taskQueue and marked as reloading, so the new
	 * result replaces the list.
	 */
	private void startLoadTask() {
		if ((this.loadTask != null)
				&& (this.loadTask.getStatus() == AsyncTask.Status.RUNNING)) {
			this.taskQueue.signalChange();
			this.loadTask = null;
			this.reloading = true;
		}

		this.loadTask = new FriendPathReplyLoadTask(this);
		this.loadTask.setTaskListener(this.loadListener);
		this.loadTask.execute(new RequestParams[0]);
		this.taskQueue.addListener(this.loadTask);

	}

	/**
	 * Does nothing while a load-more task is running; otherwise clears reloading, shows the footer
	 * progress and registers the new task.
	 */
	final void startMoreTask() {
		if ((this.moreTask == null)
				|| (this.moreTask.getStatus() != AsyncTask.Status.RUNNING)) {
			this.reloading = false;
			this.progressBar8.setVisibility(View.VISIBLE);
			this.moreTask = new FriendPathReplyMoreTask(this);
			this.moreTask.setTaskListener(this.moreListener);
			this.moreTask.execute(new RequestParams[0]);
			this.taskQueue.addListener(this.moreTask);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lv_footer:
			startMoreTask();
			break;
		case R.id.get_more_path:
			startLoadTask();
			break;
		default:
			break;
		}
	}

}
