/*
 * Lists movies for the chosen city and today's date, with a now-showing tab and a coming-later tab
 * selected by laterMode. startLoadTask runs a MovieLoadTask registered with taskManager.
 * loadMovies builds a cache key and URL from city, date and mode, fetches the JSON and parses it
 * into movies, and refreshAdapter pushes that list to the adapter. Switching tabs clears the list
 * and starts a new load. onResume reloads when the "city" preference has changed and redraws when
 * boolean preference "1" has changed. Tapping a row opens the movie detail; a long press on the
 * now-showing tab offers item actions.
 */
package com.garvario.hd;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garvario.about.SwitchCityActivity;
import com.garvario.base.MyListView;
import com.garvario.service.DataStore;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskListener;
import com.garvario.task.TaskObservable;
import com.garvario.util.AppHelper;
import com.garvario.util.BaseActivity;
import com.garvario.util.GarvarioApp;
import com.garvario.util.LoadCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class MovieActivity extends BaseActivity {

	DataStore dataManager = DataStore.getInstance();

	/**
	 * Holds the value of boolean preference "1" from the last onResume, so a change made while
	 * away can be detected.
	 */
	private boolean lastTimeFlag = true;

	String movieJson = "";
	private String city = "";
	/**
	 * Today's date, set in init, sent in every list URL and passed to the detail and cinema
	 * screens.
	 */
	private String date = "";

	private RadioButton nowShowingButton;
	private RadioButton laterButton;

	private int year;
	private int month;
	private int day;
	MyListView listView;
	MovieListAdapter listAdapter;

	/**
	 * Set by loadMovies, so each city, date and tab combination is cached separately.
	 */
	String cacheKey = "";

	private AsyncLoadTask loadTask;
	public final String tag = "LifeItemActivity";

	/**
	 * When true, parsing replaces movies with a fresh list; when false, results are added to the
	 * existing list. startLoadTask sets it back to true when it replaces a running task.
	 */
	boolean resetList = true;

	boolean laterMode = false;

	List movies = new ArrayList();
	private StringBuffer urlBuilder = new StringBuffer("");

	/**
	 * Running load tasks are added here; signalChange is sent when a task is superseded and when
	 * the activity is destroyed.
	 */
	protected TaskObservable taskManager = new TaskObservable();

	int selectedIndex = 0;

	/**
	 * On a tab switch, the outgoing tab keeps currentIndex as its own nowShowingIndex or
	 * laterIndex.
	 */
	int currentIndex = 0;
	int nowShowingIndex = 0;
	int laterIndex = 0;

	private TaskListener taskListener = new MovieLoadListener(this);

	/**
	 * Clears the shared buffer and rebuilds it for the current mode, city and date. loadMovies
	 * reads urlBuilder directly after calling this, so the buffer contents matter rather than only
	 * the return value.
	 */
	String buildUrl(int paramInt) {
		this.urlBuilder.delete(0, this.urlBuilder.length());
		if (laterMode) {
			this.urlBuilder.append("http://www.garvario.com/latermovie.html?city="
					+ encodeSpaces(this.city) + "&date="
					+ encodeSpaces(this.date));
		} else {
			this.urlBuilder.append("http://www.garvario.com/movie.html?city="
					+ encodeSpaces(this.city) + "&date="
					+ encodeSpaces(this.date));
		}
		return this.urlBuilder.toString();
	}

	/**
	 * Each list row carries its movie data in text views inside its first child. This reads all of
	 * them into extras for MovieInfoActivity; diffday is converted to an int with lastIntIn.
	 */
	void openMovieInfo(LinearLayout paramLinearLayout) {
		Bundle localBundle = new Bundle();
		TextView localTextView1 = (TextView) paramLinearLayout.getChildAt(0)
				.findViewById(R.id.movie_opercode);
		TextView localTextView2 = (TextView) paramLinearLayout.getChildAt(0)
				.findViewById(R.id.movie_item_name);
		TextView localTextView3 = (TextView) paramLinearLayout.getChildAt(0)
				.findViewById(R.id.movie_item_score);
		TextView localTextView4 = (TextView) paramLinearLayout.getChildAt(0)
				.findViewById(R.id.tag_path);
		TextView localTextView5 = (TextView) paramLinearLayout.getChildAt(0)
				.findViewById(R.id.movir_level2);
		TextView localTextView6 = (TextView) paramLinearLayout.getChildAt(0)
				.findViewById(R.id.movie_level3);
		TextView localTextView7 = (TextView) paramLinearLayout.getChildAt(0)
				.findViewById(R.id.movie_actor);
		TextView localTextView8 = (TextView) paramLinearLayout.getChildAt(0)
				.findViewById(R.id.movie_cinemaoper);
		TextView localTextView9 = (TextView) paramLinearLayout.getChildAt(0)
				.findViewById(R.id.movie_dur);
		TextView localTextView10 = (TextView) paramLinearLayout.getChildAt(0)
				.findViewById(R.id.tag_cover);
		TextView localTextView11 = (TextView) paramLinearLayout.getChildAt(0)
				.findViewById(R.id.movie_item_diffday);
		TextView localTextView12 = (TextView) paramLinearLayout.getChildAt(0)
				.findViewById(R.id.movie_showdate);
		TextView localTextView13 = (TextView) paramLinearLayout.getChildAt(0)
				.findViewById(R.id.movie_item_media);
		TextView localTextView14 = (TextView) paramLinearLayout.getChildAt(0)
				.findViewById(R.id.movie_item_video);
		localBundle.putString("type", "modMovie");
		localBundle.putString("city", this.city);
		localBundle.putString("date", this.date);
		localBundle.putString("movieid", localTextView1.getText().toString());
		localBundle.putString("moviename", localTextView2.getText().toString());
		localBundle
				.putString("movierate", localTextView3.getText().toString());
		localBundle.putString("movieimg", localTextView4.getText().toString());
		localBundle.putString("movietype", localTextView5.getText().toString());
		localBundle
				.putString("moviedir", localTextView6.getText().toString());
		localBundle.putString("movieact", localTextView7.getText().toString());
		localBundle.putString("moviecinema", localTextView8.getText().toString());
		localBundle.putString("moviedur", localTextView9.getText().toString());
		localBundle.putString("largeimg", localTextView10.getText().toString());
		localBundle.putInt(
				"diffday",
				AppHelper.getInstance().lastIntIn(localTextView11.getText().toString()));
		localBundle.putString("releasedate", localTextView12.getText()
				.toString());
		localBundle.putString("videoname", localTextView13.getText().toString());
		localBundle.putString("is3d", localTextView14.getText().toString());

		this.startActivityNoAnim(MovieInfoActivity.class, localBundle);
	}

	/**
	 * Opens the cinema list for the row's movie, using only the id, name and the two image fields
	 * from the same hidden row views.
	 */
	void openCinemaList(LinearLayout paramLinearLayout) {
		Bundle localBundle = new Bundle();
		localBundle.putString("city", this.city);
		localBundle.putString("date", this.date);
		localBundle.putString("movieid", ((TextView) paramLinearLayout
				.getChildAt(0).findViewById(R.id.movie_opercode)).getText()
				.toString());
		localBundle.putString("moviename", ((TextView) paramLinearLayout
				.getChildAt(0).findViewById(R.id.movie_item_name)).getText()
				.toString());
		localBundle.putString("movieimg", ((TextView) paramLinearLayout
				.getChildAt(0).findViewById(R.id.tag_path)).getText()
				.toString());
		localBundle.putString("largeimg", ((TextView) paramLinearLayout
				.getChildAt(0).findViewById(R.id.tag_cover)).getText()
				.toString());
		this.startActivityNoAnim(MovieCinemaActivity.class, localBundle);
	}

	/**
	 * The dialog is built on getParent() so it attaches to the hosting activity. Labels are the
	 * keySet of the map built from the two arrays, so their order follows HashMap iteration. The
	 * same array goes to the listener, so positions still line up.
	 */
	private void showItemActions(LinearLayout paramLinearLayout) {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(
				getParent());
		localBuilder.setTitle("查看");
		HashMap localHashMap = AppHelper.getInstance().buildResourceMap(
				R.array.itemActions1Name, R.array.itemActions1Value);
		String[] items = (String[]) localHashMap.keySet().toArray(
				new String[localHashMap.size()]);
		localBuilder.setItems(items,new FilterOptionClickListener(this,localHashMap,items,paramLinearLayout));
		localBuilder.show();
	}

	/**
	 * Binds the list and tab buttons and computes today's date. Calendar.MONTH is zero-based (the
	 * third month returns 2), hence the month + 1.
	 */
	private void init() {
		this.listView = ((MyListView) findViewById(R.id.movieList));
		this.nowShowingButton = ((RadioButton) findViewById(R.id.playingMovie));
		this.laterButton = ((RadioButton) findViewById(R.id.laterMovie));

		this.listAdapter = new MovieListAdapter(GarvarioApp.instance.getApplicationContext());
		Calendar localCalendar = Calendar.getInstance();
		this.year = localCalendar.get(Calendar.YEAR);
		this.month = localCalendar.get(Calendar.MONTH);
		this.day = localCalendar.get(Calendar.DAY_OF_MONTH);
		this.date = year + "-" + getString2(month + 1) + "-"
				+ getString2(day);

		// Both tabs are greyed first, and then now-showing is highlighted as the starting tab.
		resetTabColors();
		this.nowShowingButton.setTextColor(Color.WHITE);
		this.listView.setOnItemClickListener(MovieActivity.this);
		this.listView.setOnItemLongClickListener(MovieActivity.this);
		this.nowShowingButton.setOnClickListener(MovieActivity.this);
		this.laterButton.setOnClickListener(MovieActivity.this);
		this.listView.setOnRefreshListener(new MovieRefreshCallback(this));
		this.listView.setOnScrollListener(new MovieActivityScrollListener(this));
	}

	private void resetTabColors() {
		this.nowShowingButton.setTextColor(Color.GRAY);
		this.laterButton.setTextColor(Color.GRAY);
	}

	/**
	 * The key is "rt_m" + city + date + "Y" or "N". For city C and date D in later mode, it is
	 * "rt_mCDY".
	 */
	final void loadMovies() {
		cacheKey = new StringBuilder("rt_m").append(this.city)
				.append(this.date)
				.append(this.laterMode ? "Y" : "N").toString();
		buildUrl(1);

		movieJson = (String) loadImageRef(
				cacheKey, urlBuilder.toString(), true).get();
		showCityChangeDialog(movieJson);
	}

	/**
	 * Parses the JSON into movies according to laterMode, and first swaps in a new empty list when
	 * resetList is set.
	 */
	final void showCityChangeDialog(String paramString) {
		if (resetList) {

			this.movies = new ArrayList();
		}
		this.dataManager.parseMovies(paramString, movies, laterMode);
	}

	/**
	 * The checked entry is the index stored under "movieSortDefValue", defaulting to "0". The
	 * labels are keys of a HashMap, so the same iteration-order caveat as showItemActions applies.
	 */
	private void showSortDialog() {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(
				getParent());
		localBuilder.setTitle(GarvarioApp.instance.getApplicationContext()
				.getResources().getString(R.string.title_sort_items));
		HashMap localHashMap = AppHelper.getInstance().buildResourceMap(
				R.array.movieSortValues, R.array.movieSortNames);
		String[] items = (String[]) localHashMap.keySet().toArray(
				new String[localHashMap.size()]);
		localBuilder.setSingleChoiceItems(items,
				getInteger(this.getPref(
						"movieSortDefValue", "0")).intValue(),  new SortOptionClickListener(this,localHashMap,items));
		localBuilder.show();
	}

	final void refreshAdapter() {
		listAdapter.setItems(movies);
	}

	/**
	 * If the previous task is still running, it is signalled through taskManager and dropped, and
	 * resetList is set so the new results replace the list. The new task is registered after
	 * execute so later signals reach it.
	 */
	private void startLoadTask() {

		if (loadTask != null
				&& loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			taskManager.signalChange();
			loadTask = null;
			resetList = true;
		}
		
		loadTask = new MovieLoadTask(this);
		loadTask.setTaskListener(taskListener);
		loadTask.execute(new RequestParams[0]);
		taskManager.addListener(loadTask);
	}
	
	LoadCallback pageHelper = new MovieDataCallback(this);

	/**
	 * Tab taps always recolour. They only clear the list and reload when the mode actually
	 * changes, and the departing tab's position is saved first.
	 */
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		default:
			break;
		case R.id.refresh:
			startLoadTask();
			break;
		case R.id.playingMovie:
			resetTabColors();
			this.nowShowingButton.setTextColor(Color.WHITE);
			if (laterMode) {
				laterMode = false;
				laterIndex = currentIndex;
				movies = new ArrayList();
				listAdapter.setItems(movies);
				// laterMode is already updated here, so the refresh timestamp key belongs to the
				// tab being opened.
				listView.finishRefresh(true,laterMode?"updtimeLaterMovie":"updtimeMovie");
				startLoadTask();
			}
			break;
		case R.id.laterMovie:
			resetTabColors();
			this.laterButton.setTextColor(Color.WHITE);
			if (!laterMode) {
				laterMode = true;
				nowShowingIndex = currentIndex;
				movies = new ArrayList();
				listAdapter.setItems(movies);
				listView.finishRefresh(true,laterMode?"updtimeLaterMovie":"updtimeMovie");
				startLoadTask();
			}
			break;
		}
	}

	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.mov_list);
		// The city preference must be read before the first load, because buildUrl and the cache
		// key use it.
		this.city = this.getPref("city", "广州");
		initLoadingView();
		init();
		startLoadTask();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		movies = null;
		// Signals registered tasks so a load still in flight is notified that the screen is gone.
		taskManager.signalChange();
	}

	public void onItemClick(AdapterView paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		LinearLayout localLinearLayout = (LinearLayout) paramView;
		switch (paramAdapterView.getId()) {
		default:
			break;
		case R.id.movieList:
			openMovieInfo(localLinearLayout);
			break;
		}
	}

	/**
	 * Item actions are offered only on the now-showing tab. Returning true consumes the long
	 * press, so onItemClick is not also fired for it.
	 */
	public boolean onItemLongClick(AdapterView paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		LinearLayout localLinearLayout = (LinearLayout) paramView;
		switch (paramAdapterView.getId()) {
		default:
			break;
		case R.id.movieList:
			if (!laterMode)
				showItemActions(localLinearLayout);
			break;
		}
		return true;
	}

	/**
	 * Item ids 1, 3 and 6 match those added in onPrepareOptionsMenu. Sorting and the preference
	 * toggle are ignored while a load is running.
	 */
	public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
		boolean flag = true;
		switch (paramMenuItem.getItemId()) {
		default:
			flag = super.onOptionsItemSelected(paramMenuItem);
			break;
		case 1:
        	startActivity(new Intent().setClass(this, SwitchCityActivity.class));
			break;
		case 3:
			if (loadTask.getStatus() != AsyncTask.Status.RUNNING)
				showSortDialog();
			break;
		case 6:
			if (loadTask.getStatus() != AsyncTask.Status.RUNNING) {
				// Flips preference "1" and then re-sets the adapter's items so the list redraws
				// under the new value.
				AppHelper.getInstance().setBoolPref("1",
						!AppHelper.getInstance().getBoolPref("1", true));
				listAdapter.setItems(movies);
			}
			break;
		}
		return flag;
	}

	/**
	 * The menu is rebuilt on each display. Sort appears only for now-showing, and item 6's label
	 * reflects the current value of preference "1".
	 */
	public boolean onPrepareOptionsMenu(Menu paramMenu) {
		paramMenu.clear();
		if (!laterMode) {
			paramMenu.add(0, 3, 0, R.string.menu_options_sort_items)
					.setIcon(android.R.drawable.ic_menu_sort_by_size);
		}
		paramMenu.add(0, 1, 0, R.string.menu_options_switch_city).setIcon(
				android.R.drawable.ic_menu_add);

		if (AppHelper.getInstance().getBoolPref("1", true)) {

			paramMenu
					.add(0, 6, 0, R.string.menu_options_shop_switch_off_only)
					.setIcon(
							android.R.drawable.ic_menu_upload_you_tube);
		} else {
			paramMenu.add(0, 6, 0, R.string.menu_options_shop_switch_on_only)
					.setIcon(
							android.R.drawable.ic_menu_upload_you_tube);
		}
		super.onCreateOptionsMenu(paramMenu);
		return true;
	}

	public void onResume() {
		super.onResume();
		// A non-empty city that differs from the stored preference means it was changed elsewhere,
		// so the list is replaced and reloaded.
		if ((!(this.city.equals("")))
				&& (!(this.city.equals(this.getPref("city", "广州"))))) {
			this.city = this.getPref("city", "广州");
			this.movies = new ArrayList();
			this.startLoadTask();
		}
		if (this.lastTimeFlag != AppHelper.getInstance().getBoolPref("1", true)) {
			listAdapter.setItems(movies);
		}
		// Updated after the comparison so that the next resume compares against the value seen
		// now.
		this.lastTimeFlag = AppHelper.getInstance().getBoolPref("1", true);
	}
}
