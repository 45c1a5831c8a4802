/*
 * Shows the group-buy items the user viewed recently for the current city in two forms: a flat
 * list sorted by view time and an expandable list grouped by subtype. onCreate wires the views and
 * starts a GrouponLoadTask through startLoadTask. buildGroups reads the cached history map for
 * cacheKey, drops expired entries and fills sortedHistory, groupList and childList.
 * refreshAdapters then hands those lists to the two adapters, so it must run after buildGroups.
 * The two tab buttons switch which list is visible, typing in the header search box filters the
 * flat list, a tap opens a detail screen and a long press offers deletion.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvario.R;
import com.garvario.base.MyListView;
import com.garvario.discount.ExpandableDealAdapter;
import com.garvario.discount.GrouponHistoryAdapter;
import com.garvario.discount.GrouponInfoActivity;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskListener;
import com.garvario.task.TaskObservable;
import com.garvario.task.RequestParams;
import com.garvario.util.AppHelper;
import com.garvario.util.BackClickListener;
import com.garvario.util.BaseActivity;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HistroyGrouponActivity extends BaseActivity implements TextWatcher {
    com.garvario.discount.GrouponHistoryAdapter adapter;
    com.garvario.discount.ExpandableDealAdapter expandableAdapter;
    MyListView listView;
    ExpandableListView expandableListView;

    private RelativeLayout loadingLayout;
    private ProgressBar progressBar;

    /**
     * Per-city storage key, set in onCreate as the city name plus a fixed suffix, so each city
     * keeps its own viewing history.
     */
    private String cacheKey = "";

    private LinearLayout rootLayout, headerLayout, contentLayout;
    private RadioButton listTab, mapTab;
    private EditText searchEdit;
    View footerView;

    private AsyncLoadTask loadTask;

    String rootName = "";

    int pendingCount = 0;


    int scrollState = 0;


    private String cityName = "";

    private String logTag = "HistroyGrouponActivity";

    /**
     * The single option shown by the long-press dialog; GrouponDeleteListener handles the choice.
     */
    private final String[] deleteItems = {"删除该项"};

    /**
     * History entries, each a Map, in the order sortedMap gives them by histimestamp; buildGroups
     * replaces this list on each call.
     */
    List sortedHistory = new ArrayList();

    /**
     * Cached history keyed by string. buildGroups replaces it with only the entries that pass the
     * end-date check, and it is handed to the flat adapter alongside sortedHistory.
     */
    HashMap historyMap = new HashMap();

    /**
     * Parallel lists: groupList.get(i) is a map holding one subtype under "group", and
     * childList.get(i) is the list of history entries with that subtype, so both must grow
     * together.
     */
    List groupList = new ArrayList();
    List childList = new ArrayList();

    private List filteredList = new ArrayList();

    private StringBuffer buffer = new StringBuffer("");

    /**
     * Receives each load task in startLoadTask; signalChange notifies the tasks registered here.
     */
    protected TaskObservable taskManager = new TaskObservable();
    private TaskListener taskListener = new GrouponHistoryCallback(HistroyGrouponActivity.this);

    private void showDeleteDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("删除");
        builder.setItems(deleteItems, new GrouponDeleteListener(this, position));
        builder.show();
    }

    private void init() {
        listTab.setTextColor(Color.GRAY);
        mapTab.setTextColor(Color.GRAY);
    }

    private void startLoadTask() {
        // A task that is still running is signalled through taskManager and its reference dropped
        // before a replacement is created; a finished or never-started task is simply replaced.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            taskManager.signalChange();
            loadTask = null;
        }
        loadTask = new GrouponLoadTask(this);
        loadTask.setTaskListener(taskListener);
        // The task starts with an empty parameter array and reports to taskListener; it is then
        // registered so that later signalChange calls reach it.
        loadTask.execute(new RequestParams[0]);
        taskManager.addListener(loadTask);
    }

    /**
     * 按时间排序
     */
    final void buildGroups() {

        HashMap timeMap = new HashMap();
        HashMap tmpMap = new HashMap();
        Map tmpMap1 = new HashMap();
        sortedHistory = new ArrayList();

        //清除过期团购信息
        historyMap = loadMap(cacheKey);
        // Keeps only entries whose daysBetween(today, enddate) is zero or more. For example, a
        // result of 0 keeps the entry, while a result of -1 drops it from historyMap and from
        // everything built below.
        for (Map.Entry<String, Map> entry : (Set<Map.Entry<String, Map>>) historyMap.entrySet()) {
            Map map = entry.getValue();
            int interval = AppHelper.getInstance().daysBetween(AppHelper.getInstance().formatDate(new Date()), toStr(map.get("enddate")));
            if (interval >= 0) {
                tmpMap.put(entry.getKey(), entry.getValue());
            }
        }
        historyMap = tmpMap;
        // Maps each entry map to its histimestamp so that sortedMap can order the entries by view
        // time; sortedHistory then takes the keys in the order of the returned map.
        for (Map.Entry<String, Map> entry : (Set<Map.Entry<String, Map>>) historyMap.entrySet()) {
            timeMap.put(entry.getValue(), entry.getValue().get("histimestamp"));
        }
        for (Map.Entry entry : (Set<Map.Entry>) AppHelper.getInstance().sortedMap(timeMap).entrySet()) {
            sortedHistory.add((Map) entry.getKey());
        }

        // Collects each distinct ssubtype whose toStr form is not empty, in HashMap iteration
        // order. For entries A and B with "x", C with "" and D with "y", the groups are x and y
        // with children [A, B] and [D]; C appears only in the flat list.
        for (Map.Entry<String, Map> entry : (Set<Map.Entry<String, Map>>) historyMap.entrySet()) {
            if (!tmpMap1.containsKey(entry.getValue().get("ssubtype")) && !"".equals(toStr(entry.getValue().get("ssubtype")))) {
                tmpMap1.put(toStr(entry.getValue().get("ssubtype")), entry.getValue().get("ssubtype"));
                Map map = new HashMap();
                map.put("group", entry.getValue().get("ssubtype"));
                groupList.add(map);
            }
        }
        // Each pass scans the whole history, so the cost is groups times entries; the child list
        // added at index i belongs to the group at index i.
        for (int i = 0; i < groupList.size(); i++) {
            Map tmpMap2 = (Map) groupList.get(i);
            List child = new ArrayList();
            for (Map.Entry<String, Map> entry : (Set<Map.Entry<String, Map>>) historyMap.entrySet()) {
                if (tmpMap2.get("group").equals(entry.getValue().get("ssubtype"))) {
                    child.add(entry.getValue());
                }
            }
            childList.add(child);
        }
    }

    /**
     * Pushes what buildGroups produced into both adapters: sortedHistory, rootName, historyMap and
     * fixed flags go to the flat list, and the parallel group and child lists go to the grouped
     * one.
     */
    final void refreshAdapters() {
        adapter.setData(sortedHistory, rootName, historyMap, true, "H");
        expandableAdapter.setData(groupList, childList, rootName);
    }

    /**
     * 初始化
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discount_activity);

        LayoutInflater inflater = this.getLayoutInflater();
        // The search header is inflated on its own and added to listView below, so its tab layout
        // and search field are looked up on headerView rather than on the activity layout.
        View headerView = inflater.inflate(R.layout.list_header, null);
        cityName = AppHelper.getInstance().getStringPref("city", "广州");
        cacheKey = cityName + "hisGroupon1.1.3";
        initLoadingView();
        rootName = "";
        adapter = new GrouponHistoryAdapter(HistroyGrouponActivity.this);
        expandableAdapter = new ExpandableDealAdapter(HistroyGrouponActivity.this);
        footerView = getLayoutInflater().inflate(R.layout.footer, null);
        loadingLayout = (RelativeLayout) footerView.findViewById(R.id.footer_layout);
        progressBar = (ProgressBar) footerView.findViewById(R.id.progress);
        listView = (MyListView) findViewById(R.id.list);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView1);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        headerLayout = (LinearLayout) headerView.findViewById(R.id.tab_layout);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        listTab = (RadioButton) findViewById(R.id.list_tab);
        mapTab = (RadioButton) findViewById(R.id.map_tab);
        // The list tab starts highlighted; onClick calls init() to gray both tabs before it
        // whitens the chosen one.
        listTab.setTextColor(Color.WHITE);
        searchEdit = (EditText) headerView.findViewById(R.id.search);

        rootLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg));
        ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
        actionBar.setTitle("最近浏览(团购)");
        actionBar.setHomeAction(new BackClickListener(this));

        headerLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        listView.setDivider(null);

        listView.addHeaderView(headerView);
        // The load starts before the listeners below are attached.
        startLoadTask();
        loadingLayout.setOnClickListener(HistroyGrouponActivity.this);
        listView.setOnItemClickListener(HistroyGrouponActivity.this);
        listView.setOnItemLongClickListener(HistroyGrouponActivity.this);
        searchEdit.addTextChangedListener(this);
        listTab.setOnClickListener(this);
        mapTab.setOnClickListener(this);
        listView.setOnScrollListener(new LoadMoreScrollListener(HistroyGrouponActivity.this));
    }

    @Override
    public void onClick(View view) {
        // Only the two tab ids are handled here; other views that use this listener, such as
        // loadingLayout, fall through with no action.
        switch (view.getId()) {
            case R.id.list_tab:
                init();
                listTab.setTextColor(Color.WHITE);
                listView.setVisibility(View.VISIBLE);
                expandableListView.setVisibility(View.GONE);
                break;
            case R.id.map_tab:
                init();
                mapTab.setTextColor(Color.WHITE);
                listView.setVisibility(View.GONE);
                expandableListView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Notifies every task registered in taskManager when the screen is destroyed.
        taskManager.signalChange();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Detail extras are read from the text shown in the tapped row's first child view rather
        // than from historyMap, so the detail screen gets exactly what that row displays; position
        // is not used.
        LinearLayout layout = (LinearLayout) view;
        Bundle bundle = new Bundle();
        switch (parent.getId()) {
            case R.id.list:
                TextView titleTextView = (TextView) layout.getChildAt(0).findViewById(R.id.titleView);
                TextView endDateTextView = (TextView) layout.getChildAt(0).findViewById(R.id.endTimeView);
                TextView tuandescTextView = (TextView) layout.getChildAt(0).findViewById(R.id.descView);
                TextView tipsTextView = (TextView) layout.getChildAt(0).findViewById(R.id.tipsView);
                TextView priceTextView = (TextView) layout.getChildAt(0).findViewById(R.id.priceView);
                TextView valueTextView = (TextView) layout.getChildAt(0).findViewById(R.id.valueView);
                TextView imgpathTextView = (TextView) layout.getChildAt(0).findViewById(R.id.imgName);
                TextView dealmoburlTextView = (TextView) layout.getChildAt(0).findViewById(R.id.gotoURL);
                bundle.putString("title", titleTextView.getText().toString());
                bundle.putString("enddate", endDateTextView.getText().toString());
                bundle.putString("tuandesc", tuandescTextView.getText().toString());
                bundle.putString("tips", tipsTextView.getText().toString());
                bundle.putString("price", priceTextView.getText().toString());
                bundle.putString("value", valueTextView.getText().toString());
                bundle.putString("gimgpath", imgpathTextView.getText().toString());
                bundle.putString("dealmoburl", dealmoburlTextView.getText().toString());
                bundle.putString("rootname", rootName);
                startActivityNoAnim(GrouponInfoActivity.class, bundle);
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.list:
                // position counts the header view added in onCreate, so the first history row
                // arrives as 1; it is passed unchanged to the delete dialog.
                showDeleteDialog(position);
                break;
        }
        // Returning true consumes the long press, so no click follows it, even for lists other
        // than R.id.list.
        return true;

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Runs the flat adapter's Filter with the current text; the grouped list is not filtered.
        adapter.getFilter().filter(charSequence.toString());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

}
