/*
 * Hosts the detail screen for one movie as a tab activity. onCreate reads the city, date, movie
 * id, day offset and name from the extras, then setupShareBar fills the share parameters and adds
 * a share action to the action bar. It then copies the movie extras into infoIntent, and setupTabs
 * adds one tab whose content is InfoActivity. onClick opens the cinema list for this movie, opens
 * the play-time page through ReviewLoader, or closes a dialog.
 */
package com.garvario.hd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.garvario.base.ActionBarListener;
import com.garvario.base.BaseTabActivity;
import com.garvario.base.TabBarHelper;
import com.garvario.util.AnimationTabHost;
import com.garvario.util.AppHelper;
import com.garvario.util.GarvarioApp;
import com.garvario.util.ReviewLoader;
import com.markupartist.android.widget.ActionBar;
import com.markupartist.android.widget.ActionBar.IntentAction;
import com.tools.garvario.InfoActivity;

import java.util.Date;
import java.util.HashMap;

  public class MovieInfoActivity extends BaseTabActivity { 
	 
	private final String tag = "MovieInfoActivity";
  
	private RadioButton defaultTabButton;

	private LinearLayout shareLayout;
	private AnimationTabHost tabHost;
 	private Intent infoIntent; 

	/**
	 * Read from the "diffday" extra; any value above 0 becomes the flag "1", otherwise "0", both
	 * in the share parameters and in the play-time URL.
	 */
	private int diffDay = 0;
	private String city = "";
	private String date = "";
	private String movieId = "";
	/**
	 * Built as "rt_m" + city + date, the same key pattern MovieCinemaActivity uses, and passed to
	 * InfoActivity as "rootname".
	 */
	private String rootName = "";
	private String movieName = "";
	/**
	 * Key-value pairs that createShareIntent turns into the share intent.
	 */
	private HashMap shareParams = new HashMap(); 
	private int pendingTab = 0;
	private TabBarHelper shareHelper = new TabBarHelper();
	private ActionBar actionBar = null;
		 
	private void setupShareBar() {
		
   		// Sets up the bar with 4 and this activity; the bar's third button reports clicks to
   		// onClick.
   		shareHelper.setup(4, this);
   		shareHelper.getThirdButton().setOnClickListener(this);
  
		shareParams.put("type", "movie");
		shareParams.put("uniqueid",movieId ); 
		// For example, diffDay 2 gives "1" and diffDay 0 gives "0".
		shareParams.put("sharelatermv",diffDay>0?"1":"0");
	    shareParams.put("sharecity", city);
	    // The share date is today's date formatted by AppHelper, not the date extra.
	    shareParams.put("sharedate",AppHelper.getInstance().formatDate(new Date()));
  	    shareParams.put("name",getIntent().getExtras().getString("moviename"));
  	    shareParams.put("sharedur",getIntent().getExtras().getString("moviedur"));
  	    shareParams.put("shareact",getIntent().getExtras().getString("movieact"));
  
 		// setupTabs later reassigns tabHost from getTabHost.
 		tabHost = (AnimationTabHost) findViewById(android.R.id.tabhost);
 		shareLayout = (LinearLayout) findViewById(R.id.layout_call);
		// Every share parameter must already be in the map, since the intent is built from it
		// here.
		Intent shareIntent= AppHelper.getInstance().createShareIntent(shareParams);
	 
		IntentAction satAct = new IntentAction(this, shareIntent, 
				R.drawable.ic_action_share);
   		actionBar.addAction(satAct);
   		
	}
 
 	
	/**
	 * Builds a tab from a tag, a label string resource, an icon drawable resource and the intent
	 * that supplies the tab content.
	 */
	private TabHost.TabSpec createTabSpec(String tag, int resLabel,
			int resIcon, Intent content) { 
		
		return tabHost.newTabSpec(tag)
				.setIndicator(getString(resLabel),
						getResources().getDrawable(resIcon))
				.setContent(content);
 
	}
	 
	private void initPlaceholder() {
 	}

	private void setupTabs() {
 
  		tabHost = (AnimationTabHost) getTabHost();
  		 
  		// The only tab uses tag "0" and shows infoIntent, so infoIntent must be built before this
  		// runs.
  		tabHost.addTab(createTabSpec(Integer.toString(0), R.string.tab_info,
				R.drawable.ic_tab_drink, infoIntent));
	} 
  
   	@Override
   	public String lookupValue(Object o) {
 		// Trims the value through AppHelper; used for the city, date, movie id and image extras.
 		return AppHelper.getInstance().toTrimmedString(o);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// request code 0 marks the app state for a refresh
		if(requestCode == 0) {
			GarvarioApp.instance.needRefresh = true;
		}
	}
   	

	@Override
	public void onClick(View v) {
		Bundle extras = new Bundle();
  		switch(v.getId()){
  			// Passes the already trimmed city, date and id to the cinema list screen.
  			case R.id.btnMovieCinema:   		
	    			extras.putString("city", city);
	    			extras.putString("date", date);	
	    			extras.putString("movieid", movieId);
	    			extras.putString("moviename", movieName);	
 		    		extras.putString("movieimg",lookupValue(getIntent().getExtras().getString("movieimg"))); 
	    			startActivityWithExtras(MovieCinemaActivity.class, extras); 
	    			break;  
	    		case R.id.btnMoviePlaytime:   		
	    			// Builds the play-time URL from movieId, city, date and the day flag, and
	    			// passes it to openComment with four empty strings.
	    			ReviewLoader.getReviewLoader().openComment(this, this.movieId, this.movieName,
	    					AppHelper.getInstance().getMovieTimeUrl(movieId, city, date, diffDay>0?"1":"0"),
	    					"","","","" );
	    			break;  
	    		case R.id.btnDialogClose:  
	  		   	dismissDialog();
	    			break;  
   		}
   	 
 	}

 	
	@Override
	public void onRestart() {
		super.onRestart();
 	}
 	  

 
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.movieinfo);
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		
		actionBar.setTitle(getIntent().getExtras().getString("moviename"));
  		// The home action goes to ActionBarListener, bound to this activity.
  		actionBar.setHomeAction(new ActionBarListener(this));
 
  		city = lookupValue(getIntent().getExtras().getString("city"));
  		date = lookupValue(getIntent().getExtras().getString("date"));
  		movieId =  lookupValue(getIntent().getExtras().getString("movieid"));
  		// getInt yields 0 when the extra is missing, which makes the day flag "0".
  		diffDay = getIntent().getExtras().getInt("diffday");
   		rootName = "rt_m" + city + date;
  		movieName = getIntent().getExtras().getString("moviename");
  		
   		// Must come after city, movieId and diffDay are set and after actionBar is found, since it
   		// reads all of them.
   		setupShareBar();
    	
   		Bundle extras = new Bundle();
  		extras.putString("type", "modMovie");
  		extras.putString("city", city);
   		extras.putString("movieid", movieId); 
 		extras.putString("date", date);	
   		extras.putString("movieid", movieId); 
  		extras.putString("moviename", getIntent().getExtras().getString("moviename"));
  		extras.putString("movierate", getIntent().getExtras().getString("movierate"));
  		extras.putString("movieimg",lookupValue(getIntent().getExtras().getString("movieimg")));
  		extras.putString("movietype", getIntent().getExtras().getString("movietype"));
  		extras.putString("moviedir", getIntent().getExtras().getString("moviedir"));
  		extras.putString("movieact", getIntent().getExtras().getString("movieact"));
  		extras.putString("moviecinema", getIntent().getExtras().getString("moviecinema"));
  		extras.putString("moviedur", getIntent().getExtras().getString("moviedur"));
  		extras.putString("videoname", getIntent().getExtras().getString("videoname"));
 		extras.putString("releasedate", getIntent().getExtras().getString("releasedate"));
  		extras.putString("is3d", getIntent().getExtras().getString("is3d"));
  		extras.putString("rootname", rootName);
  		extras.putInt("diffday", diffDay);
 		// InfoActivity receives every movie field plus rootname and diffday.
 		infoIntent = new Intent(this, InfoActivity.class);
 		infoIntent.putExtras(extras);

 		defaultTabButton = ((RadioButton) findViewById(R.id.btnMovieInfo));       
		initPlaceholder();
 		// Runs last because it needs infoIntent.
 		setupTabs();
 
 	}
 
 }
