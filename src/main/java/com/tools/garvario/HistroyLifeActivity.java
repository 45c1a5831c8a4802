/*
 * Shows the shops the user viewed recently for the current city in two forms: a flat list ordered
 * by view time and an expandable list grouped by subtype. onCreate starts a HistoryLoadTask.
 * buildGroups fills sortedHistory, groupList and childList from the cache under cacheKey, and
 * refreshAdapters hands those lists to the two adapters. init() turns the sorted shop names into
 * one request to HistorySync, which reports to requestListener. The tab buttons switch the visible
 * list, and the header search box filters the flat list.
 */
package com.tools.garvario;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.garvario.R;
import com.garvario.base.MyListView;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskListener;
import com.garvario.task.TaskObservable;
import com.garvario.task.RequestParams;
import com.garvario.util.AppHelper;
import com.garvario.util.BackClickListener;
import com.garvario.util.BaseActivity;
import com.garvario.util.HistorySync;
import com.garvario.util.LocationCallback;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HistroyLifeActivity extends BaseActivity implements TextWatcher {
    private View footerView;
    private RelativeLayout loadingLayout;
    private ProgressBar progressBar;

    com.garvario.life.SpecialShopAdapter adapter;
    com.garvario.life.LifeItemExpandableAdapter expandableAdapter;
    MyListView listView;
    ExpandableListView expandableListView;
    private AlertDialog dialog;

    com.garvario.service.ShopService settings = com.garvario.service.ShopService.getInstance();

    private String cityName = "";

    private RadioButton listTab;
    private RadioButton mapTab;

    private EditText searchEdit;

    String cacheKey = "";

    private String requestUrl = "";

    private LinearLayout rootLayout,
            headerLayout,
            contentLayout;

    private AsyncLoadTask loadTask;

    int scrollState = 0;

    /**
     * Shared map that refreshAdapters passes to both adapters together with the lists.
     */
    Map params = new HashMap();

    List sortedHistory = new ArrayList();
    HashMap historyMap = new HashMap();
    List groupList = new ArrayList();
    List childList = new ArrayList();

    String rootName = "";

    protected TaskObservable taskManager = new TaskObservable();
    private TaskListener taskListener = new LifeHistoryCallback(HistroyLifeActivity.this);

    /**
     * Receives the HistorySync result of the request built in init().
     */
    private LocationCallback requestListener = new HistroyLoadCallback(HistroyLifeActivity.this);

    private Runnable refreshRunnable = new LifeRunnable(HistroyLifeActivity.this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_activity);

        LayoutInflater inflater = this.getLayoutInflater();
        View headerView = inflater.inflate(R.layout.list_header, null);
        cityName = AppHelper.getInstance().getStringPref("city", "广州");
        // Per-city key, so each city's shop history is stored separately.
        cacheKey = cityName + "hisLife1.1.3";
        adapter = new com.garvario.life.SpecialShopAdapter(HistroyLifeActivity.this);
        expandableAdapter = new com.garvario.life.LifeItemExpandableAdapter(HistroyLifeActivity.this);
        footerView = getLayoutInflater().inflate(R.layout.footer, null);
        loadingLayout = (RelativeLayout) footerView.findViewById(R.id.footer_layout);
        progressBar = (ProgressBar) footerView.findViewById(R.id.progress);
        listView = (MyListView) findViewById(R.id.lifelist);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView1);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        rootLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg));
        ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
        actionBar.setTitle("最近浏览(美食)");
        actionBar.setHomeAction(new BackClickListener(this));
        headerLayout = (LinearLayout) headerView.findViewById(R.id.tab_layout);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        searchEdit = (EditText) headerView.findViewById(R.id.search);
        listTab = (RadioButton) findViewById(R.id.list_tab);
        mapTab = (RadioButton) findViewById(R.id.map_tab);
        listTab.setTextColor(Color.WHITE);
        headerLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        listView.setDivider(null);

        listView.addHeaderView(headerView);
        initLoadingView();

        // Starts loading only after the header is attached and the loading view is set up.
        startLoadTask();
        loadingLayout.setOnClickListener(HistroyLifeActivity.this);
        listView.setOnItemClickListener(HistroyLifeActivity.this);
        listView.setOnItemLongClickListener(HistroyLifeActivity.this);
        searchEdit.addTextChangedListener(this);
        listTab.setOnClickListener(this);
        mapTab.setOnClickListener(this);
        listView.setOnScrollListener(new LifeScrollListener(HistroyLifeActivity.this));
    }

    /**
     * 按浏览记录中的商户名请求团购信息
     */
    final void init() {
        // The append and delete leave the buffer empty. Each shop name is then added with a
        // trailing space in sortedHistory order, so shops "A" and "B" give "A B ". Call this after
        // buildGroups, or the name list is empty.
        StringBuffer buffer = new StringBuffer("");
        buffer.append("");
        buffer.delete(0, buffer.length());
        for (int i = 0; i < sortedHistory.size(); i++) {
            buffer.append(((Map) sortedHistory.get(i)).get("shop")).append(" ");
        }

        // Both the city and the joined names pass through encodeSpaces before going into the query
        // string; the request is handed to HistorySync with requestListener as the receiver.
        requestUrl = "http://www.dealguide.example/mobTuanShop.html?city=" + encodeSpaces(cityName) + "&shopname=" + encodeSpaces(buffer.toString());
        HistorySync.getInstance().request(requestUrl, requestListener);
    }

    private void startLoadTask() {
        // A running task is signalled and dropped before the new one is created and registered.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            taskManager.signalChange();
            loadTask = null;
        }
        loadTask = new HistoryLoadTask(HistroyLifeActivity.this);
        loadTask.setTaskListener(taskListener);
        loadTask.execute(new RequestParams[0]);
        taskManager.addListener(loadTask);
    }

    private void resetTabColors() {
        listTab.setTextColor(Color.GRAY);
        mapTab.setTextColor(Color.GRAY);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.list_tab:
                resetTabColors();
                listTab.setTextColor(Color.WHITE);
                listView.setVisibility(View.VISIBLE);
                expandableListView.setVisibility(View.GONE);
                break;
            case R.id.map_tab:
                resetTabColors();
                mapTab.setTextColor(Color.WHITE);
                listView.setVisibility(View.GONE);
                expandableListView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Groups like the group-buy history but on "subtype", with no expiry filter: every cached
     * entry goes into sortedHistory, and only entries with a non-empty subtype also join a group.
     */
    final void buildGroups() {

        HashMap timeMap = new HashMap();
        Map tmpMap = new HashMap();
        sortedHistory = new ArrayList();

        historyMap = loadMap(cacheKey);
        for (Map.Entry<String, Map> entry : (Set<Map.Entry<String, Map>>) historyMap.entrySet()) {
            timeMap.put(entry.getValue(), entry.getValue().get("histimestamp"));
        }
        for (Map.Entry entry : (Set<Map.Entry>) AppHelper.getInstance().sortedMap(timeMap).entrySet()) {
            sortedHistory.add((Map) entry.getKey());
        }

        for (Map.Entry<String, Map> entry : (Set<Map.Entry<String, Map>>) historyMap.entrySet()) {
            if (!tmpMap.containsKey(entry.getValue().get("subtype")) && !"".equals(toStr(entry.getValue().get("subtype")))) {
                tmpMap.put(toStr(entry.getValue().get("subtype")), entry.getValue().get("subtype"));
                Map map = new HashMap();
                map.put("group", entry.getValue().get("subtype"));
                groupList.add(map);
            }
        }
        // Builds one child list per group, scanning all entries each time; index i of childList
        // matches index i of groupList.
        for (int i = 0; i < groupList.size(); i++) {
            Map tmpMap2 = (Map) groupList.get(i);
            List child = new ArrayList();
            for (Map.Entry<String, Map> entry : (Set<Map.Entry<String, Map>>) historyMap.entrySet()) {
                if (tmpMap2.get("group").equals(entry.getValue().get("subtype"))) {
                    child.add(entry.getValue());
                }
            }
            childList.add(child);
        }
    }

    final void refreshAdapters() {

        // The grouped adapter is updated before the flat one; both receive params and rootName
        // alongside their lists.
        expandableAdapter.setData(groupList, childList, params, rootName);
        adapter.update(sortedHistory, params, rootName, historyMap, true);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Filters only the flat shop list by the typed text.
        adapter.getFilter().filter(charSequence.toString());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dialog may never have been created, hence the null check before dismissing it.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Notifies every task registered in taskManager.
        taskManager.signalChange();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
