/*
 * Shows the coupon suppliers for the city stored in preferences in a grid, loading them through an
 * AsyncLoadTask. requestCoupons starts a CouponLoadTask whose listener is CouponTaskListener.
 * loadCoupons, updateCoupons and init fetch the content, fill the coupons list and bind it to the
 * adapter; they are package-private, so those classes in this package can reach them. Every
 * started task is registered with taskManager, which is signalled when a running task is replaced
 * and in onDestroy. onResume restarts the load when the city preference has changed, and rebinds
 * the adapter when boolean preference "1" has flipped.
 */
package com.garvario.discount;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;

import com.garvario.about.SwitchCityActivity;
import com.garvario.service.TuanService;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskListener;
import com.garvario.task.TaskObservable;
import com.garvario.util.AppHelper;
import com.garvario.util.BaseActivity;
import com.garvario.util.GarvarioApp;
import com.garvario.util.LoadCallback;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends BaseActivity
{
    private final String tag;
    private AsyncLoadTask loadTask;
    SupplierAdapter adapter;
    /**
     * When true, updateCoupons swaps in a new list before filling it; requestCoupons forces it
     * back to true whenever it replaces a running task.
     */
    boolean resetList;
    GridView gridView;
    private TuanService dataManager;
    /**
     * The String that loadImageRef returns for cacheKey and the built URL; updateCoupons hands it
     * to the data service.
     */
    String cachedContent;
    private String city;
    /**
     * "rt_coupon" followed by the city name, set in onCreate and again in onResume, so each city
     * gets its own key.
     */
    String cacheKey;
    /**
     * Value of preference "1" seen at the last onResume; it starts true, matching the default that
     * the preference reads use.
     */
    private boolean lastSetting;
    List coupons;
    /**
     * Shared buffer reused by every buildUrl call; it is cleared first, so it only ever holds the
     * latest URL.
     */
    private StringBuffer urlBuilder;
    protected TaskObservable taskManager;
    private TaskListener resultListener;
    LoadCallback pageListener;
    
    public CouponActivity() {
        this.tag = "CouponActivity";
        this.dataManager = TuanService.getInstance();
        this.cachedContent = "";
        this.city = "";
        this.cacheKey = "";
        this.resetList = true;
        this.lastSetting = true;
        this.coupons = new ArrayList();
        this.urlBuilder = new StringBuffer("");
        this.taskManager = new TaskObservable();
        this.resultListener = new CouponTaskListener(this);
        this.pageListener = new CouponCallback(this);
    }
    
    /**
     * The argument n is not used; the query carries only the city, passed through encodeSpaces,
     * and the text also stays in urlBuilder after returning.
     */
    String buildUrl(final int n) {
        this.urlBuilder.delete(0, this.urlBuilder.length());
        this.urlBuilder.append("http://www.discounts.example/mobCoupon.html?city=").append(this.encodeSpaces(this.city));
        return this.urlBuilder.toString();
    }
    
    /**
     * The return value of buildUrl is ignored, and the URL is read back from urlBuilder, so
     * buildUrl must run before loadImageRef. The content found for cacheKey and that URL becomes
     * cachedContent, and the list is then refilled from it.
     */
    final void loadCoupons() {
        this.urlBuilder.delete(0, this.urlBuilder.length());
        this.buildUrl(1);
        this.cachedContent = (String) this.loadImageRef(this.cacheKey, this.urlBuilder.toString(), true).get();
        this.updateCoupons();
    }
    
    /**
     * With resetList false, getSuppliers receives the existing list, so earlier entries are kept
     * alongside the new content.
     */
    final void updateCoupons() {
        if (this.resetList) {
            this.coupons = new ArrayList();
        }
        this.dataManager.getSuppliers(this.cachedContent, this.coupons);
    }
    
    /**
     * Must follow updateCoupons, which may replace coupons with a new list object that the adapter
     * would otherwise not see.
     */
    final void init() {
        this.adapter.setItems(this.coupons);
    }
    
    /**
     * A task still RUNNING is signalled through taskManager and forgotten, and resetList is forced
     * so the next fill starts from an empty list. The new task runs with an empty RequestParams
     * array and is registered only after execute, so a later signalChange also reaches it.
     */
    private void requestCoupons() {
        if (this.loadTask != null && this.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.taskManager.signalChange();
            this.loadTask = null;
            this.resetList = true;
        }
        (this.loadTask = new CouponLoadTask(this)).setTaskListener(this.resultListener);
        this.loadTask.execute(new RequestParams[0]);
        this.taskManager.addListener(this.loadTask);
    }
    
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            // Tapping the loading view retries the request.
            case R.id.llLoading: {
                this.requestCoupons();
                break;
            }
            default: {
                break;
            }
        }
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.coupon_supplier);
        this.gridView = (GridView)this.findViewById(R.id.supplier_grid);
        this.adapter = new SupplierAdapter(GarvarioApp.instance.getApplicationContext());
        // The city falls back to a fixed default, so it is non-empty unless an empty string was
        // stored. This matters because onResume skips its reload check for an empty city.
        this.city = AppHelper.getInstance().getStringPref("city", "广州");
        this.cacheKey = "rt_coupon" + this.city;
        this.initLoadingView();
        this.requestCoupons();
    }
    
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Item id 1 opens SwitchCityActivity in onOptionsItemSelected; the new city is picked up
        // in onResume.
        menu.add(0, 1, 0, R.string.switch_city).setIcon(android.R.drawable.ic_menu_add);
        super.onCreateOptionsMenu(menu);
        return true;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Signals every task registered with taskManager, as is done when a running task is
        // replaced, and releases the list.
        this.taskManager.signalChange();
        this.coupons = null;
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        boolean b = true;
        switch (menuItem.getItemId()) {
            case 1: {
                this.startActivity(new Intent().setClass(this, SwitchCityActivity.class));
                break;
            }
            default: {
                b = super.onOptionsItemSelected(menuItem);
                break;
            }
        }
        return b;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Reload when the city was switched in the meantime
        if (!this.city.equals("") && !this.city.equals(this.getPref("city", "广州"))) {
            // The city, the cache key and the list are reset before
            // reloading.
            this.city = this.getPref("city", "广州");
            this.cacheKey = "rt_coupon" + this.city;
            this.coupons = new ArrayList();
            this.requestCoupons();
        }
        // The adapter is rebound only when the preference differs from its value at the previous
        // resume, for example true before and false now.
        if (this.lastSetting != AppHelper.getInstance().getBoolPref("1", true)) {
            this.adapter.setItems(this.coupons);
        }
        this.lastSetting = AppHelper.getInstance().getBoolPref("1", true);
    }
}
