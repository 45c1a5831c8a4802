/*
 * Lists one supplier's coupons for today's date in a pull-to-refresh list, and opens
 * CouponInfoActivity for a tapped row. The supplier id from the "suppid" extra and today's date
 * make up the request URL in buildUrl. requestCoupons starts a CouponListLoadTask with
 * CouponLoadCallback as its listener. The package-private loadCoupons, updateCoupons and init
 * fetch the content, fill the coupons list and bind it. Tasks are registered with taskManager,
 * which is signalled when a running task is replaced and in onDestroy. An options item flips
 * boolean preference "1" and rebinds the adapter, and onResume rebinds when that preference
 * changed elsewhere.
 */
package com.garvario.discount;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvario.base.MyListView;
import com.garvario.base.TitleBarHelper;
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
import java.util.Calendar;
import java.util.List;

public class CouponListActivity extends BaseActivity
{
    /**
     * Today's date as read from Calendar in onCreate; month keeps Calendar's zero-based value.
     */
    private int year;
    private int month;
    private int day;
    private final String tag;
    private AsyncLoadTask loadTask;
    MyListView listView;
    CouponAdapter adapter;
    boolean resetList;
    private TuanService dataManager;
    String cachedContent;
    /**
     * Holds the "suppid" extra, which becomes the couponid query value in buildUrl.
     */
    private String couponId;
    /**
     * "rt_coupon" plus the city, the same key form that CouponActivity builds for a city.
     */
    String cacheKey;
    /**
     * Year, month and day joined by hyphens in onCreate; it is appended to the URL unencoded.
     */
    private String date;
    private String city;
    private boolean lastSetting;
    List coupons;
    private StringBuffer urlBuilder;
    protected TaskObservable taskManager;
    private TitleBarHelper actionBar;
    private TaskListener resultListener;
    LoadCallback pageListener;
    
    public CouponListActivity() {
        tag = "CouponListActivity";
        dataManager = TuanService.getInstance();
        cachedContent = "";
        couponId = "";
        cacheKey = "";
        date = "";
        city = "";
        resetList = true;
        lastSetting = true;
        coupons = new ArrayList();
        urlBuilder = new StringBuffer("");
        taskManager = new TaskObservable();
        actionBar = new TitleBarHelper();
        resultListener = new CouponLoadCallback(this);
        pageListener = new CouponDataListener(this);
    }
    
    /**
     * The argument n is not used. couponId goes through encodeSpaces while date is appended as is,
     * and the result also remains in urlBuilder.
     */
    String buildUrl(final int n) {
        urlBuilder.delete(0, urlBuilder.length());
        urlBuilder.append("http://www.discounts.example/mobCoupondtl.html?couponid=").append(this.encodeSpaces(this.couponId)).append("&date=").append(date);
        return urlBuilder.toString();
    }
    
    final void init() {
        adapter.setItems(coupons);
    }
    
    /**
     * loadCoupons reads the URL back from urlBuilder rather than from buildUrl's return value, so
     * buildUrl must run first.
     */
    final void loadCoupons() {
        urlBuilder.delete(0, urlBuilder.length());
        buildUrl(1);
        this.cachedContent = (String) this.loadImageRef(this.cacheKey, this.urlBuilder.toString(), true).get();
        this.updateCoupons();
    }
    
    /**
     * Here the data service's getCoupons is called. With resetList false, the existing list is
     * passed in and its earlier entries are kept.
     */
    final void updateCoupons() {
        if (resetList) {
            coupons = new ArrayList();
        }
        dataManager.getCoupons(cachedContent, coupons);
    }
    
