/*
 * Hosts two tabs switched by two radio buttons: tag "0" runs GrouponActivity and tag "1" runs
 * CouponActivity. A header label shows the stored city next to a search button. Checking a radio
 * selects its tab through setCurrentTabByTag, and onTabChanged checks the matching radio, so both
 * stay in step whichever one changes. Every touch first passes through gestureDetector, and an
 * event it consumes is turned into a cancel before normal dispatch. The search button starts
 * LifeSearchActivity for a result, and a RESULT_OK reply to request code 0 finishes this activity.
 */
package com.garvario.discount;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.garvario.base.BaseTabActivity;
import com.garvario.life.LifeSearchActivity;
import com.garvario.util.AnimationTabHost;
import com.garvario.util.AppHelper;

public class DiscountActivity extends BaseTabActivity implements CompoundButton.OnCheckedChangeListener, TabHost.OnTabChangeListener
{
    GestureDetector gestureDetector;
    AnimationTabHost tabHost;
    private final String TAG;
    private Intent couponIntent;
    private Intent grouponIntent;
    private RadioButton grouponRadio;
    private RadioButton couponRadio;
    private TextView cityLabel;
    private ImageView searchButton;
    private String city;
    private String searchWord;
    /**
     * Integer form of the last selected tab tag, 0 or 1 for the two tabs added in setupTabs.
     */
    int currentTab;
    
    public DiscountActivity() {
        TAG = "DiscountActivity";
        currentTab = 0;
    }
    
    /**
     * The indicator uses string resource n as its label and drawable n2 as its icon, and the
     * intent runs as the tab's content.
     */
    private TabHost.TabSpec createTab(final String tag, final int n, final int n2, final Intent intent) {
        return tabHost.newTabSpec(tag).setIndicator(this.getString(n), this.getResources().getDrawable(n2)).setContent(intent);
    }
    
    /**
     * The tabHost found here by id is reassigned from getTabHost() in setupTabs. The label shows
     * the city with a fixed suffix until onTabChanged replaces it.
     */
    private void initViews() {
        tabHost = (AnimationTabHost)this.findViewById(android.R.id.tabhost);
        cityLabel = (TextView)this.findViewById(R.id.cityText);
        searchButton = (ImageView)this.findViewById(R.id.search_button);
        searchButton.setImageResource(R.drawable.icon_search);
        this.city = AppHelper.getInstance().getStringPref("city", "广州");
        cityLabel.setText(String.valueOf(city) + "团购");
        searchButton.setOnClickListener(this);
        tabHost.setOnTabChangedListener(this);
        gestureDetector = new GestureDetector(new DiscountGestureListener(this));
        new DiscountTouchListener(this);
    }
    
    private void bindRadios() {
        ((RadioButton)this.findViewById(R.id.radio_button0)).setOnCheckedChangeListener(this);
        ((RadioButton)this.findViewById(R.id.radio_button1)).setOnCheckedChangeListener(this);
    }
    
    /**
     * Color -1 is opaque white (0xFFFFFFFF), applied to both radio labels.
     */
    private void resetRadioColors() {
        grouponRadio.setTextColor(-1);
        couponRadio.setTextColor(-1);
    }
    
    /**
     * grouponIntent and couponIntent must already exist, as onCreate ensures, because each becomes
     * a tab's content. The tags "0" and "1" are the values that onCheckedChanged selects and
     * onTabChanged parses.
     */
    private void setupTabs() {
        this.tabHost = (AnimationTabHost)this.getTabHost();
        final AnimationTabHost tabHost = this.tabHost;
        tabHost.addTab(this.createTab("0", R.string.tab_indicator_0, R.drawable.tab_icon_life, this.grouponIntent));
        tabHost.addTab(this.createTab("1", R.string.tab_indicator_1, R.drawable.tab_icon_hd, this.couponIntent));
    }
    
    @Override
    public boolean dispatchTouchEvent(final MotionEvent motionEvent) {
        // Cancel the touch when the gesture detector consumed it
        if (gestureDetector.onTouchEvent(motionEvent)) {
            // Action 3 is MotionEvent.ACTION_CANCEL, so children still receive the event, but as a
            // cancel.
            motionEvent.setAction(3);
        }
        return super.dispatchTouchEvent(motionEvent);
    }
    
    @Override
    protected void onActivityResult(final int n, final int n2, final Intent intent) {
        // -1 is RESULT_OK; any other request code or result leaves the activity open.
        if (n == 0 && n2 == -1) {
            this.finish();
        }
    }
    
    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        // Only the newly checked button acts; the one being unchecked arrives with b false and is
        // skipped.
        if (b) {
            this.resetRadioColors();
            switch (compoundButton.getId()) {
                case R.id.radio_button0: {
                    grouponRadio.setTextColor(-1);
                    tabHost.setCurrentTabByTag("0");
                    break;
                }
                case R.id.radio_button1: {
                    couponRadio.setTextColor(-1);
                    tabHost.setCurrentTabByTag("1");
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }
    
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.search_button: {
                final Bundle bundle = new Bundle();
                // LifeSearchActivity receives suggtype "groupon", and its result comes back to
                // onActivityResult.
                bundle.putString("suggtype", "groupon");
                this.startActivityForResultWithExtras(LifeSearchActivity.class, bundle);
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
        this.setContentView(R.layout.discount_tabs);
        this.initViews();
        final Bundle bundle2 = new Bundle();
        this.grouponIntent = new Intent(this, GrouponActivity.class);
        // The searchwd extra is passed through lookupValue and forwarded to the groupon tab
        // together with shopname "filter". getExtras() must not be null here.
        this.searchWord = this.lookupValue(this.getIntent().getExtras().getString("searchwd"));
        bundle2.putString("searchwd", searchWord);
        bundle2.putString("shopname", "filter");
        this.grouponIntent.putExtras(bundle2);
        final Bundle bundle3 = new Bundle();
        // The coupon tab gets an empty bundle; CouponActivity reads its city from preferences
        // instead.
        this.couponIntent = new Intent(this, CouponActivity.class);
        this.couponIntent.putExtras(bundle3);
        // The radio fields are assigned before setupTabs, because onTabChanged dereferences them
        // when a tab is selected.
        this.grouponRadio = (RadioButton)this.findViewById(R.id.radio_button0);
        this.couponRadio = (RadioButton)this.findViewById(R.id.radio_button1);
        this.bindRadios();
        this.setupTabs();
    }

    @Override
    public void onRestart(){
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
    public void onTabChanged(final String s) {
        // toInteger parses the tag, "0" or "1" here. Any other value still updates currentTab but
        // changes nothing else.
        currentTab = AppHelper.getInstance().toInteger(s);
        switch (AppHelper.getInstance().toInteger(s)) {
            case 0: {
                grouponRadio.setChecked(true);
                // From here on the label shows the city alone, without the suffix that initViews
                // added.
                cityLabel.setText(city);
                break;
            }
            case 1: {
                couponRadio.setChecked(true);
                cityLabel.setText(city);
                break;
            }
            default: {
                break;
            }
        }
    }
}
