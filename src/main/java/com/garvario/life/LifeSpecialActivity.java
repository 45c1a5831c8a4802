/*
 * Shows local specialties in an expandable list that loads page by page in the background.
 * SpecialInitTask and SpecialMoreTask both call loadData, which builds the page URL, takes the
 * response from loadImageRef(...).get() keyed by cacheKey, and parses it into groupList and
 * childList. needReset decides whether parsing starts fresh lists or appends to the current ones.
 * Both tasks are registered with taskManager, whose signalChange runs when a running first load is
 * replaced and when the screen is destroyed. The page number travels through the shared page
 * preference.
 */
package com.garvario.life;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.garvario.R;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskListener;
import com.garvario.task.TaskObservable;
import com.garvario.util.BaseActivity;
import com.garvario.service.ShopService;
import com.garvario.util.AppHelper;
import com.garvario.util.DataCache;
import com.garvario.util.GarvarioApp;
import com.garvario.util.LoadCallback;
import com.garvario.util.BackClickListener;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LifeSpecialActivity extends BaseActivity{
	private AsyncLoadTask moreTask ;
	private AsyncLoadTask initTask ;
	private ShopService parser=ShopService.getInstance();
	private RelativeLayout moreLayout;
	private int pageOffset=0;
	ProgressBar progressBar6;
	ExpandableListView listView;
	View footerView;
	LifeSpecialExpandableAdapter adapter;
	int groupIndex=0;
	int childIndex=0;
	int page=1;
	private int pageCount=0;
	private String city="";
	String cacheKey="";
	String response="";
	private StringBuffer urlBuilder=new StringBuffer("");
	private StringBuffer groupBuilder=new StringBuffer("");
	boolean needReset=true;
	List groupList=new ArrayList();
	List childList=new ArrayList();
	protected TaskObservable taskManager = new TaskObservable();
	private TaskListener initListener=new LifeSpecialFirstLoadCallback(this);
	private TaskListener moreListener=new LifeSpecialPageCallback(this);
	LoadCallback loadListener=new LifeSpecialSearchListener(this);

	/**
	 * Clears and refills the shared urlBuilder, which loadData reads back directly instead of
	 * using the return value. The sa parameter is empty for page 1 or less and next for later
	 * pages, so page 3 gives sa=next&ppage=3 and page 1 gives sa=&ppage=1.
	 */
	String buildUrl(int spage){
		urlBuilder.delete(0, urlBuilder.length());
		String result="http://www.lifeguide.example/mobspecial.html?city="+encodeSpaces(city)+"&type=Life&subtype=meishi&sa="+(spage<=1?"":"next");
		urlBuilder.append(result);
		urlBuilder.append("&ppage="+spage);
		return urlBuilder.toString();
	}
	

	private void init(){
		footerView = getLayoutInflater().inflate(R.layout.listview_loadmorefooter, null);
		moreLayout=(RelativeLayout)footerView.findViewById(R.id.linearLayout_load);
		progressBar6=(ProgressBar)footerView.findViewById(R.id.progressBar_load);
		moreLayout.setOnClickListener(this);
		listView=(ExpandableListView)findViewById(R.id.explistview);
		adapter=new LifeSpecialExpandableAdapter(GarvarioApp.instance.getApplicationContext());
	}
	final void loadData(){
		// Reads the page from preferences rather than from the page field's own value, so anything
		// that requests a later page must store it there first.
		page=AppHelper.getInstance().getIntPref("page",1);
		buildUrl(page);
		response=(String)loadImageRef(cacheKey,urlBuilder.toString(),true).get();
		parseResponse();
	}
	
	final void parseResponse(){
		// needReset starts true and is set false by startMoreLoad, so a further page is appended
		// to the lists already parsed instead of replacing them.
		if(needReset){
			 groupList=new ArrayList() ;
			 childList=new ArrayList();	
		}
		parser.loadSpecialGroups(response, groupList, childList);
		// Page count and this page, read by the page callbacks to add and drop the footer.
		groupIndex=AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(response,"ppagecount"));
		childIndex=AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(response,"ppage"));
		// Collects each group name, followed by a comma, into groupBuilder, adding to whatever
		// earlier loads left there.
		for(int i=0;i<groupList.size();i++){
			Map entry=(Map)groupList.get(i);
			groupBuilder.append(entry.get("group")).append(",");
		}
	}
	
	final void refreshAdapter(){
		adapter.setData(groupList, childList);
	}
	
	private void startInitLoad(){
		// A first load that is still running is signalled through taskManager and dropped.
		// needReset is forced true so the replacement starts from empty lists.
		if((initTask!=null)&&(initTask.getStatus()==AsyncTask.Status.RUNNING)){
			taskManager.signalChange();
			initTask=null;
			needReset=true;
		}
		initTask=new SpecialInitTask(this);
		initTask.setTaskListener(initListener);
		initTask.execute(new RequestParams[0]);
		taskManager.addListener(initTask);
	}
	
	private void startMoreLoad(){
		// Does nothing while a more-load is running, so repeated footer taps cannot start
		// overlapping page loads.
		if((moreTask==null)||(moreTask.getStatus()!=AsyncTask.Status.RUNNING)){
			needReset=false;
			progressBar6.setVisibility(View.VISIBLE);
			moreTask=new SpecialMoreTask(this);
			moreTask.setTaskListener(moreListener);
			moreTask.execute(new RequestParams[0]);
			taskManager.addListener(moreTask);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		Bundle db=new Bundle();
		switch(v.getId()){
			case R.id.linearLayout_load:
				startMoreLoad();
				break;
			case R.id.llLoading:
				startInitLoad();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.life_special);
		ActionBar se=(ActionBar)findViewById(R.id.actionbar);
		se.setTitle("本地特色");
		se.setHomeAction(new BackClickListener(LifeSpecialActivity.this));
		// The city from preferences, falling back to a fixed default, goes into both the request
		// URL and the cache key.
		city=AppHelper.getInstance().getStringPref("city","广州");
		cacheKey="rt_life"+city+"Lifemeishi";
		// Stores the starting page, 1, so the first loadData reads it back.
		AppHelper.getInstance().setIntPref("page",page);
		initLoadingView();
		init();	
		startInitLoad();
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		groupList=null;
		childList=null;
		taskManager.signalChange();
	};
}
