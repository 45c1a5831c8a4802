/*
 * Shows a paged list of performances in the stored city, filtered by time and type spinners.
 * onCreate restores the city and filter preferences, stores 1 as the "perpage" preference and
 * starts a list task. loadPage fetches the page named by that preference through loadImageRef, and
 * showCityChangeDialog parses both the items and the paging counters. resetList decides whether
 * the parse replaces the items or appends to them. loadMore runs a separate task that appends, and
 * changing a spinner saves the filter, resets state and restarts the list task. All tasks are
 * registered with taskManager, which onDestroy signals.
 */
package com.garvario.hd;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvario.about.SwitchCityActivity;
import com.garvario.base.MyListView;
import com.garvario.service.DataStore;
import com.garvario.service.TuanService;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskListener;
import com.garvario.task.TaskObservable;
import com.garvario.util.AppHelper;
import com.garvario.util.BaseActivity;
import com.garvario.util.DataCache;
import com.garvario.util.GarvarioApp;
import com.garvario.util.LoadCallback;

import java.util.ArrayList;
import java.util.List;

public class PerformanceActivity extends BaseActivity implements
		AdapterView.OnItemSelectedListener {

	MyListView listView;
  	PerformanceListAdapter adapter;  
 
	View footerView;
 	ProgressBar footerProgress;
 	private RelativeLayout loadMoreLayout;

  	DataStore dataStore = DataStore.getInstance();
 
	/**
	 * Last downloaded page; setupSpinners also builds the spinner categories from it.
	 */
	private String responseText = "";  
	private String cityName = "";  
	private String uid = "";  
	String expertType = "";  
	String expertTime = "";  
	private String url = ""; 
	/**
	 * Set to "rt_p" + cityName, e.g. city "广州" gives "rt_p广州"; onResume rebuilds it when the city
	 * changes.
	 */
	String cacheKey = "";
  	/**
  	 * Read from each response's "maincnt" value.
  	 */
  	private int mainCount = 0;
 	/**
 	 * pageCount and currentPage come from the response's "ppagecount" and "ppage" values.
 	 */
 	int pageCount = 0;
	int currentPage = 0;
 	int lastIndex = -1;
 
	/**
	 * Starts at 1, and onCreate copies it into the "perpage" preference.
	 */
	int page = 1;
	/**
	 * Last chosen spinner positions; onItemSelected reacts only when a position differs from
	 * these.
	 */
	private int timeSelection = 0;
    private int lastSelection = 0;
	private int typeSelection = 0; 
 	int timeIndex = 0;
 	int typeIndex = 0; 
  	/**
  	 * True makes the next parse start a new item list; loadMore sets it false so the parse
  	 * appends, and startListTask sets it true only when it interrupts a running list task.
  	 */
  	boolean resetList = true;  
  	/**
  	 * Image-mode preference value last applied; onResume compares it with the current preference.
  	 */
  	private boolean lastFlag = true;
	List items = new ArrayList();
 
  	private StringBuffer urlBuilder = new StringBuffer("");
 	protected TaskObservable taskManager = new TaskObservable(); 
 
 	private Spinner timeSpinner; 
	private Spinner middleSpinner; 
	private Spinner typeSpinner; 
	private LinearLayout filterLayout;  
 	private AsyncLoadTask listTask;
	private AsyncLoadTask moreTask;
 
	/**
	 * When true, a changed spinner selection reloads the list; when false, the next change only
	 * sets it back to true. resetState acts only while both are true.
	 */
	boolean ignoreTimeSelect = true;
 	boolean ignoreTypeSelect = true; 
	private TaskListener listTaskCallback = new PerformanceLoadCallback(this);
	private TaskListener moreTaskCallback = new PerformanceMoreCallback(this);
	
	private TextView spinnerLabel; 

	LoadCallback refreshListener = new PerformanceRefreshListener(this);

	/**
	 * Page 1 or lower sends an empty sa, higher pages send "next": pageIndex 3 ends in
	 * "&flag=Y&sa=next&ppage=3", and pageIndex 1 ends in "&sa=&ppage=1".
	 */
	String buildUrl(int pageIndex){
   	  	urlBuilder.delete(0, urlBuilder.length());		
		urlBuilder.append("http://www.cityguide.example/per2.html?city="+encodeSpaces(cityName)+"&time="+encodeSpaces(expertTime)
					+"&uid="+encodeSpaces(uid)
					+"&type="+encodeSpaces(expertType)
					+"&flag=Y&sa="+(pageIndex<=1?"":"next")+"&ppage=");
		urlBuilder.append(pageIndex); 
  	 return urlBuilder.toString();
  	}

	private void init(){
		// Inflated without a parent so it can serve as a list footer; resetState removes it.
		footerView = getLayoutInflater().inflate(R.layout.main_footer,
				null);
  		loadMoreLayout = (RelativeLayout) footerView.findViewById(R.id.layout_loadmore);
  		footerProgress = (ProgressBar) footerView.findViewById(R.id.pbX);
   		listView = (MyListView) findViewById(R.id.finelist);
		filterLayout = (LinearLayout) findViewById(R.id.layout_massageselect);
 	
		adapter =  new PerformanceListAdapter(GarvarioApp.instance.getApplicationContext());
		timeSpinner =   (Spinner) findViewById(R.id.timeSpinner);
		middleSpinner =   (Spinner) findViewById(R.id.middleSpinner);
		typeSpinner =   (Spinner) findViewById(R.id.typeSpinner); 
   		// The filter bar is shown with only the time and type spinners, and the middle one is
   		// hidden.
   		filterLayout.setVisibility(View.VISIBLE); 
		middleSpinner.setVisibility(View.GONE); 
		listView.setOnItemClickListener(this);
   		loadMoreLayout.setOnClickListener(this);
   
 		listView.setOnRefreshListener(new PerformanceReloadCallback(this));
		listView.setOnScrollListener(new PerformanceScrollListener(this));
	}
  	
	final void setupSpinners() {
 
		// Categories come from responseText under "perList", with an all-entries label first, and
		// the current filter value is passed in. Each call returns the spinner, so the listener
		// can be chained on.
		setupSpinner(R.id.timeSpinner,TuanService.getInstance()
						.getCategoryNames(responseText,"dyntime","全部时间","perList"),expertTime)
						.setOnItemSelectedListener(this); 
 
        setupSpinner(R.id.typeSpinner,TuanService.getInstance()
				.getCategoryNames(responseText,"dyntypename","全部类型","perList"),expertType)
				.setOnItemSelectedListener(this); 
    }
	
    final void loadPage() {
    	  	// The page comes from the "perpage" preference, not the page field. onCreate and
    	  	// resetState set it to 1.
    	  	page = AppHelper.getInstance().getIntPref("perpage", 1);   
   		// The fetched text is kept in responseText, which setupSpinners reuses.
   		responseText = (String) loadImageRef(cacheKey,buildUrl(page), true).get();
	   	showCityChangeDialog(responseText); 
    }
	 

	// parses the list items and the paging counters from the response
	final void showCityChangeDialog(String pre) {
		// With resetList false the parse adds to the existing items, which is how loadMore appends
		// the next page.
		if(resetList)
			items = new ArrayList();
   	 dataStore.parsePerformances(pre, items);
   	 // Each counter is read from the cached response by key and converted with toInteger.
   	 mainCount = AppHelper.getInstance()
   	 	.toInteger(DataCache.getInstance().getValue(pre,"maincnt")); 
	 pageCount = AppHelper.getInstance()
	   	 .toInteger(DataCache.getInstance().getValue(pre,"ppagecount")); 
	 currentPage = AppHelper.getInstance()
	   	 .toInteger(DataCache.getInstance().getValue(pre,"ppage")); 
	} 
  
    final void refreshAdapter(){
    	adapter.setItems(items);
     }

    private void resetState() {  
   	// The footer is dropped only when there are several pages and neither filter is suppressed.
   	if (pageCount > 1 && ignoreTimeSelect && ignoreTypeSelect) {			
			listView.removeFooterView(footerView);
 		}  
			
		// Clears the items and rewinds "perpage" to 1 so that the next load starts on the first
		// page.
		if(ignoreTimeSelect && ignoreTypeSelect){
 			items =  new ArrayList(); 	
			AppHelper.getInstance().setIntPref("perpage",1);
		}
	}
	
	
	 private void startListTask(){
      	// A running list task is signalled through taskManager and forgotten, and resetList is set
      	// true; a new task is started in every case.
      	if(listTask != null){
      		if(listTask.getStatus() == AsyncTask.Status.RUNNING){
      			taskManager.signalChange();
      			listTask = null;     
    		    resetList = true;
      		}
      	}
		listTask = new PerformanceReloadTask(this);   
		 
		listTask.setTaskListener(listTaskCallback);
		listTask.execute(new RequestParams[] { });
		taskManager.addListener(listTask);
   }

	 
    final void loadMore(){
      	// Runs only when no load-more task is active, so repeated footer clicks do not fetch the
      	// same page twice.
      	if(moreTask == null || moreTask.getStatus() != AsyncTask.Status.RUNNING){
      		resetList = false;
       		// Shows the footer spinner while the next page loads.
       		footerProgress.setVisibility(View.VISIBLE);
      		moreTask = new PerformanceLoadTask(this);
      		moreTask.setTaskListener(moreTaskCallback);
      		moreTask.execute(new RequestParams[0]); 
      		taskManager.addListener(moreTask);
      	} 
	}
	 

   @Override
    public void onClick(View v) {
     	  switch(v.getId()){ 
    		case R.id.btnHeaderRefresh:
 						   startListTask();
  		   		break; 
     		case R.id.layout_loadmore:
      			loadMore(); 
 		   		break; 
     	  } 
     }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.finelist);
 
		init();
  		initLoadingView();
  		
  		// The city comes from the "city" preference, with "广州" used when unset, and the cache key
  		// is built from it.
  		cityName = getPref("city", "广州");
  		cacheKey = "rt_p"+cityName;
   		// Restores the last chosen filters so the first request uses them.
   		expertTime = AppHelper.getInstance().getStringPref("lexpertime", "");
  	    expertType = AppHelper.getInstance().getStringPref("lexpertype", "");
   	    
  	    // page is 1 at this point, so the first load starts on page 1.
  	    AppHelper.getInstance().setIntPref("perpage",page);
 	     startListTask();
  	} 
   
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
 			menu.add(Menu.NONE, Menu.FIRST,
					Menu.NONE, R.string.menu_city).setIcon(
							android.R.drawable.ic_menu_add);
 			menu.add(Menu.NONE, 6,
					Menu.NONE, AppHelper.getInstance().getBoolPref("1", true)
					?R.string.menu_pic_mode:R.string.menu_normal_mode).setIcon(
							android.R.drawable.ic_menu_upload_you_tube);
  		super.onCreateOptionsMenu(menu);
  		return true;
	}
 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		items = null;
   		taskManager.signalChange();
	}
	 
	@Override
	public void onItemSelected(AdapterView parent, View v, int pos, long id) {
		String selectedItem = parent.getItemAtPosition(pos).toString();
 		switch(parent.getId()){   
	   	  case R.id.timeSpinner:
	  		// Reselecting the same position does nothing; the all-times label clears the time
	  		// filter, and any other label becomes the filter value.
	  		if(timeSelection != pos){   
	   			if("全部时间".equals(selectedItem)) 
	  				expertTime = ""; 
	  			else { 
	  	    			expertTime = selectedItem;
	  			}	 
		  		spinnerLabel = (TextView)v;
		  		spinnerLabel.setGravity(Gravity.CENTER);

	  		timeSelection = 0;
	  			resetState();
	  		// Saves the filter, then reloads or only re-arms according to ignoreTimeSelect.
	  		setPref("lexpertime",expertTime);
  	  		if(!ignoreTimeSelect)
	  		 	ignoreTimeSelect = true;
		  	else
	  			startListTask();
	  		}  
	  		// Records the position so that the next event can be compared against it.
	  		timeSelection = pos;
	  	break;
	   	 case R.id.typeSpinner:
		 	// Handled the same way as the time spinner, with the all-types label clearing the type
		 	// filter.
		 	if(typeSelection != pos){   
			  	if("全部类型".equals(selectedItem))
			  		expertType = "";
		  		else		  			
		  		   expertType =  selectedItem;
   	    			spinnerLabel = (TextView)v;
			 		spinnerLabel.setGravity(Gravity.CENTER);

		  		typeSelection = 0;
		  		resetState();
  		  		setPref("lexpertype",expertType);
  		  	  	if(!ignoreTypeSelect)
 		  		   ignoreTypeSelect = true;
  		  	  	else
		  			startListTask();
 			} 
			typeSelection = pos;
 		  	break;
	   	  }
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case 6: 
			// Assumes listTask is set, which onCreate ensures; the image mode flips only while no
			// list load runs.
			if(listTask.getStatus() != AsyncTask.Status.RUNNING){  	
			// Flips preference "1" and re-sets the items so the adapter redraws in the other mode.
			AppHelper.getInstance().setBoolPref("1", !AppHelper.getInstance().getBoolPref("1", true) );
			adapter.setItems(items);
 			 }
			handled = true;
			break;
		case Menu.FIRST:
			handled = true;
			startActivity(new Intent().setClass(this,
					SwitchCityActivity.class));
 			break; 
  		case 3:
			handled = true;
			if(listTask.getStatus() == AsyncTask.Status.RUNNING){  			
            }
 		break;
 	 	}
		if (!handled) {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	
 	
	   @Override
		public void onResume(){
			super.onResume();
			// reload when the stored city differs from the one shown
			if(!cityName.equals("") 
				&& !cityName.equals(getPref("city", "广州"))) {
				// Adopts the new city, rebuilds the cache key, rewinds "perpage" to 1 and reloads
				// from an empty list.
				cityName = getPref("city", "广州"); 
				cacheKey = "rt_p"+cityName;
				AppHelper.getInstance().setIntPref("perpage",1);
  				items = new ArrayList(); 
  				startListTask();
 			} 
 
			// Re-sets the adapter only when the image-mode preference differs from the value last
			// applied, then records the current value.
			if(lastFlag != AppHelper.getInstance().getBoolPref("1", true)){
				adapter.setItems(items);
 			 }
			lastFlag = AppHelper.getInstance().getBoolPref("1", true);
			
		}
}
