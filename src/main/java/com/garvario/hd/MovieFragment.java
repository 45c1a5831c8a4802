/*
 * Shows a list of movies for the chosen city and today's date, switching between a current list
 * and an upcoming list with two radio buttons. Each load goes through loadMovies, which starts a
 * new ToggleFilterTask and registers it with taskManager. If a load is still running, it is
 * signalled and reloadPending is set so that parseResult starts a fresh list. loadFromCache builds
 * a cache key and URL from city, date and mode, then parses the fetched text into movies, which
 * refreshAdapter passes to the adapter. Mode and scroll positions live in int preferences that are
 * reset when the view is destroyed.
 */
package com.garvario.hd;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garvario.base.MyListView;
import com.garvario.service.DataStore;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskListener;
import com.garvario.task.TaskObservable;
import com.garvario.util.AppHelper;
import com.garvario.util.GarvarioApp;
import com.garvario.util.LoadCallback;
import com.garvario.util.ProgressFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MovieFragment extends ProgressFragment {
	private RadioButton rbNow;

	private RadioButton rbLater;

	/**
	 * Current movie entries; replaced by an empty list on a mode or city change and set to null
	 * when the view is destroyed.
	 */
	List movies;

	MyListView listView;

	MovieListAdapter listAdapter;

	DataStore dataSource = DataStore.getInstance();

	/**
	 * Last seen value of the boolean preference "1"; onResume re-sets the adapter items whenever
	 * that preference differs from this.
	 */
	private boolean cityChanged = true;

	private String lastResult = "";

	/**
	 * City read from the "city" preference; onResume reloads when the preference no longer matches
	 * this value.
	 */
	private String city = "";

	private String date = "";

	/**
	 * Reused buffer that buildUrl clears and refills; loadFromCache reads the URL from it after
	 * calling buildUrl.
	 */
	private StringBuffer urlBuffer = new StringBuffer("");

	/**
	 * Preference key under which saveScrollPosition stores the position while the current list is
	 * shown.
	 */
	String currKey = "MovieFragment:CURR_KEY_CONTENT";

	/**
	 * Preference key under which saveScrollPosition stores the position while the upcoming list is
	 * shown.
	 */
	String laterKey = "MovieFragment:LATER_KEY_CONTENT";

	/**
	 * Preference holding the selected mode: 0 for current movies, 1 for upcoming.
	 */
	private String radioKey = "MovieFragment:RB_KEY_CONTENT";

	private AsyncLoadTask loadTask;

	public final String tag = "LifeItemActivity";

	String cacheKey = "";

	/**
	 * Load tasks are registered here, and signalChange is sent when a running load is superseded
	 * or the view is destroyed.
	 */
	protected TaskObservable taskManager = new TaskObservable();

	int currentPos;

	/**
	 * Starts true so the first parse creates a fresh list instead of adding to a null one.
	 */
	boolean reloadPending = true;

	private TaskListener taskCallback = new MovieListLoadCallback(this);

	int savedNowPos = 0;

	int nowPos = 0;

	int laterPos = 0;

	/**
	 * Chooses the page in buildUrl, the Y/N suffix of the cache key and the mode passed to
	 * parseMovies.
	 */
	boolean laterMode = false;

	private View rootView = null;

	/**
	 * month is zero-based as returned by Calendar, so the date string adds one to it.
	 */
	private int year, month, day;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		city = getStringPref("city", "广州");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.common_list_layout, container,
				false);
		// Mode and positions are restored before initViews and loadMovies, because the mode picks
		// the highlighted radio and the URL.
		nowPos = getIntPref(laterKey, 0);
		laterPos = getIntPref(currKey, 0);
		laterMode = getIntPref(radioKey, 0) == 0 ? false : true;
		initViews(rootView, inflater);
		initViews(inflater);
		loadMovies();

		return rootView;
	}

	@Override
	public void onResume() {

		super.onResume();
		// A non-empty city whose preference has changed clears the list and reloads for the new
		// city.
		if (!city.equals("") && !city.equals(getStringPref("city", "广州"))) {
			city = getStringPref("city", "广州");
			movies = new ArrayList();

			loadMovies();
		}

		// The adapter is only re-set when preference "1" has flipped since the last resume.
		if (cityChanged != AppHelper.getInstance().getBoolPref("1", true))
			listAdapter.setItems(movies);
		cityChanged = AppHelper.getInstance().getBoolPref("1", true);

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
		// All three preferences go back to zero so that the next creation starts in current mode
		// at position zero.
		setIntPref(laterKey, 0);
		setIntPref(currKey, 0);
		setIntPref(radioKey, 0);
		movies = null;
		taskManager.signalChange();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.buttonRefresh:
			loadMovies();
			break;


		case R.id.rbNowMovie:
			resetRadioColors();
			rbNow.setTextColor(Color.WHITE);
			setIntPref(radioKey, 0);
			// Acts only when actually leaving upcoming mode. The list is emptied and the refresh
			// header closed before the new load, so old entries never show under the new mode.
			// Because laterMode is already false, the label passed is "updtimeMovie".
			if (laterMode) {
				laterMode = false;
				nowPos = currentPos;
				movies = new ArrayList();
				listAdapter.setItems(movies);
				listView.finishRefresh(true,
						laterMode ? "updtimeLaterMovie" : "updtimeMovie");
				loadMovies();
			}
			break;
		case R.id.rbLaterMovie:
			resetRadioColors();
			rbLater.setTextColor(Color.WHITE);
			setIntPref(radioKey, 1);
			// Mirror of the case above: acts only when entering upcoming mode, and the header
			// label becomes "updtimeLaterMovie".
			if (!laterMode) {
				laterMode = true;
				laterPos = currentPos;
				movies = new ArrayList();
				listAdapter.setItems(movies);
				listView.finishRefresh(true,
						laterMode ? "updtimeLaterMovie" : "updtimeMovie");
				loadMovies();
			}
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		// The clicked item must be a LinearLayout whose first child holds the TextViews that
		// openMovieDetail reads.
		LinearLayout ll = (LinearLayout) view;
		switch (parent.getId()) {
		case R.id.movieList:
			openMovieDetail(ll);
			break;
		}
	}

	private void loadMovies() {

		// Before a replacement is started, a task still running is announced through taskManager
		// and dropped, and reloadPending is raised.
		if (loadTask != null
				&& loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			taskManager.signalChange();
			loadTask = null;
			reloadPending = true;
		}
		loadTask = new ToggleFilterTask(this);
		loadTask.setTaskListener(taskCallback);
		// Each call starts a new task with an empty parameter array and then registers it with
		// taskManager.
		loadTask.execute(new RequestParams[0]);
		taskManager.addListener(loadTask);
	}

	final void saveScrollPosition() {
		if (laterMode)
			setIntPref(laterKey, currentPos);
		else
			setIntPref(currKey, currentPos);
	}

	private void initViews(LayoutInflater inflater) {

		listView = (MyListView) rootView.findViewById(R.id.movieList);
		rbNow = (RadioButton) rootView.findViewById(R.id.rbNowMovie);
		rbLater = (RadioButton) rootView.findViewById(R.id.rbLaterMovie);
		listAdapter = new MovieListAdapter(GarvarioApp.instance.getApplicationContext());
		// For example, month index 2 and day 5 are padded to "03" and "05", giving a date of the
		// form year-03-05.
		Calendar rightNow = Calendar.getInstance();
		year = rightNow.get(Calendar.YEAR);
		month = rightNow.get(Calendar.MONTH);
		day = rightNow.get(Calendar.DAY_OF_MONTH);
		date = year + "-" + AppHelper.getInstance().padTwoDigits(month + 1) + "-" + AppHelper.getInstance().padTwoDigits(day);
		// Both radios are greyed first, then the one for the restored mode is whitened.
		resetRadioColors();
		if (!laterMode)
			rbNow.setTextColor(Color.WHITE);
		else
			rbLater.setTextColor(Color.WHITE);
		listView.setOnItemClickListener(this);
		rbNow.setOnClickListener(this);
		rbLater.setOnClickListener(this);
		rootView.findViewById(R.id.buttonRefresh).setOnClickListener(this);
		listView.setOnRefreshListener(new MovieReloadCallback(this));
		listView.setOnScrollListener(new MovieScrollListener(this));

	}

	private void openMovieDetail(LinearLayout ll) {

		Bundle b = new Bundle();
		// Every detail value is read back from the text of views inside the clicked item's first
		// child, not from the movies list.
		TextView tvMovieId = (TextView) ll.getChildAt(0)
				.findViewById(R.id.movie_opercode);
		TextView tvMovieName = (TextView) ll.getChildAt(0)
				.findViewById(R.id.movie_item_name);

		TextView tvMovieRate = (TextView) ll.getChildAt(0)
				.findViewById(R.id.movie_item_score);
		TextView tvMovieImg = (TextView) ll.getChildAt(0)
				.findViewById(R.id.tag_path);
		TextView tvMovieType = (TextView) ll.getChildAt(0)
				.findViewById(R.id.movir_level2);
		TextView tvMovieDir = (TextView) ll.getChildAt(0)
				.findViewById(R.id.movie_level3);
		TextView tvMovieAct = (TextView) ll.getChildAt(0)
				.findViewById(R.id.movie_actor);
		TextView tvMovieCinema = (TextView) ll.getChildAt(0)
				.findViewById(R.id.movie_cinemaoper);
		TextView tvMovieDur = (TextView) ll.getChildAt(0)
				.findViewById(R.id.movie_dur);
		TextView tvLargeImg = (TextView) ll.getChildAt(0)
				.findViewById(R.id.tag_cover);
		TextView tvDiffDay = (TextView) ll.getChildAt(0)
				.findViewById(R.id.movie_item_diffday);
		TextView tvReleaseDate = (TextView) ll.getChildAt(0)
				.findViewById(R.id.movie_showdate);
		TextView tvVideoName = (TextView) ll.getChildAt(0)
				.findViewById(R.id.movie_item_media);
		TextView tvIs3D = (TextView) ll.getChildAt(0)
				.findViewById(R.id.movie_item_video);

		b.putString("type", "modMovie");
		// City and date go along so the detail screen uses the same city and day as this list.
		b.putString("city", city);
		b.putString("date", date);
		b.putString("movieid", tvMovieId.getText().toString());
		b.putString("moviename", tvMovieName.getText().toString());
		b.putString("movierate", tvMovieRate.getText().toString());
		b.putString("movieimg", tvMovieImg.getText().toString());
		b.putString("movietype", tvMovieType.getText().toString());

		b.putString("moviedir", tvMovieDir.getText().toString());
		b.putString("movieact", tvMovieAct.getText().toString());
		b.putString("moviecinema", tvMovieCinema.getText().toString());
		b.putString("moviedur", tvMovieDur.getText().toString());
		b.putString("largeimg", tvLargeImg.getText().toString());
		// The day-difference text is reduced to an int through lastIntIn before it is stored.
		b.putInt("diffday", AppHelper.getInstance().lastIntIn(
				tvDiffDay.getText().toString()));
		b.putString("releasedate", tvReleaseDate.getText().toString());
		b.putString("videoname", tvVideoName.getText().toString());
		b.putString("is3d", tvIs3D.getText().toString());
		this.startActivityWithExtras(MovieInfoActivity.class, b);

	}

	final void refreshAdapter() {
		listAdapter.setItems(movies);
	}

	String buildUrl(int pageNumber) {
		// The buffer is emptied first; otherwise each call would append to the previous URL.
		urlBuffer.delete(0, urlBuffer.length());
		// The page name depends on laterMode, and both city and date pass through encodeSpaces.
		if (laterMode)
			urlBuffer.append("http://www.portal.example/" + "latermovie.html"
					+ "?city=" + encodeSpaces(city) + "&date=" + encodeSpaces(date));
		else
			urlBuffer.append("http://www.portal.example/" + "movie.html" + "?city="
					+ encodeSpaces(city) + "&date=" + encodeSpaces(date));
		return urlBuffer.toString();
	}

	void parseResult(String json) {

		// When a reload is pending, parsing goes into a new list; otherwise parseMovies receives
		// the existing one.
		if (reloadPending) {
			movies = new ArrayList();

		}

		dataSource.parseMovies(json, movies, laterMode);

	}

	private void resetRadioColors() {
		rbNow.setTextColor(Color.GRAY);

		rbLater.setTextColor(Color.GRAY);

	}

	final void loadFromCache() {
		// For city "A", date "D" and upcoming mode, the key is "rt_mADY"; the current mode ends in
		// "N" instead.
		String currType = laterMode ? "Y" : "N";

		// cache key: city, date and whether upcoming movies are shown
		cacheKey = "rt_m" + city + date + currType;
		// The returned string is not kept; the URL is read from urlBuffer on the next line.
		buildUrl(1);
		// The value from loadImageRef's get() is cast to String, kept in lastResult and parsed
		// into movies.
		lastResult = (String) loadImageRef(cacheKey, urlBuffer.toString(), true).get();
		parseResult(lastResult);
	}

	LoadCallback scrollListener = new MovieRefreshListener(this);

}