    /**
     * A running task is signalled and dropped, and resetList is forced. The replacement is
     * registered with taskManager after execute, so onDestroy's signalChange reaches it.
     */
    final void requestCoupons() {
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            taskManager.signalChange();
            loadTask = null;
            resetList = true;
        }
        (loadTask = new CouponListLoadTask(this)).setTaskListener(resultListener);
        loadTask.execute(new RequestParams[0]);
        taskManager.addListener(loadTask);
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
        this.setContentView(R.layout.coupon_list);
        actionBar.setup(1, this);
        actionBar.setTitle(this.getIntent().getExtras().getString("suppname"));
        listView = (MyListView)this.findViewById(R.id.coupon_list_view);
        this.adapter = new CouponAdapter(GarvarioApp.instance.getApplicationContext());
        couponId = this.getIntent().getExtras().getString("suppid");
        final Calendar instance = Calendar.getInstance();
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH.
        year = instance.get(1);
        month = instance.get(2);
        day = instance.get(5);
        // MONTH counts from zero, so 1 is added; for example, a Calendar month of 0 becomes 1
        // before getString2 formats it.
        date = this.year + "-" + this.getString2(this.month + 1) + "-" + this.getString2(this.day);
        city = AppHelper.getInstance().getStringPref("city", "广州");
        // The city falls back to a fixed default when no preference is stored.
        cacheKey = "rt_coupon" + city;
        this.initLoadingView();
        this.requestCoupons();
        // Row taps go to onItemClick, and pulls go to CouponRefreshListener.
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new CouponRefreshListener(this));
    }
    
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The title of item 6 is chosen when the menu is created: text_mod while preference "1" is
        // true, pic_mod otherwise. onOptionsItemSelected does not update it.
        final MenuItem menuItem = AppHelper.getInstance().getBoolPref("1", true) ? menu.add(0, 6, 0, R.string.text_mod) : menu.add(0, 6, 0, R.string.pic_mod);
        menuItem.setIcon(android.R.drawable.ic_menu_upload_you_tube);
        super.onCreateOptionsMenu(menu);
        return true;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        taskManager.signalChange();
        coupons = null;
    }
    
    @Override
    public void onItemClick(final AdapterView adapterView, final View view, final int n, final long n2) {
        // Assumes the row is a LinearLayout whose first child contains all five coupon views.
        final LinearLayout linearLayout = (LinearLayout)view;
        switch (adapterView.getId()) {
            case R.id.coupon_list_view: {
                final Bundle bundle = new Bundle();
                // The coupon_image view is cast to TextView, and its text is passed on as the
                // large image URL.
                final TextView textView = (TextView)linearLayout.getChildAt(0).findViewById(R.id.coupon_image);
                final TextView textView2 = (TextView)linearLayout.getChildAt(0).findViewById(R.id.coupon_remark);
                final TextView textView3 = (TextView)linearLayout.getChildAt(0).findViewById(R.id.coupon_name);
                final TextView textView4 = (TextView)linearLayout.getChildAt(0).findViewById(R.id.coupon_enddate);
                final TextView textView5 = (TextView)linearLayout.getChildAt(0).findViewById(R.id.coupon_price);
                // couponimglarge, remark and couponname are the keys that CouponInfoActivity reads
                // from its extras.
                bundle.putString("couponimglarge", textView.getText().toString());
                bundle.putString("remark", textView2.getText().toString());
                bundle.putString("couponname", textView3.getText().toString());
                bundle.putString("enddate", textView4.getText().toString());
                bundle.putString("currprice", textView5.getText().toString());
                this.startActivityNoAnim(CouponInfoActivity.class, bundle);
                break;
            }
            default: {
                break;
            }
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        boolean b = true;
        switch (menuItem.getItemId()) {
            case 6: {
                // Toggle the setting only while no load is running
                if (loadTask.getStatus() != AsyncTask.Status.RUNNING) {
                    // Stores the negation of the current value, so true becomes false, then
                    // rebinds the adapter at once. lastSetting is left unchanged, so the next
                    // onResume sees a difference and rebinds once more. loadTask is non-null here
                    // because onCreate already called requestCoupons.
                    AppHelper.getInstance().setBoolPref("1", !AppHelper.getInstance().getBoolPref("1", true));
                    this.adapter.setItems(this.coupons);
                }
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
        // Rebinds only when preference "1" differs from its value at the previous resume.
        if (lastSetting != AppHelper.getInstance().getBoolPref("1", true)) {
            adapter.setItems(coupons);
        }
        lastSetting = AppHelper.getInstance().getBoolPref("1", true);
    }
}
