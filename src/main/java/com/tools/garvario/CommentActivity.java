/*
 * Shows a paged list of comments for one target, chosen by the intent's "type" extra: modMovie,
 * modLife, modTicket or modHotel. onCreate reads the type-specific ids, builds cacheKey, sets up
 * the views and starts a load task. init dispatches to the matching loader, which builds the
 * request URL for the current page, takes the response text from loadImageRef and hands it to
 * showCityChangeDialog. That method fills the shared comments list and the totalCount, pageCount
 * and currentPage counters, and refreshList passes the list to commentAdapter. Load and load-more
 * tasks are registered with taskManager.
 */
package com.tools.garvario;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.garvario.R;
import com.garvario.base.MyListView;
import com.garvario.base.MyTextView;
import com.garvario.life.LifeListAdapter;
import com.garvario.service.DataStore;
import com.garvario.service.DestTicketService;
import com.garvario.service.ShopService;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskListener;
import com.garvario.task.TaskObservable;
import com.garvario.util.AppHelper;
import com.garvario.util.BackClickListener;
import com.garvario.util.BaseActivity;
import com.garvario.util.DataCache;
import com.garvario.util.GarvarioApp;
import com.garvario.util.LoadCallback;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity{
	public final String tag = "LifeItemDetailActivity";

	/**
	 * Every started load or load-more task is added here; startLoadTask signals it before
	 * replacing a still-running load task.
	 */
	protected TaskObservable taskManager = new TaskObservable();

	private AsyncLoadTask loadTask;
	private TaskListener loadListener = new CommentPageCallback(this);
	private AsyncLoadTask moreTask;
	private TaskListener moreListener = new CommentMoreCallback(this);
	MyListView listView;

	private LinearLayout listContainer;
	int totalPages = 0;
	int pageCountHint = 0;

	/**
	 * When true, the next parsed page replaces the comment list instead of joining it;
	 * loadMoreComments clears it.
	 */
	boolean refreshRequested = false;
	/**
	 * Sent as ppage; values of 1 or less send an empty sa, larger ones send sa=next.
	 */
	int page = 1;

	ProgressBar progressBar13;
	private RelativeLayout footerLayout;
	View commentView;

	private int totalCount = 0;
	int pageCount = 0;
	LifeListAdapter commentAdapter;
	int currentPage = 0;
	List comments = new ArrayList();

	private ShopService lifeCommentParser = ShopService.getInstance();

	private DataStore movieCommentParser = DataStore.getInstance();
	private DestTicketService ticketHotelCommentParser = DestTicketService
			.getInstance();
	/**
	 * Reused for every request URL; each loader empties it before appending.
	 */
	StringBuffer urlBuilder = new StringBuffer("");
	private String responseText = "";

	private String shopLink = "";
	/**
	 * Built in onCreate from the target id, the text "comm" and the rootname extra; only the life
	 * and movie loaders pass it to loadImageRef.
	 */
	String cacheKey = "";
	/**
	 * Trimmed "type" extra; any value other than the four mod* names makes init load nothing and
	 * showCityChangeDialog parse nothing.
	 */
	private String commentType = "";
	private String city = "";
	private String date = "";
	private String movieId = "";
	private String sceneryId = "";
	private String hotelPgId = "";
	/**
	 * Id of whichever target the type selects; it stays empty for an unknown type.
	 */
	private String targetId = "";

	LoadCallback resultCallback = new CommentLoadListener(this);
	
	/**
	 * Runs one loader for the current page and type; the result lands in comments and the paging
	 * counters, not in a return value.
	 */
	final void init() {
		if (commentType.equals("modMovie")) {
			loadMovieComments();
		} else if (commentType.equals("modLife")) {
			loadLifeComments();
		} else if (commentType.equals("modTicket")) {
			loadTicketComments();
		} else if (commentType.equals("modHotel")) {
			loadHotelComments();
		}
	}

	/**
	 * Example: hotelPgId "42" on page 2 gives mobcomm.html?uniqueid=h_42&sa=next&ppage=2. An empty
	 * key goes to loadImageRef here rather than cacheKey.
	 */
	private void loadHotelComments() {
		urlBuilder.delete(0, urlBuilder.length());
		urlBuilder
				.append("http://www.cityguide.example/mobcomm.html?uniqueid=h_"
						+ hotelPgId
						+ "&sa="
						+ (page <= 1 ? "" : "next") + "&ppage=" + page);
		responseText = (String) loadImageRef(
				"", urlBuilder.toString(), true).get();
		showCityChangeDialog(responseText);
	}

	/**
	 * Same request shape as the hotel loader but with the tp_ prefix and sceneryId; page 1 gives
	 * uniqueid=tp_<id>&sa=&ppage=1.
	 */
	private void loadTicketComments() {
		urlBuilder.delete(0, urlBuilder.length());
		urlBuilder
				.append("http://www.cityguide.example/mobcomm.html?uniqueid=tp_"
						+ sceneryId + "&sa="
						+ (page <= 1 ? "" : "next") + "&ppage=" + page);
		responseText = (String) loadImageRef(
				"", urlBuilder.toString(), true).get();
		showCityChangeDialog(responseText);
	}
	
	// Parses a comment page response into the list and reads its paging counters.
	final void showCityChangeDialog(String responseText) {
		// A fresh list drops earlier pages; otherwise the parser receives the list that already
		// holds the pages loaded so far.
		if (refreshRequested)
			comments = new ArrayList();
		// Movie, ticket and hotel responses share DestTicketService's parser; only the life branch
		// uses ShopService. Every branch reads maincnt, ppagecount and ppage from the same
		// response.
		if (commentType.equals("modMovie")) {
			ticketHotelCommentParser.getDestInfoList(responseText, comments);
			totalCount = AppHelper.getInstance().toInteger(
					DataCache.getInstance().getValue(responseText,
							"maincnt"));
			pageCount = AppHelper.getInstance().toInteger(
					DataCache.getInstance().getValue(responseText,
							"ppagecount"));
			currentPage = AppHelper.getInstance().toInteger(
					DataCache.getInstance().getValue(responseText,
							"ppage"));
		} else if (commentType.equals("modLife")) {
			lifeCommentParser.getDetailList(responseText, comments);
			totalCount = AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(responseText,"maincnt"));
			pageCount = AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(responseText,"ppagecount"));
			currentPage = AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(responseText,"ppage"));
		} else if (commentType.equals("modTicket")) {
			ticketHotelCommentParser.getDestInfoList(responseText, comments);
			totalCount = AppHelper.getInstance().toInteger(
					DataCache.getInstance().getValue(responseText,"maincnt"));
			pageCount = AppHelper.getInstance().toInteger(
					DataCache.getInstance().getValue(responseText,"ppagecount"));
			currentPage = AppHelper.getInstance().toInteger(
					DataCache.getInstance().getValue(responseText,"ppage"));
		} else if (commentType.equals("modHotel")) {
			ticketHotelCommentParser.getDestInfoList(responseText, comments);
			totalCount = AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(responseText,"maincnt"));
			pageCount = AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(responseText,"ppagecount"));
			currentPage = AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(responseText,"ppage"));
		}
	}

	private void loadLifeComments() {
		urlBuilder.delete(0, urlBuilder.length());
		// Only the shop link goes through encodeSpaces; the page number is appended separately
		// after the ppage key.
		urlBuilder
				.append("http://www.cityguide.example/mobLifeDetail.html?&shoplink="
						+ encodeSpaces(shopLink)
						+ "&sa="
						+ (page <= 1 ? "" : "next") + "&ppage=");
		urlBuilder.append(page);
		responseText = (String) loadImageRef(cacheKey, urlBuilder.toString(),
				true).get();
		showCityChangeDialog(responseText);
	}

	private void loadMovieComments() {
		urlBuilder.delete(0, urlBuilder.length());
		// City, date and movie id each pass through encodeSpaces before being joined into the
		// query.
		urlBuilder.append("http://www.cityguide.example/movieinfo.html?city="
				+ encodeSpaces(city) + "&date="
				+ encodeSpaces(date) + "&movieid="
				+ encodeSpaces(movieId) + "&sa="
				+ (page <= 1 ? "" : "next") + "&ppage=" + page);
		responseText = (String) loadImageRef(cacheKey, urlBuilder.toString(),
				true).get();
		showCityChangeDialog(responseText);
	}

	private void startLoadTask() {
		// A still-running load task is signalled through taskManager and forgotten so the new one
		// replaces it; a finished one is simply overwritten.
		if (loadTask != null
				&& loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			taskManager.signalChange();
			loadTask = null;
		}
		loadTask = new CommentLoadTask(this);
		// The listener is attached before execute so CommentPageCallback is in place before the
		// task starts.
		loadTask.setTaskListener(loadListener);
		loadTask.execute(new RequestParams[0]);
		taskManager.addListener(loadTask);
	}

	final void loadMoreComments() {
		// Does nothing while a previous load-more task is still running, so repeated footer clicks
		// start at most one at a time.
		if (moreTask == null
				|| moreTask.getStatus() != AsyncTask.Status.RUNNING) {
			// Cleared so the page parsed for this request is not treated as a refresh that would
			// replace the list.
			refreshRequested = false;
			progressBar13.setVisibility(View.VISIBLE);
			moreTask = new CommentMoreTask(this);
			moreTask.setTaskListener(moreListener);
			moreTask.execute(new RequestParams[0]);
			taskManager.addListener(moreTask);
		}
	}

	private void initViews() {
		listView = (MyListView) findViewById(R.id.listview);
		listContainer = (LinearLayout) findViewById(R.id.list);
		// Inflated without a parent; its footerLayout takes clicks and its progress bar is shown
		// while more comments load.
		commentView = getLayoutInflater().inflate(R.layout.lvmore_item, null);
		footerLayout = (RelativeLayout) commentView
				.findViewById(R.id.footerLayout);
		progressBar13 = (ProgressBar) commentView
				.findViewById(R.id.progressBar);
		// Built from the application context held by GarvarioApp rather than from the activity.
		commentAdapter = new LifeListAdapter(GarvarioApp.instance
				.getApplicationContext());
		listView.setSelector(R.drawable.list_item_background);
		listView.setOnScrollListener(new CommentScrollListener(this));
		// Footer clicks reach this activity's onClick, which routes them to loadMoreComments.
		footerLayout.setOnClickListener(this);
	}

	final void refreshList() {
		// Passes the current comments list to the adapter; call it after a parse so the adapter
		// gets the updated list.
		commentAdapter.setItems(comments);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Refresh starts a new load task, replacing any still-running one.
		case R.id.goRefresh:
			startLoadTask();
			break;
		case R.id.footerLayout:
			loadMoreComments();
			break;
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment);
		ActionBar bar = (ActionBar) findViewById(R.id.bar);
		bar.setTitle("评论");
		bar.setHomeAction(new BackClickListener(this));
		// getExtras() is used without a null check, so the intent must carry extras, including
		// "type".
		commentType = AppHelper.getInstance().toTrimmedString(
				getIntent().getExtras().getString("type"));
		if (commentType.equals("modMovie")) {
			city = AppHelper.getInstance()
					.toTrimmedString(
							getIntent().getExtras().getString("city"));
			date = AppHelper.getInstance()
					.toTrimmedString(
							getIntent().getExtras().getString("date"));
			movieId = AppHelper.getInstance().toTrimmedString(
					getIntent().getExtras().getString("movieid"));
			targetId = movieId;
		} else if (commentType.equals("modLife")) {
			shopLink = AppHelper.getInstance().toTrimmedString(
					getIntent().getExtras().getString("shoplink"));
			// Life comments start from the counters in the intent; each parsed page updates them.
			totalCount = AppHelper.getInstance().toInteger(
					Integer.valueOf(getIntent().getExtras().getInt("totalcomm")));
			pageCount = AppHelper.getInstance().toInteger(
					Integer.valueOf(getIntent().getExtras().getInt("pagecomm")));
			targetId = shopLink;
		} else if (commentType.equals("modTicket")) {
			sceneryId = AppHelper.getInstance().toTrimmedString(
					getIntent().getExtras().getString("sceneryid"));
			targetId = sceneryId;
		} else if (commentType.equals("modHotel")) {
			// Unlike the other ids, the hotel id goes through encodeSpaces instead of
			// toTrimmedString.
			hotelPgId = encodeSpaces(getIntent().getExtras().getString("hotelpgid"));
			targetId = hotelPgId;
		}
		// Example: targetId "123" and rootname "city" give the key "123commcity".
		cacheKey = new StringBuilder(String.valueOf(targetId)).append("comm")
				.append(AppHelper.getInstance().toTrimmedString(getIntent().getExtras().getString("rootname")))
				.toString();
		// Views and adapter must exist before the first load task starts, hence this order.
		initLoadingView();
		initViews();
		startLoadTask();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the comment list and the last response text once the activity is destroyed.
		comments = null;
		responseText = "";
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The adapter is attached to the list only when MyTextView.isAutoSize() returns true;
		// otherwise the list is left as it is.
		if (MyTextView.isAutoSize()) {
			listView.setListAdapter(commentAdapter);
		}
	}

}
