/*
 * Drives the city "life" home screen: an inflated header (cover photo, login avatar and panel,
 * reply badge, weather and more panels, loading bar) sits above a multi-column grid of category
 * tiles, next to a separate bar of history and app labels. onCreate looks up views, wires clicks,
 * calls init for the gesture detector and background request, and populateItems then fills the
 * grid. onResume rereads the city for the title and calls refreshContent, which redraws the cover
 * and login visuals and requests the weather. The pref "N" equal to "Y" gates the logged-in
 * visuals, the cover image choice and the friends tile target. A picture returned under request
 * code 3 is compressed and uploaded as the new cover.
 */
package com.tools.garvario;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvario.R;
import com.garvario.about.AboutActivity;
import com.garvario.about.ConfActivity;
import com.garvario.about.MoreActivity;
import com.garvario.base.SlideHolder;
import com.garvario.destticket.DestTicketActivity;
import com.garvario.discount.GrouponActivity;
import com.garvario.hd.HDActivity;
import com.garvario.hd.HDTest;
import com.garvario.hotel.HotelSrhActivity;
import com.garvario.life.LifeSearchActivity;
import com.garvario.profile.FriendPathActivity;
import com.garvario.profile.FriendPathReplyActivity;
import com.garvario.profile.LoginActivity;
import com.garvario.profile.ProfileActivity;
import com.garvario.profile.WeatherActivity;
import com.garvario.task.Notifier;
import com.garvario.train.TrainActivity;
import com.garvario.util.AppHelper;
import com.garvario.util.BaseActivity;
import com.garvario.util.BitmapDiskCache;
import com.garvario.util.GarvarioApp;
import com.garvario.util.HistorySync;
import com.garvario.util.ImageLoader;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.markupartist.android.widget.ActionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class LifeMainActivity extends BaseActivity implements
		com.huewu.pla.lib.internal.PLA_AdapterView.OnItemClickListener {
    TextView cityText;
    TextView tempText;
    TextView dateText;
    ProgressBar loadingBar;
    /**
     * Each entry is a HashMap holding "mainimg" (a drawable id) and "mainimgname" (the tile
     * label); populateItems builds the list and hands it to menuAdapter.
     */
    List menuItems4 = new ArrayList();
    List sideItems = new ArrayList();
    /**
     * Replaced by a fresh empty list on every refreshContent.
     */
    List pendingList = new ArrayList();
    private MultiColumnListView mainList = null;
    /**
     * Built when the activity is constructed, so GarvarioApp.instance must already be set by then.
     */
    private BitmapDiskCache imageScaler = new BitmapDiskCache(GarvarioApp.instance
            .getApplicationContext());
    GestureDetector gestureDetector2;
    private LinearLayout loginPanel;
    private ImageView backgroundImage;
    private ImageView profileIcon;
    private ImageView loginPicView;
    private ImageView bannerView;
    private TextView grouponLabel;
    private TextView ticketLabel;
    private TextView lifeLabel;
    private TextView appLabel;
    private TextView aboutLabel;
    private TextView settingsLabel;
    private TextView feedbackLabel;
    String searchText = "";
    String pendingType = "";
    private TextView replyBadge;
    MainMenuAdapter menuAdapter;
    /**
     * The single option shown by the list dialog in showCoverPicker.
     */
    private String[] dialogItems = new String[]{"更换封面照片"};
    private Uri imageUri;

    private static final String tag = "LifeMainActivity";
    private String cityName = "";
    private String imagePath = "";
    private File imageFile;

    private AlertDialog foodDialog;

    private ActionBar actionBar = null;
    /**
     * Scratch map reused for share intents; onClick clears it before each use so keys from an
     * earlier tap cannot carry over.
     */
    private HashMap urlParams = new HashMap();
    LinearLayout weatherPanel;
    private LinearLayout morePanel;

    SlideHolder slideHolder = null;

    /**
     * Stores type under "type", typestr under "searchwd" and keywd under "dist", so callers must
     * pass the three strings in that order.
     */
    Bundle buildBundle(String type, String typestr, String keywd) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("searchwd", typestr);
        bundle.putString("dist", keywd);
        return bundle;
    }

    /**
     * Adds one two-entry map to list; if key equals key1, the second put replaces the first value
     * and the map holds one entry.
     */
    private void addMainItem(String key, Object value, String key1,
                             Object value1, List list) {
        HashMap item = new HashMap();
        item.put(key, value);
        item.put(key1, value1);

        list.add(item);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_life);
        actionBar = (ActionBar) findViewById(R.id.actionbar);
        actionBar.addAction(new SwitchCityClickListener(this));

        actionBar.setHomeAction(new LifeRefreshListener(this));

        slideHolder = (SlideHolder) findViewById(R.id.slideHolder);

        menuAdapter = new MainMenuAdapter(GarvarioApp.instance.getApplicationContext());
        cityName = getPref("city", "广州");
        mainList = (MultiColumnListView) this.findViewById(R.id.main_list);
        // The header views are looked up on pickView rather than on the activity because the
        // header is inflated on its own and attached to the list further down; the label bar is
        // looked up on the activity layout.
        View pickView = getLayoutInflater().inflate(R.layout.list_head, null);

        backgroundImage = (ImageView) pickView.findViewById(R.id.imageView1);
        loginPicView = (ImageView) pickView.findViewById(R.id.loginpic);
        bannerView = (ImageView) pickView.findViewById(R.id.imageView2);

        profileIcon = (ImageView) pickView.findViewById(R.id.snsicon);

        loginPanel = (LinearLayout) pickView.findViewById(R.id.loginPanel);

        weatherPanel = (LinearLayout) pickView
                .findViewById(R.id.weatherPanel);
        morePanel = (LinearLayout) pickView
                .findViewById(R.id.morePanel);

        replyBadge = (TextView) pickView.findViewById(R.id.replyBadge);

        cityText = (TextView) pickView.findViewById(R.id.city);
        tempText = (TextView) pickView.findViewById(R.id.temp);
        dateText = (TextView) pickView.findViewById(R.id.weatherDate);

        // 水平的listbar
        grouponLabel = (TextView) this.findViewById(R.id.grouponLabel);
        ticketLabel = (TextView) this.findViewById(R.id.ticketLabel);
        lifeLabel = (TextView) this.findViewById(R.id.lifeLabel);
        appLabel = (TextView) this.findViewById(R.id.appLabel);
        feedbackLabel = (TextView) this.findViewById(R.id.feedbackLabel);
        settingsLabel = (TextView) this.findViewById(R.id.settingsLabel);
        aboutLabel = (TextView) this.findViewById(R.id.aboutLabel);

        loadingBar = (ProgressBar) pickView.findViewById(R.id.loadingBar);

        // The header is attached here, before populateItems sets the adapter at the end of this
        // method.
        mainList.addHeaderView(pickView);

        backgroundImage.setAdjustViewBounds(true);

        backgroundImage.setOnClickListener(this);
        loginPanel.setOnClickListener(this);
        loginPicView.setOnClickListener(this);
        weatherPanel.setOnClickListener(this);
        morePanel.setOnClickListener(this);
        grouponLabel.setOnClickListener(this);
        ticketLabel.setOnClickListener(this);
        lifeLabel.setOnClickListener(this);
        appLabel.setOnClickListener(this);
        feedbackLabel.setOnClickListener(this);
        settingsLabel.setOnClickListener(this);
        aboutLabel.setOnClickListener(this);

        // init has to run before the first touch, because dispatchTouchEvent calls
        // gestureDetector2 without a null check.
        init();

        populateItems();
        mainList.setOnItemClickListener(this);

    }

    public void onResume() {
        super.onResume();

        // Portrait is requested on every resume, not only at creation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        AppHelper.getInstance().setStringPref("tabType", "mainlife");
        // The city is reread here because it may have changed while the screen was paused; the
        // title is the city plus a fixed suffix, and tapping it opens the city switcher.
        cityName = AppHelper.getInstance().getStringPref("city", "广州");
        actionBar.setTitle(cityName + "好玩吗▼");
        actionBar.setOnTitleClickListener(new SwitchCityTitleClickListener(this));

        locateFlag = "N";

        // Sends the profile request on each resume; the reply goes to NewCountCallback.
        HistorySync.getInstance().request(
                "http://www.app.example/mobprofile.html?mobid="
                        + AppHelper.getInstance().getStringPref("", ""),
                new NewCountCallback(this));

        // Hides a food dialog that was still showing when another screen was started from it, so
        // it is not visible on return.
        if (foodDialog != null) {
            foodDialog.hide();
        }

        // Runs on every resume, so the cover, login state and weather are reloaded each time the
        // screen comes back to the front.
        refreshContent();
    }

    private void init() {

        // Kept in a field so dispatchTouchEvent can feed it every touch before the views receive
        // it.
        gestureDetector2 = new GestureDetector(new LifeFlingListener(this));
        // Gesture detection
        new LifeTouchListener(this);

        // The background is requested once per creation, not on each resume;
        // LifeBackgroundCallback handles the reply.
        HistorySync.getInstance().request("http://www.app.example/bg.html",
                new LifeBackgroundCallback(this));

    }

    final void refreshContent() {

        // Logged-in users get the image URL stored under "snsbgimg", others the one under "bgimg";
        // both fall back to the mainback drawable. The target is screen width plus 8 by a third of
        // screen height plus 50, e.g. 720x1280 gives 728 by 426 + 50 = 476, using integer
        // division.
        if ("Y".equals(getPref("N", ""))) {

            ImageLoader.getInstance().displayImageTransformed(
                    getPref("snsbgimg", ""),
                    backgroundImage,
                    BitmapDiskCache.drawableToBitmap(GarvarioApp.instance
                            .getApplicationContext().getResources()
                            .getDrawable(R.drawable.mainback)),
                    GarvarioApp.screenWidth + 8, GarvarioApp.screenHeight / 3 + 50, 0.0F, false);

        } else {
            ImageLoader
                    .getInstance()
                    .displayImageTransformed(getPref("bgimg", ""),
                            backgroundImage,
                            BitmapDiskCache.drawableToBitmap(GarvarioApp.instance
                                    .getApplicationContext().getResources()
                                    .getDrawable(R.drawable.mainback)),
                            GarvarioApp.screenWidth + 8, GarvarioApp.screenHeight / 3 + 50, 0.0F, false);
        }

    	// Every login view is hidden first and shown again only in the logged-in branch, so a
    	// logout is reflected on the next resume.
    	loginPanel.setVisibility(View.GONE);

        loginPanel.setVisibility(View.GONE);
        loginPicView.setVisibility(View.GONE);
        bannerView.setVisibility(View.GONE);

        profileIcon.setVisibility(View.GONE);

        if ("Y".equals(getPref("N", ""))) {
            loginPicView.setVisibility(View.VISIBLE);
            loginPanel.setVisibility(View.VISIBLE);
            profileIcon.setVisibility(View.VISIBLE);

            // The avatar comes from the "loginlpic" pref at 100 by 100, with the anony drawable as
            // fallback.
            ImageLoader.getInstance().displayImageTransformed(
                    getPref("loginlpic", ""),
                    loginPicView,
                    BitmapDiskCache.drawableToBitmap(GarvarioApp.instance
                            .getApplicationContext().getResources()
                            .getDrawable(R.drawable.anony)), 100, 100, 50.0F,
                    false);
        }

        updateReplyBadge();

        // Records on the shared app object that this screen has refreshed.
        GarvarioApp.instance.lifeMainRefreshed = true;

        pendingList = new ArrayList();

        // Hides the weather panel, shows the more panel and the loading bar, then requests the
        // weather for the stored city and today's formatted date with spaces passed through
        // encodeSpaces; WeatherCallback receives the reply.
        weatherPanel.setVisibility(View.GONE);
        morePanel.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.VISIBLE);
        String url = "http://www.app.example/mobweather.html?city="
                + getPref("city", "广州")
                + "&tdate="
                + encodeSpaces(AppHelper.getInstance().formatDate(
                AppHelper.getInstance().now()));
        HistorySync.getInstance().request(url, new WeatherCallback(this));
    }

    /**
     * Shows the stored count when "NEWREPLYCNT" is above zero; zero, a negative value or a missing
     * pref (default 0) hides the badge.
     */
    void updateReplyBadge() {
        if (getIntPref("NEWREPLYCNT", 0) > 0) {
            replyBadge.setVisibility(View.VISIBLE);
            replyBadge.setText(String.valueOf(getIntPref("NEWREPLYCNT", 0)));
        } else {
            replyBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a plain list dialog of dialogItems after a cover tap; the chosen item is handled by
     * LogoutDialogListener.
     */
    private void showCoverPicker() {
        AlertDialog.Builder picker = new AlertDialog.Builder(this);
        picker.setItems(dialogItems, new LogoutDialogListener(this));
        picker.show();
    }

    private void populateItems() {

        // The label strings are also the keys matched in onItemClick(). "美  食" and similar labels contain
        // two spaces, so any change here must be copied there exactly.
        addMainItem("mainimg", Integer.valueOf(
                R.drawable.main_icon_eat), "mainimgname", "美  食", menuItems4);
        addMainItem("mainimg", Integer.valueOf(
                R.drawable.main_icon_play), "mainimgname", "活  动", menuItems4);
        addMainItem("mainimg", Integer.valueOf(
                R.drawable.main_icon_groupon), "mainimgname", "团  购",
                menuItems4);
        addMainItem("mainimg", Integer.valueOf(
                R.drawable.main_icon_hotel), "mainimgname", "酒  店", menuItems4);
        addMainItem("mainimg", Integer.valueOf(
                R.drawable.main_icon_friend), "mainimgname", "朋友圈",
                menuItems4);
        addMainItem("mainimg", Integer.valueOf(
                R.drawable.main_icon_trip), "mainimgname", "景点门票",
                menuItems4);
        addMainItem("mainimg", Integer.valueOf(
                R.drawable.thtrain), "mainimgname", "火车票", menuItems4);
        addMainItem("mainimg", Integer.valueOf(
                R.drawable.activity_color_icn_music), "mainimgname", "演唱会",
                menuItems4);

        menuAdapter.setItems(menuItems4);
        mainList.setAdapter(menuAdapter);
    }

    /**
     * Dispatches on the tile's visible label text rather than its position, so reordering tiles in
     * populateItems needs no change here. Two separate if chains run one after the other; each
     * label matches at most one branch across both, and the bundle stays empty except for the
     * concert tile.
     */
    public void onItemClick(PLA_AdapterView parent, View v, int position, long id) {
        RelativeLayout view = (RelativeLayout) v;
        Bundle bundle = new Bundle();
        switch (parent.getId()) {
            case R.id.main_list:
                // Assumes each grid row's second child holds the R.id.name text view; a
                // different row layout gives a null or a ClassCastException here.
                TextView idView = (TextView) view.getChildAt(1).findViewById(
                        R.id.name);
                String cateKey = idView.getText().toString();

                if (cateKey.equals("美  食")) {
                    // The food dialog is built on the first tap and reused for later taps.
                    if (foodDialog == null) {
                        foodDialog = buildPageDialog();
                    }
                    foodDialog.show();

                } else if (cateKey.equals("活  动")) {
                    startActivityNoAnim(HDTest.class, bundle);

                } else if (cateKey.equals("演唱会")) {
                    bundle.putString("type", "演唱会");
                    startActivityNoAnim(HDActivity.class, bundle);

                } else if (cateKey.equals("团  购")) {
                    startActivityNoAnim(GrouponActivity.class, bundle);

                }
                if (cateKey.equals("火车票")) {
                    startActivityNoAnim(TrainActivity.class, bundle);
                } else if (cateKey.equals("酒  店")) {
                    startActivityNoAnim(HotelSrhActivity.class, bundle);
                } else if (cateKey.equals("景点门票")) {
                    startActivityNoAnim(DestTicketActivity.class, bundle);

                } else if (cateKey.equals("最近浏览")) {
                    bundle.putString("type", "main");
                    startActivityNoAnim(HistroyActivity.class, bundle);
                } else if (cateKey.equals("朋友圈")) {

                    // Logged-in users (pref "N" is "Y") go to their profile, everyone else to the
                    // login screen.
                    if ("Y".equals(getPref("N", ""))) {

                        startActivityNoAnim(ProfileActivity.class, bundle);
                    } else {

                        startActivityNoAnim(LoginActivity.class, bundle);

                    }
                } else if (cateKey.equals("更多")) {
                    startActivityNoAnim(MoreActivity.class, bundle);
                }
                break;
            default:
                break;
        }
    }

    /**
     * When the detector reports an event as handled, the event is rewritten to ACTION_CANCEL
     * before the normal dispatch, so child views drop the press instead of acting on it as a tap.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (gestureDetector2.onTouchEvent(ev)) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 3 with RESULT_OK is handled; any other result is ignored. A content
        // URI is resolved to a file path through getImagePath, while any other scheme uses the URI
        // path directly.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            imageUri = data.getData();
            if (imageUri.getScheme().equals("content")) {
                imagePath = getImagePath(imageUri);
            } else {
                imagePath = imageUri.getPath();
            }
            // Compresses the picked file at quality 95 into the cache; a RuntimeException shows a
            // failure toast and returns before the progress notice or any upload.
            try {
                imageFile = imageScaler.compressToCache(new File(imagePath), 95);
            } catch (RuntimeException e) {
                Toast.makeText(this, "更新背景图片失败", Toast.LENGTH_SHORT).show();
                return;
            }

            // Shows a progress notice with id 1, then posts the compressed file together with the
            // stored uid and pictype "BKG"; SnsBackgroundCallback receives the reply.
            Notifier.create(1, this).showProgress(
                    "", "更新背景图片......");
            HistorySync.getInstance().post(
                    "http://www.app.example/uploadimg.html",
                    AppHelper.getInstance().nonNullPairs(
                            new BasicNameValuePair[]{
                                    new BasicNameValuePair("uid", AppHelper
                                            .getInstance().getStringPref(
                                                    "",
                                                    "")),
                                    new BasicNameValuePair("pictype", "BKG")}),
                    imageFile, new SnsBackgroundCallback(this));
        }
    }

    /**
     * Routes taps on the cover image, the header panels and the label bar by view id.
     */
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.imageView1:
                showCoverPicker();
                break;

            // The three history labels differ only in the kind stored under "hisType" before the
            // same history screen is opened.
            case R.id.grouponLabel:
                setPref("hisType", "groupon");
                startActivityForResultNoAnim(HistroyActivity.class,
                        bundle);
                break;
            case R.id.ticketLabel:
                setPref("hisType", "ticket");
                startActivityForResultNoAnim(HistroyActivity.class,
                        new Bundle());
                break;
            case R.id.lifeLabel:
                setPref("hisType", "life");
                startActivityForResultNoAnim(HistroyActivity.class,
                        new Bundle());
                break;
            case R.id.appLabel:
                // Builds a share intent from urlParams holding type "more" and a fixed page
                // address.
                urlParams.clear();
                urlParams.put("type", "more");
                urlParams.put("uniqueid", "http://m.app.example/app.htm");
                startActivity(AppHelper.getInstance().createShareIntent(
                        urlParams));
                break;
            case R.id.feedbackLabel:
                com.dramenia.b_2.a(this);
                break;
            case R.id.settingsLabel:
                startActivityNoAnim(ConfActivity.class, bundle);
                break;
            case R.id.aboutLabel:
                startActivityNoAnim(AboutActivity.class, bundle);
                break;
            case R.id.morePanel:
                startActivityNoAnim(MoreActivity.class, new Bundle());
                break;
            case R.id.weatherPanel:
                startActivityNoAnim(WeatherActivity.class, new Bundle());
                break;

            case R.id.searchBar:
                bundle.putString("suggtype", "life");
                startActivityForResultNoAnim(LifeSearchActivity.class,
                        bundle);
                break;

            // The avatar and the login panel open two different friend screens.
            case R.id.loginpic:
                startActivityNoAnim(FriendPathActivity.class, bundle);

                break;
            case R.id.loginPanel:
                startActivityNoAnim(FriendPathReplyActivity.class, new Bundle());

                break;
            default:
                break;
        }
    }

}
