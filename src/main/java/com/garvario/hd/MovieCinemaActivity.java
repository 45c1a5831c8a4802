/*
 * Shows the cinemas playing one movie for a city and date taken from the intent extras. onCreate
 * builds a cache key from those values, then init wires the list and sort buttons and posts
 * initRunnable, and startLocate shows a progress dialog and posts locateRunnable. startLoadTask
 * runs a MovieCinemaLoadTask, with taskCallback, whenever none is running. fetchCinemas downloads
 * the cinema page into responseText and parses it into cinemas, and refreshCinemaList hands that
 * list to the adapter. Changing the sort stores the choice and re-parses the kept responseText
 * without a new download.
 */
package com.garvario.hd;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garvario.service.DataStore;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.Notifier;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskListener;
import com.garvario.task.TaskObservable;
import com.garvario.util.AppHelper;
import com.garvario.util.BackClickListener;
import com.garvario.util.BaseActivity;
import com.garvario.util.GarvarioApp;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MovieCinemaActivity extends BaseActivity {

	ListView listView;
	TextView noticeView;  
	CinemaListAdapter cinemaAdapter;
  	
	private RadioButton sortDefaultButton; 
	private RadioButton sortAltButton; 
	private AsyncLoadTask loadTask;

	/**
	 * Shared DataStore instance that parses the raw response text into cinema entries.
	 */
	private DataStore cinemaStore = DataStore.getInstance();
	/**
	 * Last downloaded response, kept so that a sort change can be re-parsed without going back to
	 * the network.
	 */
	private String responseText = "";
	/**
	 * Set in onCreate as "rt_m" + city + date, e.g. city "x" and date "y" give "rt_mxy"; passed to
	 * loadImageRef along with the URL.
	 */
	private String cacheKey = "";
	private String city = "";
	private String date = "";
	private String movieId = "";
 
	String selectedCinema = "";
	String pendingValue = "";
	
	public final String tag = "MovieCinemaActivity";

	/**
	 * Replaced by a fresh list before each re-parse, so entries from an earlier parse are not
	 * mixed in.
	 */
	private List cinemas = new ArrayList();

	/**
	 * Reused for every URL build; fetchCinemas empties it first.
	 */
	private StringBuffer urlBuilder = new StringBuffer("");
	/**
	 * Each started load task is registered here, so that onDestroy can signal them all through
	 * signalChange.
	 */
	protected TaskObservable taskManager = new TaskObservable();
	 
	int locateTimeout = 4000;

	int loadTimeout = 3000;
	 
	protected Handler locateHandler = new Handler();
	protected Handler loadHandler = new Handler();


	private ActionBar actionBar = null;
	
	/**
	 * Passed to each new load task, which reports back to it.
	 */
	private TaskListener taskCallback = new MovieLoadCallback(this); 
	
	// stores the chosen sort order and re-parses the cached response
	final void showCityChangeDialog(String newpre) {
		setPref("cinemaSortDefValue", newpre);
		cinemas = new ArrayList();
		cinemaStore.parseCinemas(responseText, cinemas, "");
		refreshCinemaList();
	} 
	
	/**
	 * True only once selectedCinema holds a non-empty value.
	 */
	final boolean hasCinemaSelection() {
		return ! selectedCinema.equals("");
	}
	
 	/**
 	 * Greys both buttons; each caller then whitens the chosen one, so only one sort button stays
 	 * highlighted.
 	 */
 	private void resetSortButtons() {
  		sortDefaultButton.setTextColor(Color.GRAY);
		sortAltButton.setTextColor(Color.GRAY);
  	}
	 
	final void refreshCinemaList() {
		cinemaAdapter.setItems(cinemas);
	}	 
	 
	Runnable initRunnable = new MoviePositionUpdater(this);

	private void init() {
		listView = (ListView) findViewById(R.id.moviecinemalist);  
		noticeView = (TextView) findViewById(R.id.noticeview);   
		sortDefaultButton = (RadioButton) findViewById(R.id.rdoSortDef);
		sortAltButton = (RadioButton) findViewById(R.id.rdoSortAlt); 
	 	// Removing before posting keeps repeated init calls from queuing initRunnable twice; it
	 	// runs after 100 ms.
	 	loadHandler.removeCallbacks(initRunnable);
 	 	loadHandler.postDelayed(initRunnable,
				100);
	 
		cinemaAdapter = new CinemaListAdapter(GarvarioApp.instance.getApplicationContext());
	  
		sortDefaultButton.setOnClickListener(this);
		sortAltButton.setOnClickListener(this);
  		// The default button starts highlighted whatever the stored sort preference is.
  		sortDefaultButton.setTextColor(Color.WHITE);
	}
 
  
	Runnable locateRunnable = new MovieStatusChecker(this);
	private void startLocate() {
		Notifier.create(1, this).showProgress(getString(R.string.loc_title),
				"正在定位，请稍候...");
		// Same remove-then-post pattern as init, so only one pending locateRunnable exists.
		locateHandler.removeCallbacks(locateRunnable);
		locateHandler.postDelayed(locateRunnable, 100);

	}
  
	 final void startLoadTask() {

      	// A new task starts only when there is none yet or the previous one is not running, so
      	// repeated refresh clicks do not overlap loads.
      	if(loadTask == null || loadTask.getStatus() != AsyncTask.Status.RUNNING){
        	  loadTask = new MovieCinemaLoadTask(this);
        	  loadTask.setTaskListener(taskCallback);
        	  loadTask.execute(new RequestParams[0]);
        	  // Registering the task lets onDestroy reach it through signalChange.
        	  taskManager.addListener(loadTask);
      	  } 
    }  

    final void fetchCinemas() {  
 		urlBuilder.delete(0, urlBuilder.length());		
		// The query takes city, date and movieId, each passed through encodeSpaces again.
		urlBuilder.append("http://www.cityguide.example/cinema.html?city="+encodeSpaces(city)+"&date="+encodeSpaces(date)+"&movieid="+encodeSpaces(movieId));      	  
  	   
		// The result is cast to String and kept in responseText, so the sort buttons can re-parse
		// it later.
		responseText = (String) loadImageRef(cacheKey,
				urlBuilder.toString(), true).get();
    	  cinemaStore.parseCinemas(responseText, cinemas,"");    	   
    }	  	 
    
    private void showSortDialog() {
 		AlertDialog.Builder b = new AlertDialog.Builder(MovieCinemaActivity.this);
		b.setTitle(GarvarioApp.instance.getApplicationContext()
				.getResources().getString(R.string.sort_title));
		HashMap hm = AppHelper.getInstance().buildResourceMap(R.array.sort_names,
				R.array.sort_values);

		// The labels are taken from the map's key set; the same array and map go to
		// MovieChoiceListener.
		String[] keys = (String[]) hm.keySet().toArray(new String[hm.size()]);
		b.setSingleChoiceItems(
				keys, getInteger(getPref("cinemaSortDefValue", "0")),
				new MovieChoiceListener(this,hm,keys));
		b.show();
    }
    @Override
    public void onClick(View v) {
	    	// Sort buttons store "0" or "1" as the sort value; the header refresh button starts a
	    	// load.
	    	switch(v.getId()){
	    		case R.id.rdoSortDef:
	       		resetSortButtons(); 
	      		sortDefaultButton.setTextColor(Color.WHITE); 
	      		showCityChangeDialog("0");
	          break;
	    		case R.id.rdoSortAlt:
	        	resetSortButtons(); 
	      		sortAltButton.setTextColor(Color.WHITE);  
	      		showCityChangeDialog("1"); 
	          break;       
	    		case R.id.btnHeaderRefresh:
		  		startLoadTask();
	          break; 
	    	}	     	          
    } 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.moviecinemalist);
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitle("播放 " + getIntent().getExtras().getString("moviename") + " 的影院");
		actionBar.setHomeAction(new BackClickListener(this));

		// getExtras must be non-null here; each value goes through encodeSpaces before being
		// stored.
		city = encodeSpaces(getIntent().getExtras().getString("city"));
		date = encodeSpaces(getIntent().getExtras().getString("date"));
		movieId = encodeSpaces(getIntent().getExtras().getString("movieid"));
  		
		cacheKey = "rt_m" + city + date;
 
		// initLoadingView runs first, then init finds the views that startLocate's work relies on.
		initLoadingView();
   		init();
  		startLocate();
 	} 

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
 			// Item id 3 is the one handled in onOptionsItemSelected.
 			menu.add(Menu.NONE, 3, Menu.NONE,
					R.string.menu_sort).setIcon(
							android.R.drawable.ic_menu_sort_by_size);
 	 	
		super.onCreateOptionsMenu(menu);
		return true;
	}

  	@Override
	protected void onDestroy() {
		super.onDestroy();
  		// Signals every registered task, then drops the list and cancels the pending initRunnable.
  		taskManager.signalChange();
  		cinemas = null;
 		
 		loadHandler
 			.removeCallbacks(initRunnable);
	}
  
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		
 		case 3:
			handled = true;
			// The item counts as handled even when a running load suppresses the dialog.
			if(loadTask == null || loadTask.getStatus() != AsyncTask.Status.RUNNING)
 				showSortDialog();
		  	break;
 		}
		// Unmatched items fall back to the base class.
		if (!handled) {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	} 
  
}
