/*
 * Shows a paged list built from a remote response. fetchPage builds a request from the city, type,
 * subtype, keyword and "page" preference, reads the response through loadImageRef, lets
 * TuanService fill items and parses the page counts. init starts a LoadTuanTask reported to
 * TuanLoadCallback, and loadMore starts a ReloadTuanTask reported to TuanMoreCallback; both
 * callbacks advance "page" after success. clearOnLoad decides whether a fetch replaces items, and
 * tasks are registered with taskRunner, which is signalled on destroy.
 */
package com.garvario.tuan;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.garvario.R;
import com.garvario.base.MyListView;
import com.garvario.base.TitleBarHelper;
import com.garvario.life.LifeSearchActivity;
import com.garvario.service.TuanService;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskListener;
import com.garvario.task.TaskObservable;
import com.garvario.util.AppHelper;
import com.garvario.util.BaseActivity;
import com.garvario.util.DataCache;

import java.util.ArrayList;
import java.util.List;

public class TuanActivity extends BaseActivity {
	private TuanService dataStore = TuanService.getInstance();
	SimpleAdapter adapter;
	private AlertDialog dialog4;
	private String cityName = "";
	private String categoryType = "";
	private String subCategory = "";

	/**
	 * Raw text of the last response; fetchPage reads items and the "maincnt", "ppagecount" and
	 * "ppage" values from it.
	 */
	private String responseText = "";

	/**
	 * Key that fetchPage passes to loadImageRef and that TuanRefreshListener removes from the
	 * cache.
	 */
	String requestTag = "";

	View footerView;
	private AsyncLoadTask loadTask;
	MyListView listView;
	ProgressBar progressBar12;
	private RelativeLayout loadMoreLayout;

	private String keyword = "";
	private int mainCount = 0;
	/**
	 * pageCount comes from "ppagecount" and serverPage from "ppage"; TuanMoreCallback removes the
	 * footer when they are equal.
	 */
	int pageCount = 0;
	int serverPage = 0;
	/**
	 * Last visible list position, written by TuanScrollListener and used by TuanMoreCallback to
	 * restore the selection.
	 */
	int lastVisibleIndex = 0;
	private AsyncLoadTask refreshTask;
	/**
	 * Read from the "page" preference at the start of each fetch; the callbacks store currentPage
	 * + 1 after a success.
	 */
	int currentPage = 1;
	int pageOffset;
	private TitleBarHelper headerBar = new TitleBarHelper();
	String logTag = "LifeItemActivity";

	List items = new ArrayList();

	private List itemBuffer = new ArrayList();
	private StringBuffer urlBuffer = new StringBuffer("");
	protected TaskObservable taskRunner = new TaskObservable();

	/**
	 * When true, fetchPage starts items as a new list; loadMore sets it false so the existing list
	 * goes to getTuanList.
	 */
	boolean clearOnLoad = true;

	private TaskListener loadCallback = new TuanLoadCallback(this);

	private TaskListener moreCallback = new TuanMoreCallback(this);

	final void init() {
		// A still-running first load is dropped: taskRunner is signalled and clearOnLoad is set so
		// the new load starts a fresh list.
		if ((this.loadTask != null) && (this.loadTask.getStatus() == AsyncTask.Status.RUNNING)) {
			this.taskRunner.signalChange();
			this.loadTask = null;
			this.clearOnLoad = true;
		}
		this.loadTask = new LoadTuanTask(this);
		this.loadTask.setTaskListener(this.loadCallback);
		this.loadTask.execute(new RequestParams[0]);
		this.taskRunner.addListener(this.loadTask);
	}

	private void loadMore() {
		// Starts only when no load-more task is running, so repeated footer taps do not stack
		// requests.
		if ((this.refreshTask == null)
				|| (this.refreshTask.getStatus() != AsyncTask.Status.RUNNING)) {
			this.clearOnLoad = false;
			this.progressBar12.setVisibility(View.VISIBLE);
			this.refreshTask = new ReloadTuanTask(this);
			this.refreshTask.setTaskListener(this.moreCallback);
			this.refreshTask.execute(new RequestParams[0]);
			this.taskRunner.addListener(this.refreshTask);
		}
	}

