/*
 * Shows the ticket prices of one scenic spot. onCreate reads the sceneryid and destname extras,
 * titles the bar, creates the adapter and calls loadPrices, which starts a TicketPriceLoadTask
 * registered with taskObservable. fetchPrices builds the price URL from sceneryId, keeps the
 * response in lastResult and has the service parse it into priceItems. init then hands those items
 * and the spot name to the adapter, and onDestroy broadcasts a cancel so a running load does not
 * finish into a destroyed screen.
 */
package com.garvario.destticket;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.garvario.R;
import com.garvario.service.DestTicketService;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskListener;
import com.garvario.task.TaskObservable;
import com.garvario.util.BackClickListener;
import com.garvario.util.BaseActivity;
import com.garvario.util.GarvarioApp;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 景点门票  
 */
public class TicketPriceActivity extends BaseActivity {

	
	ListView priceList;
	TicketListAdapter priceAdapter;
	private AsyncLoadTask priceTask;
	
	private DestTicketService dataManager = DestTicketService.getInstance();
	
	private String cacheKey = "";
	private String lastResult = "";
	
	private String destName = "";
	
	private String sceneryId = "";

	private String TAG = "TicketPriceActivity";

	private List priceItems = new ArrayList();
	
	private StringBuffer urlBuffer = new StringBuffer("");

	protected TaskObservable taskObservable = new TaskObservable();

	private TaskListener priceListener = new TicketPriceTaskListener(TicketPriceActivity.this);
	
	final void init() {
		priceAdapter.setItems(priceItems, destName);
	}
	
	final void fetchPrices() {
		// urlBuffer is reused, so it is emptied before the new URL is written.
		urlBuffer.delete(0, urlBuffer.length());
		urlBuffer.append("http://www.scenicapp.example/ticketp.html?sceneryid=" + encodeSpaces(sceneryId));
		lastResult = (String) loadImageRef(cacheKey, urlBuffer.toString(), true).get();
		dataManager.getTicketList(lastResult, priceItems);
	}
	
	private void loadPrices() {
		// A load already running is cancelled and replaced rather than waited for.
		if ((priceTask != null) && (priceTask.getStatus() == AsyncTask.Status.RUNNING)) {
			taskObservable.signalChange();
			priceTask = null;
		}
		priceTask = new TicketPriceLoadTask(TicketPriceActivity.this);
		priceTask.setTaskListener(priceListener);
		// An empty RequestParams array satisfies AsyncLoadTask's cast of its arguments.
		priceTask.execute(new RequestParams[0]);
		taskObservable.addListener(priceTask);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticketprice_list);
		initLoadingView();
		sceneryId = this.getIntent().getExtras().getString("sceneryid");
		destName = this.getIntent().getExtras().getString("destname");
		final ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitle(destName+ "门票价格");
		actionBar.setHomeAction(new BackClickListener(TicketPriceActivity.this));
		priceList = ((ListView) findViewById(R.id.ticketprice_items));
		priceAdapter = new TicketListAdapter(GarvarioApp.instance.getApplicationContext());
		loadPrices();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		taskObservable.signalChange();
	}
	
}
