/*
 * Shows the ticket items the user viewed recently for the current city as a single list ordered by
 * view time, with no tabs or grouping. onCreate calls init() to start a TicketLoadTask.
 * buildHistoryList reads the cache under cacheKey and sorts its entries by histimestamp into
 * sortedHistory. refreshAdapter then hands that list and the full map to the adapter, so it must
 * run after buildHistoryList. Typing in the header search box filters the list.
 */
package com.tools.garvario;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.garvario.R;
import com.garvario.base.MyListView;
import com.garvario.destticket.DestTicketAdapter;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskListener;
import com.garvario.task.TaskObservable;
import com.garvario.task.RequestParams;
import com.garvario.util.AppHelper;
import com.garvario.util.BackClickListener;
import com.garvario.util.BaseActivity;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HistroyTicketActivity extends BaseActivity implements TextWatcher {
    com.garvario.destticket.DestTicketAdapter adapter;
    MyListView listView;
    private RelativeLayout loadingLayout;
    private ProgressBar progressBar;

    private AsyncLoadTask loadTask;

    private EditText searchEdit;

    private LinearLayout rootLayout, headerLayout;

    private View footerView;

    private String cityName = "";

    private String cacheKey = "";

    int scrollState = 0;

    private String logTag = "HistroyTicketActivity";

    private List sortedHistory = new ArrayList();

    private HashMap historyMap = new HashMap();

    private List ticketList = new ArrayList();

    private StringBuffer buffer = new StringBuffer("");

    protected TaskObservable taskManager = new TaskObservable();
    private TaskListener taskListener = new TicketHistoryCallback(HistroyTicketActivity.this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.binginfo);
        LayoutInflater inflater = this.getLayoutInflater();
        View headerView = inflater.inflate(R.layout.list_header, null);
        cityName = AppHelper.getInstance().getStringPref("city", "广州");
        // Per-city key, so ticket history for each city is stored apart.
        cacheKey = cityName + "hisTicket1.1.3";
        initLoadingView();
        adapter = new DestTicketAdapter(HistroyTicketActivity.this);
        footerView = getLayoutInflater().inflate(R.layout.footer, null);
        loadingLayout = (RelativeLayout) footerView.findViewById(R.id.footer_layout);
        progressBar = (ProgressBar) footerView.findViewById(R.id.progress);
        listView = (MyListView) findViewById(R.id.demo_list);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        headerLayout = (LinearLayout) headerView.findViewById(R.id.tab_layout);
        searchEdit = (EditText) headerView.findViewById(R.id.search);
        rootLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg));
        ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
        actionBar.setTitle("最近浏览(门票)");
        actionBar.setHomeAction(new BackClickListener(this));
        headerLayout.setVisibility(View.VISIBLE);
        listView.setDivider(null);
        listView.addHeaderView(headerView);
        // init() starts the load task before the listeners are attached.
        init();
        loadingLayout.setOnClickListener(HistroyTicketActivity.this);
        listView.setOnItemClickListener(HistroyTicketActivity.this);
        listView.setOnItemLongClickListener(HistroyTicketActivity.this);
        searchEdit.addTextChangedListener(this);
        listView.setOnScrollListener(new TicketScrollListener(HistroyTicketActivity.this));
    }

    private void init() {
        // A running task is signalled through taskManager and its reference dropped; a finished or
        // unstarted one is simply replaced.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            taskManager.signalChange();
            loadTask = null;
        }
        loadTask = new TicketLoadTask(HistroyTicketActivity.this);
        loadTask.setTaskListener(taskListener);
        loadTask.execute(new RequestParams[0]);
        // Registering the new task lets onDestroy's signalChange reach it.
        taskManager.addListener(loadTask);
    }

    final void buildHistoryList() {

        HashMap timeMap = new HashMap();
        sortedHistory = new ArrayList();

        // No end-date filter is applied here, so every cached entry is kept.
        historyMap = loadMap(cacheKey);
        // Each entry map becomes a key of timeMap with its histimestamp as the value; sortedMap
        // decides the order, and sortedHistory takes the keys in that order.
        for (Map.Entry<String, Map> entry : (Set<Map.Entry<String, Map>>) historyMap.entrySet()) {
            timeMap.put(entry.getValue(), entry.getValue().get("histimestamp"));
        }
        for (Map.Entry entry : (Set<Map.Entry>) AppHelper.getInstance().sortedMap(timeMap).entrySet()) {
            sortedHistory.add((Map) entry.getKey());
        }
    }

    final void refreshAdapter() {
        // Passes the sorted list, the full history map and a fixed flag; call this only after
        // buildHistoryList has filled them.
        adapter.setData(sortedHistory, historyMap, true);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Narrows the list through the adapter's Filter using the typed text.
        adapter.getFilter().filter(charSequence.toString());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Notifies tasks registered in taskManager when the screen is destroyed.
        taskManager.signalChange();
    }
}