	final void fetchPage() {
		// The preference defaults to 1. For example, page 1 sends an empty sa and ppage=1, and
		// page 2 sends sa=next and ppage=2.
		this.currentPage = AppHelper.getInstance().getIntPref(
				"page", 1);
		this.urlBuffer.delete(0, this.urlBuffer.length());
		this.urlBuffer.append("http://www.groupbuy.example/mobTuan.html?city="
				+ encodeSpaces(this.cityName)
				+ "&type="
				+ encodeSpaces(this.categoryType)
				+ "&subtype="
				+ encodeSpaces(this.subCategory)
				+ "&searchwd="
				+ encodeSpaces(this.keyword)
				+ "&sa="
				+ (this.currentPage <= 1 ? "" : "next"));
		this.urlBuffer.append("&ppage=" + this.currentPage);
		this.responseText = ((String) loadImageRef(this.requestTag,
				this.urlBuffer.toString(), true).get());

		// Items are replaced only when clearOnLoad is set; during load-more the same list reaches
		// getTuanList.
		if (this.clearOnLoad) {
			this.items = new ArrayList();
		}


		dataStore.getTuanList(responseText, items);
		// These counts decide the footer: pageCount > 1 adds it in TuanLoadCallback, and pageCount
		// equal to serverPage removes it in TuanMoreCallback.
		this.mainCount = AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(this.responseText, "maincnt"));
		this.pageCount = AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(responseText, "ppagecount"));
		this.serverPage = AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(this.responseText, "ppage"));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.life_search: {
			Bundle extras = new Bundle();
			extras.putString("suggtype", "groupon");
			startActivityNoAnim(LifeSearchActivity.class, extras);
			break;
		}
		case R.id.load_more:
			loadMore();
			break;
		// Reload from page 1. The footer is removed first because TuanLoadCallback adds it again
		// when pageCount > 1.
		case R.id.rightBtn:
			AppHelper.getInstance().setIntPref("page", 1);
			this.clearOnLoad = true;
			this.listView.removeFooterView(this.footerView);
			init();
			break;
		case R.id.menu:
			if (this.dialog4 != null)
				this.dialog4.show();
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuan);
		this.headerBar.setup(3, this);
		// The city comes from the "city" preference, with a fixed default.
		this.cityName = AppHelper.getInstance().getStringPref(
				"city", "广州");
		// Sets the "page" preference to currentPage, 1 at creation, so the first fetch requests
		// page 1.
		AppHelper.getInstance().setIntPref("page",
				this.currentPage);
		initLoadingView();
		// The footer is inflated once; its load_more layout and load_progress bar are kept for
		// loadMore and TuanMoreCallback.
		this.footerView = getLayoutInflater().inflate(R.layout.loadmore, null);
		this.loadMoreLayout = ((RelativeLayout) this.footerView
				.findViewById(R.id.load_more));
		this.progressBar12 = ((ProgressBar) this.footerView
				.findViewById(R.id.load_progress));
		this.listView = ((MyListView) findViewById(R.id.tuan_list));
		this.headerBar.getActionButton().setImageResource(R.drawable.fresh);
		this.headerBar.getActionButton().setOnClickListener(this);
		this.loadMoreLayout.setOnClickListener(this);
		this.listView.setOnItemClickListener(this);
		this.listView.setOnItemLongClickListener(this);
		this.listView.setOnRefreshListener(new TuanRefreshListener(this));
		this.listView.setOnScrollListener(new TuanScrollListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.dialog4 != null)
			this.dialog4.dismiss();
		// Signals taskRunner, the observable with which init and loadMore register their tasks.
		this.taskRunner.signalChange();
	}
}
