/*
 * Shows one hotel's detail screen as a single tab that hosts InfoActivity, with a button that
 * opens the hotel on a map. onCreate reads the hotel fields from the launching intent's extras,
 * trimming each string through lookupValue, and scales the coordinate strings to integers.
 * buildInfoIntent copies those fields into the intent that addInfoTab installs as tab content, so
 * the extras must be read first and buildInfoIntent must run before addInfoTab. onClick sends the
 * name and scaled coordinates to MapViewActivity.
 */
package com.garvario.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.garvario.base.ActionBarListener;
import com.garvario.base.BaseTabActivity;
import com.garvario.util.AnimationTabHost;
import com.garvario.util.AppHelper;
import com.markupartist.android.widget.ActionBar;
import com.tools.garvario.InfoActivity;
import com.tools.garvario.MapViewActivity;

import java.util.ArrayList;
import java.util.List;

public class HotelInfoActivity extends BaseTabActivity {
    /**
     * Tab content for InfoActivity; it stays null until buildInfoIntent runs, so addInfoTab
     * depends on that call coming first.
     */
    private Intent infoIntent;
    //酒店详情界面
    private RadioButton infoRadioButton;

    private AnimationTabHost tabHost;

    private String cityName = "";
    // 城市名称
    private String rootName = "";

    private String hotelPgId = "";

    private String checkInDate = "";

    private String checkOutDate = "";

    private String hotelName = "";

    // 酒店名称

    private String baseName = "";

    private String lowestPrice = "";

    // 底价


    private int mapXPos = 0;

    /**
     * Like mapXPos, this holds the degree value times one million, truncated to an int, and is
     * only passed on to the map screen.
     */
    private int mapYPos = 0;

    /**
     * Becomes 1 in onCreate when the passed lowest price differs from the fixed no-quote text;
     * otherwise it stays 0.
     */
    private int hasPrice = 0;

    // 是否存在底价

    private int commentCount = 0;

    // 点评数量

    private int imageCount = 0;

    // 相关图片数量

    private String logTag = "HotelInfoActivity";

    private List tabList = new ArrayList();

    private List pageList = new ArrayList();

    private StringBuffer textBuffer = new StringBuffer("");

    private int tabIndex = 0;

    private ActionBar actionBar = null;

    /**
     * Builds the spec on the current tabHost with a localized label and icon, so tabHost must be
     * assigned before this is called.
     */
    private TabHost.TabSpec buildTabSpec(String tag, int resLabel,
                                         int resIcon, final Intent content) {
        return this.tabHost.newTabSpec(tag).setIndicator(getString(resLabel),
                getResources().getDrawable(resIcon)).setContent(content);
    }

    /**
     * Copies the current field values under the keys InfoActivity reads, tagged with type
     * "modHotel"; any field read after this call would not reach the tab.
     */
    private void buildInfoIntent() {
        new Bundle();
        Bundle localBundle = new Bundle();
        localBundle.putString("type", "modHotel");
        localBundle.putString("hotelpgid", hotelPgId);
        localBundle.putString("basename", baseName);
        localBundle.putString("lowestprice", lowestPrice);
        localBundle.putString("hotelname", hotelName);
        localBundle.putString("hcheckin", checkInDate);
        localBundle.putString("hcheckout", checkOutDate);
        localBundle.putString("rootname", rootName);
        this.infoIntent = new Intent(this, InfoActivity.class);
        this.infoIntent.putExtras(localBundle);
    }

    private void initViews() {
        //酒店详情标题栏
        this.actionBar = ((ActionBar) findViewById(R.id.actionbar));
        // The title shows whatever hotelName holds at call time, so only the call that onCreate
        // makes after reading the extras shows the hotel's name.
        this.actionBar.setTitle(this.hotelName);
        this.actionBar.setHomeAction(new ActionBarListener(this));
        this.tabHost = ((AnimationTabHost) findViewById(android.R.id.tabhost));
    }

    private void initListeners() {
        findViewById(R.id.button_map).setOnClickListener(this);
    }

    /**
     * Takes the activity's own TabHost and adds one tab with tag "1" whose content is infoIntent.
     */
    private void addInfoTab() {
        this.tabHost = ((AnimationTabHost) getTabHost());
        this.tabHost.addTab(buildTabSpec("1", R.string.info_page_info,
                R.drawable.ind_info, this.infoIntent));
    }

    @Override
    public String lookupValue(Object text) {
        return AppHelper.getInstance().toTrimmedString(text);
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.button_map:
                bundle.putString("shopname", hotelName);
                bundle.putInt("bxpos", mapXPos);
                bundle.putInt("bypos", mapYPos);
                //查看周边
                startActivityForResultWithExtras(MapViewActivity.class, bundle);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_info);
        initViews();

        //获取酒店城市名
        this.cityName = AppHelper.getInstance().getStringPref("hcity", "广州");
        // For a city name C, rootName becomes "rt_hotelC", the same form the list screen passes
        // along.
        this.rootName = "rt_hotel" + this.cityName;

        //获取酒店名称
        this.hotelName = lookupValue(getIntent().getExtras().getString("hotelname"));

        this.hotelPgId = lookupValue(getIntent().getExtras().getString("hotelpgid"));

        //获取入住日期
        this.checkInDate = lookupValue(getIntent().getExtras().getString("hcheckin"));

        //获取离开日期
        this.checkOutDate = lookupValue(getIntent().getExtras().getString("hcheckout"));

        //获取酒店经纬度
        this.mapXPos = (int) (AppHelper.getInstance().toDouble(getIntent().getExtras().getString("hotelbxpos")) * 1E6D);
        this.mapYPos = (int) (AppHelper.getInstance().toDouble(getIntent().getExtras().getString("hotelbypos")) * 1E6D);

        // Bundle.getInt returns 0 when the key is absent, so a launch without counts leaves both
        // counts at zero.
        this.commentCount = getIntent().getExtras().getInt("commcnt");
        this.imageCount = getIntent().getExtras().getInt("imgcnt");

        this.baseName = lookupValue(getIntent().getExtras().getString("basename"));
        this.lowestPrice = lookupValue(getIntent().getExtras().getString("lowestprice"));

        if (!lookupValue(getIntent().getExtras().getString("lowestprice")).equals("暂无报价")) {
            this.hasPrice = 1;
        }
        // Must come after the extras are read so the title shows the hotel name, and
        // buildInfoIntent must precede addInfoTab.
        this.initViews();
        this.buildInfoIntent();
        this.infoRadioButton = ((RadioButton) findViewById(R.id.button_info));
        this.initListeners();
        this.addInfoTab();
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
}
